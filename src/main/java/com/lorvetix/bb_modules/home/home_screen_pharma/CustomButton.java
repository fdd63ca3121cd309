/*
 * Builds a composite button from behavior objects: an optional image, an optional title, an
 * optional notification badge and a background. Callers configure it through the setters and then
 * call make, which creates the child views, arranges them inside a RelativeLayout according to the
 * image behavior's gravity, and adds that layout to this LinearLayout. The badge is finished in a
 * posted Runnable once it has a measured size, so it can be made square, given a background and
 * optionally set blinking. Both make variants read the title, image and background behaviors
 * directly, so those setters have to run first, and each call to make adds one more root layout.
 */
package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ImageViewBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;

/**
 * A LinearLayout whose whole content is one RelativeLayout built by make; its own orientation and
 * gravity are adjusted by make per image gravity.
 */
public class CustomButton extends LinearLayout {


	public static final String 		NOTIFICATION_NEWS = "notification_news";
	public static final int 		ALIGN_BOTTOM = 4;
	private static final int 		ALIGN_LEFT = 1;
	public static final int 		ALIGN_RIGHT = 2;
	public static final int			ALIGN_TOP = 3;
	/**
	 * Stored through its getter and setter only; make chooses placement from the image behavior's
	 * gravity instead.
	 */
	private int 					imageAlign = ALIGN_LEFT;
	private String 					text;
	private int 					textGravity = Gravity.CENTER;
	private int 					imageGravity = Gravity.CENTER;

	/**
	 * Read only inside make, so changing it after make has run does not add or remove a badge.
	 */
	private boolean 				notificationEnabled;
	private int 					notificationGravity;
	private String 					notificationText, notificationBgImage;
	private boolean 				isEnableAnimation;

	private TextViewBehavior		titleBehavior;
	private ImageViewBehavior		imageViewBehavior;
	private TextView 				notificationView;
	private ImageView 				image;
	private TextView 				textView;
	/**
	 * Running id counter for the two containers each make call creates, so rules like BELOW or
	 * RIGHT_OF can point at the image container; every instance starts at 256, which works because
	 * RelativeLayout resolves rules among siblings of one root only.
	 */
	private int 					id = 256;
	private ViewBehavior backgroundBehavior;
	/**
	 * Fill colour for the badge's rectangle drawable, used only when notificationBgImage is null
	 * or empty.
	 */
	private int newsNotificationBgColor = Color.RED;
	/**
	 * Same context handed to the constructor; make passes it to the tablet check.
	 */
	Context context;

	/**
	 * Invoked from createImageContainer with the new ImageView and the image behavior; make itself
	 * never puts a picture into the ImageView, so this listener is where that happens and it must
	 * be set before make.
	 */
	private ImageAttachListener		onImageAttach;

	public CustomButton(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		this.context = context;
	}

	/**
	 * Picks one of three layouts: title only when the image behavior has no image, image plus
	 * title when both exist, image only otherwise; with neither, the root gets just the badge and
	 * background.
	 */
	public CustomButton make(){

		RelativeLayout		rootLayout = new RelativeLayout(getContext());
		LayoutParams		rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);

		// Both containers are made up front with fresh ids, even if one stays empty, so the
		// gravity cases can reference imageContainer.getId().
		LinearLayout imageContainer = new LinearLayout(getContext());
		imageContainer.setId(id++);
		LinearLayout textContainer = new LinearLayout(getContext());
		textContainer.setId(id++);
		// These fill the image and textView fields that the branches below add; the return value
		// of createTextContainer is not needed here.
		createImageContainer();
		createTextContainer();
		
