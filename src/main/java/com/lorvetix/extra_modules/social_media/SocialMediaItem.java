/*
 * Holds one social media entry: a numeric id, an image string, an optional extra and an optional
 * analytics label.
 */
package com.lorvetix.extra_modules.social_media;

public class SocialMediaItem {

    private String googleAnalyticsLog;

    public String image,extra;

    public int id;

    public SocialMediaItem(int id, String image, String extra, String googleAnalyticsLog) {

        this.id=id;

        this.image=image;

        // An empty or null extra leaves the field null, and the click handler passes that null on
        // unchanged.
        if(extra!=null&&extra.length()>0)
            this.extra=extra;

        if (googleAnalyticsLog != null && googleAnalyticsLog.length() > 0) {

            this.googleAnalyticsLog = googleAnalyticsLog;
        }
    }

    public String getGoogleAnalyticsLog() {
        return googleAnalyticsLog;
    }
}
