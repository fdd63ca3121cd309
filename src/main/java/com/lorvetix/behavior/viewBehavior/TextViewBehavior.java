/*
 * Holds text appearance settings (text, colour, size, typeface style, font family and gravity) on
 * top of the background, padding and visibility handled by ViewBehavior, and applies them to
 * TextView and Button views. Values come from one of several constructors, from a JSON object with
 * the keys named in the constants below, or from setters. apply runs the parent's apply first,
 * then sets gravity, HTML-parsed text, colour, size and a typeface chosen by getTypeFace on each
 * text view. Sentinel values (gravity -1, null text or colour, size 0 or -1) leave the view's own
 * value in place.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.supporting_modules.utils.io.FontsOverride;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextViewBehavior extends ViewBehavior {
    /**
     * Initialised before every constructor body runs, so constructors that don't assign gravity
     * keep CENTER; -1 makes apply skip setGravity.
     */
    int gravity = Gravity.CENTER;
    private String fontFamily;
    private String text;
    private Integer textColor;
    /**
     * Both 0 (what optInt gives for a missing fontSize) and -1 tell apply not to change the view's
     * text size.
     */
    private int textSize;
    private boolean styleBold;
    /**
     * A Typeface style constant passed to Typeface.create and setTypeface; setStyle(String) stores
     * -1 for an unrecognised weight.
     */
    private int style;
    private int[] disableTextColor;
    /**
     * First entry of the JSON bgColor array, kept as a raw string; apply doesn't read it.
     */
    private String bgColorBackground;

    private static final String BG_COLOR = "bgColor";

    private static final String TEXT = "text";
    private static final String TEXT_COLOR = "textColor";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_WEIGHT = "fontWeight";
    private static final String TEXT_TABLET = "text_on_tablet";
    private static final String TEXT_SIZE = "fontSize";
    private static final String TEXT_WEIGHT_BOLD = "fontWeightBold";
    private static final String GRAVITY = "gravity";

    /**
     * Leaves text null, so apply keeps each view's existing text.
     */
    public TextViewBehavior(Integer textColor, int textSize, int[] bgColor, int style) {
        super(bgColor);
        gravity = Gravity.CENTER;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
    }

    public TextViewBehavior(String text, int[] bgColor, int textSize, int style, String fontFamily) {
        super(bgColor);
        gravity = Gravity.CENTER;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
        this.fontFamily = fontFamily;
        this.text = text;
    }

    /**
     * Field-by-field copy used by clone. The parent copy shares the colour, stroke and padding
     * arrays by reference, and disableTextColor and bgColorBackground start out null in the copy.
     */
    public TextViewBehavior(TextViewBehavior textViewBehavior) {
        super(textViewBehavior);
        this.textColor = textViewBehavior.textColor;
        this.textSize = textViewBehavior.textSize;
        this.styleBold = textViewBehavior.styleBold;
        this.style = textViewBehavior.style;
        this.fontFamily = textViewBehavior.fontFamily;
        this.gravity = textViewBehavior.gravity;
        this.text = textViewBehavior.text;
    }

    /**
     * A null colour and size -1 make apply leave the view's colour and size unchanged; gravity
     * stays CENTER.
     */
    public TextViewBehavior(String text) {
        super((int[]) null);
        this.text = text;
        this.textColor = null;
        this.textSize = -1;
        this.styleBold = false;
        this.style = Typeface.NORMAL;
    }

    /**
     * The parent constructor reads background, stroke, padding and visibility from the same object
     * first. A null object leaves every field at its default.
     */
    public TextViewBehavior(Context context, JSONObject details) throws JSONException {
        super(context, details);

        if (details != null) {
            this.bgColorBackground = null;
            try {
                // getString throws for a missing key; text is then null and apply keeps the view's
                // text.
                text = details.getString(TEXT);
            } catch (JSONException e) {
                text = null;
            }
            // Only the first colour of the textColor array is used.
            int[] textColorArr = getColors(details.optJSONArray(TEXT_COLOR));
            if(textColorArr!= null)
                textColor = textColorArr[0];
            JSONArray bgColorJson = details.optJSONArray(BG_COLOR);
            if (bgColorJson != null && bgColorJson.length() > 0) {
                bgColorBackground = bgColorJson.getString(0);
            }
            textSize = details.optInt(TEXT_SIZE);
            styleBold = details.optBoolean(TEXT_WEIGHT_BOLD);
            if (styleBold)
                this.style = Typeface.BOLD;
            // Read after fontWeightBold so it overrides it: fontWeightBold true with fontWeight
            // "italic" ends as ITALIC, while an unknown weight such as "heavy" stores -1.
            if (details.optString(FONT_WEIGHT).length() > 0)
                setStyle(details.optString(FONT_WEIGHT));
            // optString gives an empty string when fontFamily is missing, which getTypeFace treats
            // as no family.
            fontFamily = details.optString(FONT_FAMILY);
            try {
                // A missing gravity key makes getString throw, and -1 then leaves the view's
                // gravity alone.
                this.gravity = convertGravity(details.getString(GRAVITY));
            } catch (JSONException e) {
                this.gravity = -1;
            }
        }
    }

    public TextViewBehavior(String text, int textSize) {
        super((int[]) null);
        this.text = text;
        this.textColor = null;
        this.textSize = textSize;
        this.styleBold = false;
        this.style = Typeface.NORMAL;
    }

    public TextViewBehavior(String text, Integer textColor, int textSize, int[] bgColor, int style, int gravity) {
        super(bgColor);
        this.gravity = gravity;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
    }


    /**
     * Unlike the constructors that keep the field default of CENTER, this one and the next align
     * text to START.
     */
    public TextViewBehavior(String text, Integer textColor, int textSize, int[] bgColor, int style, String fontFamily) {
        super(bgColor);
        gravity = Gravity.START;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.styleBold = false;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public TextViewBehavior(String text, Integer textColor, int textSize, int[] bgColor) {
        super(bgColor);
        gravity = Gravity.START;
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.styleBold = false;
        this.style = Typeface.NORMAL;
    }

    public TextViewBehavior(String text, Integer textColor, int textSize, int[] bgColor, boolean styleBold) {
        super(bgColor);
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.styleBold = styleBold;
        if (this.styleBold)
            this.style = Typeface.BOLD;
        else
            this.style = Typeface.NORMAL;
    }

    public TextViewBehavior(String text, Integer textColor, int textSize, int[] bgColor, int style) {
        super(bgColor);
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.style = style;
    }

    /**
     * Returns false without touching the text when the parent's apply returns false. Views that
     * aren't TextViews get only the parent's settings.
     */
    @Override
    public boolean apply(Context context, View... views) {
        if (!super.apply(context, views))
            return false;
        for (View view : views) {
            if (view instanceof TextView || view instanceof Button) {
                TextView textView = (TextView) view;
                if (gravity != -1)
                    textView.setGravity(gravity);
                if (text != null) {
                    // Text is always run through Html.fromHtml, whether or not it contains "<", so
                    // tags such as <b> and entities are rendered. The version check uses
                    // FROM_HTML_MODE_LEGACY on Android N and later and the one-argument form
                    // before it.
                    if(text.contains("<")) {
                        if (text.contains("<"))
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                textView.setText(Html.fromHtml(text));
                            }
                        else {
                            textView.setText(makeSpannable(context, text));
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    else{
                        if(text!= null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                textView.setText(Html.fromHtml(text));
                            }
                        }
                    }

                }
                if (textColor != null)
                    textView.setTextColor(textColor);
                // setTextSize(int) is taken in scaled pixels, so 16 gives 16sp.
                if (textSize != 0 && textSize != -1)
                    textView.setTextSize(textSize);
                    // The typeface is set on every text view, even with no font family, so style
                    // is always applied; with no family it is the default typeface in that style.
                    Typeface typeface = getTypeFace(context);
                textView.setTypeface(typeface, style);
            }
        }
        return true;
    }

    /**
     * Looks fontFamily up first among the fonts FontsOverride provides, then as a family name via
     * Typeface.create, and otherwise falls back to the default typeface; apply then adds style
     * through setTypeface.
     */
    Typeface getTypeFace(Context context) {
        Typeface typeface;
        if (fontFamily != null &&
                fontFamily.length() > 0) {
            Typeface typeFaceFound = FontsOverride.getFontTypeface(context, fontFamily);
            if (typeFaceFound != null) {
                typeface = typeFaceFound;
            } else
                typeface = Typeface.create(fontFamily, style);
        } else
            typeface = Typeface.create(Typeface.DEFAULT, style);
        return typeface;
    }

    // Replaces <a href> tags by their label and makes each label a clickable link.
    private SpannableString makeSpannable(final Context context, String text) {
        // Group 1 is the quoted URL and group 2 the link label, which can't contain a dot or an
        // angle bracket. For "see <a href='U'>docs</a>" the plain text becomes "see docs" and the
        // span covers "docs".
        Pattern pattern = Pattern.compile("<a href=[\\\"']([\\.^>^<\\w:/-]*)[\\\"']>([^>^<.]*)</a>");
        Matcher matcher = pattern.matcher(text);
        String plainTxt = text;
        // Each whole tag is replaced by its label, building the text the spans will index into.
        while (matcher.find()) {
            plainTxt = plainTxt.replace(matcher.group(0), matcher.group(2));
        }
        SpannableString spannableString = new SpannableString(plainTxt);
        // A fresh matcher re-scans the tagged text, while span positions are looked up in
        // plainTxt.
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            final String linkUrl = matcher.group(1);
            // indexOf finds the first occurrence of the label in plainTxt, so the span lands there
            // even when the same words also appear earlier outside the tag.
            int index = plainTxt.indexOf(matcher.group(2));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    loadLink(context, linkUrl);
                }
            }, index, index + matcher.group(2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Opens url through a generic ACTION_VIEW intent started from the given context, letting the
     * system choose the handler.
     */
    private void loadLink(Context context, String url) {
        ExternalLinkBehavior externalLinkBehavior = ExternalLinkBehavior.getInstance();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Copies appearance fields and, through the parent, the background and press colours; text and
     * gravity stay as they are.
     */
    public void copyStyle(TextViewBehavior style) {
        super.copyStyle(style);
        this.textColor = style.textColor;
        this.textSize = style.textSize;
        this.fontFamily = style.fontFamily;
        this.style = style.style;
        this.styleBold = style.styleBold;
    }

    public String getText() {
        return text;
    }

    /**
     * toString keeps only the characters; spans such as links or styling are dropped.
     */
    public TextViewBehavior setText(Spanned spanned) {
        this.text = spanned.toString();
        return this;
    }

    public TextViewBehavior setText(String text) {
        this.text = text;
        return this;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Matching ignores case, so "Bold", "normal" and "ITALIC" map to their Typeface constants and
     * anything else maps to -1.
     */
    private void setStyle(String style) {
        if (style == null) {
            this.style = Typeface.NORMAL;
        }
        if (style.equalsIgnoreCase("bold")) {
            this.style = Typeface.BOLD;
        } else if (style.equalsIgnoreCase("normal")) {
            this.style = Typeface.NORMAL;
        } else if (style.equalsIgnoreCase("italic")) {
            this.style = Typeface.ITALIC;
        } else
            this.style = -1;
    }

    public void setGravity(String gravity) {
        this.gravity = convertGravity(gravity.toLowerCase());
    }


    /**
     * Builds a Gravity mask from substrings: "left" assigns START, then right, top, bottom,
     * center_horizontal and center_vertical are each OR-ed in, and a bare "center" adds CENTER
     * only if it remains after the two longer words are removed. For "top|center_horizontal" the
     * result is TOP | CENTER_HORIZONTAL; an empty or unknown string gives 0. The mask matches the
     * ViewBehavior version, whose checks differ only in order.
     */
    @Override
    int convertGravity(String value) {
        value = value.toLowerCase();
        int retVal = 0;
        if (value.contains("left")) {
            retVal = Gravity.START;
        }
        if (value.contains("right")) {
            retVal |= Gravity.END;
        }
        if (value.contains("top")) {
            retVal |= Gravity.TOP;
        }
        if (value.contains("bottom")) {
            retVal |= Gravity.BOTTOM;
        }
        if (value.contains("center_horizontal")) {
            retVal |= Gravity.CENTER_HORIZONTAL;
        }
        if (value.contains("center_vertical")) {
            retVal |= Gravity.CENTER_VERTICAL;
        }
        if (value.replace("center_horizontal", "").replace("center_vertical", "").contains("center")) {
            retVal |= Gravity.CENTER;
        }
        return retVal;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Also rewrites style, so an earlier ITALIC becomes BOLD or NORMAL.
     */
    public TextViewBehavior setStyleBold(boolean styleBold) {
        this.styleBold = styleBold;
        if (this.styleBold)
            this.style = Typeface.BOLD;
        else
            this.style = Typeface.NORMAL;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * A drawable set here is used by ViewBehavior.apply in place of bgColor and all stroke
     * settings.
     */
    public TextViewBehavior setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public String getBgColorBackground() {
        return bgColorBackground;
    }

    /**
     * Built by the copy constructor, so the fields that constructor skips are not carried over.
     */
    @Override
    public TextViewBehavior clone() {
        return new TextViewBehavior(this);
    }


    public int[] getDisableTextColor() {
        return disableTextColor;
    }

    public void setDisableTextColor(int[] disableTextColor) {
        this.disableTextColor = disableTextColor;
    }

    public boolean isStyleBold() {
        return styleBold;
    }

    public void setBgColorBackground(String bgColorBackground) {
        this.bgColorBackground = bgColorBackground;
    }
}
