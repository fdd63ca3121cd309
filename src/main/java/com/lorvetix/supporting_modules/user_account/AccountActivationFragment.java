/*
 * Account activation screen where the user types the emailed code and then either submits it or
 * asks for the mail to be sent again. The user name comes from the fragment arguments and goes
 * with both SOAP requests through UserAccountManager. Each request is the middle one of three
 * callbacks given to BackgroundTaskRunner, between one that shows a wait dialog and one that
 * dismisses it. A reply is JSON whose QueryStatus of 200 means success, and UI work from a reply
 * is posted to the code field. After a successful activation, the user name is saved as the
 * device's email address and the host activity is asked to load
 * Constants.VIEWID_UA_SPONSOR_PROFILE.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * {@link Fragment} subclass.
 */
public class AccountActivationFragment extends Fragment implements View.OnClickListener {

	private TextView textMessage;
	private Button btnNext, btnResendEmail;
	private EditText editActivationCode;
	private ViewGroup navigationContainer;
	private OnLoadFragment loadFragment;
	private UserAccountManager manager;
	private UserActivationBehavior behavior;
	/**
	 * Argument key under which the caller must put the user name; setInitConfig reads it.
	 */
	public static final String ARGUMENT_USER_NAME = "userName";
	private String username;

	public AccountActivationFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_user_activation, container, false);

		// init must run first because the later steps use the views it finds; setInitConfig must
		// come before setDrawConfig, which reads behavior.
		init(view);
		setInitConfig();
		setDrawConfig();
		setEvents();
		
		return view;
	}

	private void init(View view)
	{
		this.textMessage = view.findViewById(R.id.textMessage);
		this.navigationContainer = view. findViewById(R.id.layoutNavigationBar);
		this.editActivationCode = view.findViewById(R.id.editActivationCode);
		this.btnNext = view.findViewById(R.id.btnNextNavigationBar);
		this.btnResendEmail = view.findViewById(R.id.btnResendEmail);
	}
	
	private void setInitConfig()
	{
		manager = new UserAccountManager();
		// getArguments() is null when the fragment was added without a Bundle, and this line then
		// throws.
		username = getArguments().getString(ARGUMENT_USER_NAME);
		behavior = UserActivationBehavior.getInstance(getActivity());
	}
	
	private void setDrawConfig()
	{
		behavior.getMessageLabel().apply(getActivity(), textMessage);
		behavior.getActivationCodeTextBox().apply(getActivity(), editActivationCode);
		behavior.getNextButton().apply(getActivity(), btnNext);
		behavior.getResendButton().apply(getActivity(), btnResendEmail);
		new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
	}
	
	private void setEvents()
	{
		this.btnNext.setOnClickListener(this);
		this.btnResendEmail.setOnClickListener(this);
		
				
		editActivationCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Inserts a dash after the third character once the text is longer than three and
				// holds no dash, so "ABCD" becomes "ABC-D". setText fires this method again, but
				// the dash now present stops a second insertion. The cursor is then put at the
				// end.
				StringBuffer buffer = new StringBuffer(s.toString());
				
				if(buffer.length() > 3 && !s.toString().contains("-"))
				{
					buffer.insert(3, '-');
					
					editActivationCode.setText(buffer);
					editActivationCode.setSelection(buffer.length());
				}
			}
		});
		
		
		// Every editor action, whatever its id, submits through the Next button; returning false
		// leaves the event unconsumed.
		editActivationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				btnNext.performClick();
				return false;
			}
		});
	}
	
	@Override
	public void onAttach(Context context) {
		
		super.onAttach(context);
		
		// The host activity must implement OnLoadFragment, or this cast throws ClassCastException.
		loadFragment = (OnLoadFragment) context;
	}
	
	@Override
	public void onClick(View v) 
	{
		// One dialog per click, shared by the show and dismiss callbacks of whichever branch runs.
		final ProgressDialog dialog = new ProgressDialog(getActivity(), 0, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
		
		switch (v.getId()) 
		{
			case R.id.btnNextNavigationBar:
			
				new BackgroundTaskRunner(new Callback(){

					@Override
					public Object callback(Object... obj) {
						dialog.show();
						return null;
					}}, new Callback(){

					@Override
					public Object callback(Object... obj) {
						verifyCode();
						
						return null;
					}}, new Callback(){

					@Override
					public Object callback(Object... obj) 
					{
						dialog.dismiss();
						
						return null;
					}}).execute();
				break;
				
			case R.id.btnResendEmail:
				
				new BackgroundTaskRunner(new Callback(){

					@Override
					public Object callback(Object... obj) {
						dialog.show();
						return null;
					}}, new Callback(){

					@Override
					public Object callback(Object... obj) {
						
						manager.resendActivationMail(username,  new OnSoapResponse() {
							
							@Override
							public Object OnResponseComplete(SoapSerializationEnvelope envelope) 
							{
								// The first property of the SOAP body carries the JSON reply
								// string.
								final String json = ((org.ksoap2.serialization.SoapObject)envelope.bodyIn).getPropertyAsString(0);
								
								try {
									final boolean status = 
											new JSONObject(json).getInt("QueryStatus") == 200 ? true : false;
									// The toast is posted to the code field so it runs on that
									// view's UI thread.
									editActivationCode.post(new Runnable() 
									{	
										@Override
										public void run() 
										{
											if(status)
											{
												Constants.showToast(getActivity(), "Sent! Check you mail box.");
											}
											else
											{
												Constants.showToast(getActivity(), "Not sent");
											}
										}
									});
								} catch (JSONException e) {

									// A reply that is not valid JSON, or lacks QueryStatus, is
									// only logged and no toast appears.
									e.printStackTrace();
								}
								
								return null;
							}
						});
						return null;
					}}, new Callback() {

						@Override
						public Object callback(Object... obj) 
						{
							dialog.dismiss();
							
							return null;
						}
					} ).execute();
				break;
		}
	}
	
	private void verifyCode()
	{
		// The code is sent as it appears in the field, including any dash the watcher inserted.
		String activatoinCode = editActivationCode.getText().toString();
		
		manager.activateAccount(username, activatoinCode, new OnSoapResponse() {
			
			@Override
			public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
				
				final String json = ((org.ksoap2.serialization.SoapObject)envelope.bodyIn).getPropertyAsString(0);
				
				editActivationCode.post(new Runnable() 
				{
					
					@Override
					public void run() {
						
						try {
							if(new JSONObject(json).getInt("QueryStatus") == 200)
							{
								// On success the activated account is the one the device holds (its
								// profile, empty so far, is saved and shown for it), and screen 4002
								// is loaded and given the user name.
								UserAccountInfoManager info = new UserAccountInfoManager(getActivity());
								info.setEmailAddress(username);
								info.saveProfileDataOnDevice(new UserDetails());
								loadFragment.onLoadFragment(Constants.VIEWID_UA_SPONSOR_PROFILE, username);
							}
							else
							{
								// Any status other than 200 is reported as an invalid activation
								// code.
								String msg = behavior.getInvalidActivationCodeMessage();
								Constants.showOkButtonText(msg, getActivity());
							}
						} catch (JSONException e) 
						{							
							// Unparseable replies are only logged, and the user sees no message.
							e.printStackTrace();
						}											
					}
				});
				return null;
			}
		});
	}
}
