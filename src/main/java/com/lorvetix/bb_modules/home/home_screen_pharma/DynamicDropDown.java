/*
 * Builds and shows a drop-down list in a PopupWindow from a JSON description. Each cell of the
 * "buttonsOnRows" grid becomes one PopupItem, which holds text styling, view styling and a click
 * Target. The list is placed below the anchor view, or above it when "position" is "top". The
 * popup width is a percentage of the screen width, and on tablets of 35% of that width. Tapping an
 * item passes its target to the host activity through DropDownViewClick and closes the popup. When
 * Adobe tracking is on and a parent name is given, the tap is also logged.
 */
package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDropDown implements OnClickListener {

    /**
     * Taken from the activity passed to showPopup, so the host activity receives the item taps.
     */
    private DropDownViewClick dropdownClickInterface;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;


    /**
     * Implemented by the host activity. This class always passes "#View" as Source, together with
     * the target's id and its first extra.
     */
    public interface DropDownViewClick {
        void dropdownItemClicked(String Source, int id, String Extra);
    }


    /**
     * This function will create popupwindow and assign tablayout width in it
     */

    public void showPopup(final Activity context, View view, JSONObject coords, int sizePercent,
                          View mainView, final String parentName) throws JSONException {

        final ArrayList<PopupItem> popupItemList = new ArrayList<>();

        try {
            // An activity that does not implement the interface only causes a logged
            // ClassCastException here.
            dropdownClickInterface = (DropDownViewClick) context;

        } catch (ClassCastException e) {
            LogCatManager.printLog(e);

        }

        adobeAnalyticsTracker = new AdobeAnalyticsTracker(context);

        // initialize a pop up window type
        final PopupWindow popup = new PopupWindow(context);
        // inflate your layout or dynamically add view
        LayoutInflater inflater = context.getLayoutInflater();
        // mainView supplies the layout parameters for the inflated layout, but the layout is not
        // attached to it; the PopupWindow holds it instead.
        LinearLayout dropDownView = (LinearLayout) inflater.inflate(R.layout.dropdown_fragment, (ViewGroup) mainView, false);
        // find the ListView in the popup layout

        final ListView dropdownPopup = (ListView) dropDownView.findViewById(R.id.dropdownPopup);

        // The popup gets a background, which PopupWindow needs so that it can be dismissed by
        // touching outside it.
        popup.setBackgroundDrawable(new BitmapDrawable());

        // The description must hold a "buttonsOnRows" array of arrays and a "position" string;
        // getJSONArray and getString throw JSONException when either is missing.
        JSONArray rowsArray = coords.getJSONArray("buttonsOnRows");
        int rowNo = rowsArray.length();
        String onPosition = coords.getString("position");

        for (int row = 0; row < rowNo; row++) {

            // Rows may hold different numbers of cells. All cells are flattened into one list, row
            // by row.
            int colNo = rowsArray.getJSONArray(row).length();

            for (int col = 0; col < colNo; col++) {
                JSONObject dropDownMenu = rowsArray.getJSONArray(row).getJSONObject(col);
                JSONObject textBehaviour = dropDownMenu.optJSONObject("title");
                JSONObject onClick = dropDownMenu.optJSONObject("onClick");
                // Each cell is expected to carry "title" and "onClick.android" objects, because
                // the calls that follow read from them without a null check.
                JSONObject onClickAndroid = onClick.optJSONObject("android");

                // Only the first colour of the "textColor" array is used for the text.
                TextViewBehavior textViewBehavior = new TextViewBehavior(textBehaviour.optString("text"),
                        Integer.valueOf(Behavior.getColors(textBehaviour.optJSONArray("textColor"))[0]), textBehaviour.optInt("fontSize"),
                        null, textBehaviour.optBoolean("fontWeightBold"));

                textViewBehavior.setFontFamily(textBehaviour.optString("fontFamily"));
                if (textBehaviour.optString("gravity") != null) {
                    textViewBehavior.setGravity(textBehaviour.optString("gravity"));

                }

                ViewBehavior viewBehavior = new ViewBehavior(context, dropDownMenu);

                // A missing "id" or "Extra" throws JSONException, which leaves showPopup before
                // the popup is shown.
                Target target = new Target(onClickAndroid.getInt("id"), onClickAndroid.getString("Extra"));

                popupItemList.add(new PopupItem(textViewBehavior, viewBehavior, target));

            }

        }

        int displaywidth = context.getResources().getDisplayMetrics().widthPixels;

        AppViewType appViewType = AppViewType.getInstance(context);

        /* Show tablet view for tab */
        if (appViewType.isTabletModeActivated()) {
            // For example, a 1200 px wide tablet screen gives a base width of 420 px.
            displaywidth = (35 * displaywidth) / 100;

        }
        final PopupAdapter popupAdapter = new PopupAdapter(context, R.id.textTitle, popupItemList);
        dropdownPopup.setAdapter(popupAdapter);

        // Zero means no divider: the value stays 0 when "listDividerColor" is missing or empty,
        // and also when its first colour is 0.
        int listDividerColor = 0;

        if (coords.optJSONArray("listDividerColor") != null &&
                coords.optJSONArray("listDividerColor").length() > 0) {

            listDividerColor = Behavior.getColors(coords.getJSONArray("listDividerColor"))[0];

        }

        if (listDividerColor != 0) {

            // Three stops of the same colour draw the divider as one solid line.
            int[] colors = {listDividerColor, listDividerColor, listDividerColor};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);

            dropdownPopup.setDivider(gd);
            // Dividers are 3 px high when a colour is given. Otherwise they are hidden and the
            // popup background is made transparent.
            dropdownPopup.setDividerHeight(3);
        } else {
            dropdownPopup.setDividerHeight(0);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        dropdownPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Target target = popupAdapter.getItem(position).getTarget();

                // The first extra of the target is the value the host receives.
                dropdownClickInterface.dropdownItemClicked("#View", target.getId(), target.getExtras()[0]);
                popup.dismiss();

                //Adobe
                if (adobeAnalyticsTracker.isOn()) {

                    // The analytics category comes from the entry registered for the home view,
                    // not from this item.
                    AdobeLogDataItem adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_HOME));
                    HashMap<String, Object> data = new HashMap<>();
                    String categoryName = adobeLogDataItem.getCategoryName();
                    String action;

                    // Nothing is logged when parentName is empty. For example, parent "Tools" and
                    // extra "calc" give the action "Tools : calc". The category is added only when
                    // it is non-empty.
                    if (parentName.length() > 0) {

                        action = parentName + " : " + target.getExtras()[0];

                        if (categoryName != null && categoryName.length() > 0) {

                            data.put("@category", categoryName);
                            Log.d("Adobe Analytics : ", "Category-> " + data.get("@category") + " Action-> " + action);
                            adobeAnalyticsTracker.sendAnalyticsEvent(action, data);

                        } else {

                            adobeAnalyticsTracker.sendAnalyticsEvent(action, data);
                            Log.d("Adobe Analytics : ", " Action-> " + action);
                        }

                    }

                }

            }
        });

        // set the ListView to the popup window
        popup.setContentView(dropDownView);
        // A focusable popup takes the key events, so Back dismisses the popup before it reaches
        // the activity.
        popup.setFocusable(true);
        // display the popup window
        Point location = new Point();
        final Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        location.x = r.left;
        location.y = r.bottom;
        // For example, a display width of 1080 px and a sizePercent of 80 give a popup 864 px
        // wide.
        int width = (int) (displaywidth * (sizePercent / 100f));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(width);

        /******* logic to get height of list view popup ************/
        int height = 0;
        // Each row view is built and measured with no size limits, and the heights are summed.
        // This gives the list height before the popup is laid out, which is needed to place the
        // popup above the anchor.
        for (int i = 0; i < popupAdapter.getCount(); i++) {

            View listItem = popupAdapter.getView(i, null, dropdownPopup);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = height + listItem.getMeasuredHeight();

        }

        // Set padding around the dropdown list items based on screen density for desire padding on dropdown
        int density = context.getResources().getDisplayMetrics().densityDpi;
        int dpPadding;

        // The padding is chosen by densityDpi band, for example 13 for a 320 dpi screen. The value
        // is added directly to the pixel offset, once for each row.
        if (density <= 160) {
            dpPadding = 6;
        } else if (density <= 240) {
            dpPadding = 9;
        } else if (density <= 320) {
            dpPadding = 13;
        } else if (density <= 480) {
            dpPadding = 18;
        } else if (density <= 640) {
            dpPadding = 21;
        } else {
            dpPadding = 15;
        }


        if (onPosition.equals("top")) {

            // A negative y offset lifts the popup above the anchor. For example, a list height of
            // 300, an anchor height of 120, a padding of 13 and 2 rows give an offset of -446.
            popup.showAsDropDown(mainView, 0, -(height + mainView.getHeight()+(dpPadding*rowNo)), Gravity.TOP | Gravity.START);

        } else {

            // Any other position value shows the popup just below the anchor.
            popup.showAsDropDown(mainView);

        }

    }


    @Override
    public void onClick(View v) {
    }
}
