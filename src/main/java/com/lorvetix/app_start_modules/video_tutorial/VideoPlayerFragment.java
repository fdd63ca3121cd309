/*
 * Plays a tutorial video inside a fragment and sends the user on when playback ends, when the Done
 * button is tapped, or when the file is missing. onCreateView reads the start-screen extra view
 * settings and sets the orientation, then calls init. init styles the Done button, resolves the
 * video path from the arguments, and either starts playback or shows a message dialog. The
 * completion listener, the dialog callback and onClick all read onStartView and loadFragment, so
 * onAttach and onCreateView must have set both first. onPause takes the screen out of full-screen
 * mode.
 */
package com.lorvetix.app_start_modules.video_tutorial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.bb_modules.content.content_view.NavigationLeftButtonClickListener;
import com.lorvetix.bb_modules.infoview.extra.Video;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseBehaviour;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExtraViewOnStart;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.labormedizin_pocket.SplashScreenFragment;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;

import org.json.JSONException;

/**
 * Video player fragment
 *
 */
public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Start-screen extra view settings, assigned in onCreateView; its isEnable result decides
	 * whether leaving loads the user guide or pops the back stack.
	 */
	private ExtraViewOnStart onStartView;
	/**
	 * The host activity, cast in onAttach; used to load the user guide view by its view id.
	 */
	private OnLoadFragment loadFragment;
	/**
	 * Argument keys read by init through getArguments(), so the fragment must be created with an
	 * arguments bundle or init throws NullPointerException.
	 */
	public static final String REQUEST_FROM ="requstFrom";
	public static final String VIDEO_PATH ="videoPath";
	private AdobeAnalyticsTracker adobeAnalyticsTracker;
	
	private void init(View view) {

		Video video = (Video) view.findViewById(R.id.video_view);
		Button doneBtn = (Button) view.findViewById(R.id.btnDone);
		doneBtn.setOnClickListener(this);
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());

		try {
			// The whole styling block sits in one try, so if reading the colour throws
			// JSONException no setText runs and the button keeps its layout text.
			int[] btnColors = Behavior.getColors(UserGuideBehaviour.getInstance(getActivity()).getDoneButtonTextColor());
			if (btnColors != null && btnColors.length > 0) {
				// Styled text is applied only when the colour array has at least one entry and the
				// font family is non-empty, and only btnColors[0] is used; in every other case the
				// plain title is set.
				String fontFamily = AppCommonUI.getInstance(getActivity()).getDesignInformation().getNavigationTitleBar().getFontFamily();
				if (fontFamily != null && fontFamily.length() > 0) {
					new TextViewBehavior(CommonStringBehavior.getInstance().getDoneButtonTitle(), btnColors[0], 16, new int[]{Color.parseColor("#00000000")}, 1, fontFamily).apply(getActivity(), doneBtn);

				}else
					doneBtn.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
			}else
				doneBtn.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String videoPath = getArguments().getString(VIDEO_PATH);
		int request = getArguments().getInt(REQUEST_FROM);
		
		// An empty or missing path falls back to the user guide's video name in the video
		// directory. A path without "/Video/" is treated as relative and prefixed, e.g.
		// "intro.mp4" becomes "<video dir>/intro.mp4". A path containing "/Video/" is used
		// unchanged.
		if (videoPath == null || videoPath.length() < 1) {
			videoPath = Constants.getVideoFilePath((AppCompatActivity)getActivity()) +"/" + UserGuideBehaviour.getInstance(getActivity()).getVideoName();
		}else
		{
		if(!videoPath.contains("/Video/"))
			videoPath = Constants.getVideoFilePath((AppCompatActivity)getActivity()) +"/" + videoPath;
		}
	
		File file = new File(videoPath);

		// Playback starts only if the resolved file exists; otherwise the dialog branch below
		// runs.
		if (file.exists()) {
			
			MediaController mediaController = new MediaController(getActivity());
			mediaController.setAnchorView(video);

			video.setKeepScreenOn(true);
			Uri videoURI = Uri.parse(videoPath);
			
			video.setMediaController(mediaController);
			video.setVideoURI(videoURI);
			video.requestFocus();
			video.start();
			SplashScreenFragment.fullScreen(getActivity());
			// The completion listener is attached in the same call that starts playback, so it is
			// already in place when the video ends.
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Locks the orientation to portrait on phones and landscape on tablets before
					// leaving, replacing the full-sensor rotation set in onCreateView.
					if (!AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
						else{
							getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
					
					// This leave condition appears three times: on completion, in the dialog
					// callback and on the done button. If the start screen's extra view is enabled
					// and this is not the user guide's first turn, the user guide is loaded;
					// otherwise this fragment is popped. Change all three together.
					if(onStartView.isEnable() && !(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()))
					{
						loadFragment.onLoadFragment(Constants.VIEWID_USERGUIDE);
					}
					else{
						getFragmentManager().popBackStackImmediate();
					}
				}
			});

		} else {
			HowToUseBehaviour hTBehaviour = HowToUseBehaviour.getInstance(getActivity());
			// With no file, a message dialog is shown, and its callback runs the same leave
			// condition as completion and the Done button.
			MessageAlertDialog dialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getVideoComingSoonMSG(), new Callback() {
				@Override
				public Object callback(Object... obj) {
					if(onStartView.isEnable() && !(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()))
					{
						loadFragment.onLoadFragment(Constants.VIEWID_USERGUIDE);
					}
					else{
						getFragmentManager().popBackStackImmediate();
					}
					return null;
				}
			});
			dialog.show(getActivity().getFragmentManager().beginTransaction(),"videoDialog", true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// These casts throw ClassCastException unless the host activity implements
		// NavigationLeftButtonClickListener, ResourceNotFoundOrCorruptListener and OnLoadFragment.
		NavigationLeftButtonClickListener listener =(NavigationLeftButtonClickListener) activity;
		
		ResourceNotFoundOrCorruptListener listener1 =(ResourceNotFoundOrCorruptListener) activity;
		
		loadFragment = (OnLoadFragment) activity;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragview = inflater.inflate(R.layout.ll_videoplayer, container, false);
		// Assigned before init so that the leave paths set up there can read it.
		this.onStartView = AppCommonUI.getInstance(getActivity()).getDesignInformation().getExtraViewOnStart();
		// Phones get full-sensor rotation while the video is shown; tablets keep their current
		// orientation here.
		if (!(AppViewType.getInstance(getActivity()).isTabletModeActivated())) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		
		init(fragview);
		SplashScreenFragment.fullScreen(getActivity());
		
		// Full-screen is cancelled again on tablets, so only phones stay full-screen after
		// creation.
		if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
			SplashScreenFragment.disableFullScreen(getActivity());
		}
		
		// Setting even a null listener makes the root view clickable, so taps on empty areas are
		// consumed here instead of reaching views beneath.
		fragview.setOnClickListener(null);
		return fragview;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaves full-screen whenever the fragment pauses, including when it is popped off the
		// back stack.
		SplashScreenFragment.disableFullScreen(getActivity());
	}
	
	@Override
	public void saveInHistory() {
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies full-sensor rotation after every configuration change, whether or not tablet
		// mode is on.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	@Override
	public void onClick(View v) {
		// Leaves first and then locks the orientation, which is the reverse of the order used in
		// the completion listener.
		if (onStartView.isEnable() && !(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern())) {
			loadFragment.onLoadFragment(Constants.VIEWID_USERGUIDE);
		} else {
			getFragmentManager().popBackStackImmediate();
		}
		if (!(AppViewType.getInstance(getActivity()).isTabletModeActivated())) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}


}
