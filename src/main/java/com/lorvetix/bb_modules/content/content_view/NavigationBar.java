/*
 * Builds a vertical stack of navigation rows, one inflated layout per table-of-contents level,
 * from the topmost ancestor down to the current content node. Callers set the content node, the
 * Colors list, the TOC type, visibility flags, image names and listeners through setters, then
 * call commit. commit clears the children and resets levelCount and levelViews, then calls make
 * once per row; make inflates the row, wires its buttons to the event listener and adds it to this
 * layout. The first row built gets the global buttons (sticker, home, glossar, email, logos),
 * because yetNotVisible turns false after it. Full-screen mode shrinks the stack to a single row,
 * and updateNoteBookmarkView redraws the note and bookmark icons from the notes handler.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

/**
 * Navigation bar that stacks one inflated bar layout per table-of-contents level.
 */
public class NavigationBar extends LinearLayout {


    public static final int TYPE_HOME = 3;
    public static final int TYPE_BACK = 4;
    public static final int TYPE_CLIENT_ICON = 5;
    /**
     * whichToc is compared only with ContentView.TOOL_TOC: that value gives a single header row
     * plus the content row, and any other value walks the ancestor chain.
     */
    private int whichToc, homeGlossarFlipEmailButtonWidth, homeGlossarFlipEmailButtonHeight;
    /**
     * navBarContext always holds this instance; it is handed to the listener callbacks so they
     * know which bar raised the event.
     */
    private NavigationBar navBarContext;
    private TreeViewNode contentNode;
    /**
     * guideline is true only until makeNavigationBar reaches the topmost non-root node, which then
     * takes the top-row branch; commit sets it back to true before each build.
     */
    private boolean guideline = true, interactiveNavigation, isStickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible,
            isSendEmailVisible, isPFLitchVisible, isExtraButtonVisible;
    private boolean isFullScreen = false;
    /**
     * Colors is indexed by levelCount, so it needs one entry per row commit builds, and an entry
     * at contentNode.getLevel() + 1 in full-screen mode; a short list throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<NavigationBarColors> Colors;
    private boolean isGuideLineExist, secondryLevel, pageNavigation, relativeButtonScheme, relativeTitleScheme, relativeButtonSchemeForTopBar;
    /**
     * yetNotVisible starts true for each commit and is cleared once the first row exists, so later
     * rows pass false for the one-time buttons.
     */
    private boolean yetNotVisible = true, utilityButton1Logo, utilityButton2Logo, notesVisible = true, bookmarkVisible = true;
    private NavigationBarEventListener<TreeViewNode> navigationBarClickInterface;
    private ContentView.NoteBookmarkInteface notesBookmarkHandler;
    private OnAfterBarClickListener afterBarClickListener;
    /**
     * levelCount is incremented before each make call, so inside make it equals the 1-based number
     * of the row being built.
     */
    private int levelCount, backBtnImgResource, nextBtnImgResource, pfLItchBtnImgResource, flipPdfBtnImgResource, glossarBtnImgResource, flipPdfStatus, homeBtnImgResource, emailBtnImgResource, homeButtonType, customButtonResource, titleSize;
    /**
     * levelViews collects the rows in the order commit builds them, top level first.
     */
    private ArrayList<View> levelViews;
    private Drawable customButtonDrawable;
    private String customButtonText, backBtnDrawable, nextBtnDrawable, backBlackBtnDrawable, nextBlackBtnDrawable, flipPdfBtnDrawable, homeBtnImgDrawable, bookmarkedBtnDrawable, notesBtnDrawable, notesBlackBtnDrawable, bookmarkBtnDrawable, notedBtnDrawable, emailBtnDrawable, notedBlackBtnDrawable, flippedPdfBtnDrawable, extraBtnDrawable, clientLogoImgDrawable, pfLitchBtnDrawable, glossarBtnDrawable, utilityButton1LogoImgDrawable, utilityButton2LogoImgDrawable;
    private int customButtonTextColor;
    private int clientLogoResource;
    private int utilityButton1LogoResource;
    private int utilityButton2LogoResource;
    private View.OnClickListener customButtonClickListener, onClientLogoClickListener, onUtilityButton1LogoClickListener, onUtilityButton2LogoClickListener;
    private boolean clientLogo, isCustomButtonVisible;
    private ImageView noteImg, bookmarkImg;
    private Callback onNotesBookmarkEventListener, notesBookmarkFragment;
    private BitmapsHolder bitmapsHolder;
    private Animation onPressAnimation;
    private Context context;
    private String interactiveTitle;
    /**
     * Created once in init and appended to by every make call, so it gains one title view per row
     * on each commit.
     */
    private ArrayList<View> listOfTextViews;
    private NavigationButton flipButton;
    /**
     * CONTENT_BOOKMARK and NOTE_BOOKMARK are sent as the event code to
     * onNotesBookmarkEventListener, and their string forms are sent as the third argument of the
     * notes handler queries.
     */
    public static final int CONTENT_BOOKMARK = 1;
    public static final int NOTE_BOOKMARK = 2;

    /**
     * flipPdfStatus is compared only with PDF_DEFAULT; any other value, including the initial 0,
     * selects the flipped image.
     */
    public static final int PDF_DEFAULT = 4;
    public static final int PDF_FLIPPED = 3;
    /**
     * Static, so every NavigationBar instance shares it; make overwrites it whenever a row's
     * colors carry a code, and all image names built with "_" + colorCode + ".png" use the latest
     * value.
     */
    private static String colorCode = "black";

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    /**
     * Skips init, so context, bitmapsHolder, onPressAnimation and listOfTextViews keep their
     * default values when a bar is built through this constructor.
     */
    public NavigationBar(Context context) {
        super(context);
    }

