package com.dralavia.periodcalendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: whether a connection is up, a plain HTTP GET that returns the response body,
 * and loading a picture from a URL.
 */
public class NetworkChecker {

    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * True when the system reports an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Fetches url with GET and returns the body as UTF-8 text; an empty string when the request
     * fails or the server does not answer 200.
     */
    public static String getResponse(Context context, String url) {
        byte[] body = get(url);
        if (body == null) {
            return "";
        }
        try {
            return new String(body, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Downloads and decodes the picture at url; null when it cannot be fetched or decoded.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        byte[] body = get(url);
        if (body == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(body, 0, body.length);
    }

    private static byte[] get(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
