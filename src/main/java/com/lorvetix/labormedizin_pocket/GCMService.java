package com.lorvetix.labormedizin_pocket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.google.android.gcm.GCMRegistrar;

/**
 * Service class for GCM responsible for registration of user with GCM and send
 * registered id to server
 */
public class GCMService extends Service {
	/**
	 * Service that waits for a GCM registration id and then registers it with the app server; flag
	 * keeps the polling loop running until an id appears.
	 */
	private boolean flag = true;
	private AsyncTask<Void, Void, Void> mRegisterTask;

	private String gcm_email;
	private TemporaryDataManager tempdataManager;

	private Context mContext;
	private boolean isRegistered;

	public GCMService() {
	}

	public GCMService(Context mContext) {
		this.mContext = mContext;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// intent is null when the system restarts a START_STICKY service; there is no email then.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		gcm_email = intent.getStringExtra("Email");
		this.mContext = this;

		tempdataManager = new TemporaryDataManager(
				this);
		// Wait for the GCM registration id on a background thread
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls once a second until an id is found
				while (flag) {
					// Get GCM registration id
					final String finalRegId = GCMRegistrar
							.getRegistrationId(mContext);

					// Check if regId already presents
					if (!(finalRegId == null || finalRegId.equals(""))) {
						flag = false;
						// Registration id is present, register it with the app server
						mRegisterTask = new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {

								if (GCMConstants.isRestWebService) {
									ServerUtilities.register(mContext,
											gcm_email, gcm_email, finalRegId,
											GCMConstants.NOTIFICATION_REGISTER_MESSAGE);
									// The REST path assumes success; only the SOAP path reports
									// whether registration worked.
									isRegistered = true;
								} else {
									isRegistered = ServerUtilities
											.registerUserBySOAPWebService(
													mContext, finalRegId,
													gcm_email);
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								mRegisterTask = null;
								// The confirmation is stored and the service stopped only with a
								// non-empty email, an id longer than one character, and a
								// successful registration; otherwise the service keeps running.
								if (gcm_email != null
										&& !gcm_email.equals("")) {

									if (finalRegId != null
											&& finalRegId.length() > 1) {
										if (isRegistered) {
											tempdataManager.connectDB();
											tempdataManager.setBoolean(
													"isGCMConfirmationAsked",
													true);
											tempdataManager.closeDB();
											stopSelf();
										}
									}
								}
							}

						};
						// execute AsyncTask
						mRegisterTask.execute(null, null, null);
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}).start();

		// START_STICKY asks the system to restart the service after it is killed.
		return START_STICKY;
	}
}
