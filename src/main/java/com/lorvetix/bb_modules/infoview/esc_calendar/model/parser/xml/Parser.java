/*
 * Fetches the calendar feed over HTTP on a background thread, falling back to a locally cached
 * copy when the request throws, then parses the feed on the UI thread. The text goes to XMLParser,
 * which notifies this object as an Observer. update then passes the item list to the
 * OnTaskCompleted callback, and only after that is the text written back to the cache file. The
 * callback must be set through onFinish before the task finishes, because every result path calls
 * it without a null check.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model.parser.xml;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.lorvetix.bb_modules.infoview.esc_calendar.model.ESCCalendarListItem;
import com.lorvetix.behavior.appbehavior.Constants;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class Parser extends AsyncTask<String, Void, String> implements Observer {
	
	private static ArrayList<ESCCalendarListItem> escCalendarListItems = new ArrayList<ESCCalendarListItem>();
	private OnTaskCompleted onComplete;
	private XMLParser xmlParser;
	private Activity activity;
	
	public interface OnTaskCompleted{
		void onTaskCompleted(ArrayList<ESCCalendarListItem> escCalendarListItems);
		void onError();
	}		
	
	public Parser(Activity activity){
		xmlParser = new XMLParser();
		xmlParser.addObserver(this);
		this.activity = activity;
	}	
	
	public void onFinish(OnTaskCompleted onComplete){
		this.onComplete = onComplete;
	}	
	
	@Override
	protected String doInBackground(String... urls) {
		OkHttpClient client = new OkHttpClient();
		// Only the first URL argument is used.
		Request request = new Request.Builder().url(urls[0]).build();
		Response response;
		try {
			response = client.newCall(request).execute();
			// A response that is not successful returns null without trying the cache, which leads
			// to onError.
			if(response.isSuccessful()){
				return response.body().string();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// fall back to the locally cached copy
			File file = new File(Constants.getEscCalendarFilePath(activity));
			if(file.exists()){
				return readFromFile();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String data) {
		if(data != null) {
			try {
				xmlParser.parseXML(data);
				// parseXML notifies observers synchronously, so onTaskCompleted has already run
				// before this write. A copy read from the cache in the fallback is written back
				// unchanged.
				writeToFile(data);
				Log.i("RSS Parser ", "RSS parsed correctly!");
			} catch (Exception e) {
				e.printStackTrace();
				onComplete.onError();
			}
		}else {
			onComplete.onError();
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		// The list is stored in a static field, so the last parsed result is shared by all Parser
		// instances.
		escCalendarListItems = (ArrayList<ESCCalendarListItem>) arg;
		onComplete.onTaskCompleted(escCalendarListItems);
	}

	private void writeToFile(String data) {
		try {
			File file = new File(Constants.getEscCalendarFilePath(activity));
			FileOutputStream outputStreamWriter = new FileOutputStream(file);
			try {
				outputStreamWriter.write(data.getBytes());
			} finally {
				outputStreamWriter.close();
			}
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		} 
	}
	
	private  String readFromFile() {
		File file = new File(Constants.getEscCalendarFilePath(activity));
        // The buffer is sized from the file length. The text is decoded with the platform default
        // charset, the same charset writeToFile used to encode it.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			fis.read(bytes);			
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	    return new String(bytes);
	}
	
}
