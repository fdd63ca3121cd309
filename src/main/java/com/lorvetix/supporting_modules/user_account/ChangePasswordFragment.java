/*
 * Dialog for changing the password of the account whose email address UserAccountInfoManager
 * holds. It shows three password fields, a positive button that submits and a negative one that
 * closes. Setup follows InitMathodsInterface, but only init and setDrawConfig do any work. On
 * submit, changePassword checks the input locally and then sends the email with the old and new
 * passwords through UserAccountManager. The SOAP reply callback records success in the status
 * field, and the last BackgroundTaskRunner callback dismisses the wait dialog and shows a message
 * chosen from that field.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Change password fragment
 *
 */
public class ChangePasswordFragment extends DialogFragment implements InitMathodsInterface {

	private TextView textOldPassword, textNewPass, textNewRePass;
	private EditText editOldPassword,  editNewPass, editNewRePass;
	private View backgroundView;
	/**
	 * Written by the SOAP reply callback and read by the final callback; it stays false when no
	 * reply was parsed, which shows the failure message.
	 */
	private boolean status;
	private UserAccountManager manager;
	private LoginBehavior behavior;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_change_password, null, false);
		init(view);
		setInitConfig();
		// setDrawConfig must run before the dialog is built because it assigns behavior, which is
		// read just below.
		setDrawConfig();
		setEvents();
		
		MessageDialog msgDialog = behavior.getChangePasswordDialog();
		
		return new AlertDialog.
					Builder(getActivity()).
					setTitle(msgDialog.getTitle().getText()).
					setView(view).
					setPositiveButton(msgDialog.getButtons()[0].getText(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The AlertDialog closes itself after this click, so changePassword
							// goes on while the fragment is being removed.
							changePassword();
						}
					}).
					setNegativeButton(msgDialog.getButtons()[1].getText(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();				
						}
					}).create();
	}

	/**
	 * Initializes default behavior of view
	 */
	@Override
	public void init(View backgroundView)
	{
		this.backgroundView = backgroundView;
		this.textOldPassword = backgroundView.findViewById(R.id.textOldPassword);
		this.textNewPass = backgroundView.findViewById(R.id.textNewPassword);
		this.textNewRePass = backgroundView.findViewById(R.id.textNewRePassword);
		this.editOldPassword = backgroundView.findViewById(R.id.editOldPassword);
		this.editNewPass = backgroundView.findViewById(R.id.editNewPassword);
		this.editNewRePass = backgroundView.findViewById(R.id.editNewRePassword);
		// The manager is created here rather than in setInitConfig, which stays empty.
		this.manager = new UserAccountManager();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDrawConfig() {
		
		behavior = LoginBehavior.getInstance(getActivity());
		
		ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());
		behavior.getOldPasswordLabel().apply(getActivity(), textOldPassword); 
		behavior.getOldPasswordTextBox().apply(getActivity(), editOldPassword);
		behavior.getNewPasswordLabel().apply(getActivity(), textNewPass);
		behavior.getNewPasswordTextBox().apply(getActivity(), editNewPass);
		behavior.getReNewPasswordLabel().apply(getActivity(), textNewRePass);
		behavior.getReNewPasswordTextBox().apply(getActivity(), editNewRePass);		
	}

	/**
	 * Left empty because button handling is attached to the AlertDialog in onCreateDialog.
	 */
	@Override
	public void setEvents() {

	}

	@Override
	public void setInitConfig() {

	}
	
	/**
	 * Change user password based on user inserted data 
	 */
	private void changePassword()
	{
		// The old and new passwords both need at least 8 characters and the repeat must match;
		// otherwise nothing is sent and no message appears. A 7-character old password such as
		// "abcdefg" fails.
		if(editOldPassword.getText().length() > 7 && editNewPass.getText().length() > 7 && 
				editNewPass.getText().toString().equals(editNewRePass.getText().toString()))
		{
			final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
			// the dialog fragment is gone once the answer arrives: its activity is kept for the message
			final Activity activity = getActivity();
			
			new BackgroundTaskRunner(new Callback() {
				
				@Override
				public Object callback(Object... obj) {
					dialog.show();
					return null;
				}}, new Callback() {
					
					@Override
					public Object callback(Object... args) 
					{
						UserAccountInfoManager infoManager = new UserAccountInfoManager(activity);
						// The email read here is the address stored on the device, such as the one
						// AccountActivationFragment saves after activation.
						manager.changePassword(infoManager.getEmailAddress(), editOldPassword.getText().toString(), editNewPass.getText().toString(), new OnSoapResponse() {
							
							@Override
							public Object OnResponseComplete(SoapSerializationEnvelope envelope) 
							{
								org.ksoap2.serialization.SoapObject soap = (org.ksoap2.serialization.SoapObject)envelope.bodyIn;
								String json = soap.getPropertyAsString(0);
																
								try {
									JSONObject jsonObj = new JSONObject(json);
									System.out.println(json + "===============");
									// Only a QueryStatus of 200 counts as success.
									status = jsonObj.getInt("QueryStatus") == 200;
									
								} catch (JSONException e) {
									
									e.printStackTrace();
								}
								
								return null;
							}
						});
						return null;
					}
				}, new Callback() {
					
					@Override
					public Object callback(Object... args) {
						dialog.dismiss();
						
						if(status)
						{
							Constants.showOkButtonText(activity, "Password Changed");
						}
						else
						{
							Constants.showOkButtonText(activity, "Something went wrong");
						}
						
						return null;
					}
				}).execute();
		}
	}
}
