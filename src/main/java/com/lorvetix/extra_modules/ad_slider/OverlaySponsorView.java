/*
 * Builds and runs a sliding overlay panel. loadAdSlider builds a container holding an optional
 * title, one content view (text, image, web page or list) and a close button, and adds an open
 * button next to it. setCustomAnimation then installs a LayoutTransition, so each VISIBLE or GONE
 * change of that container plays a slide along one axis. Opening and closing only switch that
 * visibility and update stateOpen, and the animator listeners fire the open and close callbacks.
 * With automatic close, a worker thread waits and then posts the close back to the UI thread. Most
 * settings are read only while loadAdSlider builds the views, so they must be set before it runs.
 */
package com.lorvetix.extra_modules.ad_slider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.FractionLinearLayout;
import com.lorvetix.supporting_modules.views.FractionRelativeLayout;

public class OverlaySponsorView extends FractionRelativeLayout {
	private static final int ANIMATION_TOP_TO_BOTTOM = 7;
	private static final int ANIMATION_BOTTOM_TO_TOP = 8;
	private static final int ANIMATION_RIGHT_TO_LEFT = 6;
	private static final int ANIMATION_LEFT_TO_RIGHT = 5;

	private static final int POSITION_CENTER = 9;
	private static final int POSITION_LEFT = 10;
	private static final int POSITION_RIGHT = 11;
	private static final int POSITION_BOTTOM = 12;
	private static final int POSITION_TOP = 13;

	public static final int STATE_OPEN = 100;
	public static final int STATE_CLOSE = 101;
	public static final int STATE_NOT_INITIALISED = 0;

	private static final int TEXT = 1;
	private static final int IMAGE = 2;
	public static final int HTML = 3;
	private static final int LIST = 4;

	/**
	 * Holds one of the ANIMATION_ values. Any other value, such as the 0 left by the one-argument
	 * constructor, gives setCustomAnimation no animators: the container then appears and
	 * disappears without sliding, and the open and close callbacks never run.
	 */
	private int animationType;
	private int contentType = IMAGE;

	private FractionRelativeLayout relativeContainer;
	private Context context;
	/**
	 * Milliseconds used both as the slide duration and as the automatic-close delay. The attribute
	 * constructors replace this 1000 with the attribute value, which defaults to 0.
	 */
	private int counter = 1000;
	private String title;

	private boolean manualOpen;
	/**
	 * Records whether the last request opened or closed the container; toggleSliderState reads
	 * this flag, not the view's visibility.
	 */
	private boolean stateOpen;

	/**
	 * Only setCustomAnimation assigns this, and only for right-to-left slides. Until then it stays
	 * 0, which matches no position case.
	 */
	private int sliderPosition;
	private ImageView closeSlider;
	private ImageView openSlider;

	private Drawable openSliderImageDrawable;
	private Drawable closeSliderImageDrawable;
	private Drawable contentImageDrawable;

	private String htmlUrl;
	private boolean automaticClose;
	private String fontFamily;

	private Callback onViewOpenListener;
	private Callback onViewCloseListener;
	private int openCloseButtonHeight;
	private boolean automaticOpen;

	public boolean isAutomaticOpen() {
		return automaticOpen;
	}

	private int gravity;
	/**
	 * When true, the automatic close in openAdSlider waits a fixed 3000 ms instead of counter.
	 */
	private boolean automaticOpenAndCloseWithNoneDuration;

