/*
 * Reads one header's configuration from Constants.BehaviouralAppModuleObject under a given key and
 * builds the ordered item list that TopHeaderBar displays. The constructor does all the work. It
 * reads the required "title" string, turns each inherited left and right view behavior into an
 * image item placed at START or END, and then adds the navigation title bar item from the shared
 * design information. TopHeaderBarItem holds an image behavior or a text behavior, plus the Target
 * reported when the item is clicked.
 */
package com.lorvetix.supporting_modules.headerbar;

import android.content.Context;
import android.view.Gravity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.behavior.viewBehavior.ImageViewBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopHeaderBehavior extends HeaderBehavior {
	protected static final String HEADER_BAR_CONTAINS = "navigationBarContains";

	protected static final String LEFT_VIEWS = "leftViews";
	protected static final String RIGHT_VIEWES = "rightViews";
	protected static final String TEXT = "text";
	protected static final String IMAGE = "image";
	protected JSONObject rootJsonObject;
	private AppCommonUI commonUI;
	private String title;
	private ArrayList<TopHeaderBarItem> topHeaderBarItemList;

	/**
	 * Throws JSONException if headerKey is missing from the module object or its entry has no
	 * "title" string. The list ends up as left images, then right images, then the title item.
	 */
	protected TopHeaderBehavior(Context mContext, String headerKey) throws org.json.JSONException, ResourceNotFoundOrCorruptException {
		super(mContext, Constants.BehaviouralAppModuleObject, headerKey);
		rootJsonObject = Constants.BehaviouralAppModuleObject.getJSONObject(headerKey);
		title = rootJsonObject.getString("title");
		topHeaderBarItemList = new ArrayList<>();
		commonUI = AppCommonUI.getInstance(mContext);
		extractHeaderBarContainsObj(leftViews, Gravity.START);
		extractHeaderBarContainsObj(rightViews, Gravity.END);
		topHeaderBarItemList.add(new TopHeaderBarItem(commonUI.getDesignInformation().getNavigationTitleBar(), new Target(Constants.TAG_TITLE_CODE, "")));
	}

	/**
	 * Every entry must be an ImageButtonBehavior, or the cast throws ClassCastException. The
	 * button's image path becomes the parent path of the new ImageViewBehavior, and the button's
	 * Target is kept for click reporting.
	 */
	private void extractHeaderBarContainsObj(ArrayList<ViewBehavior> rightViewBehaviors, int gravity) {
		for (int x = 0; x < rightViewBehaviors.size(); x++) {
			ImageButtonBehavior imageButtonBehavior = (ImageButtonBehavior) rightViewBehaviors.get(x);
			ImageViewBehavior imageViewBehavior = new ImageViewBehavior(imageButtonBehavior);
			imageViewBehavior.setGravity(gravity);
			imageViewBehavior.setImageParentPath(imageButtonBehavior.getImagePath());
			topHeaderBarItemList.add(new TopHeaderBarItem(imageViewBehavior, imageButtonBehavior.getTarget()));
		}
	}

	public ArrayList<TopHeaderBarItem> getTopHeaderBarItemList() {
		return topHeaderBarItemList;
	}

	/**
	 * Replaces the whole list reference. A TopHeaderBar built earlier keeps the list it was given.
	 */
	public void setTopHeaderBarItemList(ArrayList<TopHeaderBarItem> topHeaderBarItemList) {
		this.topHeaderBarItemList = topHeaderBarItemList;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each constructor sets exactly one of the two behaviors. TopHeaderBar checks the image
	 * behavior first, so an item given both through the setters is shown as an image.
	 */
	public static class TopHeaderBarItem {
		public static final int TYPE_IMAGE = 1;
		public static final int TYPE_TEXT = 2;
		private ImageViewBehavior imageViewBehavior;
		private TextViewBehavior textViewBehavior;
		private Target target;

		public TopHeaderBarItem(ImageViewBehavior imageViewBehavior, Target target) {
			this.imageViewBehavior = imageViewBehavior;
			this.target = target;
		}

		public TopHeaderBarItem(TextViewBehavior textViewBehavior, Target target) {
			this.textViewBehavior = textViewBehavior;
			this.target = target;
		}

		public TextViewBehavior getTextViewBehavior() {
			return textViewBehavior;
		}

		public void setTextViewBehavior(TextViewBehavior textViewBehavior) {
			this.textViewBehavior = textViewBehavior;
		}

		public ImageViewBehavior getImageViewBehavior() {
			return imageViewBehavior;
		}

		public void setImageViewBehavior(ImageViewBehavior imageViewBehavior) {
			this.imageViewBehavior = imageViewBehavior;
		}

		public Target getTarget() {
			return target;
		}

		public void setTarget(Target target) {
			this.target = target;
		}
	}
}