		// An image string counts as absent when null or of length 0, so an empty string behaves
		// like no image at all.
		if (imageViewBehavior == null || imageViewBehavior.getImage() == null || imageViewBehavior.getImage().length() < 1) {
			if (titleBehavior != null && titleBehavior.getText() != null && titleBehavior.getText().length() > 0) {
				// One params object is given to both addView calls, so the text fills its
				// container and the container fills the root.
				RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				textContainer.addView(textView, params);
				rootLayout.addView(textContainer,params);
			}
		}else if (titleBehavior != null && titleBehavior.getText() != null && titleBehavior.getText().length() >= 1){

			// Image plus title: the image behavior's gravity says which side of the text the image
			// sits on.
			switch (imageViewBehavior.getGravity()) {
				case Gravity.TOP: {
					setOrientation(VERTICAL);
					RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams	txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					// Text is placed under the full-width image container and fills the remaining
					// height.
					txtParams.addRule(RelativeLayout.BELOW, imageContainer.getId());

					rootLayout.addView(imageContainer,imgParams);
					rootLayout.addView(textContainer,txtParams);

					break;
				}case Gravity.BOTTOM: {
					setOrientation(VERTICAL);
					RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					// The image is pinned to the bottom and the text sits above it; the text
					// container is added first, which RelativeLayout allows because rules are
					// resolved by id, not by add order.
					imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					txtParams.addRule(RelativeLayout.ABOVE, imageContainer.getId());

					rootLayout.addView(textContainer,txtParams);
					rootLayout.addView(imageContainer,imgParams);
					setGravity(Gravity.BOTTOM);

					break;
				}case Gravity.LEFT:
				case Gravity.START: {
					setOrientation(HORIZONTAL);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams	params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Combining ALIGN_PARENT_RIGHT with RIGHT_OF stretches the text from the
					// image's right edge to the root's right edge.
					params2.addRule(RelativeLayout.RIGHT_OF, imageContainer.getId());

					rootLayout.addView(imageContainer, params1);
					rootLayout.addView(textContainer, params2);

					break;
				}case Gravity.END:{

					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params2.addRule(RelativeLayout.LEFT_OF, imageContainer.getId());

					rootLayout.addView(textContainer, params2);
					rootLayout.addView(imageContainer, params1);
					setGravity(Gravity.END);
					break;
				}default:{
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					params2.addRule(RelativeLayout.RIGHT_OF, imageContainer.getId());

					rootLayout.addView(textContainer,params2);
					rootLayout.addView(imageContainer,params1);
					setGravity(imageViewBehavior.getGravity());
					setOrientation(HORIZONTAL);
					break;

				}
			}
			// Children are attached only after their containers are placed; the padding array is
			// read as left, top, right, bottom in setPadding order.
			textContainer.addView(textView);
			imageContainer.setPadding(imageViewBehavior.getPadding()[0],imageViewBehavior.getPadding()[1],imageViewBehavior.getPadding()[2],imageViewBehavior.getPadding()[3]);
			imageContainer.addView(image);
		}else if (imageViewBehavior != null && imageViewBehavior.getImage() != null
				&& imageViewBehavior.getImage().length() > 0){
			RelativeLayout.LayoutParams params1 ;
			// The fragment's static flag is read at the moment make runs: true makes the image
			// fill the root, false wraps it.
			if (PharmaHomeViewFragment.LAST_ROW){
                params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}else {
                params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			int density = getResources().getDisplayMetrics().densityDpi;
			// CENTER and the default branch add the same two rules, so any gravity other than LEFT
			// or RIGHT centers the image in both directions.
			switch (imageViewBehavior.getGravity()){

				case Gravity.LEFT:
					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					break;
				case Gravity.RIGHT:
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					break;
				case Gravity.CENTER:
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params1.addRule(RelativeLayout.CENTER_VERTICAL);

					break;
				default:
					params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params1.addRule(RelativeLayout.CENTER_VERTICAL);
					break;
			}

			if (AppViewType.getInstance(getContext()).isTablet(context) &&
					!AppViewType.getInstance(getContext()).isTabletModeActivated() && 
					imageViewBehavior.getGravity() == Gravity.CENTER){
				// centered images on tablets outside tablet mode get no padding
			}else{
				// At 560 dpi the padding is shifted: for padding {20,20,20,20} the container gets
				// left 30, top 10, right 30, bottom 10.
				if (density==DisplayMetrics.DENSITY_560){
					imageContainer.setPadding(imageViewBehavior.getPadding()[0]+10,imageViewBehavior.getPadding()[1]-10,imageViewBehavior.getPadding()[2]+10,imageViewBehavior.getPadding()[3]-10);
				}else {

					imageContainer.setPadding(imageViewBehavior.getPadding()[0],imageViewBehavior.getPadding()[1],imageViewBehavior.getPadding()[2],imageViewBehavior.getPadding()[3]);
				}
			}
			
			// The same params object sizes both the image inside its container and the container
			// inside the root.
			imageContainer.addView(image,params1);
			rootLayout.addView(imageContainer,params1);

		}

		if (titleBehavior.getGravity() != Gravity.TOP || 
				titleBehavior.getGravity() != Gravity.BOTTOM) {
			imageContainer.setGravity(Gravity.CENTER_VERTICAL);
		}
		if (imageViewBehavior.getGravity() != Gravity.TOP ||
				imageViewBehavior.getGravity() != Gravity.BOTTOM) {
			textContainer.setGravity(Gravity.CENTER_VERTICAL);
		}

		// Badge: a TextView laid over the root, placed at a top corner by notificationGravity.
		if (notificationEnabled) {
			notificationView = new TextView(getContext());
			// Text is set only when non-empty and is parsed as HTML; API 24 and later use the
			// two-argument fromHtml with legacy mode, older versions the one-argument form.
			if (notificationText!=null && !notificationText.equals("")) {
				notificationView.setTextColor(Color.WHITE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					notificationView.setText(Html.fromHtml(notificationText, Html.FROM_HTML_MODE_LEGACY));
				} else {
					notificationView.setText(Html.fromHtml(notificationText));
				}
			}

			// Raw pixel padding of 5 left and right, not converted from dp.
			notificationView.setPadding(5, 0, 5, 0);

			RelativeLayout.LayoutParams notificationViewParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			notificationView.setGravity(Gravity.CENTER);

			// END puts the badge at the top-right, START at the top-left, and any other value,
			// including the default 0, also at the top-right; top and side margins share one
			// getDpValue(2) result. The casts require the context to be an AppCompatActivity.
			if(notificationGravity == Gravity.END){
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationViewParms.topMargin = notificationViewParms.rightMargin = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}else if(notificationGravity == Gravity.START){
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				notificationViewParms.topMargin = notificationViewParms.leftMargin = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}else {
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationViewParms.topMargin = notificationViewParms.rightMargin  = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}

			// Runs later on the UI thread, once the badge has been added and measured, so getWidth
			// and getHeight hold real sizes; for a 40x24 badge both width and height become 40,
			// making it square.
			notificationView.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams notificationViewParms = (RelativeLayout.LayoutParams)notificationView.getLayoutParams();
					int maxDimen = (notificationView.getWidth() > notificationView.getHeight() ? notificationView.getWidth() : notificationView.getHeight());
					notificationViewParms.height = maxDimen;
					notificationViewParms.width = maxDimen;

					// Any non-empty value selects the bitmap with the fixed file name under the
					// pharma images path; the string itself does not name the file.
					if(notificationBgImage!=null && !notificationBgImage.equals("")){
						Constants.getBitmapsHolder((Activity)getContext())
									.setBitmap(notificationView,
										Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getContext())+File.separator+"home_notification_white.png");
					}else{
						// The size argument is the square side minus 10, for example 30 for a
						// 40-pixel badge.
						Drawable drawable = ResourceManager.createRectangleShape(new int[]{newsNotificationBgColor},null, notificationViewParms.width-10);
						ResourceManager.setDrawable(notificationView,drawable);
					}

					if(isEnableAnimation)
						setBlinkAnimation(notificationView);

				}
			});
			// Added without params first and then given the corner rules built above, which
			// replace the defaults addView assigned.
			rootLayout.addView(notificationView);
			notificationView.setLayoutParams(notificationViewParms);
		}

		// The background behavior styles the root, not this LinearLayout; make calls it unchecked,
		// so setBackgroundBehavior must run before make.
		backgroundBehavior.apply(getContext(),rootLayout);
		addView(rootLayout,rootLayoutParams);
		return this;
	}
	
	/**
	 * Same construction as make(), except that the badge is tagged with the given string so it can
	 * later be found by that tag.
	 */
	public CustomButton make(String justtext){

		RelativeLayout		rootLayout = new RelativeLayout(getContext());
		LayoutParams		rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);

		LinearLayout imageContainer = new LinearLayout(getContext());
		imageContainer.setId(id++);
		LinearLayout textContainer = new LinearLayout(getContext());
		textContainer.setId(id++);
		createImageContainer();
		createTextContainer();
		
		
		// Title-only case; nothing is added when the title is also missing or empty.
		if (imageViewBehavior == null || imageViewBehavior.getImage() == null || imageViewBehavior.getImage().length() < 1) {
			if (titleBehavior != null && titleBehavior.getText() != null && titleBehavior.getText().length() > 0) {
				RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				textContainer.addView(textView, params);
				rootLayout.addView(textContainer,params);
			}
		}else if (titleBehavior != null && titleBehavior.getText() != null && titleBehavior.getText().length() >= 1){

			switch (imageViewBehavior.getGravity()) {
			case Gravity.TOP: {
				setOrientation(VERTICAL);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams	txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				txtParams.addRule(RelativeLayout.BELOW, imageContainer.getId());

				rootLayout.addView(imageContainer,imgParams);
				rootLayout.addView(textContainer,txtParams);

				break;
			}case Gravity.BOTTOM: {
				setOrientation(VERTICAL);
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txtParams.addRule(RelativeLayout.ABOVE, imageContainer.getId());

				rootLayout.addView(textContainer,txtParams);
				rootLayout.addView(imageContainer,imgParams);
				setGravity(Gravity.BOTTOM);

				break;
			}case Gravity.LEFT:
			case Gravity.START: {
					setOrientation(HORIZONTAL);
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams	params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

					params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.RIGHT_OF, imageContainer.getId());

					rootLayout.addView(imageContainer, params1);
					rootLayout.addView(textContainer, params2);

					break;
				}case Gravity.END:{

					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params2.addRule(RelativeLayout.LEFT_OF, imageContainer.getId());

					rootLayout.addView(textContainer, params2);
					rootLayout.addView(imageContainer, params1);
					setGravity(Gravity.END);
					break;
				}default:{
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					params2.addRule(RelativeLayout.RIGHT_OF, imageContainer.getId());

					rootLayout.addView(textContainer,params2);
					rootLayout.addView(imageContainer,params1);
					setGravity(imageViewBehavior.getGravity());
					setOrientation(HORIZONTAL);
					break;

				}
			}
			textContainer.addView(textView);
			imageContainer.setPadding(imageViewBehavior.getPadding()[0],imageViewBehavior.getPadding()[1],imageViewBehavior.getPadding()[2],imageViewBehavior.getPadding()[3]);
			imageContainer.addView(image);
		}else if (imageViewBehavior != null && imageViewBehavior.getImage() != null
				&& imageViewBehavior.getImage().length() > 0){
			RelativeLayout.LayoutParams params1 ;
			// As in make(), the fragment flag's value at call time chooses between filling and
			// wrapping.
			if (PharmaHomeViewFragment.LAST_ROW){
                params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}else {
                params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			int density = getResources().getDisplayMetrics().densityDpi;
			switch (imageViewBehavior.getGravity()){

			case Gravity.LEFT:
				params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case Gravity.RIGHT:
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			case Gravity.CENTER:
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				
				break;
			default:
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params1.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			}
			
			if (AppViewType.getInstance(getContext()).isTablet(context) &&
					!AppViewType.getInstance(getContext()).isTabletModeActivated() && 
					imageViewBehavior.getGravity() == Gravity.CENTER){
				// centered images on tablets outside tablet mode get no padding
			}else{
				if (density==DisplayMetrics.DENSITY_560){
					imageContainer.setPadding(imageViewBehavior.getPadding()[0]+10,imageViewBehavior.getPadding()[1]-10,imageViewBehavior.getPadding()[2]+10,imageViewBehavior.getPadding()[3]-10);
				}else {
					
					imageContainer.setPadding(imageViewBehavior.getPadding()[0],imageViewBehavior.getPadding()[1],imageViewBehavior.getPadding()[2],imageViewBehavior.getPadding()[3]);
				}
			}
			
			imageContainer.addView(image,params1);
			rootLayout.addView(imageContainer,params1);

		}

		if (titleBehavior.getGravity() != Gravity.TOP || 
				titleBehavior.getGravity() != Gravity.BOTTOM) {
			imageContainer.setGravity(Gravity.CENTER_VERTICAL);
		}
		if (imageViewBehavior.getGravity() != Gravity.TOP ||
				imageViewBehavior.getGravity() != Gravity.BOTTOM) {
			textContainer.setGravity(Gravity.CENTER_VERTICAL);
		}

		if (notificationEnabled) {
			notificationView = new TextView(getContext());
			// The tag is set before the badge is added, so the view carries it from the start; it
			// is only set when a badge is built.
			notificationView.setTag(justtext);
			if (notificationText!=null && !notificationText.equals("")) {
				notificationView.setTextColor(Color.WHITE);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					notificationView.setText(Html.fromHtml(notificationText, Html.FROM_HTML_MODE_LEGACY));
				} else {
					notificationView.setText(Html.fromHtml(notificationText));
				}
			}

			notificationView.setPadding(5, 0, 5, 0);

			RelativeLayout.LayoutParams notificationViewParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			notificationView.setGravity(Gravity.CENTER);

			if(notificationGravity == Gravity.END){
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationViewParms.topMargin = notificationViewParms.rightMargin = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}else if(notificationGravity == Gravity.START){
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				notificationViewParms.topMargin = notificationViewParms.leftMargin = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}else {
				notificationViewParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				notificationViewParms.topMargin = notificationViewParms.rightMargin  = Constants.getDpValue((AppCompatActivity) getContext(),2);
			}

			// Same deferred squaring, background and blink setup as in make(), applied to this
			// badge.
			notificationView.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams notificationViewParms = (RelativeLayout.LayoutParams)notificationView.getLayoutParams();
					int maxDimen = (notificationView.getWidth() > notificationView.getHeight() ? notificationView.getWidth() : notificationView.getHeight());
					notificationViewParms.height = maxDimen;
					notificationViewParms.width = maxDimen;

					if(notificationBgImage!=null && !notificationBgImage.equals("")){
						Constants.getBitmapsHolder((Activity)getContext())
									.setBitmap(notificationView,
										Constants.getPharmaHomeViewImagesPath((AppCompatActivity) getContext())+File.separator+"home_notification_white.png");
					}else{
						Drawable drawable = ResourceManager.createRectangleShape(new int[]{newsNotificationBgColor},null, notificationViewParms.width-10);
						ResourceManager.setDrawable(notificationView,drawable);
					}

					if(isEnableAnimation)
						setBlinkAnimation(notificationView);

				}
			});
			rootLayout.addView(notificationView);
			notificationView.setLayoutParams(notificationViewParms);
		}

		backgroundBehavior.apply(getContext(),rootLayout);
		addView(rootLayout,rootLayoutParams);
		return this;
	}
	
	/**
	 * In tablet view the image is fixed at getDpValue(30) on each side, otherwise it wraps its
	 * content; with no image behavior the image field is set to null and no listener call happens.
	 */
	private void createImageContainer(){
		RelativeLayout.LayoutParams params = null;
		if(AppViewType.getInstance(getContext()).isEnableTabletView()){
			params = new RelativeLayout.LayoutParams(Constants.getDpValue((AppCompatActivity) getContext(), 30)
					, Constants.getDpValue((AppCompatActivity) getContext(), 30));
		}else{
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}

		if (imageViewBehavior != null) {
			image = new ImageView(getContext());
			image.setLayoutParams(params);
			if(onImageAttach!=null){
				onImageAttach.onImageAttach(image, imageViewBehavior);
			}
		}
		else {
			image = null;
		}
	}

	/**
	 * Returns null and creates nothing when the title behavior is null or its text is empty; in
	 * that case textView keeps whatever it held before.
	 */
	private View createTextContainer(){

		if (titleBehavior == null) {
			return null;
		}else if (titleBehavior.getText()==null || titleBehavior.getText().equals("")) {
			return null;
		}else{
			textView = new TextView(getContext());
			LayoutParams	params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(params);

			// The behavior is applied after the MATCH_PARENT params are set on the TextView.
			titleBehavior.apply(getContext(),textView);
			return(textView);
		}
	}

	public int getImageAlign() {
		return imageAlign;
	}

	public void setImageAlign(int imageAlign) {
		this.imageAlign = imageAlign;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextGravity() {
		return textGravity;
	}

	public void setTextGravity(int textGravity) {
		this.textGravity = textGravity;
	}

	public TextViewBehavior getTitleBehavior() {
		return titleBehavior;
	}

	public void setTitleBehavior(TextViewBehavior titleBehavior) {
		this.titleBehavior = titleBehavior;
	}

	public int getImageGravity() {
		return imageGravity;
	}

	public void setImageGravity(int imageGravity) {
		this.imageGravity = imageGravity;
	}

	public boolean isNotificationEnabled() {
		return notificationEnabled;
	}

	/**
	 * Must be set before make; make reads it once to decide whether a badge is built.
	 */
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}

	public int getNotificationGravity() {
		return notificationGravity;
	}

	/**
	 * Compared with Gravity.END and Gravity.START only; any other value places the badge like END.
	 */
	public void setNotificationGravity(int notificationGravity) {
		this.notificationGravity = notificationGravity;
	}

	public String getNotificationText() {
		return notificationText;
	}

	/**
	 * Rendered as HTML by make; null or empty leaves the badge without text.
	 */
	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText ;
	}

	/**
	 * @return the notificationBgImage
	 */
	public String getNotificationBgImage() {
		return notificationBgImage;
	}

	/**
	 * @param notificationBgImage the notificationBgImage to set
	 */
	public void setNotificationBgImage(String notificationBgImage) {
		this.notificationBgImage = notificationBgImage;
	}

	public boolean isEnableAnimation() {
		return isEnableAnimation;
	}

	/**
	 * Read inside the posted badge Runnable, so it applies when that Runnable runs, not when make
	 * returns.
	 */
	public void setEnableAnimation(boolean isEnableAnimation) {
		this.isEnableAnimation = isEnableAnimation;
	}

	/**
	 * Fades from opaque to transparent in 500 ms and back in reverse, repeating without end, so
	 * one visible blink cycle lasts 1 second.
	 */
	private void setBlinkAnimation(View view) {
	    Animation anim = new AlphaAnimation(1.0f, 0.0f);
	    anim.setDuration(500); //You can manage the blinking time with this parameter
	    anim.setInterpolator(new LinearInterpolator());
	    anim.setRepeatCount(Animation.INFINITE);
	    anim.setRepeatMode(Animation.REVERSE);
	    view.startAnimation(anim);
	}

	public ImageViewBehavior getImageViewBehavior() {
		return imageViewBehavior;
	}

	/**
	 * Its image string picks the layout branch in make, its gravity the placement and its padding
	 * the image container's padding.
	 */
	public void setImageViewBehavior(ImageViewBehavior imageViewBehavior) {
		this.imageViewBehavior = imageViewBehavior;
	}

	public ViewBehavior getBackgroundBehavior() {
		return backgroundBehavior;
	}

	/**
	 * Applied to the root layout at the end of make.
	 */
	public void setBackgroundBehavior(ViewBehavior backgroundBehavior) {
		this.backgroundBehavior = backgroundBehavior;
	}

	public ImageAttachListener getOnImageAttach() {
		return onImageAttach;
	}

	/**
	 * Has to be set before make, because createImageContainer calls it while make builds the
	 * views.
	 */
	public void setOnImageAttach(ImageAttachListener onImageAttach) {
		this.onImageAttach = onImageAttach;
	}

	/**
	 * Used only for the drawn rectangle when no notification background image is set; the default
	 * is red.
	 */
	public void setNewsNotificationBgColor(int newsNotificationBgColor) {
		this.newsNotificationBgColor = newsNotificationBgColor;
	}
}
