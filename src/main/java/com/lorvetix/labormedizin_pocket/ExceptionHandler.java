/*
 * Builds an uncaught-exception handler tied to an activity. On a crash it logs the throwable to
 * LogCat, writes a text crash report into the backup path, then hands the exception to an
 * ExceptionListener with code 102. The report holds a timestamp, device and OS fields, the app
 * name, the stack trace and a LogCat excerpt. It also offers resource-string lookup and a jump to
 * the home screen.
 */
package com.lorvetix.labormedizin_pocket;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class ExceptionHandler {

	/**
	 * Activity in which exception will be caught
	 */
	private final Activity activity;

	public ExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing is installed here; the caller must register the returned handler on a thread.
	 */
	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(ExceptionListener exceptionListener) {

		// on exception this is called automatically.
		return new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				// Throwables that are not Exceptions, such as Errors, are wrapped so the logger
				// and listener get an Exception. The file report still uses the original
				// throwable.
				Exception exception = ex instanceof Exception ? (Exception) ex : new Exception(ex);
				// Print the exception in LogCat
				LogCatManager.printLog(exception);

				generateExceptionLog(ex);
				// The listener runs after the report file has been written, or after writing
				// failed.
				exceptionListener.onException(exception, 102);
			}
		};
	}

	private void generateExceptionLog(Throwable ex) {

		// Get current time
		Calendar cal = Calendar.getInstance();
		StringBuilder curTime = new StringBuilder();
		// HOUR is the 12-hour field and MONTH counts from 0, and no value is zero-padded. For
		// example, 15:05:09 becomes "3:5:9", and the first month is written as 0.
		curTime.append(cal.get(Calendar.HOUR)).append(':')
				.append(cal.get(Calendar.MINUTE)).append(':')
				.append(cal.get(Calendar.SECOND)).append('_')
				.append(cal.get(Calendar.DATE)).append('_')
				.append(cal.get(Calendar.MONTH)).append('_')
				.append(cal.get(Calendar.YEAR));
		// Directory for the crash report
		File folder = new File(Constants.getBackupPath());

		FileWriter writer = null;
		String logFileName = "CrashReport_" + curTime.toString() + ".txt";
		try {
			if (!folder.exists()) {
				// If the folder cannot be created, the FileWriter below throws IOException, which
				// is only logged.
				folder.mkdirs();
			}
			// Create Log File
			writer = new FileWriter(folder.getPath() + "/" + logFileName);
			writer.write("Time:" + curTime.toString() + "\n");
			writer.write("TimeInMillies:" + cal.getTimeInMillis() + "\n");
			writer.write("OS:" + System.getProperty("os.version") + "\n");
			writer.write("OS Version:" + Build.VERSION.SDK_INT + "\n");
			writer.write("Device:" + Build.DEVICE + "\n");
			writer.write("Model:" + Build.MODEL + "\n");
			writer.write("Product:" + Build.PRODUCT + "\n");
			writer.write("App Name:"
					+ this.activity.getResources()
							.getString(R.string.app_name) + "\n");
			writer.write("Build no:6.50\n");
			writer.write("---------------------------Stack Trace----------------------------\n");
			writer.write("Message:" + ex.getMessage() + "\n");
			writer.write("Localise Message:" + ex.getLocalizedMessage() + "\n");
			writer.write("Cause:" + ex.getCause() + "\n");
			// Each frame is written as Class(method:line), one per line.
			for (StackTraceElement st : ex.getStackTrace()) {
				writer.write(st.getClassName() + "(");
				writer.write(st.getMethodName() + ":");
				writer.write(st.getLineNumber() + ")\n");
			}

			// Add LogCat to the file
			LogCatManager logCatManager = new LogCatManager(this.activity);
			writer.write("---------------------------LogCat----------------------------------\n");
			writer.write(logCatManager.getLog(new String[]{"System.err"},new String[]{"warn"}));
		} catch (IOException e) {
			LogCatManager.printLog(e);
		} finally {
			// Closing in finally releases the file even when a write fails. Close errors are only
			// logged.
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e1) {
					LogCatManager.printLog(e1);
				}
		}
		sendCrashReport(folder.getPath() + "/" + logFileName);
	}

	// Crash reports are currently not sent anywhere
	private void sendCrashReport(String report) {
	}

	/**
	 * Gets the string value of the given resource
	 * 
	 * @param resourceID
	 *            Id of the resource whose content needs to be fetched
	 * @return Value of the resource
	 */
	public String getString(int resourceID) {
		return this.activity.getResources().getString(resourceID);
	}

	// close the app by going to home screen
	public void closeApp() {
		// This only brings the home screen forward; it does not finish the activity or end the
		// process.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(i);
	}
}
