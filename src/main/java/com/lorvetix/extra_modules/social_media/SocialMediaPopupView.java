/*
 * Shows a horizontal row of social media icons, one per SocialMediaItem, in a PopupWindow attached
 * to an anchor view. showPopup inflates the layout and adds the icons. It sizes the window from
 * screen density and item count, and places it above or below the anchor as
 * SocialMediaPopupViewBehavior says. It then points an arrow at the anchor's center and gives body
 * and arrow the same color. An icon click logs an analytics event when tracking is enabled and
 * passes the item's id and extra to the activity through OnPopupViewClick. showPopup sets the
 * state that the click handlers and dismissSocialMediaPopup read, so it must run first.
 */
package com.lorvetix.extra_modules.social_media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.home.home_screen_pharma.DrawableManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.SocialMediaPopupViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

public class SocialMediaPopupView implements View.OnClickListener{



    /**
     * The hosting activity, cast in showPopup; every icon click is reported to it.
     */
    private OnPopupViewClick popupInterface;

    /**
     * Static, so it holds the popup most recently shown by any instance, and
     * dismissSocialMediaPopup closes that one.
     */
    public static PopupWindow popup;

    /**
     * Replaced on each showPopup call; click handlers read it at click time, so a later showPopup
     * on the same instance changes what earlier icons report.
     */
    private ArrayList<SocialMediaItem> socialMediaItemList;

    private FirebaseAnalyticsTracker analytics;

    /**
     * Supplies layout position, background color, corner style and event tracking settings, all
     * read during showPopup and on clicks.
     */
    private final SocialMediaPopupViewBehavior socialMediaBehaviour=SocialMediaPopupViewBehavior.getInstance();

    @Override
    public void onClick(View view) {



    }

    private final BitmapsHolder bitmapHolder;


    public SocialMediaPopupView(Activity activity) {

        this.bitmapHolder =Constants.getBitmapsHolder(activity);

    }

