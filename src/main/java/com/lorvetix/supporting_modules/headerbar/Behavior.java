/*
 * Static helpers that turn JSON arrays and delimited strings into the typed arrays and Android
 * constants used to build the header bar: colour ints, strings, image file names, booleans, corner
 * radii, ints (optionally converted from dp), font styles and gravities. The helpers keep no state
 * and do not depend on each other. Most array helpers return null for a null input, and they throw
 * JSONException when an element has the wrong type.
 */
package com.lorvetix.supporting_modules.headerbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.lorvetix.behavior.appbehavior.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Behavior {
	public static final String ENABLE = "enable";
	public static final String TITLE = "title";
	private static final String RED = "red";
	private static final String BLUE = "blue";
	private static final String GREEN = "green";

	public Behavior() {
	}

	/**
	 * Each element must be a colour string that Color.parseColor accepts, such as "#FF0000"; any
	 * other string makes it throw IllegalArgumentException. A null or empty input gives null, not
	 * an empty array.
	 */
	public static int[] getColors(org.json.JSONArray array) throws org.json.JSONException {
		if (array != null && array.length() > 0) {
			int[] color = new int[array.length()];
			for (int x = 0; x < array.length(); x++)
				color[x] = Color.parseColor(array.getString(x));
			return color;
		} else {
			return null;
		}

	}

	public static int[] getColors(String[] array) {
		if (array != null && array.length > 0) {
			int[] color = new int[array.length];
			for (int x = 0; x < array.length; x++)
				color[x] = Color.parseColor(array[x]);
			return color;
		} else {
			return null;
		}
	}

	public static String[] getStrings(org.json.JSONArray array) throws org.json.JSONException {
		if (array == null)
			return null;

		String[] colors = new String[array.length()];
		for (int x = 0; x < array.length(); x++)
			colors[x] = array.getString(x);

		return colors;
	}

	/**
	 * Appends ".png" to each entry, so ["home"] becomes ["home.png"]. An empty array gives null:
	 * the result array is only created when there is at least one element, and the loop then does
	 * not run.
	 */
	protected static String[] getImageName(org.json.JSONArray array) throws org.json.JSONException {
		if (array == null)
			return null;

		String[] imageName = null;
		if (array.length() > 0)
			imageName = new String[array.length()];
		for (int x = 0; x < array.length(); x++)
			imageName[x] = array.getString(x) + ".png";

		return imageName;

	}

	/**
	 * The delimiter is a regular expression for String.split, so "." or "|" must be escaped.
	 * Trailing empty fields are dropped, so "a,b,," split on "," gives two entries.
	 */
	protected static String[] getStrings(String str, String delimiter) {

		String[] temp = str.split(delimiter);
		String[] ret_strings = new String[temp.length];
		System.arraycopy(temp, 0, ret_strings, 0, temp.length);

		return ret_strings;

	}

	/**
	 * The array must be non-null, and each element must be readable by JSONArray.getBoolean.
	 */
	protected static boolean[] getBooleans(org.json.JSONArray array) throws org.json.JSONException {

		boolean[] status = new boolean[array.length()];
		for (int x = 0; x < array.length(); x++)
			status[x] = array.getBoolean(x);
		return status;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so every other token,
	 * including a space-padded " true", becomes false.
	 */
	protected static boolean[] getBooleans(String str, String delimiter) {

		String[] strings = str.split(delimiter);
		boolean[] booleanStatus = new boolean[strings.length];

		for (int x = 0; x < strings.length; x++)
			booleanStatus[x] = Boolean.valueOf(strings[x]);

		return booleanStatus;
	}

	/**
	 * Values are read as ints and then widened to float, so a fractional radius is truncated: 4.7
	 * becomes 4.0. The array must be non-null.
	 */
	protected static float[] getCornersRedious(org.json.JSONArray jsonArray) throws org.json.JSONException {
		float[] retFloat = new float[jsonArray.length()];

		for (int x = 0; x < jsonArray.length(); x++)
			retFloat[x] = (float) jsonArray.getInt(x);

		return retFloat;
	}

	protected static int[] getInts(org.json.JSONArray array) throws org.json.JSONException {
		if (array == null)
			return null;

		int[] ints = new int[array.length()];
		for (int x = 0; x < array.length(); x++)
			ints[x] = array.getInt(x);

		return ints;
	}

	/**
	 * Each value is passed through Constants.dpToPx with the given context, so the same JSON can
	 * give different results on different devices.
	 */
	protected static int[] getIntsInDp(android.content.Context mContext, org.json.JSONArray array) throws org.json.JSONException {
		if (array == null)
			return null;

		int[] ints = new int[array.length()];
		for (int x = 0; x < array.length(); x++)
			ints[x] = Constants.dpToPx(mContext, array.getInt(x));

		return ints;
	}

	/**
	 * Each token must parse as an int, or Integer.parseInt throws NumberFormatException; a token
	 * with a space, such as " 5", also fails.
	 */
	protected static int[] getInts(String str, String delimiter) {

		String[] strings = str.split(delimiter);

		int[] intValue = new int[strings.length];

		for (int x = 0; x < strings.length; x++)
			intValue[x] = Integer.parseInt(strings[x]);
		return intValue;
	}

	/**
	 * Matches without regard to case: "Bold" gives Typeface.BOLD and "italic" gives
	 * Typeface.ITALIC. Null, empty or any other value gives 0, which is Typeface.NORMAL.
	 */
	protected static int getFontWeight(String fontStyle) {
		int fontWeight = 0;

		if (fontStyle != null && fontStyle.length() > 0) {
			if (fontStyle.equalsIgnoreCase("bold"))
				fontWeight = Typeface.BOLD;
			else if (fontStyle.equalsIgnoreCase("italic"))
				fontWeight = Typeface.ITALIC;
		}
		return fontWeight;
	}

	/**
	 * Reads the integer keys "red", "green" and "blue", packs them with Color.rgb and returns a
	 * one-element array, so a single colour fits where a colour list is expected. For example, red
	 * 255, green 0, blue 0 gives opaque red. A missing key throws JSONException.
	 */
	protected static int[] getColor(JSONObject color) throws JSONException {
		int r, g, b;
		int[] colors = new int[1];
		r = color.getInt(RED);
		g = color.getInt(GREEN);
		b = color.getInt(BLUE);
		colors[0] = Color.rgb(r, g, b);
		return colors;
	}

	/**
	 * "left" and "right" map to START and END, which follow right-to-left layouts. Matching is
	 * case-sensitive and unknown values fall back to START, so "Center" gives START.
	 */
	public static int getGravity(String gravity) {
		int retGrav;
		switch (gravity) {
		case "left":
			retGrav = Gravity.START;
			break;
		case "right":
			retGrav = Gravity.END;
			break;
		case "center":
			retGrav = Gravity.CENTER;
			break;
		default:
			retGrav = Gravity.START;
		}
		return retGrav;
	}

	/**
	 * An empty name stays empty. Any non-landscape orientation gives "name.png" and landscape
	 * gives "name-land.png", so "logo" becomes "logo-land.png".
	 */
	public String getImageName(String imageName, int orientation) {
		imageName = imageName.equals("") ? "" : orientation != Configuration.ORIENTATION_LANDSCAPE ? imageName + ".png" : imageName + "-land.png";
		return imageName;
	}

	/**
	 * Returns 0 only for exactly opaque white (0xFFFFFFFF); any other colour, including
	 * near-white, gives 1.
	 */
	public static int giveColorCode(int tabTitleColor) {
		return Color.WHITE == tabTitleColor ? 0 : 1;
	}
}
