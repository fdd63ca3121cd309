/*
 * Loads in-house ad banners from a JSON file on disk and keeps one shared instance per banner
 * location. getInstance builds a new instance when none exists or when the requested location
 * differs, ignoring case, from the cached one. The constructor parses each entry of
 * Result.BannerList and keeps only entries whose banner_type equals the location, turning each
 * into an AdBannerNode with an image and a link target. getFilteredList then narrows that cached
 * list to unexpired banners for one page type, and clear forces the next getInstance call to
 * reread the file.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListBehavior extends Behavior
{
    /**
     * Keys read from each banner object in the JSON file; BANNER_LIST names the array under the
     * top-level Result object.
     */
    public static final String BANNER_LIST="BannerList";
    public static final String BANNER_ID="id";
    public static final String BANNER_PAGE_TYPE="banner_page";
    public static final String BANNER_TYPE="banner_type";
    public static final String BANNER_NAME="banner_title";
    public static final String BANNER_DURATION="banner_duration";
    public static final String BANNER_IMAGE_SLIDER="slider_banner";
    public static final String BANNER_IMAGE_BOTTOM_BANNER="bottom_banner";
    public static final String BANNER_IMAGE_TOP_NAVIGATION="top_navigation_banner";
    public static final String BANNER_PUBLICATION_DATE="publication_date";
    public static final String BANNER_END_DATE="end_date";
    public static final String BANNER_SPONSOR_NAME="sponsor_name";
    public static final String BANNER_ALLOWED_VIEW_INDICATOR="banner_allowed_on_view_id";
    public static final String BANNER_GUIDELINE_NAME="guideline_name";
    public static final String BANNER_GUIDELINE_UNIQUE_ID="guideline_unique_id";
    public static final String BANNER_COUNTER="BannerCounter";

    /**
     * Holds the activity passed to getInstance; getFilteredList casts it back to AppCompatActivity
     * to rebuild the file path.
     */
    private Context context;
    /**
     * Set only when the banner file exists. After a construction with no file it stays empty, so
     * the next getInstance call for any non-empty location builds a fresh instance.
     */
    private String location = "";
    /**
     * Stays null when the file is missing at construction; otherwise it holds the banners matching
     * location, in file order.
     */
    private ArrayList<AdBannerNode> bannerList;
    private static BannerListBehavior instance = null;

    public static BannerListBehavior getInstance(String location, AppCompatActivity activity)
    {

        // The cached location is compared ignoring case, but the constructor matches "bottom",
        // "top" and "slider" case-sensitively, so a location of "Top" yields an instance with an
        // empty list.
        if ( BannerListBehavior.instance  == null || !BannerListBehavior.instance.location.equalsIgnoreCase(location))
        {
            BannerListBehavior.instance = new BannerListBehavior(location,activity );
        }

        return  BannerListBehavior.instance;

    }

    private BannerListBehavior(String location, AppCompatActivity context)
    {
        this.context = context;
        try
        {
            File file = new File(Constants.getAdBannerInHouseFilePath(context));
            if ( file.exists())
            {
                this.location = location;
                this.bannerList = new ArrayList<AdBannerNode>();
                // Expects the root to hold Result.BannerList; a missing key throws JSONException,
                // which is caught below and leaves an empty list.
                JSONObject jsonObject = JSONReader.readJsonFileToObject(Constants.getAdBannerInHouseFilePath(context));
                JSONArray jsArray = jsonObject.getJSONObject("Result").getJSONArray( BannerListBehavior.BANNER_LIST);

                // Any getString, getInt or getJSONObject on a missing key throws and ends the
                // loop, so entries after a malformed one are dropped while those already added
                // stay in the list.
                for( int i = 0 ; i< jsArray.length(); i++)
                {
                    JSONObject jsonBannerObject =  jsArray.getJSONObject(i);
                    AdBannerNode banner = null;
                    // A branch runs only when the entry's banner_type and the requested location
                    // name the same slot, so at most one node is built per entry.
                    if ( jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE).equals("bottom") && location.equals("bottom"))
                    {
                        // The image name comes from image_path.android.bottom_banner. The folder
                        // name is built from the id, so id 7 gives "banner_7".
                        ImageAnimation imageAnim =new ImageAnimation(
                                jsonBannerObject.getJSONObject("image_path").getJSONObject("android").getString(BannerListBehavior.BANNER_IMAGE_BOTTOM_BANNER),"banner_"+jsonBannerObject.getInt(BannerListBehavior.BANNER_ID));
                        // The link uses external_link.android unless that string is empty, in
                        // which case external_link.external is used.
                        String external = "android";
                        if ( jsonBannerObject.getJSONObject("external_link").getString("android").equals("")){
                            external = "external";
                        }

                        // Sponsor name is read with optString, so a missing key gives an empty
                        // string instead of an exception. The 0 argument is passed for every
                        // banner built here.
                        banner = new AdBannerNode(jsonBannerObject.getInt(BannerListBehavior.BANNER_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_NAME),
                                jsonBannerObject.optString(BannerListBehavior.BANNER_SPONSOR_NAME),
                                imageAnim,
                                jsonBannerObject.getInt(BannerListBehavior.BANNER_DURATION),
                                new Target(
                                        jsonBannerObject.getJSONObject("external_link").getInt("view_id"),
                                        jsonBannerObject.getJSONObject("external_link").getString(external)
                                ),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PUBLICATION_DATE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_END_DATE),
                                0,
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_NAME),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_UNIQUE_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PAGE_TYPE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE)
                        );

                    }
                    // Builds the node the same way as the bottom case, but reads the image from
                    // image_path.android.top_navigation_banner.
                    if ( jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE).equals("top") && location.equals("top"))
                    {
                        String external = "android";
                        if ( jsonBannerObject.getJSONObject("external_link").getString("android").equals("")){
                            external = "external";
                        }
                        ImageAnimation imageAnim =new ImageAnimation(
                                jsonBannerObject.getJSONObject("image_path").getJSONObject("android").getString(BannerListBehavior.BANNER_IMAGE_TOP_NAVIGATION),"banner_"+jsonBannerObject.getInt(BannerListBehavior.BANNER_ID));
                        banner = new AdBannerNode(jsonBannerObject.getInt(BannerListBehavior.BANNER_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_NAME),
                                jsonBannerObject.optString(BannerListBehavior.BANNER_SPONSOR_NAME),
                                imageAnim,
                                jsonBannerObject.getInt(BannerListBehavior.BANNER_DURATION),
                                new Target(
                                        jsonBannerObject.getJSONObject("external_link").getInt("view_id"),
                                        jsonBannerObject.getJSONObject("external_link").getString(external)
                                ),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PUBLICATION_DATE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_END_DATE),
                                0,
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_NAME),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_UNIQUE_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PAGE_TYPE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE)
                        );
                    }
                    // Slider banners always take external_link.external as their link, never the
                    // android value, and read their image from slider_banner.
                    if ( jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE).equals("slider") && location.equals("slider"))
                    {
                        ImageAnimation imageAnim =new ImageAnimation(
                                jsonBannerObject.getJSONObject("image_path").getJSONObject("android").getString(BannerListBehavior.BANNER_IMAGE_SLIDER),"banner_"+jsonBannerObject.getInt(BannerListBehavior.BANNER_ID));
                        banner = new AdBannerNode(jsonBannerObject.getInt(BannerListBehavior.BANNER_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_NAME),
                                jsonBannerObject.optString(BannerListBehavior.BANNER_SPONSOR_NAME),
                                imageAnim,
                                jsonBannerObject.getInt(BannerListBehavior.BANNER_DURATION),
                                new Target(
                                        jsonBannerObject.getJSONObject("external_link").getInt("view_id"),
                                        jsonBannerObject.getJSONObject("external_link").getString("external")
                                ),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PUBLICATION_DATE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_END_DATE),
                                0,
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_NAME),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_GUIDELINE_UNIQUE_ID),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_PAGE_TYPE),
                                jsonBannerObject.getString(BannerListBehavior.BANNER_TYPE)
                        );
                    }
                    // banner stays null for entries whose type does not match location, so those
                    // entries are skipped.
                    if ( banner != null)
                    {
                        banner.setBannerId(jsonBannerObject.getInt(BannerListBehavior.BANNER_ID));
                        // optInt gives 0 when banner_allowed_on_view_id is absent.
                        banner.setAllowedAtViewIndicator(jsonBannerObject.optInt(BannerListBehavior.BANNER_ALLOWED_VIEW_INDICATOR));
                        this.bannerList.add(banner);
                    }
                }
            }

        } catch (JSONException | IOException e) {
            // Read and parse errors are only printed. Construction still completes, and
            // getInstance caches the partly filled instance.
            e.printStackTrace();
        }

    }

    /**
     * Drops the cached instance so the next getInstance call rereads the banner file, even for the
     * same location.
     */
    public static void clear()
    {
        BannerListBehavior.instance = null;
    }

    /**
     * Builds a new list of new AdBannerNode objects from each cached banner that is not expired
     * and whose banner_page equals page exactly. If the banner file no longer exists at call time
     * the result is empty, even when banners were loaded earlier.
     */
    public ArrayList<AdBannerNode> getFilteredList( String page){

        ArrayList<AdBannerNode> list = new ArrayList<AdBannerNode>();

        Iterator<AdBannerNode> It = null;
        if ( new File(Constants.getAdBannerInHouseFilePath((AppCompatActivity)this.context) ).exists())
            It= this.bannerList.iterator();
        if (It != null ) {
            while( It.hasNext()){
                AdBannerNode b_node = It.next();
                if (!b_node.isExpired()) {
                    if ( b_node.getBannerPageType().equals(page)){
                        list.add(new AdBannerNode(b_node));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the cached list itself, so changes made by the caller affect later getFilteredList
     * results.
     */
    public ArrayList<AdBannerNode> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<AdBannerNode> bannerList) {
        this.bannerList = bannerList;
    }
}
