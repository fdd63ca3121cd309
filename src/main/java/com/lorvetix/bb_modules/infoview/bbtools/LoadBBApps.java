/*
 * Downloads and parses the localised apps list off the UI thread, then returns the results to the
 * owning fragment through GetDataInterface. doInBackground refreshes the saved XML copy when
 * online and parses whichever copy is on disk into parallel arrays of group titles, child labels,
 * links and icons. onPostExecute hands these to the fragment, which must therefore implement that
 * interface. The loader also owns the list of expanded group positions, which the fragment adopts
 * once the data is shown.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.utils.io.FileManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class LoadBBApps extends AsyncTask<Integer, Integer, Integer>
{
	/**
	 * Parallel per-group arrays; each inner array is indexed by child position within that group.
	 */
	private  String bbitoolParents[];
	private  String bbToolChilds[][];
	private String bbToolChildLink[][];

	private String bbToolIcons[][];
	private final Activity activity;
	private FileManager fileManager;
	private final Fragment fragment;
	private NetworkManager networkManager;
	private ImageView imgBBToolsBack;
	private BBAppsBehaviour behaviour;
	private int deviceType;
	/**
	 * Starts empty in initialise; setExpandedItem may replace it before execute.
	 */
	private ArrayList<Integer> expandedItem;
	
	/**
	 * Setup exceptions are only logged, so the loader is still created with whatever fields were
	 * set before the failure.
	 */
	public LoadBBApps(Fragment fragment, Activity activity, int deviceType)
	{
		this.activity = activity;
		this.fragment = fragment;
		try
		{
			networkManager = new NetworkManager(activity);
			fileManager = new FileManager(activity);
			initialise();
			
			this.deviceType=deviceType;
			
		} catch (Exception e)
		{
			LogCatManager.printLog(e);
		}

	}
	
	/**
	 * Fetches the shared behaviour, sets the back-button image only when both the view and a
	 * configured image name exist, and creates the empty expanded list.
	 */
	private void initialise() 
	{
		try
		{
			behaviour = BBAppsBehaviour.getInstance(activity);
		}
		catch(Exception e)
		{
			LogCatManager.printLog(e);
		}
		// imgBBToolsBack is never assigned in this class, so the image is only set when the
		// view is present.
		if(deviceType==1)
		{
			imgBBToolsBack.setVisibility(View.GONE);
		}
		if(imgBBToolsBack != null && behaviour.getNavigationBackButton() != null)
		{
			BitmapsHolder.findOrCreateBitmapHolder(activity).setBitmap(imgBBToolsBack,
					Constants.getCommonImagesPath((AppCompatActivity) activity)+"/"+ behaviour.getNavigationBackButton(),
					activity.getResources().getInteger( R.integer.icon_height ) );
		}

		expandedItem=new ArrayList<Integer>();
	}

	/**
	 * Runs on the worker thread; the returned 0 is ignored by onPostExecute.
	 */
	@Override
	protected Integer doInBackground(Integer... arg0) {
		getBBToolsData(behaviour.isNewsEnabled());
		return 0;
	}
	/**
	 * Runs on the UI thread; the cast throws ClassCastException if the fragment does not implement
	 * GetDataInterface.
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		((GetDataInterface)fragment).setBBToolData(bbToolChilds,bbToolChildLink,bbitoolParents,bbToolIcons);
		
	}
	
	public  ArrayList<Integer> getExpandedItem() {
		return expandedItem;
	}
	public  void setExpandedItem(ArrayList<Integer> expandedItem) {
		this.expandedItem = expandedItem;
	}

	/**
	 * Opens a GET stream with 10-second connect and read limits and returns null on any failure,
	 * so the caller falls back to the saved file; the caller is responsible for closing the
	 * returned stream.
	 */
	private InputStream getFileStream(String aurl) {

		final String filePath = aurl;
		InputStream inputStream = null;

		try {
			URL url = new URL(filePath);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(10 * 1000); // 10 seconds timeout
															// for connection
			con.setReadTimeout(10 * 1000); // 10 seconds timeout for reading
			con.connect();

			inputStream = con.getInputStream();

			return inputStream;
		} catch (SocketTimeoutException e) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.network_problem);
		    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    });
		    final AlertDialog alert = builder.create();
		    // called from the background thread, so show on the UI thread
		    activity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            alert.show();
		        }
		    });
			return null;

		} catch (Exception e) {
			Log.e("BBAPPS", "getfileStream:->error->" + e.getMessage());


			return null;
		}

	}


	/**
	 *  Downloads the apps list XML when online, then parses the saved copy
	 *  into parent, child, link and icon arrays.
	 */
	private void getBBToolsData(boolean show_news)
	{


	// The URL and the saved file name both embed the lowercased language name, e.g. a language
	// name of "EN" gives android_app_en_list.xml in the app's files directory.
	String aurl="https://apps.vendor.example/plist/android_app_"+ Constants.LANGUAGE_NAME.toLowerCase()+"_list.xml";
	String filePath = activity.getFilesDir() + File.separator + "android_app_"+ Constants.LANGUAGE_NAME.toLowerCase()+"_list.xml";

		InputStream inputStream = null;
		FileOutputStream fiFileOutputStream = null;

		try {
			if (networkManager.isConnected()) {
				inputStream = getFileStream(aurl);
			} else {
				inputStream = null;
			}

			if (inputStream != null) {
				File file = new File(filePath + ".tmp");
				// The download goes to a temporary file that replaces the saved copy only once
				// the transfer is complete.
				fiFileOutputStream = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// Copies the stream in 1 KB chunks until read reports end of stream with -1.
				while ((bufferLength = inputStream.read(buffer)) != -1) {
					fiFileOutputStream.write(buffer, 0, bufferLength);
				}
				fiFileOutputStream.close();
				// Cleared so the finally block does not close the stream a second time.
				fiFileOutputStream = null;
				// If the rename fails, the temporary file is removed and the earlier saved copy
				// stays in place.
				if (!file.renameTo(new File(filePath))) {
					file.delete();
				}

			}
		} catch (Exception e) {
			// a failed download falls back to the previously saved list
			LogCatManager.printLog(e);
			new File(filePath + ".tmp").delete();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogCatManager.printLog(e);
				}
			}
			if (fiFileOutputStream != null) {
				try {
					fiFileOutputStream.close();
				} catch (IOException e) {
					LogCatManager.printLog(e);
				}
			}
		}
		File file = new File(filePath);
		boolean isXmlExist = false;

		if (file.exists()) {
			isXmlExist = true;
		}
	
	// Whether a saved copy exists is passed to the importer as 1 or 0.
	ArrayList<String[]> bbToolData = fileManager.importAppsListXmlFile(filePath,isXmlExist ? 1 : 0);
	

	// Without news, the first row is dropped so every remaining row is parsed as a regular group.
	if(!show_news )
	{
		if(bbToolData!=null && bbToolData.size()>0)
		{
			bbToolData.remove(0);
		}
	}
	// One group per remaining row: entry 0 is the group title and entry 1 the child count as text,
	// which Integer.parseInt must accept.
	bbitoolParents=new String[bbToolData.size()];
	bbToolChilds=new String[bbToolData.size()][];
	bbToolChildLink=new String[bbToolData.size()][];
	bbToolIcons=new String[bbToolData.size()][];
	// k advances once per row, so it stays equal to i.
	int k=0;
	String childs[],childsLink[],childsIcons[];
	for(int i=0;i<bbToolData.size();i++)
	{
		// In the news row the children follow the count directly, one entry each, used as both
		// label and link; a count of 3 reads entries 2, 3 and 4, and no icon array is stored for
		// this group.
		if(i==0 && show_news )
		{
			bbitoolParents[k++]=bbToolData.get(i)[0];

			int s=Integer.parseInt(bbToolData.get(i)[1]);
			childs=new String[s];

			childsLink =new String[s];
			int m=2;
			int n=0;
			for(;m<s+2;m++)
			{
				childs[n]=bbToolData.get(i)[m];
				childsLink[n]=bbToolData.get(i)[m];
				++n;
			}

			bbToolChilds[i]=childs;
			bbToolChildLink[i]=childsLink;
		}
		else
		{
			int s=Integer.parseInt(bbToolData.get(i)[1]);
			childs=new String[s];
			childsLink =new String[s];

			childsIcons=new String[s];
			bbitoolParents[k++]=bbToolData.get(i)[0];
			// each child occupies five entries: name at 2, icon at 5, link at 6
			int m=2,n=0,l=6;
			int iconIndex=5;
			// For a count of 2 this reads names from entries 2 and 7, icons from 5 and 10 and
			// links from 6 and 11, so the row must hold at least 12 entries.
			for(int j=0;j<s;j++)
			{
				childs[n]=bbToolData.get(i)[m];
				childsLink[n]=bbToolData.get(i)[l];
				childsIcons[n]=bbToolData.get(i)[iconIndex];
				l=l+5;
				m=m+5;
				iconIndex=iconIndex+5;
				
				++n;
			}
			
			bbToolChilds[i]=childs;
			bbToolChildLink[i]=childsLink;
			bbToolIcons[i]=childsIcons;
		}
	}
	
	
}

}
