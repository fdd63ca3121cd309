/*
 * Holds nine mutable fields with getters and setters. The short constructor leaves the icon and
 * video links null and the section 0. The copy constructor copies each field, and compareTo orders
 * items by their date text.
 */
package com.lorvetix.bb_modules.newstool;

/**
 * One news item as read from a news file, the server or the news database, and passed
 * between the manager, the database, the adapters and the views.
 */
public class NewsToolProfile implements Comparable<NewsToolProfile> {

    private String id;
    private String date;
    private String title;
    private String content;
    private String type;
    private String iconLink;
    private String videoDownloadLink;
    private boolean isvisited;
    private int section;

    public NewsToolProfile() {
    }

    /**
     * For items without icon, video link or section: both links are null and the section is 0.
     */
    public NewsToolProfile(String id, String date, String title, String content, String type, boolean isvisited) {
        this(id, date, title, content, type, null, null, isvisited, 0);
    }

    public NewsToolProfile(String id, String date, String title, String content, String type,
                           String iconLink, String videoDownloadLink, boolean isvisited, int section) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.content = content;
        this.type = type;
        this.iconLink = iconLink;
        this.videoDownloadLink = videoDownloadLink;
        this.isvisited = isvisited;
        this.section = section;
    }

    /**
     * Copies each field into a new object, so later setters on either object do not change the
     * other.
     */
    public NewsToolProfile(NewsToolProfile profile) {
        this(profile.id, profile.date, profile.title, profile.content, profile.type,
                profile.iconLink, profile.videoDownloadLink, profile.isvisited, profile.section);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getVideoDownloadLink() {
        return videoDownloadLink;
    }

    public void setVideoDownloadLink(String videoDownloadLink) {
        this.videoDownloadLink = videoDownloadLink;
    }

    public boolean isIsvisited() {
        return isvisited;
    }

    public void setIsvisited(boolean isvisited) {
        this.isvisited = isvisited;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    /**
     * Natural order is by the date text.
     */
    @Override
    public int compareTo(NewsToolProfile another) {
        // String.valueOf turns a null date into the text "null", so a missing date sorts as that
        // word instead of throwing. The comparison is character by character, so a date text "9"
        // sorts after "10".
        return String.valueOf(date).compareTo(String.valueOf(another.date));
    }
}