	/**
	 * Reads the styled attributes by index into content type, animation type, delay, automatic
	 * close and manual open. Only the two attribute constructors call it.
	 */
	private void init(AttributeSet attrs, Context context) {
		this.context = context;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);
		contentType = typedArray.getInt(4, IMAGE);
		animationType = typedArray.getInt(0, ANIMATION_RIGHT_TO_LEFT);
		counter = typedArray.getInt(2, 0);
		automaticClose = typedArray.getBoolean(1, false);
		manualOpen = typedArray.getBoolean(3, false);
	}

	public OverlaySponsorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, context);
		this.context = context;
	}

	public OverlaySponsorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, context);
		this.context = context;
	}

	/**
	 * Skips init, so the field defaults stay: counter 1000, IMAGE content and animation type 0,
	 * which slides nothing.
	 */
	public OverlaySponsorView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Rebuilds the whole tree from the current settings and discards the previous views. Each
	 * button gets fresh LayoutParams, so the rules setCustomAnimation adds never pile up across
	 * calls. The nesting is this, then relativeLayout, then relativeContainer holding linearLayout
	 * and closeSlider. openSlider is a direct child of this, so hiding the container does not hide
	 * it.
	 */
	public void loadAdSlider() {
		removeAllViews();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FractionLinearLayout linearLayout = new FractionLinearLayout(context);
		linearLayout.setOrientation(FractionLinearLayout.VERTICAL);
		linearLayout.setLayoutParams(layoutParams);
		relativeContainer = new FractionRelativeLayout(context);
		relativeContainer.setLayoutParams(layoutParams);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(layoutParams);

		LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
		        context.getResources().getDisplayMetrics()));
		View line = new View(context);
		line.setLayoutParams(lineLayoutParams);

		// The title row is added only for a non-null title; setTextSize here takes scaled pixels.
		if (title != null) {
			LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleLayoutParams.leftMargin = titleLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
			        context.getResources().getDisplayMetrics());

			TextView titleLabel = new TextView(context);
			titleLabel.setText(title);
			titleLabel.setLayoutParams(titleLayoutParams);
			titleLabel.setSingleLine();
			titleLabel.setTextSize(26);

			linearLayout.addView(titleLabel);
		}

		// A contentType outside the four constants adds no content view, leaving only the title if
		// one is set.
		switch (contentType) {
		case TEXT:
			LayoutParams titleInboxLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			titleInboxLayoutParams.leftMargin = titleInboxLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
			        context.getResources().getDisplayMetrics());
			titleInboxLayoutParams.topMargin = titleInboxLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
			        context.getResources().getDisplayMetrics());

			TextView titleInbox = new TextView(context);
			titleInbox.setPadding(5, 5, 5, 5);
			titleInbox.setLayoutParams(titleInboxLayoutParams);
			titleInbox.setTextSize(24);
			linearLayout.addView(titleInbox);
			break;

		case IMAGE:
			LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView contentImageView = new ImageView(context);
			contentImageView.setLayoutParams(btnLayoutParams);
			// Being clickable, the image consumes touches instead of letting them fall through to
			// views beneath the overlay.
			contentImageView.setClickable(true);
			if (contentImageDrawable != null) {
				ResourceManager.setDrawable(contentImageView, contentImageDrawable);
			}
			linearLayout.addView(contentImageView);
			break;

		case HTML:
			LayoutParams webViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			WebView webView = new WebView(context);
			webView.setLayoutParams(webViewLayoutParams);
			webView.getSettings().setJavaScriptEnabled(true);
			// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(htmlUrl);
			webView.setClickable(true);
			webView.setVisibility(View.VISIBLE);
			linearLayout.addView(webView);
			break;

		case LIST:
			LayoutParams listLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ListView listView = new ListView(context);
			listView.setLayoutParams(listLayoutParams);
			listView.setCacheColorHint(Color.TRANSPARENT);
			linearLayout.addView(listView);
			break;
		}

		// Applies the value stored by the overridden setGravity to the inner column, not to this
		// view.
		linearLayout.setGravity(gravity);

		LayoutParams closeButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeSlider = new ImageView(context);
		// A nonzero openCloseButtonHeight makes the button a square of that many pixels.
		if (openCloseButtonHeight != 0) {
			closeButtonLayoutParams.height = openCloseButtonHeight;
			closeButtonLayoutParams.width = openCloseButtonHeight;
		}
		if (closeSliderImageDrawable != null) {
			closeSlider.setImageDrawable(closeSliderImageDrawable);
		} else {
			// Without a drawable the width falls back to openCloseButtonHeight, so at its default
			// of 0 the close button gets zero width.
			closeButtonLayoutParams.width = openCloseButtonHeight;
		}

		closeSlider.setLayoutParams(closeButtonLayoutParams);
		closeSlider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSliderState();
			}
		});

		LayoutParams openButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (openCloseButtonHeight != 0) {
			openButtonLayoutParams.height = openCloseButtonHeight;
			openButtonLayoutParams.width = openCloseButtonHeight;
		}
		// The open button always sits at the bottom of this view; setCustomAnimation may add more
		// rules to these same params.
		openButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		openSlider = new ImageView(context);
		openSlider.setLayoutParams(openButtonLayoutParams);
		if (openSliderImageDrawable != null) {
			openSlider.setImageDrawable(openSliderImageDrawable);
		}
		openSlider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSliderState();
			}
		});

		// The open button shows only when manual opening is allowed. The disappearing listener
		// shows it again after each close under the same rule.
		if (manualOpen) {
			openSlider.setVisibility(View.VISIBLE);
		} else {
			openSlider.setVisibility(View.GONE);
		}

		if (automaticClose) {
			closeSlider.setVisibility(GONE);
		}

		relativeContainer.addView(linearLayout);
		relativeContainer.addView(closeSlider);
		relativeLayout.addView(relativeContainer);
		this.addView(relativeLayout);
		this.addView(openSlider);
		// The container is hidden before the transition is installed, so neither the adds above
		// nor this change plays a slide. The later change to VISIBLE is what slides it in.
		relativeContainer.setVisibility(INVISIBLE);
		setCustomAnimation(relativeLayout, relativeContainer);

		// Automatic open hides the open button first, then opens at once, which plays the
		// appearing slide.
		if (automaticOpen) {
			openSlider.setVisibility(GONE);
			openAdSlider();
		}
	}

	/**
	 * Installs a LayoutTransition on container, so visibility changes of its child slide. For the
	 * animation type it builds one appearing and one disappearing animator on dummy and adds
	 * alignment rules to the buttons' current LayoutParams. Appearing animators run a fraction
	 * property from an offset back to 0, and disappearing ones run it from 0 outward. Both last
	 * counter ms: 0 makes every slide instant, and a negative counter makes setDuration throw
	 * IllegalArgumentException.
	 */
	private void setCustomAnimation(final ViewGroup container, View dummy) {
		LayoutTransition transition = new LayoutTransition();
		container.setLayoutTransition(transition);
		// The rules are added to params already attached to the buttons, so they take effect at
		// the next layout. closeSlider's rules are relative to relativeContainer, and openSlider's
		// are relative to this view.
		final LayoutParams layoutOpenSlider = (LayoutParams) openSlider.getLayoutParams();
		final LayoutParams layoutCloseSlider = (LayoutParams) closeSlider.getLayoutParams();

		ObjectAnimator appearingAnim = null;
		ObjectAnimator disappearingAnim = null;

		switch (animationType) {
		case ANIMATION_BOTTOM_TO_TOP:
			appearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationY", 1f, 0f).setDuration(counter);
			// Hides the open button and notifies the open listener when the slide starts, so the
			// callback runs before the panel is fully in place. Listeners are read at that moment,
			// so ones set after loadAdSlider still fire.
			appearingAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					openSlider.setVisibility(View.GONE);
					if (onViewOpenListener != null) {
						onViewOpenListener.callback();
					}
					super.onAnimationStart(animation);
				}
			});
			// Goes to 1.1, 10% beyond the offset the panel entered from. The end listener shows
			// the open button again only for manual open, then notifies the close listener.
			disappearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationY", 0f, 1.1f).setDuration(counter);
			disappearingAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					if (manualOpen) {
						openSlider.setVisibility(View.VISIBLE);
					}
					if (onViewCloseListener != null) {
						onViewCloseListener.callback();
					}
					super.onAnimationEnd(animation);
				}
			});

			// With sliderPosition still 0, no case here runs and the buttons keep only their
			// loadAdSlider rules. After a right-to-left setup it stays POSITION_RIGHT, and that
			// case applies.
			switch (sliderPosition) {
			case POSITION_CENTER:
			case POSITION_BOTTOM:
			case POSITION_TOP:
				layoutCloseSlider.addRule(CENTER_IN_PARENT);
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutOpenSlider.addRule(CENTER_IN_PARENT);

				break;

			case POSITION_LEFT:
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;

			case POSITION_RIGHT:
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				break;
			}

			break;

		case ANIMATION_TOP_TO_BOTTOM:
			// Mirrors the bottom-to-top case with negative values, so the panel enters from above
			// and leaves upward.
			appearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationY", -1f, 0f).setDuration(counter);
			appearingAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					openSlider.setVisibility(View.GONE);
					if (onViewOpenListener != null) {
						onViewOpenListener.callback();
					}
					super.onAnimationStart(animation);
				}
			});
			disappearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationY", 0f, -1.1f).setDuration(counter);
			disappearingAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					if (manualOpen) {
						openSlider.setVisibility(View.VISIBLE);
					}
					if (onViewCloseListener != null) {
						onViewCloseListener.callback();
					}
					super.onAnimationEnd(animation);
				}
			});

			switch (sliderPosition) {
			case POSITION_CENTER:
			case POSITION_BOTTOM:
			case POSITION_TOP:
				layoutOpenSlider.addRule(CENTER_IN_PARENT);
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_TOP);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutCloseSlider.addRule(CENTER_IN_PARENT);

				break;
			case POSITION_LEFT:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			case POSITION_RIGHT:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				break;
			}

			break;

		case ANIMATION_LEFT_TO_RIGHT:
			// Mirrors the right-to-left slide with negative values: the panel enters from the left
			// side and leaves toward it.
			appearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationX", -1f, 0f).setDuration(counter);
			appearingAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					openSlider.setVisibility(View.GONE);
					if (onViewOpenListener != null) {
						onViewOpenListener.callback();
					}
					super.onAnimationStart(animation);
				}
			});
			disappearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationX", 0f, -1.1f).setDuration(counter);
			disappearingAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					if (manualOpen) {
						openSlider.setVisibility(View.VISIBLE);
					}
					if (onViewCloseListener != null) {
						onViewCloseListener.callback();
					}
					super.onAnimationEnd(animation);
				}
			});

			switch (sliderPosition) {
			case POSITION_CENTER:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutOpenSlider.addRule(CENTER_IN_PARENT);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutCloseSlider.addRule(CENTER_IN_PARENT);

				break;

			case POSITION_BOTTOM:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;

			case POSITION_RIGHT:
			case POSITION_TOP:
			case POSITION_LEFT:
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			}

			break;

		case ANIMATION_RIGHT_TO_LEFT:
			// Forcing POSITION_RIGHT selects the inner case that aligns the open button right. The
			// field keeps this value, so a later loadAdSlider with another animation type also
			// sees POSITION_RIGHT.
			sliderPosition = POSITION_RIGHT;
			appearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationX", 1f, 0f).setDuration(counter);
			appearingAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					openSlider.setVisibility(View.GONE);
					if (onViewOpenListener != null) {
						onViewOpenListener.callback();
					}
					super.onAnimationStart(animation);
				}
			});
			// Exits to exactly 1, unlike the 1.1 used by the other three types.
			disappearingAnim = ObjectAnimator.ofFloat(dummy, "fractionTranslationX", 0f, 1f).setDuration(counter);
			disappearingAnim.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					if (manualOpen) {
						openSlider.setVisibility(View.VISIBLE);
					}
					if (onViewCloseListener != null) {
						onViewCloseListener.callback();
					}
					super.onAnimationEnd(animation);
				}
			});

			switch (sliderPosition) {
			case POSITION_CENTER:
				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutCloseSlider.addRule(CENTER_IN_PARENT);

				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutOpenSlider.addRule(CENTER_IN_PARENT);

				break;

			case POSITION_TOP:
			case POSITION_RIGHT:
			case POSITION_LEFT:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;

			case POSITION_BOTTOM:
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutOpenSlider.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				layoutCloseSlider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			}
			break;

		default:
			break;
		}

		// A stagger of 0 starts each animation at once, without a per-child delay.
		transition.setStagger(LayoutTransition.DISAPPEARING, 0);
		transition.setStagger(LayoutTransition.APPEARING, 0);
		// In the default case both animators are null, and the transition then shows or hides the
		// container with no motion.
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnim);
		transition.setAnimator(LayoutTransition.APPEARING, appearingAnim);

		// For horizontal slides, shift the container out of view once the layout has its width
		post(new Runnable() {
			@Override
			public void run() {
				// Runs after the pending layout, so getWidth returns this view's laid-out width.
				// The offset is positive for both horizontal types.
				if (animationType == ANIMATION_RIGHT_TO_LEFT || animationType == ANIMATION_LEFT_TO_RIGHT) {
					relativeContainer.setTranslationX(getWidth());
				}
			}
		});
	}

	private void toggleSliderState() {
		if (stateOpen) {
			closeAdSlider();
		} else {
			openAdSlider();
		}
	}

	/**
	 * Only GONE is set here. The transition turns that into the disappearing slide, whose end
	 * listener handles the open button and the close callback. relativeContainer is dereferenced
	 * without a check, so loadAdSlider must have run first.
	 */
	private void closeAdSlider() {
		relativeContainer.setVisibility(GONE);
		stateOpen = false;
	}

	/**
	 * Shows the close button unless closing is automatic, then makes the container VISIBLE to play
	 * the appearing slide.
	 */
	private void openAdSlider() {
		if (automaticClose) {
			closeSlider.setVisibility(GONE);
		} else {
			closeSlider.setVisibility(VISIBLE);
		}
		if (relativeContainer != null) {
			relativeContainer.setVisibility(VISIBLE);
		}
		stateOpen = true;
		// The delay counts from this call. With counter 2000, the slide in takes 2000 ms and the
		// close is posted about 2000 ms after opening, so the panel starts leaving as soon as it
		// arrives. With the 3000 ms flag set, it rests for about 1000 ms.
		if (automaticClose) {
			// Close the slider again on the UI thread after the delay
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The Runnable's own monitor is taken because wait requires holding it.
					// Nothing calls notify, so the wait simply times out after 3000 ms.
					synchronized (this) {
						try {
							if (automaticOpenAndCloseWithNoneDuration) {
								this.wait(3000);
							} else
								Thread.sleep(counter);
						} catch (InterruptedException e) {
							// An interrupt is only logged, and the close still goes ahead, earlier
							// than planned.
							LogCatManager.printLog(e);
						}

						// Posting hands closeAdSlider to the UI thread, because views must not be
						// changed from this worker thread.
						relativeContainer.post(new Runnable() {
							@Override
							public void run() {
								closeAdSlider();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Rebuilds the views and opens the container directly, leaving the close button as
	 * loadAdSlider set it. Its automatic close always waits counter ms and ignores the 3000 ms
	 * flag.
	 */
	public void openAdSliderForGuideline() {
		loadAdSlider();

		if (relativeContainer != null) {
			relativeContainer.setVisibility(VISIBLE);
		}
		stateOpen = true;
		if (automaticClose) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (this) {
						try {
							Thread.sleep(counter);
						} catch (InterruptedException e) {
							LogCatManager.printLog(e);
						}

						relativeContainer.post(new Runnable() {
							@Override
							public void run() {
								closeAdSlider();
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public int getAnimationType() {
		return animationType;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public int getCounter() {
		return counter;
	}

	/**
	 * Ties automatic close to the delay: 0 or less turns it off. A positive value such as 4000
	 * turns it on, giving a 4000 ms slide and a close about 4000 ms after each open.
	 */
	public void setCounter(int counter) {
		this.counter = counter;
		if (counter <= 0) {
			this.setAutomaticClose(false);
		} else {
			this.setAutomaticClose(true);
		}
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Read only by loadAdSlider, so a new title shows after the next rebuild.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * Read when loadAdSlider sets the open button's visibility and again in every close listener,
	 * so a change takes effect at the next close even without a rebuild.
	 */
	public void setManualOpen(boolean manualOpen) {
		this.manualOpen = manualOpen;
	}

	/**
	 * Read at build time and at each open. It does not change counter, so setting it true while
	 * counter is 0 closes the panel right after it opens.
	 */
	public void setAutomaticClose(boolean automaticClose) {
		this.automaticClose = automaticClose;
	}

	/**
	 * Affects only views created by later loadAdSlider calls.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Takes one of the content constants, read only when loadAdSlider builds the content.
	 */
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setContentImageDrawable(Drawable contentImageDrawable) {
		this.contentImageDrawable = contentImageDrawable;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public void setCloseSliderImageDrawable(Drawable closeSliderImageDrawable) {
		this.closeSliderImageDrawable = closeSliderImageDrawable;
	}

	public void setOpenSliderImageDrawable(Drawable openSliderImageDrawable) {
		this.openSliderImageDrawable = openSliderImageDrawable;
	}

	/**
	 * Read when an animation starts, so it can be set after loadAdSlider.
	 */
	public void setOnViewOpenListener(Callback onViewOpenListener) {
		this.onViewOpenListener = onViewOpenListener;
	}

	public void setOnViewCloseListener(Callback onViewCloseListener) {
		this.onViewCloseListener = onViewCloseListener;
	}

	/**
	 * A size in pixels used as both width and height of each button; 0 keeps wrap-content sizing.
	 */
	public void setOpenCloseButtonHeight(int openCloseButtonHeight) {
		this.openCloseButtonHeight = openCloseButtonHeight;
	}

	/**
	 * Must be set before loadAdSlider, the only place where it triggers an open.
	 */
	public void setAutomaticOpen(boolean automaticOpen) {
		this.automaticOpen = automaticOpen;
	}

	@Override
	public int getGravity() {
		return gravity;
	}

	/**
	 * Stores the value without calling super, so this layout's own gravity is unchanged and
	 * getGravity returns the stored value. loadAdSlider applies it to the inner column.
	 */
	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setAutomaticOpenAndCloseWithNoneDuration(boolean automaticOpenAndCloseWithNoneDuration) {
		this.automaticOpenAndCloseWithNoneDuration = automaticOpenAndCloseWithNoneDuration;
	}
}