    public void showPopup(final Activity activity, View anchorView, ArrayList<SocialMediaItem> socialMediaItemList) {

        this.analytics=new FirebaseAnalyticsTracker(activity);

        // If the activity doesn't implement OnPopupViewClick, the stack trace is printed and the
        // field keeps its previous value; a null there makes clicks throw inside the handler's
        // try, where they are only printed.
        try {
            popupInterface=(OnPopupViewClick)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        popup = new PopupWindow(activity);


        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.dialog_fragment);


        DrawableManager drawableManager = new DrawableManager(activity, 0);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null layout the inflated content is attached to it and parent is that layout;
        // with null, parent is the new content itself. Either way popupLayout is found inside
        // parent.
        View parent=inflater.inflate(R.layout.dialog_fragment,layout);

        LinearLayout popupLayout=(LinearLayout)parent.findViewById(R.id.popup);
        popupLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.socialMediaItemList=socialMediaItemList;

        // Each item gets a 45dp square icon with 10 and 15 pixel margins and 5 pixel padding,
        // added in list order; counter is copied into a final local so each listener keeps its own
        // index.
        for(int counter=0;counter<this.socialMediaItemList.size();counter++) {

            ImageView imageView=new ImageView(activity);

            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(Constants.getDpValue((AppCompatActivity) activity, 45),Constants.getDpValue((AppCompatActivity) activity, 45));
            layoutParams.setMargins(10,15,10,15);

            imageView.setPadding(5, 5, 5, 5);
            final int position=counter;
            bitmapHolder.setBitmap(imageView, drawableManager.createSocialMediaIconBitmap(activity, this.socialMediaItemList.get(counter).image), activity.getResources().getInteger(R.integer.icon_height));
            imageView.setAdjustViewBounds(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        ArrayList<SocialMediaItem> items = SocialMediaPopupView.this.socialMediaItemList;

                        if (analytics != null && analytics.isOn()) {

                            if (socialMediaBehaviour.isEnableSocialMediaEventTracking()) {

                                // The label is the item's analytics text followed by " clicked"; a
                                // null label yields "null clicked".
                                analytics.catchOnClickEvent(socialMediaBehaviour.getSocialMediaEventName(), items.get(position).getGoogleAnalyticsLog() + " clicked", items.get(position).extra, null);
                            }
                        }

                        popupInterface.popUpItemClicked(items.get(position).id, items.get(position).extra);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            popupLayout.addView(imageView,layoutParams);
        }



        parent.measure(0, 0);
        int width = 0;

        // Upper bound for the width: the screen width in pixels less 8dp.
        width = activity.getResources().getDisplayMetrics().widthPixels - Constants.dpToPx(activity, 8);

        int screenDensity = activity.getResources().getDisplayMetrics().densityDpi;

        int popupWidth = 0;

        // The density bucket sets a per-icon slot: 44dp up to hdpi, 46dp up to xhdpi and 53dp
        // above, with one slot more than the item count. Three items on an xhdpi screen give four
        // times 46dp, converted to pixels.
        if (screenDensity <= DisplayMetrics.DENSITY_MEDIUM) {
            popupWidth = Constants.dpToPx(activity, 44) * (socialMediaItemList.size() + 1);
        } else if (screenDensity <= DisplayMetrics.DENSITY_HIGH) {
            popupWidth = Constants.dpToPx(activity, 44) * (socialMediaItemList.size() + 1);
        } else if (screenDensity <= DisplayMetrics.DENSITY_XHIGH) {
            popupWidth = Constants.dpToPx(activity, 46) * (socialMediaItemList.size() + 1);
        } else if (screenDensity <= DisplayMetrics.DENSITY_XXHIGH) {
            popupWidth = Constants.dpToPx(activity, 53) * (socialMediaItemList.size() + 1);
        } else if (screenDensity <= DisplayMetrics.DENSITY_XXXHIGH) {
            popupWidth = Constants.dpToPx(activity, 53) * (socialMediaItemList.size() + 1);
        } else {
            popupWidth = Constants.dpToPx(activity, 53) * (socialMediaItemList.size() + 1);
        }

        // The smaller of the slot width and the screen bound is used, so a long list can't make
        // the popup wider than the screen.
        if (popupWidth <= width) {

            width = popupWidth;
        }

        System.out.println("dialog width:- " + popupWidth);

        int height = 0;

        // Only "top" gets 70dp; "bottom" and any other value get 80dp.
        if(socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("top")) {

            height = Constants.dpToPx(activity, 70);

        }else{

            height = Constants.dpToPx(activity, 80);

        }

        // Creating the PopupWindow
        popup.setContentView(parent);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(true);

        Point p = new Point();

        Rect gvr = new Rect();
        anchorView.getGlobalVisibleRect(gvr);
        int centerOfView = gvr.centerX();

        // Centers the popup on the anchor: an anchor center of 540 and a width of 400 give 340. A
        // center of 100 gives -100, which is clamped to 0 below.
        int xPos = centerOfView - width / 2;

        // For "top" the popup's bottom edge meets the anchor's top; "bottom" and any other value
        // put it 3 pixels below the anchor.
        if(this.socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("top")){

            p.y = gvr.top - height;

        }else if(this.socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("bottom")){

            p.y = gvr.bottom + 3;

        }else{

            p.y = gvr.bottom + 3;
        }


        if (xPos < 0) {xPos = 0;}

        int x=xPos;
        int y=p.y;

        // The body color is the first entry of the behavior's color array, with 15 pixel corners
        // when rounding is on.
        if(this.socialMediaBehaviour.isRoundedCorner()){

            popupLayout.setBackground(getShape(this.socialMediaBehaviour.getBgColor()[0],true));

        }else{

            popupLayout.setBackground(getShape(this.socialMediaBehaviour.getBgColor()[0],false));
        }
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.PopupAnimation);

        LinearLayout.LayoutParams layoutParams;

        View popUpArrow;

        // Position the arrow so it points at the center of the anchor view
        if(this.socialMediaBehaviour.getLayoutPosition().equalsIgnoreCase("top")){
            // A popup above the anchor shows popUpDownArrow and any other position shows
            // popUpArrow; only the chosen view is made visible.
            popUpArrow=parent.findViewById(R.id.popUpDownArrow);
            popUpArrow.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams)popUpArrow.getLayoutParams();
            // The margin is measured from the popup's left edge: anchor center 540, popup x 340
            // and arrow width 40 give 180.
            layoutParams.leftMargin = gvr.centerX() - x - (layoutParams.width / 2);
            popUpArrow.setLayoutParams(layoutParams);

        }else {

            popUpArrow=parent.findViewById(R.id.popUpArrow);
            popUpArrow.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams)popUpArrow.getLayoutParams();
            layoutParams.leftMargin = gvr.centerX() - x - (layoutParams.width / 2);
            popUpArrow.setLayoutParams(layoutParams);
        }

        // The arrow background must be a LayerDrawable whose layer1 is a RotateDrawable wrapping a
        // GradientDrawable, or these casts throw; recoloring it makes the arrow match the body.
        LayerDrawable sign = (LayerDrawable) popUpArrow.getBackground();
        RotateDrawable rotateDrawable = (RotateDrawable) sign.findDrawableByLayerId(R.id.layer1);
        GradientDrawable gradientDrawable = (GradientDrawable) rotateDrawable.getDrawable();

        gradientDrawable.setColor(this.socialMediaBehaviour.getBgColor()[0]);

        // With NO_GRAVITY, xPos and y are offsets from the top left, matching the screen
        // coordinates taken from getGlobalVisibleRect.
        popup.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, y);

    }

    /**
     * Implemented by the host activity to receive the clicked item's id and extra.
     */
    public interface OnPopupViewClick {

        void popUpItemClicked(int viewId, String extra);

    }

    public void dismissSocialMediaPopup(){

        // Needs an earlier showPopup, because the field starts out null.
        this.popup.dismiss();
    }

    /**
     * All three gradient stops share one color, so the fill is solid. The eight radii are x/y
     * pairs for the four corners and are either 15 or 0 pixels.
     */
    private Drawable getShape(int bgColor,boolean isRoundedCorner) {
        GradientDrawable gradDrawable = null;

        int colors[] = new int[]{bgColor,bgColor,bgColor};

        gradDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        gradDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        if (isRoundedCorner)
            gradDrawable.setCornerRadii(new float[] { 15, 15, 15, 15, 15,
                    15, 15, 15 });
        else
            gradDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0,
                    0 });
        gradDrawable.setGradientCenter(0,0.45f);

        return gradDrawable;
    }
}
