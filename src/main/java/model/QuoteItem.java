/*
 * Carries one server item, with counts kept as the strings the reply contained. Lists read its
 * URLs and text and update the like, view and approval state in place through the setters. liked
 * and favourite are boxed, so they can hold null as well as true or false. approved is the only
 * field the constructor leaves out.
 */
package model;

/**
 * One server item of a frame or sticker list (a "quote" row of the server's reply).
 */
public class QuoteItem {

    private String id;
    private String catId;
    private String catName;
    private String imageUrl;
    private String imageUrl1;
    private String thumbUrl;
    private String thumbUrl1;
    private String text;
    private String likeCount;
    /**
     * A null here reaches isLiked's callers unchanged; unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean liked;
    private Boolean favourite;
    private String viewCount;
    private String downloads;
    private String textBg;
    private String textFont;
    private String textFontColor;
    /**
     * Starts false for every new item until setStatus is called.
     */
    private boolean approved;

    public QuoteItem(String id, String catId, String catName, String imageUrl, String imageUrl1, String thumbUrl, String thumbUrl1, String text, String likeCount, Boolean liked, Boolean favourite, String viewCount, String downloads, String textBg, String textFont, String textFontColor) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.imageUrl = imageUrl;
        this.imageUrl1 = imageUrl1;
        this.thumbUrl = thumbUrl;
        this.thumbUrl1 = thumbUrl1;
        this.text = text;
        this.likeCount = likeCount;
        this.liked = liked;
        this.favourite = favourite;
        this.viewCount = viewCount;
        this.downloads = downloads;
        this.textBg = textBg;
        this.textFont = textFont;
        this.textFontColor = textFontColor;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getText() {
        return text;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * The count is stored as given, with no parsing or check that it is a number.
     */
    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean isLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDownloads() {
        return downloads;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Sets approved, the value isApproved reports.
     */
    public void setStatus(boolean approved) {
        this.approved = approved;
    }
}
