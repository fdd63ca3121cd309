/*
 * Fills a Toolbar from a list of header bar items, showing each item as an ImageView or a
 * TextView, and makes that Toolbar the activity's support action bar. Clicks on every created view
 * go to one listener together with the item's Target. Each view is also tagged with its target id,
 * so findViewByTargetId can find it later. The lookup only searches views made by the latest
 * initHeaderBar call, so initHeaderBar must run first. Image views are drawn through the
 * BitmapsHolder obtained for the activity in the constructor.
 */
package com.lorvetix.supporting_modules.headerbar;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.ImageViewBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

public class TopHeaderBar {
	private static final boolean enableToolBarCollapse = true;
	private final AppCompatActivity activity;
	private final BitmapsHolder bitmapsHolder;
	private final ArrayList<TopHeaderBehavior.TopHeaderBarItem> topHeaderBarItemList;

	/**
	 * Holds the views added by the latest initHeaderBar call, in item order; findViewByTargetId
	 * scans this list.
	 */
	private final ArrayList<View> topNavigationButtons = new ArrayList<>();

	public TopHeaderBar(AppCompatActivity activity, ArrayList<TopHeaderBehavior.TopHeaderBarItem> topHeaderBarItemList) {
		this.activity = activity;
		this.topHeaderBarItemList = topHeaderBarItemList;
		this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(this.activity);
	}

	public interface TopHeaderBarItemClickListener {
		void onHeaderBarItemClick(View v, Target target);
	}

	public void initHeaderBar(Toolbar toolbar, TopHeaderBarItemClickListener listener) {
		initHeaderBar(toolbar, null, listener);
	}

	/**
	 * Items with an image behavior become images, and every other item is built as a text view. A
	 * non-null title replaces the text of each text item whose gravity is CENTER. The new text is
	 * written into that item's TextViewBehavior, so it stays for later calls that pass a null
	 * title.
	 */
	public void initHeaderBar(Toolbar toolbar, String title, TopHeaderBarItemClickListener listener) {

		// Clears views left from an earlier call, so re-initialising does not duplicate items.
		// topNavigationButtons is cleared too, so it holds only the views added by this call.
		toolbar.removeAllViews();
		topNavigationButtons.clear();
		activity.setSupportActionBar(toolbar);
		// Require for default Title visibility false
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		for (TopHeaderBehavior.TopHeaderBarItem topHeaderBarItem : topHeaderBarItemList) {
			View view;
			if (topHeaderBarItem.getImageViewBehavior() != null) {
				view = generateImage(topHeaderBarItem.getImageViewBehavior(), listener, topHeaderBarItem.getTarget());
			} else {
				if (topHeaderBarItem.getTextViewBehavior().getGravity() == Gravity.CENTER && title != null) {
					topHeaderBarItem.getTextViewBehavior().setText(title);
				}
				view = generateTextView(topHeaderBarItem.getTextViewBehavior(), listener, topHeaderBarItem.getTarget());
			}
			toolbar.addView(view);
			topNavigationButtons.add(view);
		}
		// Removes the Toolbar's default start and end content insets, so items can reach the
		// edges.
		toolbar.setContentInsetsAbsolute(0, 0);

		// The main bar design is applied last, after every item view has been added.
		AppCommonUI commonUI = AppCommonUI.getInstance(activity);
		commonUI.getDesignInformation().getMainBar().apply(activity, toolbar);
	}

	private ImageView generateImage(ImageViewBehavior imageViewBehavior, TopHeaderBarItemClickListener listener, final Target target) {
		ImageView imageView = new ImageView(activity);
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
		params.gravity = imageViewBehavior.getGravity();
		// The left margin is 20 raw pixels, not dp, so the visible spacing changes with screen
		// density.
		params.setMargins(20, 0, 0, 0);
		imageView.setLayoutParams(params);
		imageViewBehavior.apply(activity, bitmapsHolder, new View[] { imageView });
		// A null listener is allowed; clicks then do nothing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onHeaderBarItemClick(v, target);
				}
			}
		});
		// A view with a null target has no tag, so findViewByTargetId never returns it.
		if (target != null) {
			imageView.setTag(target.getId());
		}
		return imageView;
	}

	private TextView generateTextView(TextViewBehavior textViewBehavior, TopHeaderBarItemClickListener listener, final Target target) {
		TextView tvCenter = new TextView(activity);
		// Long text wraps to at most two lines and is cut off with an ellipsis at the end.
		tvCenter.setMaxLines(2);
		tvCenter.setEllipsize(TextUtils.TruncateAt.END);
		Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
		params.gravity = textViewBehavior.getGravity();
		tvCenter.setLayoutParams(params);

		textViewBehavior.apply(activity, tvCenter);
		tvCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onHeaderBarItemClick(v, target);
				}
			}
		});
		if (target != null) {
			tvCenter.setTag(target.getId());
		}
		return tvCenter;
	}

	/**
	 * Returns the first view whose tag, as a string, equals targetId (case-sensitive). Returns
	 * null if nothing matches, if targetId is null, or if initHeaderBar has not run.
	 */
	public View findViewByTargetId(String targetId) {
		for (View v : topNavigationButtons) {
			if (v.getTag() != null && v.getTag().toString().equals(targetId)) {
				return v;
			}
		}
		return null;
	}
}
