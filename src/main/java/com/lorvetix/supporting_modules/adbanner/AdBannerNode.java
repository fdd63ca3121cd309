package com.lorvetix.supporting_modules.adbanner;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One in-house banner of the banner JSON file: its images, how long it shows, where a tap leads
 * and the days it runs.
 */
public class AdBannerNode {

    private int bannerId;
    private final String bannerName;
    private final String sponsorName;
    private final ImageAnimation anim;
    private final int duration;
    private final Target target;
    private final String publicationDate;
    private final String endDate;
    private final int counter;
    private final String guidelineName;
    private final String guidelineUniqueId;
    private final String bannerPageType;
    private final String bannerType;
    private int allowedAtViewIndicator;

    public AdBannerNode(int bannerId, String bannerName, String sponsorName, ImageAnimation anim, int duration,
                        Target target, String publicationDate, String endDate, int counter, String guidelineName,
                        String guidelineUniqueId, String bannerPageType, String bannerType) {
        this.bannerId = bannerId;
        this.bannerName = bannerName;
        this.sponsorName = sponsorName;
        this.anim = anim;
        this.duration = duration;
        this.target = target;
        this.publicationDate = publicationDate;
        this.endDate = endDate;
        this.counter = counter;
        this.guidelineName = guidelineName;
        this.guidelineUniqueId = guidelineUniqueId;
        this.bannerPageType = bannerPageType;
        this.bannerType = bannerType;
    }

    public AdBannerNode(AdBannerNode node) {
        this(node.bannerId, node.bannerName, node.sponsorName, new ImageAnimation(node.anim), node.duration,
                node.target, node.publicationDate, node.endDate, node.counter, node.guidelineName,
                node.guidelineUniqueId, node.bannerPageType, node.bannerType);
        this.allowedAtViewIndicator = node.allowedAtViewIndicator;
    }

    /**
     * A banner is expired once the day after its end date (yyyy-MM-dd) has begun. An end date
     * that does not parse never expires.
     */
    public boolean isExpired() {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(endDate);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return end.before(today.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * True when every image of the banner lies in its folder under the banner images path.
     */
    public boolean isImageDownloaded(Context context) {
        String[] images = anim.getImages();
        if (images == null || images.length == 0) {
            return false;
        }
        for (String image : images) {
            String name = image.substring(image.lastIndexOf("/") + 1);
            if (!new File(Constants.getAdBannerImagesPath(context) + "/banner_" + bannerId + "/" + name).exists()) {
                return false;
            }
        }
        return true;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public ImageAnimation getAnim() {
        return anim;
    }

    public int getDuration() {
        return duration;
    }

    public Target getTarget() {
        return target;
    }

    public String getGuidelineName() {
        return guidelineName;
    }

    public String getBannerPageType() {
        return bannerPageType;
    }

    public void setAllowedAtViewIndicator(int allowedAtViewIndicator) {
        this.allowedAtViewIndicator = allowedAtViewIndicator;
    }
}
