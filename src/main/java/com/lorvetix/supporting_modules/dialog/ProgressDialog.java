package com.lorvetix.supporting_modules.dialog;

import android.content.Context;

/**
 * this class wraps a "ProgressDialog" with simpler api for progress updating
 * 
 * 
 */
public class ProgressDialog extends android.app.ProgressDialog {

	
	// api max progress
	private final static int PROGRESS_MAX = 100;

	// api min progress
	private final static int PROGRESS_MIN = 0;
	
	/**
	 * Kept at package visibility. The constructors never assign it.
	 */
	Context context;


	/**
	 * ProgressDialog constructor, by default the dialog will be "horizontal" type
	 * 
	 * @param context
	 * @param title
	 *            dialog title
	 */
	public ProgressDialog(Context context, String title) {
		super(context);
		setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		setTitle(title);
		setMax(PROGRESS_MAX);
		setMax(PROGRESS_MIN);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * ProgressDialog constructor
	 * 
	 * @param context
	 * @param style
	 * 	inner progress style, can be STYLE_HORIZONTAL or STYLE_SPINNER
	 * @param title
	 *            dialog title
	 * @param message
	 *            progress message
	 */
	public ProgressDialog(Context context, int style, String title, String message) {
		super(context);
		setProgressStyle(style);
		setTitle(title);
		setMessage(message);
		setMax(PROGRESS_MAX);
		setMax(PROGRESS_MIN);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * update the dialog progress
	 * this method only cause the progressbar to move, don't dismiss/cancel/makeIndeterminate etc
	 * 
	 * @param val
	 * @param max
	 */
	public void UpdateProgress(long val, long max) {			
		// Converts val out of max into a percentage: val 50 with max 200 gives 25. max must be
		// nonzero, because the long division throws ArithmeticException on zero. 100*val is
		// computed as a long, so large byte counts do not overflow before the division.
		setProgress((int) ((100 * val) / max));
	}
}
