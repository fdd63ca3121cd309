/*
 * Feeds an expandable list with tool groups and their children, taken from parallel arrays indexed
 * first by group and then by child. getGroupView draws each group title with a plus or minus
 * indicator from BBAppsBehaviour. getChildView draws each child label and asks setFlagImages for a
 * flag icon. After setShowBBNews(true), group 0 is treated as a news group: its title turns red,
 * and its child labels carry a two-character prefix that picks the flag and may be stripped before
 * display. Both row kinds reuse inflated views through the ListRowHolder kept in each view's tag.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

class BBToolsAdapter extends BaseExpandableListAdapter {

    /**
     * Group titles, one per group; the array length is the group count reported to the list.
     */
    private final String[] groupParents;
    /**
     * Child labels indexed [group][child], in step with childIcons; a null row means that group
     * has no children.
     */
    private final String[][] groupChilds;
    /**
     * Per-child icon codes read by setFlagImages for every group except the news group: "E"
     * selects us.png and any other value selects de.png.
     */
    private final String[][] childIcons;
    private final AppCompatActivity activity;
    /**
     * Read once at construction; when false, every child row hides its flag icon.
     */
    private final boolean flagImages;
    private final BitmapsHolder bitmapsHolder;
    private final BBAppsBehaviour bbToolsBehavior;
    private final TextViewBehavior groupTextBehavior;
    private final TextViewBehavior childTextBehavior;
    /**
     * The row designs the caller hands in, applied by getGroupView and getChildView.
     */
    private ViewBehavior groupViewBehavior;
    private ViewBehavior childViewBehavior;
    /**
     * Defaults to false, so group 0 is drawn like any other group until setShowBBNews(true) is
     * called.
     */
    private boolean showBBNews;
    /**
     * Scratch value for the news child being drawn: getChildView writes it, setFlagImages reads it
     * and may shorten it, then getChildView displays it, so those three steps must stay in that
     * order.
     */
    private String country;

    /**
     * The activity must be an AppCompatActivity, since it is cast without a check; the two
     * ButtonBehavior arguments become the group and child row designs.
     */
    public BBToolsAdapter(Activity activity, String[] groupParents, String[][] groupChilds,
                          String[][] childIcons, ButtonBehavior arrowBehavior, ButtonBehavior postsButton)
    {

        this.activity = (AppCompatActivity) activity;
        this.groupParents = groupParents;
        this.groupChilds = groupChilds;
        this.childIcons = childIcons;
        flagImages = BBAppsBehaviour.getInstance(activity).isFlagImages();
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
        bbToolsBehavior = BBAppsBehaviour.getInstance(activity);
        groupTextBehavior = bbToolsBehavior.getGroupTextBehavior();
        childTextBehavior=bbToolsBehavior.getChildTextBehavior();
        groupViewBehavior = arrowBehavior;
        childViewBehavior = postsButton;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupChilds[groupPosition][childPosition];
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    @Override
    // child (sub) item display
    // Return the view for a specific child item.
    public View getChildView(final int groupPosition, final int childPosition, boolean lastChild,
                             View convertView, ViewGroup parent) {
        // A recycled row already holds its ListRowHolder in the tag, so the findViewById lookups
        // run only when a row is first inflated.
        ListRowHolder listRowHolder;

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.tools_child_list_item, parent, false);
            listRowHolder = new ListRowHolder();
            listRowHolder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
            listRowHolder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
            listRowHolder.imgCountryicon = (ImageView) convertView.findViewById(R.id.imgCountryIcon);

            convertView.setTag(listRowHolder);

        } else {
            listRowHolder = (ListRowHolder) convertView.getTag();
        }
        // News children hide the navigation arrow and show the label as left by setFlagImages,
        // which may have removed its prefix; other children show the next-arrow image and the raw
        // child label.
        if (groupPosition == 0&&showBBNews) {
            listRowHolder.imgNavigator.setVisibility(View.GONE);
            listRowHolder.imgCountryicon.setVisibility(View.VISIBLE);
            country=getChild(groupPosition, childPosition).toString();
            setFlagImages(listRowHolder, groupPosition, childPosition);
            listRowHolder.txtMainlabel.setText(country);
        }else{
            // Both icons are made visible again because a recycled row may still carry GONE or
            // INVISIBLE from a news row or from setFlagImages.
            listRowHolder.imgCountryicon.setVisibility(View.VISIBLE);
            listRowHolder.imgNavigator.setVisibility(View.VISIBLE);
            bitmapsHolder.setBitmap(
                    listRowHolder.imgNavigator, Constants.getBBWorldViewImagesPath(activity) + "/" + AppCommonUI
                            .getInstance(activity).getDesignInformation().getNextArrowImage() + ".png",
                    activity.getResources().getInteger(R.integer.icon_height));

            setFlagImages(listRowHolder, groupPosition, childPosition);
            listRowHolder.txtMainlabel.setText(getChild(groupPosition, childPosition).toString());
        }

        // The text and row designs are applied on every call, after the label is set, so a
        // recycled row always ends up with the current design.
        childTextBehavior.apply(activity, listRowHolder.txtMainlabel);
        childViewBehavior.apply(activity, convertView);
        return convertView;
    }

    /**
     * Chooses the flag for one child row. With flag images off, the icon is hidden and its width
     * forced to one pixel. In the news group, the prefix is read only when LANGUAGE_NAME is "DE":
     * "E#" gives us.png, "G#" gives de.png and anything else hides the icon. With another
     * language, the news icon is left as it was and the label keeps its prefix.
     */
    private void setFlagImages(ListRowHolder listRowHolder, int groupPosition, int childPosition){

        if (!flagImages) {
            listRowHolder.imgCountryicon.setVisibility(View.INVISIBLE);
            listRowHolder.imgCountryicon.getLayoutParams().width = 1; //Force no icon empty space !
        } else {
            if (groupPosition==0&&showBBNews) {
                if (Constants.LANGUAGE_NAME.equals("DE")) {
                    if(country.startsWith("E#")) {
                        bitmapsHolder.setBitmap(listRowHolder.imgCountryicon, Constants.getBBWorldViewImagesPath(activity)+ "/us.png",
                                activity.getResources().getInteger(R.integer.icon_height));
                    }else if(country.startsWith("G#")){
                        bitmapsHolder.setBitmap(listRowHolder.imgCountryicon, Constants.getBBWorldViewImagesPath(activity)+ "/de.png",
                                activity.getResources().getInteger(R.integer.icon_height));
                    }else{
                        listRowHolder.imgCountryicon.setVisibility(View.INVISIBLE);
                    }
                    // Keeps the text between the two-character prefix and the last '#', e.g.
                    // "E#News#x" gives "News". The label is left untouched when the last '#' is
                    // before index 2.
                    int tagStart = country.lastIndexOf("#");
                    if (tagStart >= 2) {
                        country = country.substring(2, tagStart);
                    }
                }

            }else if (childIcons[groupPosition][childPosition].equals("E")) {

                bitmapsHolder.setBitmap(listRowHolder.imgCountryicon, Constants.getBBWorldViewImagesPath(activity)+ "/us.png",
                        activity.getResources().getInteger(R.integer.icon_height));

            } else {

                bitmapsHolder.setBitmap(listRowHolder.imgCountryicon, Constants.getBBWorldViewImagesPath(activity)+ "/de.png",
                        activity.getResources().getInteger(R.integer.icon_height));

           }
		}
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child row counts as an empty group instead of failing.
		if (groupChilds[groupPosition] != null) {
			return groupChilds[groupPosition].length;
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are simply the group positions.
		return groupPosition;
	}
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupParents[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupParents.length;
	}

	@Override
	// parent (main / top) item display
    // Return the view for a specific parent item.
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Group rows fill only txtMainlabel and imgNavigator in the holder; imgCountryicon stays
		// null for them.
		ListRowHolder listRowHolder;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.tools_parent_list_item,parent, false);

			listRowHolder = new ListRowHolder();
			listRowHolder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
			listRowHolder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
			convertView.setTag(listRowHolder);
		} else {
			listRowHolder = (ListRowHolder) convertView.getTag();
		}

        listRowHolder.txtMainlabel.setText(getGroup(groupPosition).toString());

        // Groups without children and collapsed groups both get the plus image; only an expanded
        // group with children gets the minus image, and both image names are chosen from the group
        // color codes.
        if (getChildrenCount(groupPosition) == 0) {
            bitmapsHolder.setBitmap(listRowHolder.imgNavigator,
                    Constants.getBBWorldViewImagesPath(activity) + "/" + bbToolsBehavior.getPlusImage(
                            bbToolsBehavior.getGroupColorCodes()),
                    activity.getResources().getInteger(R.integer.icon_height));
        } else {
            if (!isExpanded) {
                bitmapsHolder.setBitmap(listRowHolder.imgNavigator,
                        Constants.getBBWorldViewImagesPath(activity) + "/" + bbToolsBehavior.getPlusImage(
                                bbToolsBehavior.getGroupColorCodes()),
                        activity.getResources().getInteger(R.integer.icon_height));
            } else {
                bitmapsHolder.setBitmap(listRowHolder.imgNavigator,
                        Constants.getBBWorldViewImagesPath(activity) + "/" + bbToolsBehavior.getMinusImage(
                                bbToolsBehavior.getGroupColorCodes()),
                        activity.getResources().getInteger(R.integer.icon_height));
            }
        }

        // The red colour for the news title is set after the text design is applied, so red is the
        // last colour written to that label.
        groupTextBehavior.apply(activity, listRowHolder.txtMainlabel);

        if (showBBNews&&groupPosition == 0) {
            listRowHolder.txtMainlabel.setTextColor(Color.RED);
        }

        groupViewBehavior.apply(activity, convertView);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Holder for a row's looked-up views, stored as the row's tag so recycled rows skip the
	 * lookups.
	 */
	static class ListRowHolder {

		TextView txtMainlabel;
		ImageView imgNavigator;
		ImageView imgCountryicon;
	}
	/**
	 * Only rows drawn after this call reflect the new value; rows already on screen keep their
	 * look until they are drawn again.
	 */
	public void setShowBBNews(boolean showBBNews){
		this.showBBNews=showBBNews;
	}
}
