/*
 * Shows a password gate screen: onCreateView inflates the layout, sets a splash image from the
 * assets as the background, fills an HTML message from DocCheckBehavior and wires the confirm
 * button. When the typed text matches, it records verification in AppInfoManager, hides the
 * keyboard, notifies the host activity and removes itself. Otherwise an alert appears, and its
 * button clears the field. onAttach must run before any click, because it stores the host activity
 * as the continue listener.
 */
package com.lorvetix.labormedizin_pocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.bb_modules.login.docheck.DocCheckBehavior;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.FractionLinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class StarkLogin extends BaseFragment implements OnClickListener {

	private EditText edittext_stark;
	private Context ctx;
	private ContinueButtonListener onContinueListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.ll_starklogin, parent, false);

		ctx = getActivity();
		initializedView(v);

		return v;

	}

	private void initializedView(View rootView) {

		FractionLinearLayout llStark = (FractionLinearLayout) rootView
				.findViewById(R.id.llstark);

		// If the asset cannot be opened, the error is only printed, drawable stays null and no
		// background is applied.
		Drawable drawable = null;
		InputStream is;
		try {
			is = ctx.getResources().getAssets()
					.open("splash_screens/default-tablet.png");
			drawable = Drawable.createFromStream(is, null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The background goes onto the root view, and only when the layout has the llstark
		// container and the image decoded.
		if (llStark != null && drawable != null) {
			ResourceManager.setDrawable(rootView, drawable);
		}

		DocCheckBehavior dcInformation = DocCheckBehavior.getInstance(ctx);

		edittext_stark = (EditText) rootView.findViewById(R.id.edittext_stark);
		TextView textView = (TextView) rootView
				.findViewById(R.id.textviewstark);
		// From API 24 the mode flag is passed; older releases only offer the one-argument
		// fromHtml.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			textView.setText(Html.fromHtml(dcInformation.getStarkViewMessage(),
					Html.FROM_HTML_MODE_LEGACY));
		} else {
			textView.setText(Html.fromHtml(dcInformation.getStarkViewMessage()));
		}
		Button btnStark = (Button) rootView.findViewById(R.id.stark_ok);
		// The button's look comes from the DocCheck verify behaviour before its listener is set.
		dcInformation.getBtnVarifyBehaviour().apply(ctx, btnStark);
		btnStark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only an exact, case-sensitive match of the whole typed text passes; surrounding
				// spaces make it fail.
				if (edittext_stark.getText().toString().equals("stark")) {
					AppInfoManager.getInstance(ctx).setStarkLoginVarified(true);
					// The keyboard is hidden while the field is still attached, before the
					// fragment is removed in the last step.
					hideKeyboard(edittext_stark);
					onContinueListener.onContinueButtonListener(this);
					removeFragment();
				} else {
					showOneButtonAlert(ctx, null, "Falsches Passwort", "Ok");
				}

			}
		});

	}

	private void hideKeyboard(EditText edittext_stark) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(edittext_stark.getWindowToken(), 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException at attach time unless the host activity implements
		// OnLoadFragment and ContinueButtonListener.
		OnLoadFragment ma = (OnLoadFragment) activity;
		onContinueListener = (ContinueButtonListener) activity;
	}

	private void removeFragment() {
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();
	}

	private void showOneButtonAlert(Context ctx, String title, String message,
			String button) {
		MessageAlertDialog dialog = new MessageAlertDialog(message,
				new Callback() {
					@Override
					public Object callback(Object... result) {
						// Pressing the dialog button empties the field so the next attempt starts
						// blank.
						edittext_stark.setText("");
						return true;
					}
				});

		// A null title leaves the dialog untitled, as the wrong-password alert does.
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.setPositiveButtonText(button);
		dialog.show(getFragmentManager().beginTransaction(), "dialog", true);

	}

	/**
	 * The fragment itself handles no clicks; the confirm button has its own listener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void saveInHistory() {

	}
}
