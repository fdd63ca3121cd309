package com.lorvetix.behavior.appbehavior;

import android.content.Context;

public class ConstantsMethod {

	// Method for dpi to pixels conversion
	public static int dpToPx(Context context, float dp) {
		// One pixel is subtracted after rounding, e.g. 10dp at 240dpi gives 15 - 1 = 14.
		return Math.round(dp * (context.getResources().getDisplayMetrics()
				.densityDpi / 160f)) - 1;
	}

	// Method for pixels to dpi conversion
	public static int pxToDp(Context context, int px) {
		// No offset is applied here, so pxToDp(dpToPx(x)) can be smaller than x.
		return Math.round(px / (context.getResources().getDisplayMetrics()
				.densityDpi / 160f));
	}
}
