// Stand-in for the app maker's forum feed (the "/api.php?m=ap" address under the per-language site
// the intercourse pages ask for their forum post), which can't be had. It runs on 127.0.0.1; the
// "site_url" setting (AppSettings.getSiteUrl) points the app at getUrl().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server answering GET /api.php?m=ap with the forum's name and address and its hot
 * and newest post, as the JSON object the app parses ("forum_name", "forum_url", and "hot" and
 * "news" objects with user_avatar, username, topic_title, post_text, topic_views, topic_replies
 * and url). The forum and posts are the ones given to the server; until a feed is set, or for
 * any other request, it answers 404.
 */
public class ForumFeedServer {

    /** One post of the feed. */
    public static class Post {
        public final String username;
        public final String title;
        public final String text;
        public final int views;
        public final int replies;
        public final String url;

        public Post(String username, String title, String text, int views, int replies, String url) {
            this.username = username;
            this.title = title;
            this.text = text;
            this.views = views;
            this.replies = replies;
            this.url = url;
        }
    }

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String feed;

    /** Starts the server on a free port of 127.0.0.1. */
    public ForumFeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The site address the app appends its request path to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the forum and its hot and newest post that the feed answers with. */
    public void setFeed(String forumName, String forumUrl, Post hot, Post news) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("forum_name", forumName);
        jo.put("forum_url", forumUrl);
        jo.put("hot", toJson(hot));
        jo.put("news", toJson(news));
        feed = jo.toString();
    }

    /** The paths and queries asked for so far, oldest first. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONObject toJson(Post post) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("user_avatar", "");
        jo.put("username", post.username);
        jo.put("topic_title", post.title);
        jo.put("post_text", post.text);
        jo.put("topic_views", String.valueOf(post.views));
        jo.put("topic_replies", String.valueOf(post.replies));
        jo.put("url", post.url);
        return jo;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            requests.add(query == null ? path : path + "?" + query);
            String body = feed;
            if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith("/api.php")
                    || !"m=ap".equals(query) || body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        } finally {
            exchange.close();
        }
    }
}
