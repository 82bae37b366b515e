package com.dralavia.periodcalendar.model_compat;

/**
 * The forum teaser shown with intercourse notes: the forum's name and link, and the current hot
 * topic and newest topic, each with poster, avatar link, title, text, view and reply counts and
 * link. Values are kept as the forum sends them (counts as text).
 */
public class BBSItem {

    private String forumName;
    private String forumUrl;

    private String hotUserAvatar;
    private String hotUsername;
    private String hotTopicTitle;
    private String hotPostText;
    private String hotTopicViews;
    private String hotTopicReplies;
    private String hotUrl;

    private String newsUserAvatar;
    private String newsUsername;
    private String newsTopicTitle;
    private String newsPostText;
    private String newsTopicViews;
    private String newsTopicReplies;
    private String newsUrl;

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    /** The forum's own link, opened by "see more". */
    public String getMoreUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getHotUserAvatar() {
        return hotUserAvatar;
    }

    public void setHotUserAvatar(String hotUserAvatar) {
        this.hotUserAvatar = hotUserAvatar;
    }

    public String getHotPoster() {
        return hotUsername;
    }

    public void setHotUsername(String hotUsername) {
        this.hotUsername = hotUsername;
    }

    public String getHotTitle() {
        return hotTopicTitle;
    }

    /** The hot topic's title, which tells whether the forum sent a usable item. */
    public String getTitle() {
        return hotTopicTitle;
    }

    public void setHotTopicTitle(String hotTopicTitle) {
        this.hotTopicTitle = hotTopicTitle;
    }

    public String getHotContent() {
        return hotPostText;
    }

    /** The hot topic's text, which tells whether the forum sent a usable item. */
    public String getContent() {
        return hotPostText;
    }

    public void setHotPostText(String hotPostText) {
        this.hotPostText = hotPostText;
    }

    public String getHotViewCount() {
        return hotTopicViews;
    }

    public void setHotTopicViews(String hotTopicViews) {
        this.hotTopicViews = hotTopicViews;
    }

    public String getHotReplyCount() {
        return hotTopicReplies;
    }

    public void setHotTopicReplies(String hotTopicReplies) {
        this.hotTopicReplies = hotTopicReplies;
    }

    public String getHotUrl() {
        return hotUrl;
    }

    public void setHotUrl(String hotUrl) {
        this.hotUrl = hotUrl;
    }

    public String getNewsUserAvatar() {
        return newsUserAvatar;
    }

    public void setNewsUserAvatar(String newsUserAvatar) {
        this.newsUserAvatar = newsUserAvatar;
    }

    public String getNewPoster() {
        return newsUsername;
    }

    public void setNewsUsername(String newsUsername) {
        this.newsUsername = newsUsername;
    }

    public String getNewTitle() {
        return newsTopicTitle;
    }

    public void setNewsTopicTitle(String newsTopicTitle) {
        this.newsTopicTitle = newsTopicTitle;
    }

    public String getNewContent() {
        return newsPostText;
    }

    public void setNewsPostText(String newsPostText) {
        this.newsPostText = newsPostText;
    }

    public String getNewViewCount() {
        return newsTopicViews;
    }

    public void setNewsTopicViews(String newsTopicViews) {
        this.newsTopicViews = newsTopicViews;
    }

    public String getNewReplyCount() {
        return newsTopicReplies;
    }

    public void setNewsTopicReplies(String newsTopicReplies) {
        this.newsTopicReplies = newsTopicReplies;
    }

    public String getNewUrl() {
        return newsUrl;
    }

    /** The newest topic's link, opened from the newest-post row. */
    public String getLatestUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
