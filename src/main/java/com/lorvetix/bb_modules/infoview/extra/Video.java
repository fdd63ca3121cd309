/*
 * Subclasses VideoView so playback changes can be reported: start and pause first do the normal
 * work, then notify an optional PlayPauseListener.
 */
package com.lorvetix.bb_modules.infoview.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

////////////////////////////////////////////////////////////////////////////////////
//
//Custom Class createad upon the Default Class VideoView To Remap the Default Controls 
//Of the Android OS!
//
/////////////////////////////////////////////////////////////////////////////////////
public class Video extends VideoView implements MediaController.MediaPlayerControl {

	interface PlayPauseListener {
		void onPlay();

		void onPause();
	}

	/**
	 * Both overrides check this for null, so playback works when no listener is present.
	 */
	private PlayPauseListener mListener;

	private int mVideoHeight;

	public Video(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Video(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Video(Context context) {
		super(context);
	}

	/**
	 * The callback fires after super.pause returns, so the listener sees playback already paused;
	 * start works the same way.
	 */
	@Override
	public void pause() {
		super.pause();
		if (mListener != null) {
			mListener.onPause();
		}
	}

	@Override
	public void start() {
		super.start();
		if (mListener != null) {
			mListener.onPlay();
		}
	}
}