    /**
     * Reads the NavigationButton styleable attributes by index; each call supplies a default that
     * applies when the attribute is not set.
     */
    private void init(AttributeSet attrs, Context context) {
        navBarContext = NavigationBar.this;
        this.context = context;
        // The context is cast to Activity here, so inflating this view with any other Context type
        // throws ClassCastException.
        bitmapsHolder = Constants.getBitmapsHolder((Activity) context);
        onPressAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.onpress_gesture_anim);
        listOfTextViews = new ArrayList<>();
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationButton, 0, 0);
        float backBtnMargin = a.getDimension(17, -1);
        float nextBtnMargin = a.getDimension(16, -1);
        // When the attribute is absent these default to -2; make skips a dimension only when it
        // equals -1, so the default still gets assigned to the home button.
        homeGlossarFlipEmailButtonWidth = (int) a.getDimension(7, -2);
        homeGlossarFlipEmailButtonHeight = (int) a.getDimension(6, -2);
        isHomeVisible = a.getBoolean(13, false);
        isSendEmailVisible = a.getBoolean(15, false);
        isPFLitchVisible = a.getBoolean(15, false);
        isGlosserVisible = a.getBoolean(9, false);
        backBtnImgResource = a.getResourceId(1, 0);
        nextBtnImgResource = a.getResourceId(18, 0);
        homeBtnImgResource = a.getResourceId(5, 0);
        emailBtnImgResource = a.getResourceId(2, 0);
        glossarBtnImgResource = a.getResourceId(4, 0);
        flipPdfBtnImgResource = a.getResourceId(3, 0);
        // Defaults to 15 when the attribute is not set.
        titleSize = (int) a.getDimension(0, 15);
        boolean isTitleBold = a.getBoolean(12, false);
        String navigBarBgDrawable = a.getString(19);
        int navigBarBgColor = Color.WHITE;
        if (navigBarBgDrawable != null)
            navigBarBgColor = Color.parseColor(navigBarBgDrawable);
        a.getResourceId(20, 0);
        // Defaults to true, so a top guideline row is built unless the attribute or
        // setGuideLineExist turns it off.
        isGuideLineExist = a.getBoolean(10, true);
    }

    // TOC Bar is a recursive process, that set three views at one level, which goes recursively upwards, which are tricky to access from outside
    // for this purpose, this function is used to make the hierarchy and make its visibility and gone whenever needed
    private void makeNavigationBar(TreeViewNode dataNode, int whichToc) {
        // The method recurses into the parent before building this node's row, so rows are added
        // from the topmost ancestor down; the null check ends the walk above the top node.
        if (dataNode == null)
            return;
        // if the node has guideline, this is not considered, wither we want it or not, is resolved to top
        if (dataNode.getNameTree().equals("#Root#"))
            makeNavigationBar(dataNode.getParent(), whichToc);
        else
            makeNavigationBar(dataNode.getParent(), whichToc);
        // this condition so, that if guidelines of a child are considered in that case we don't want that root guideline to be taken
        if (!dataNode.getNameTree().contains("#Root#")) {
            // The color slot is taken before the guideline check, so a top level that gets no row
            // (isGuideLineExist false) still uses up one Colors entry.
            NavigationBarColors navBarCol = Colors.get(levelCount++);
            // Only the first non-root node reached takes this branch. Its row gets the raw
            // visibility flags, and relativeButtonSchemeForTopBar goes in as the buttonsInLayout
            // argument of the 18-argument make.
            if (guideline) {
                if (isGuideLineExist) {
                    View barView = make(dataNode, navBarCol, isStickerVisible, isHomeVisible, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, false, false, !dataNode.isFirstChild(), !dataNode.isLastChild(), clientLogo, false, false, relativeButtonSchemeForTopBar, isPFLitchVisible, utilityButton1Logo, utilityButton2Logo);
                    levelViews.add(barView);
                    yetNotVisible = false;
                }
                // Cleared whether or not the row was built, so deeper ancestors always take the
                // else branch.
                guideline = false;
            } else {
                // Each one-time flag passes its setting only while no row exists yet. For example,
                // with isHomeVisible true and a guideline row already built, yetHomeVisible is
                // false here.
                boolean yetStickerVisible = isStickerVisible ? yetNotVisible : false;
                boolean yetHomeVisible = isHomeVisible ? yetNotVisible : false;
                boolean yetFlipVisible = isFlipPdfVisible ? yetNotVisible : false;
                boolean yetGlosserVisible = isGlosserVisible ? yetNotVisible : false;
                boolean yetEmailVisible = isSendEmailVisible ? yetNotVisible : false;
                // next is offered unless this is the last child, back unless it is the first child
                boolean yetNextVisible = !dataNode.isLastChild();
                boolean yetBackVisible = !dataNode.isFirstChild();
                boolean yetClientLogo = clientLogo ? yetNotVisible : false;
                // The PF-Litch flag is not gated, so when it is set that button appears on every
                // ancestor row.
                boolean yetPfLitch = isPFLitchVisible;
                boolean yetUtilityButton1Logo = utilityButton1Logo ? yetNotVisible : false;
                boolean yetUtilityButton2Logo = utilityButton2Logo ? yetNotVisible : false;
                View barView = make(dataNode, navBarCol, yetStickerVisible, yetHomeVisible, yetFlipVisible, yetGlosserVisible, yetEmailVisible, false, false, yetBackVisible, yetNextVisible, yetClientLogo, false, false, yetPfLitch, yetUtilityButton1Logo, yetUtilityButton2Logo);
                levelViews.add(barView);
                yetNotVisible = false;
            }
        }
    }

    /**
     * Rebuilds every row from the current settings; it must run after contentNode and Colors are
     * set, and fullScreen and disableFullScreen call it again.
     */
    public void commit() {
        levelViews = new ArrayList<>();
        levelCount = 0;
        // Checked after levelViews and levelCount are reset but before any child is removed, so a
        // failed call leaves the old rows on screen.
        if (contentNode == null) {
            throw new RuntimeException("Content node is not set.");
        }
        removeAllViews();
        // Level plus one for an existing guideline equal to 0 means there is nothing above the
        // content to hide, so full-screen mode is cancelled. For example, level 0 with no
        // guideline gives 0 and forces the normal stack.
        if ((contentNode.getLevel() + (isGuideLineExist() ? 1 : 0)) == 0) {
            isFullScreen = false;
        }
        // Both flags must be reset here because makeNavigationBar and make read and clear them
        // while building.
        guideline = true;
        yetNotVisible = true;
        this.setOrientation(LinearLayout.VERTICAL);
        if (!isFullScreen) {
            // A TOOL_TOC build skips the ancestor walk and adds one header row with a null node;
            // make then titles it with interactiveTitle and hides next and back.
            if (whichToc == ContentView.TOOL_TOC) {
                // Example: a content node C with parent P, where P's parent is a #Root# node whose
                // parent is null. The ancestor walk uses Colors[0] for P, the content row uses
                // Colors[1], and levelCount ends at 2.
                NavigationBarColors navBarCol = Colors.get(levelCount++);
                boolean yetStickerVisible = isStickerVisible;
                boolean yetHomeVisible = isHomeVisible;
                boolean yetFlipVisible = isFlipPdfVisible;
                boolean yetGlosserVisible = isGlosserVisible;
                boolean yetEmailVisible = isSendEmailVisible;
                boolean yetClientLogo = clientLogo ? yetNotVisible : false;
                boolean yetPfLitch = isPFLitchVisible;
                boolean yetUtilityButton1Logo = utilityButton1Logo ? yetNotVisible : false;
                boolean yetUtilityButton2Logo = utilityButton2Logo ? yetNotVisible : false;
                View barView = make(null, navBarCol, yetStickerVisible, yetHomeVisible, yetFlipVisible,
                        yetGlosserVisible, yetEmailVisible, false, false, false, false,
                        yetClientLogo, false, false, yetPfLitch, yetUtilityButton1Logo, yetUtilityButton2Logo);
                levelViews.add(barView);
                yetNotVisible = false;
            } else
                makeNavigationBar(contentNode.getParent(), whichToc);
            // At level 0 with secondryLevel set, the content gets two rows: a navigation row
            // without notes or bookmark, then a row that carries only the notes and bookmark
            // icons.
            if (contentNode.getLevel() == 0 && secondryLevel) {
                View barView = make(contentNode, Colors.get(levelCount++), isStickerVisible ? yetNotVisible: false, isHomeVisible ? yetNotVisible: false, isFlipPdfVisible ? yetNotVisible: false, isGlosserVisible ? yetNotVisible: false, isSendEmailVisible ? yetNotVisible: false, false, false, !contentNode.isFirstChild(), !contentNode.isLastChild(), clientLogo ? yetNotVisible : false, false, false, isPFLitchVisible, utilityButton1Logo ? yetNotVisible : false, utilityButton2Logo ? yetNotVisible : false);
                levelViews.add(barView);
                if (secondryLevel) {
                    // The second row passes true as isSimpleTitle, so make sets its title directly
                    // on the TextView and not through TextViewBehavior.
                    NavigationBarColors colors = Colors.get(levelCount++);
                    barView = make(contentNode, colors, false, false, false, false, false, notesVisible, bookmarkVisible,
                            false, false, false, false, true, isPFLitchVisible, false, false);
                    levelViews.add(barView);
                }
            } else {
                // Usual case: a single content row that carries the notes and bookmark icons
                // together with next and back.
                View barView = make(contentNode, Colors.get(levelCount++), isStickerVisible ? yetNotVisible: false, isHomeVisible ? yetNotVisible: false, isFlipPdfVisible ? yetNotVisible: false, isGlosserVisible ? yetNotVisible: false, isSendEmailVisible ? yetNotVisible: false, notesVisible, bookmarkVisible, !contentNode.isFirstChild(), !contentNode.isLastChild(), clientLogo ? yetNotVisible : false, false, false, isPFLitchVisible, utilityButton1Logo ? yetNotVisible : false, utilityButton2Logo ? yetNotVisible : false);
                levelViews.add(barView);
            }
        } else {
            // Full-screen mode builds one row colored from Colors[level + 1]. Sticker, client logo
            // and utility logos are off, and home is still gated by yetNotVisible, which is true
            // at this point.
            View barView = make(contentNode, Colors.get(contentNode.getLevel() + 1), false, isHomeVisible ? yetNotVisible : false, isFlipPdfVisible, isGlosserVisible, isSendEmailVisible, notesVisible, bookmarkVisible, !contentNode.isFirstChild(), !contentNode.isLastChild(), false, false, false, isPFLitchVisible, false, false);
            levelViews.add(barView);
        }
    }

    /**
     * Shorthand that always passes buttonsInLayout = true to the full make.
     */
    private View make(TreeViewNode dataNode, NavigationBarColors navBarCol, boolean sticker, boolean home, boolean flip,
                      boolean yetGlosserVisible, boolean yetemailVisible,
                      boolean isNotesVisible, boolean isBookmarkVisible,
                      boolean isBackVisible, boolean isNextVisible,
                      boolean isClientLogoVisible, boolean randomColorForeground, boolean isSimpleTitle,
                      boolean isPfLitchVisible, boolean isUtilityButton1_VISIBLE, boolean isUtilityButton2_VISIBLE) {
        return make(dataNode, navBarCol, sticker, home, flip,
                yetGlosserVisible, yetemailVisible,
                isNotesVisible, isBookmarkVisible,
                isBackVisible, isNextVisible,
                isClientLogoVisible, randomColorForeground, isSimpleTitle, true,
                isPfLitchVisible, isUtilityButton1_VISIBLE, isUtilityButton2_VISIBLE);
    }

    /**
     * Inflates one row, sets each button's visibility, image and listeners from the flags, styles
     * the title, paints the background, adds the row to this bar and returns it. navBarCol must be
     * non-null, because its color code is read first.
     */
    private View make(final TreeViewNode dataNode, NavigationBarColors navBarCol, boolean sticker, boolean home, boolean flip,
                      boolean yetGlosserVisible, boolean yetemailVisible,
                      boolean isNotesVisible, boolean isBookmarkVisible,
                      boolean isBackVisible, boolean isNextVisible,
                      boolean isClientLogoVisible,
                      boolean randomColorForeground, boolean isSimpleTitle, boolean buttonsInLayout,
                      boolean isPfLitchVisible, boolean isUtilityButton1_VISIBLE, boolean isUtilityButton2_VISIBLE) {
        // Only non-null codes overwrite the shared colorCode, so a row without a code reuses the
        // previous row's code in its image names.
        if (navBarCol.getColorCode() != null) {
            colorCode = navBarCol.getColorCode();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the row gets layout params from this parent without
        // being attached; the row is added explicitly at the end of this method.
        View view = inflater.inflate(R.layout.layout_navigation_bar, this, false);
        if (navBarCol != null && sticker) {
            View sticker_view = view.findViewById(R.id.layoutStickerNavigationBar);
            ResourceManager.setDrawable(sticker_view, ResourceManager.createGradientDrawable(navBarCol.getStickerColor()));
            sticker_view.setVisibility(View.VISIBLE);
        }
        NavigationButton btnNextNavigationBar = (NavigationButton) view.findViewById(R.id.btnNextNavigationBar);
        // In TOOL_TOC mode next shows only with interactiveNavigation; otherwise the caller's
        // first/last-child decision stands.
        if (whichToc != ContentView.TOOL_TOC) {
            isNextVisible = isNextVisible ? true : false;
        } else if (whichToc == ContentView.TOOL_TOC) {
            if (!interactiveNavigation)
                isNextVisible = false;
        }
        // Both next and back also need pageNavigation; without it they are collapsed even when the
        // node has siblings.
        if (isNextVisible && pageNavigation) {
            ViewGroup.LayoutParams params = btnNextNavigationBar.getLayoutParams();
            // Returning false lets the touch continue, so the press animation plays and the click
            // listener still fires.
            btnNextNavigationBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });
            // navigationBarClickInterface is called without a null check, so a listener must be
            // set before next is tapped; afterBarClickListener is optional and runs second.
            btnNextNavigationBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onNextClickListener(dataNode, navBarContext);
                    if (afterBarClickListener != null)
                        afterBarClickListener.onNextClick(dataNode, navBarContext);
                }
            });
            // With neither an image resource nor an image name, the button falls back to its
            // built-in type 0 look; any custom image sets type -1.
            if (nextBtnImgResource == 0 && nextBtnDrawable == null) {
                btnNextNavigationBar.setType(0);
            } else {
                if (nextBtnDrawable != null)
                    bitmapsHolder.setBitmap(btnNextNavigationBar, getNextButton());
                else
                    btnNextNavigationBar.setImageResource(nextBtnImgResource);
                btnNextNavigationBar.setType(-1);
            }
            btnNextNavigationBar.setColor(navBarCol.getNavigationBarBgColor());
            btnNextNavigationBar.setOnPressColor(navBarCol.getNavigationBarOnpressBgColor());
        } else {
            // A hidden next button is made INVISIBLE and given width 0, so it takes up no
            // horizontal space.
            if (relativeButtonScheme) {
                btnNextNavigationBar.setVisibility(View.INVISIBLE);
                btnNextNavigationBar.getLayoutParams().width = 0;
            } else {
                btnNextNavigationBar.setVisibility(View.INVISIBLE);
                btnNextNavigationBar.getLayoutParams().width = 0;
            }
            // The top guideline row passes relativeButtonSchemeForTopBar here, so with that flag
            // false its navigation buttons are also collapsed.
            if (!buttonsInLayout) {
                btnNextNavigationBar.setVisibility(View.INVISIBLE);
                btnNextNavigationBar.getLayoutParams().width = 0;
            }
        }
        // Tablet mode hides home on every row, whatever the caller asked for.
        if (AppViewType.getInstance(context).isTabletModeActivated()) {
            home = false;
        }
        if (whichToc != ContentView.TOOL_TOC) {
            isBackVisible = isBackVisible ? true : false;
        } else if (whichToc == ContentView.TOOL_TOC) {
            if (!interactiveNavigation)
                isBackVisible = false;
        }
        NavigationButton btnBackNavigationBar = (NavigationButton) view.findViewById(R.id.btnBackNavigationBar);
        // Same rules as for next, but the click reports onBackClickListener and onBackClick.
        if (isBackVisible && pageNavigation) {
            ViewGroup.LayoutParams parama = btnBackNavigationBar.getLayoutParams();
            btnBackNavigationBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });
            btnBackNavigationBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onBackClickListener(dataNode, navBarContext);
                    if (afterBarClickListener != null)
                        afterBarClickListener.onBackClick(dataNode, navBarContext);
                }
            });
            if (nextBtnImgResource == 0 && nextBtnDrawable == null) {
                btnBackNavigationBar.setType(1);
            } else {
                if (backBtnDrawable != null)
                    bitmapsHolder.setBitmap(btnBackNavigationBar, getPreviousButton());
                else
                    btnBackNavigationBar.setBackgroundResource(backBtnImgResource);
                btnBackNavigationBar.setType(-1);
            }
            btnBackNavigationBar.setColor(navBarCol.getNavigationBarBgColor());
            btnBackNavigationBar.setOnPressColor(navBarCol.getNavigationBarOnpressBgColor());
        } else {
            // With relativeButtonScheme the hidden back button keeps its width, so neighbouring
            // views stay where they would be if it were shown; otherwise its width is set to 0.
            if (relativeButtonScheme) {
                btnBackNavigationBar.setVisibility(View.INVISIBLE);
            } else {
                btnBackNavigationBar.setVisibility(View.INVISIBLE);
                btnBackNavigationBar.getLayoutParams().width = 0;
            }
            if (!buttonsInLayout) {
                btnBackNavigationBar.setVisibility(View.INVISIBLE);
                btnBackNavigationBar.getLayoutParams().width = 0;
            }
        }
        // on the first level, collapse the back button when other buttons share the bar
        if (levelCount == 1 && (isClientLogoVisible || isBackVisible || home || isUtilityButton1_VISIBLE || isUtilityButton2_VISIBLE)) {
            // levelCount is already incremented for this row, so 1 means the first row built in
            // this commit.
            btnBackNavigationBar.getLayoutParams().width = 0;
        }
        // The custom button appears on at most one row, and the flag is cleared afterwards, so
        // later commits show it only after setCustomButtonVisible(true) is called again.
        if (isCustomButtonVisible && yetNotVisible) {
            Button customButton = (Button) view.findViewById(R.id.btnCustomNavigationBar);
            if (customButtonDrawable != null)
                customButton.setBackground(customButtonDrawable);
            else
                customButton.setBackgroundResource(customButtonResource);
            customButton.setText(customButtonText);
            customButton.setTextColor(customButtonTextColor);
            customButton.setVisibility(VISIBLE);
            // An alpha of 1 on the 0–255 scale leaves the background almost fully transparent
            // while the text stays visible.
            customButton.getBackground().setAlpha(1);
            customButton.setTextSize(navBarCol.getTextSize() - 6);
            customButton.setOnClickListener(customButtonClickListener);
            isCustomButtonVisible = false;
        }
        NavigationButton homeBtn = (NavigationButton) view.findViewById(R.id.btnHome);
        ViewGroup.LayoutParams paramHomeBtn = homeBtn.getLayoutParams();
        // Home is shown only outside full-screen mode; a drawable name takes priority over the
        // resource id.
        if (home && !isFullScreen) {
            if (homeBtnImgDrawable != null)
                bitmapsHolder.setBitmap(homeBtn, homeBtnImgDrawable);
            else
                homeBtn.setImageResource(homeBtnImgResource);
            homeBtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onHomeClickListener(dataNode, navBarContext);
                }
            });
        } else
            homeBtn.setVisibility(View.GONE);

        // Title styling is collected in TextViewBehavior and applied to the TextView in a single
        // apply call further down.
        TextViewBehavior ts = new TextViewBehavior("");
        TextView titleTxt = (TextView) view.findViewById(R.id.textViewTitleNavigationBar);
        ts.setTextColor(navBarCol.getNavigationBarTextColor());
        ts.setFontFamily(navBarCol.getTextFontFamily());
        ts.setStyle(navBarCol.getFontWeight());
        if (navBarCol.getTextGravity() == 8388611)
            ts.setGravity(8388627);
        else
            ts.setGravity(navBarCol.getTextGravity());
        RelativeLayout.LayoutParams paramTitleTxt = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();
        // When the title is not laid out between the buttons, it spans the whole row. Moving it to
        // index 0 draws it beneath the buttons that come later in the parent.
        if (!relativeTitleScheme) {
            paramTitleTxt.removeRule(RelativeLayout.RIGHT_OF);
            paramTitleTxt.removeRule(RelativeLayout.LEFT_OF);
            paramTitleTxt.width = LayoutParams.MATCH_PARENT;
            // For Centred title we remove the title form the parents and place at top of layout
            ViewGroup parent = (ViewGroup) titleTxt.getParent();
            parent.removeView(titleTxt);
            parent.addView(titleTxt, 0);
        }
        if (whichToc == ContentView.TOOL_TOC) {
            // The 40 left margin is in raw pixels.
            paramTitleTxt.setMargins(40, 0, 0, 0);
        }
        titleTxt.setTextSize(navBarCol.getTextSize());
        // The TOOL_TOC header row has no node and shows interactiveTitle; a node row shows the
        // node name through TextViewBehavior, and a simple-title row sets the name directly unless
        // the app is an association app.
        if (whichToc == ContentView.TOOL_TOC && dataNode == null) {
            ts.setText(interactiveTitle);
        } else if (dataNode != null && !isSimpleTitle) {
            ts.setText(dataNode.getNameTree());
        } else if (!AppCommonUI.getInstance(context).getGeneralInformation().isAssociationApp()) {
            titleTxt.setText(dataNode.getNameTree());
        }
        if (whichToc == ContentView.TOOL_TOC && dataNode != null)
            titleTxt.setPadding(navBarCol.getLeftPadding(), 0, navBarCol.getRightPadding(), 0);
        ts.apply(context, titleTxt);

        // Titles become clickable only for nodes with an HTML page; the listener is checked for
        // null at tap time.
        if (dataNode != null && dataNode.getHtmlPage() != null)
            titleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBarClickInterface != null)
                        navigationBarClickInterface.onNavigationBarClickListener(dataNode, navBarContext);
                }
            });

        // The title list is not cleared on commit.
        listOfTextViews.add(titleTxt);

        // Make FlipPdf Button visible
        NavigationButton btnFlipPdf = (NavigationButton) view.findViewById(R.id.btnFlipPdf);
        if (flip) {
            // flipButton ends up pointing to the flip button of the last row that showed one,
            // which is what getFlipButton returns.
            flipButton = btnFlipPdf;
            // Example: with the default flipPdfStatus of 0 and colorCode "black", the flipped
            // image name ends in "_black.png", because only PDF_DEFAULT selects the unflipped
            // image.
            if (flipPdfStatus == PDF_DEFAULT)
                bitmapsHolder.setBitmap(btnFlipPdf, getFlipPdfImage(colorCode));
            else {
                bitmapsHolder.setBitmap(btnFlipPdf, getFlippedPdfImage(colorCode));
            }
            // The tag holds the color code that was used to build the button's image name.
            flipButton.setTag(colorCode);
            btnFlipPdf.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });
            // This click passes the button itself to the listener, not the bar, so the handler can
            // change its image.
            btnFlipPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationBarClickInterface != null)
                        navigationBarClickInterface.onFlipPdfClickListener(dataNode, (NavigationButton) v);
                }
            });
            if (isFullScreen) {
                btnFlipPdf.setVisibility(GONE);
            }
        } else {
            btnFlipPdf.setVisibility(View.GONE);
        }
        // The app-wide ContentViewBehavior setting wins over every flag above and hides the flip
        // button on all rows.
        if (!ContentViewBehavior.getInstance(context).isShowFlipPdfButton()) {
            btnFlipPdf.setVisibility(View.GONE);
        }
        NavigationButton btnGlossar = (NavigationButton) view.findViewById(R.id.btnGlossarNavigationBar);
        if (yetGlosserVisible) {
            btnGlossar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });

            if (glossarBtnDrawable != null) {
                bitmapsHolder.setBitmap(btnGlossar, glossarBtnDrawable);
            } else {
                btnGlossar.setImageResource(glossarBtnImgResource);
            }
            btnGlossar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onGlossarClickListener(dataNode, navBarContext);
                }
            });
            // when the glossar button is shown, the home button gets the configured size
            if (homeGlossarFlipEmailButtonWidth != -1)
                paramHomeBtn.width = homeGlossarFlipEmailButtonWidth;
            // Height follows the same rule; both stay at the layout's size only when the attribute
            // was set to -1.
            if (homeGlossarFlipEmailButtonHeight != -1)
                paramHomeBtn.height = homeGlossarFlipEmailButtonHeight;
        } else
            btnGlossar.setVisibility(GONE);

        NavigationButton btnEmail = (NavigationButton) view.findViewById(R.id.btnEmailNavigationBar);
        if (yetemailVisible) {
            if (emailBtnDrawable != null) {
                // The email image name carries the current color code, for example "_black.png"
                // with the default.
                bitmapsHolder.setBitmap(btnEmail, getEmailBtnDrawable());
            } else {
                btnEmail.setImageResource(emailBtnImgResource);
            }

            btnEmail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onSendEmailClickListener(dataNode, navBarContext);
                }
            });
        } else
            btnEmail.setVisibility(GONE);

        NavigationButton pflitchButton = (NavigationButton) view.findViewById(R.id.btnPfLitchNavigationBar);
        if (isPfLitchVisible) {
            pflitchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.startAnimation(onPressAnimation);
                    return false;
                }
            });
            pflitchButton.setVisibility(VISIBLE);
            // Without a drawable name the button keeps the image defined in the layout;
            // pfLItchBtnImgResource is not applied here.
            if (pfLitchBtnDrawable != null) {
                bitmapsHolder.setBitmap(pflitchButton, pfLitchBtnDrawable);
            }

            pflitchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    navigationBarClickInterface.onPFLitchClickListener(dataNode, navBarContext);
                }
            });
        } else
            pflitchButton.setVisibility(GONE);

        // Make Client Logo Visible
        ImageView ivClientLogo = (ImageView) view.findViewById(R.id.btnClientLogoNavigationBar);
        if (isClientLogoVisible) {
            if (clientLogoImgDrawable != null) {
                bitmapsHolder.setBitmap(ivClientLogo, clientLogoImgDrawable);
            } else {
                ivClientLogo.setImageResource(clientLogoResource);
            }
            ivClientLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a logo listener set after commit still
                    // takes effect; the same holds for the utility buttons below.
                    if (onClientLogoClickListener != null)
                        onClientLogoClickListener.onClick(v);
                }
            });
        } else {
            ivClientLogo.setVisibility(View.GONE);
        }
        // Make Utility Button 1 Logo Visible
        final ImageView ivUtilityButton1Logo = (ImageView) view.findViewById(R.id.btnUtilityButton1LogoNavigationBar);
        if (isUtilityButton1_VISIBLE) {
            if (utilityButton1LogoImgDrawable != null) {
                bitmapsHolder.setBitmap(ivUtilityButton1Logo, utilityButton1LogoImgDrawable);
            } else {
                ivUtilityButton1Logo.setImageResource(utilityButton1LogoResource);
            }
            ivUtilityButton1Logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUtilityButton1LogoClickListener != null)
                        onUtilityButton1LogoClickListener.onClick(v);
                }
            });
        } else {
            ivUtilityButton1Logo.setVisibility(View.GONE);
        }

        // Make Utility Button 2 Logo Visible
        final ImageView ivUtilityButton2Logo = (ImageView) view.findViewById(R.id.btnUtilityButton2LogoNavigationBar);
        if (isUtilityButton2_VISIBLE) {
            if (utilityButton2LogoImgDrawable != null) {
                bitmapsHolder.setBitmap(ivUtilityButton2Logo, utilityButton2LogoImgDrawable);
            } else {
                ivUtilityButton2Logo.setImageResource(utilityButton2LogoResource);
            }
            ivUtilityButton2Logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUtilityButton2LogoClickListener != null)
                        onUtilityButton2LogoClickListener.onClick(v);
                }
            });
        } else {
            ivUtilityButton2Logo.setVisibility(View.GONE);
        }

        // Make Bookmark Icon Visible
        LinearLayout layoutNotesBookmark = (LinearLayout) view.findViewById(R.id.layoutNotesBookmarkNavigationBar);
        // If either icon is wanted, a separate notes/bookmark frame is inflated into the row's
        // container and the other icon is hidden.
        if (isNotesVisible || isBookmarkVisible) {
            LayoutInflater notesInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View notesView = notesInflater.inflate(R.layout.notes_bookmarks_frame_layout, layoutNotesBookmark, false);
            // bookmarkImg and noteImg are fields, so they refer to the icons of the last row that
            // had this frame, and updateNoteBookmarkView redraws only those.
            bookmarkImg = (ImageView) notesView.findViewById(R.id.imgBookmark);
            if (isBookmarkVisible) {
                bookmarkImg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.startAnimation(onPressAnimation);
                        return false;
                    }
                });
                bookmarkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event listener must be set before tapping; afterwards the icons are
                        // redrawn so the new noted or bookmarked state shows at once.
                        onNotesBookmarkEventListener.callback(CONTENT_BOOKMARK, v);
                        updateNoteBookmarkView();
                    }
                });
            } else {
                bookmarkImg.setVisibility(View.GONE);
            }

            noteImg = (ImageView) notesView.findViewById(R.id.imgNotes);
            if (isNotesVisible) {
                noteImg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.startAnimation(onPressAnimation);
                        return false;
                    }
                });
                noteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNotesBookmarkEventListener.callback(NOTE_BOOKMARK, v);
                        updateNoteBookmarkView();
                    }
                });
            } else {
                noteImg.setVisibility(View.GONE);
            }
            // Called before the frame is attached, which needs notesBookmarkHandler, contentNode
            // and the notes and bookmark image names to be set already.
            updateNoteBookmarkView();
            layoutNotesBookmark.addView(notesView);
        } else {
            layoutNotesBookmark.setVisibility(View.GONE);
        }

        // The 60 height is in raw pixels.
        if (randomColorForeground) {
            view.getLayoutParams().height = 60;
            view.setPadding(0, 0, 0, 0);
        }

        // Two equal gradient stops give a flat fill in the row's background color, and the divider
        // color is passed along for the row's bottom edge.
        ResourceManager.setDrawable(view, ResourceManager.getBottomThinDrawable(context, ResourceManager.createGradientDrawable(new int[]{navBarCol.getNavigationBarBgColor(), navBarCol.getNavigationBarBgColor()}), navBarCol.getDividerColor()));
        // The row is attached here, so callers of make must not add the returned view again.
        addView(view);
        return view;
    }

    // to get the guideline ID for bookmarks and notes database.
    private String getGuidelineId(TreeViewNode node) {
        // Walks up until the node whose grandparent is null and returns its guideline id. Example:
        // for C → P → R with R's parent null, C's grandparent is R, so it recurses to P; P's
        // grandparent is null, so P's id is used. The node must have a parent.
        if (node.getParent().getParent() == null)
            return node.getGuidelineId();
        else
            return getGuidelineId(node.getParent());
    }

    public void setInteractiveTitle(String interactiveTitle) {
        this.interactiveTitle = interactiveTitle;
    }

    public boolean isInteractiveNavigation() {
        return interactiveNavigation;
    }

    public void setInteractiveNavigation(boolean interactiveNavigation) {
        this.interactiveNavigation = interactiveNavigation;
    }

    public ArrayList<View> getTextViews() {
        return listOfTextViews;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public ContentView.NoteBookmarkInteface getNotesBookmarkHandler() {
        return notesBookmarkHandler;
    }

    public void setNotesBookmarkHandler(ContentView.NoteBookmarkInteface notesBookmarkHandler) {
        this.notesBookmarkHandler = notesBookmarkHandler;
    }

    public void setNavigationBarHeight(int val) {
    }

    public void setNotesVisible(boolean notesVisible) {
        this.notesVisible = notesVisible;
    }

    public void setBookmarkVisible(boolean bookmarkVisible) {
        this.bookmarkVisible = bookmarkVisible;
    }

    /**
     * Redraws the note and bookmark icons from the notes handler's stored state, using image names
     * that carry the current color code; noteImg, bookmarkImg, contentNode and
     * notesBookmarkHandler must all be set.
     */
    public void updateNoteBookmarkView() {
        if (whichToc == ContentView.TOOL_TOC) {
            if (!isFullScreen) {
                // Uses Colors[levelCount] when that index exists, otherwise Colors[1]. For
                // example, with levelCount 2 and four colors it uses Colors[2].
                colorCode = (Colors.size() > levelCount ? Colors.get(levelCount) : Colors.get(1)).getColorCode();
            }
            // TOOL_TOC queries pass NOTE_BOOKMARK as the third argument for both notes and
            // bookmarks, while content queries pass CONTENT_BOOKMARK, so that value separates the
            // two TOC kinds and not notes from bookmarks.
            if (notesBookmarkHandler.isNoted(contentNode.getHtmlPage(), String.valueOf(getGuidelineId(contentNode)), String.valueOf(NOTE_BOOKMARK), Constants.LANGUAGE_NAME)) {
                bitmapsHolder.setBitmap(noteImg, getNotedImage());
            } else {
                bitmapsHolder.setBitmap(noteImg, getNoteImage());
            }
            if (notesBookmarkHandler.isBookmark(contentNode.getHtmlPage(), String.valueOf(getGuidelineId(contentNode)), String.valueOf(NOTE_BOOKMARK), Constants.LANGUAGE_NAME)) {
                bitmapsHolder.setBitmap(bookmarkImg, getBookmarkedImage());
            } else {
                bitmapsHolder.setBitmap(bookmarkImg, getBookmarkImage());
            }
        } else {
            // When called from make, levelCount is already incremented, so Colors[levelCount - 1]
            // is the colors of the row being built; for example, with levelCount 2 it takes
            // Colors[1]. The update happens only when Colors[levelCount] exists with a code.
            if (!isFullScreen && Colors.size() > levelCount && Colors.get(levelCount).getColorCode() != null)
                colorCode = levelCount > 0 && (Colors.size() > levelCount) ? Colors.get(levelCount - 1).getColorCode() : Colors.get(0).getColorCode();
            if (notesBookmarkHandler.isNoted(contentNode.getHtmlPage(), String.valueOf(getGuidelineId(contentNode)), String.valueOf(CONTENT_BOOKMARK), Constants.LANGUAGE_NAME)) {
                bitmapsHolder.setBitmap(noteImg, getNotedImage());
            } else {
                bitmapsHolder.setBitmap(noteImg, getNoteImage());
            }
            if (notesBookmarkHandler.isBookmark(contentNode.getHtmlPage(), String.valueOf(getGuidelineId(contentNode)), String.valueOf(CONTENT_BOOKMARK), Constants.LANGUAGE_NAME)) {
                bitmapsHolder.setBitmap(bookmarkImg, getBookmarkedImage());
            } else {
                bitmapsHolder.setBitmap(bookmarkImg, getBookmarkImage());
            }
        }
    }

    private String getBookmarkImage() {
        // Example: base "bookmark" and colorCode "black" give "bookmark_black.png"; an unset base
        // produces "null_black.png" through string concatenation.
        return bookmarkBtnDrawable + "_" + colorCode + ".png";
    }

    private String getBookmarkedImage() {
        return bookmarkedBtnDrawable + "_" + colorCode + ".png";
    }

    private String getNoteImage() {
        return notesBtnDrawable + "_" + colorCode + ".png";
    }

    private String getNotedImage() {
        return notedBtnDrawable + "_" + colorCode + ".png";
    }

    public void setOnNotesBookmarkEventListener(Callback onNotesBookmarkEventListener) {
        this.onNotesBookmarkEventListener = onNotesBookmarkEventListener;
    }

    public void setBookmarkBtnResource(int bookmarkBtnResource) {
    }

    public void setBookmarkedBtnResource(int bookmarkedBtnResource) {
    }

    public void setNotesBtnResource(int notesBtnResource) {
    }

    public void setNotedBtnResource(int notedBtnResource) {
    }

    public void setBookmarkBtnDrawable(String bookmarkBtnDrawable) {
        this.bookmarkBtnDrawable = bookmarkBtnDrawable;
    }

    public void setBookmarkedBtnDrawable(String bookmarkedBtnDrawable) {
        this.bookmarkedBtnDrawable = bookmarkedBtnDrawable;
    }

    public void setNotesBtnDrawable(String notesBtnDrawable) {
        this.notesBtnDrawable = notesBtnDrawable;
    }

    public void setNotedBtnDrawable(String notedBtnDrawable) {
        this.notedBtnDrawable = notedBtnDrawable;
    }

    public void setHomeBtnImgResource(int homeBtnImgResource) {
        this.homeBtnImgResource = homeBtnImgResource;
    }

    public boolean isHomeVisible() {
        return isHomeVisible;
    }

    public void setHomeVisible(boolean homeVisible) {
        this.isHomeVisible = homeVisible;
    }

    public int getHomeButtonType() {
        return homeButtonType;
    }

    public void setHomeButtonType(int type) {
        this.homeButtonType = type;
    }

    public boolean isGlosserVisible() {
        return isGlosserVisible;
    }

    public void setGlosserVisible(boolean glosserVisible) {
        this.isGlosserVisible = glosserVisible;
    }

    public void setSendEmailVisible(boolean emailVisible) {
        this.isSendEmailVisible = emailVisible;
    }

    public boolean isPFLitchVisible() {
        return isPFLitchVisible;
    }

    public void setPFLitchVisible(boolean pfLitchVisible) {
        this.isPFLitchVisible = pfLitchVisible;
    }

    public boolean isFlipPdfVisible() {
        return isFlipPdfVisible;
    }

    public void setFlipPdfVisible(boolean flipPdfVisible) {
        this.isFlipPdfVisible = flipPdfVisible;
    }

    public void setFlipPdfBtnImgResource(int flipPdfBtnImgResource) {
        this.flipPdfBtnImgResource = flipPdfBtnImgResource;
    }

    private String getFlipPdfImage() {
        return flipPdfBtnDrawable;
    }

    private String getFlippedPdfImage() {
        return flippedPdfBtnDrawable;
    }

    public String getFlipPdfImage(String colorCode) {
        return flipPdfBtnDrawable + "_" + colorCode + ".png";
    }

    public String getFlippedPdfImage(String colorCode) {
        return flippedPdfBtnDrawable + "_" + colorCode + ".png";
    }

    /**
     * Null until a row with the flip button has been built.
     */
    public NavigationButton getFlipButton() {
        return flipButton;
    }

    public void setFlipPdfStatus(int flipPdfStatus) {
        this.flipPdfStatus = flipPdfStatus;
    }

    public void setStickerVisible(boolean stickerVisible) {
        this.isStickerVisible = stickerVisible;
    }

    public void setHomeBtnImgDrawable(String homeBtnImgDrawable) {
        this.homeBtnImgDrawable = homeBtnImgDrawable;
    }

    private String getEmailBtnDrawable() {
        return emailBtnDrawable + "_" + colorCode + ".png";
    }

    public void setEmailBtnDrawable(String emailBtnDrawable) {
        this.emailBtnDrawable = emailBtnDrawable;
    }

    public int getPfLItchBtnImgResource() {
        return pfLItchBtnImgResource;
    }

    public void setPfLItchBtnImgResource(int pfLItchBtnImgResource) {
        this.pfLItchBtnImgResource = pfLItchBtnImgResource;
    }

    public String getPfLitchBtnDrawable() {
        return pfLitchBtnDrawable;
    }

    public void setPfLitchBtnDrawable(String pfLitchBtnDrawable) {
        this.pfLitchBtnDrawable = pfLitchBtnDrawable;
    }

    public void setGlossarBtnDrawable(String glossarBtnDrawable) {
        this.glossarBtnDrawable = glossarBtnDrawable;
    }

    public void setFlipPdfBtnDrawable(String flipPdfBtnDrawable) {
        this.flipPdfBtnDrawable = flipPdfBtnDrawable;
    }

    public void setFlippedPdfBtnDrawable(String flippedPdfBtnDrawable) {
        this.flippedPdfBtnDrawable = flippedPdfBtnDrawable;
    }

    public void setCustonButonText(String customButonText) {
        customButtonText = customButonText;
    }

    public void setCustomButtonTextColor(int customButtonTextColor) {
        this.customButtonTextColor = customButtonTextColor;
    }

    public void setCustomButtonClickListener(OnClickListener customButtonClickListener) {
        this.customButtonClickListener = customButtonClickListener;
    }

    /**
     * make clears this flag after showing the button once, so call it again before a commit that
     * should show the custom button again.
     */
    public void setCustomButtonVisible(boolean customButtonVisible) {
        isCustomButtonVisible = customButtonVisible;
    }

    public void setCustomButtonDrawable(Drawable customButtonDrawable) {
        this.customButtonDrawable = customButtonDrawable;
    }

    public void setClientLogo(boolean clientLogo) {
        this.clientLogo = clientLogo;
    }

    public void setUtilityButton1Logo(boolean utilityButton1Logo) {
        this.utilityButton1Logo = utilityButton1Logo;
    }

    public void setUtilityButton2Logo(boolean utilityButton2Logo) {
        this.utilityButton2Logo = utilityButton2Logo;
    }

    public void setOnClientLogoClickListener(OnClickListener onClientLogoClickListener) {
        this.onClientLogoClickListener = onClientLogoClickListener;
    }

    public void setOnUtilityButton1LogoClickListener(OnClickListener onUtilityButton1LogoClickListener) {
        this.onUtilityButton1LogoClickListener = onUtilityButton1LogoClickListener;
    }

    public void setOnUtilityButton2LogoClickListener(OnClickListener onUtilityButton2LogoClickListener) {
        this.onUtilityButton2LogoClickListener = onUtilityButton2LogoClickListener;
    }

    public void setClientLogoImgDrawable(String clientLogoImgDrawable) {
        this.clientLogoImgDrawable = clientLogoImgDrawable;
    }

    public void setUtilityButton1LogoImgDrawable(String u1ogoImgDrawable) {
        this.utilityButton1LogoImgDrawable = u1ogoImgDrawable;
    }


    public void setUtilityButton2LogoImgDrawable(String u2ogoImgDrawable) {
        this.utilityButton2LogoImgDrawable = u2ogoImgDrawable;
    }

    private String getNextButton() {
        // A name that already contains ".png" is used as given; otherwise the color suffix is
        // appended. For example, "next" with colorCode "black" becomes "next_black.png".
        if (nextBtnDrawable.contains(".png"))
            return nextBtnDrawable;
        else
            return nextBtnDrawable + "_" + colorCode + ".png";
    }

    private String getPreviousButton() {
        if (backBtnDrawable.contains(".png"))
            return backBtnDrawable;
        else
            return backBtnDrawable + "_" + colorCode + ".png";
    }

    public void setBackBtnDrawable(String backBtnDrawable) {
        this.backBtnDrawable = backBtnDrawable;
    }

    public void setNextBtnDrawable(String nextBtnDrawable) {
        this.nextBtnDrawable = nextBtnDrawable;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Switches between full-screen and normal mode, and both paths rebuild through commit.
     */
    public void toggleFullScreen() {
        if (!isFullScreen) {
            // Entering full-screen mode needs something above the content. For example, level 0
            // with a guideline gives 1 and switches on, while level 0 without one gives 0 and
            // stays normal.
            if ((contentNode.getLevel() + (isGuideLineExist() ? 1 : 0)) != 0) {
                fullScreen();
            } else {
                disableFullScreen();
            }
        } else {
            disableFullScreen();
        }
    }

    public void fullScreen() {
        if (!isFullScreen) {
            isFullScreen = true;
        }
        // Rebuilds even when the mode was already on, so calling it twice gives two full rebuilds.
        commit();
    }

    public void disableFullScreen() {
        if (isFullScreen) {
            isFullScreen = false;
        }
        commit();
    }

    public boolean isGuideLineExist() {
        return isGuideLineExist;
    }

    public void setGuideLineExist(boolean isGuideLineExist) {
        this.isGuideLineExist = isGuideLineExist;
    }

    public ArrayList<NavigationBarColors> getColors() {
        return Colors;
    }

    /**
     * The list is stored as passed, so changes the caller makes to it afterwards show up on the
     * next commit.
     */
    public void setColors(ArrayList<NavigationBarColors> colors) {
        Colors = colors;
    }

    public TreeViewNode getContentNode() {
        return contentNode;
    }

    /**
     * Accepts any TreeViewNode subtype; the bar does not change until commit runs.
     */
    public <T extends TreeViewNode> void setContentNode(T contentNode) {
        this.contentNode = contentNode;
    }

    /**
     * Raw type; the callbacks receive TreeViewNode values. This listener must be set before next,
     * back, home, glossar, email or PF-Litch are tapped, because those clicks call it without a
     * null check.
     */
    public void setNavigationBarEventListener(NavigationBarEventListener nBEL) {
        navigationBarClickInterface = nBEL;
    }

    public int getWhichToc() {
        return whichToc;
    }

    public void setWhichToc(int whichToc) {
        this.whichToc = whichToc;
    }

    public void setOnAfterBarClickLIstener(OnAfterBarClickListener afterBarClickListener) {
        this.afterBarClickListener = afterBarClickListener;
    }

    public void setSecondryLevel(boolean secondryLevel) {
        this.secondryLevel = secondryLevel;
    }

    public void setPageNavigation(boolean pageNavigation) {
        this.pageNavigation = pageNavigation;
    }

    public void setRelativeButtonScheme(boolean relativeButtonScheme) {
        this.relativeButtonScheme = relativeButtonScheme;
    }

    public void setRelativeTitleScheme(boolean relativeTitleScheme) {
        this.relativeTitleScheme = relativeTitleScheme;
    }

    public void setRelativeButtonSchemeForTopBar(boolean relativeButtonScheme) {
        this.relativeButtonSchemeForTopBar = relativeButtonScheme;
    }

}
