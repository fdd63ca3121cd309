package com.lorvetix.behavior.appbehavior;

import android.content.Context;

public class ConstantsMethod {

	// Method for dpi to pixels conversion
	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel, e.g. 10dp at 240dpi gives 15.
		return Math.round(dp * (context.getResources().getDisplayMetrics()
				.densityDpi / 160f));
	}

	// Method for pixels to dpi conversion
	public static int pxToDp(Context context, int px) {
		// No offset is applied here, matching dpToPx.
		return Math.round(px / (context.getResources().getDisplayMetrics()
				.densityDpi / 160f));
	}
}
