/*
 * Decides whether the app may check for content updates, using the connection type and the whole
 * days since the last stored check. It also keeps an auto-update flag and a last-update date
 * string in the "SettingPreference" store. Each public check first calls init(), which writes the
 * day count into a static field. canCheckUpdate() then resets the stored date and iteration when
 * it allows a check.
 */
package com.lorvetix.supporting_modules.update;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;

import java.util.Calendar;

public class ContentUpdateManager 
{
	private static final String UPDATE_AUTO_MODE = "updateAutoMode";
	private static final String LAST_UPDATE_DATE = "lastUpdateDate";
	private final TemporaryDataManager tempdataManager;
	private static final String DATE = "Date";
	private static final String ITERATION = "Iteration";
	private final NetworkManager netManager;
	private final Calendar cal;
	private int iteration;
	/**
	 * Static, so every instance sees the value left by the most recent init() call on any
	 * instance.
	 */
	private static int NO_OF_DAYS;
	
	public ContentUpdateManager(Context context)
	{
		netManager = new NetworkManager(context);
		tempdataManager = new TemporaryDataManager(context, "SettingPreference");
		
		// The hour, minute and second fields are set once here, so a long-lived instance keeps
		// reusing this same moment in every later call.
		cal = Calendar.getInstance();
		cal.set(Calendar.HOUR, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}
	
	/**
	 * Prefixes a 0 below ten, so July's 7 becomes "07" while 12 stays "12".
	 */
	private static String pad(int number)
	{
	    if (number >= 10) 
	    {
	      return String.valueOf(number);
	    }
	    else 
	    {
	      return "0" + String.valueOf(number);
	    }
	  }
	
	private void init()
	{
		long currentTime = cal.getTimeInMillis();
		long previousTime = tempdataManager.getLong(DATE);
		
		// A stored 0 means no date was saved yet, so the current value is stored and the count is
		// set to 1.
		if(previousTime == 0)
		{
			tempdataManager.setLong(DATE, cal.getTimeInMillis());
			tempdataManager.setInt(ITERATION, 0);
			
			NO_OF_DAYS = 1;
		}
		else
		{
			// Whole days, truncated toward zero: 36 hours elapsed gives 1, and a stored time 36
			// hours ahead of now gives -1.
			NO_OF_DAYS = (int) ((currentTime - previousTime)/ (1000 * 60 * 60 * 24 ));
			iteration = tempdataManager.getInt(ITERATION);
		}
		
		tempdataManager.commit();
	}
	
	public boolean canCheckUpdate()
	{
		init();
		
		if(netManager.isConnectedToInternet())
		{
			if(netManager.getConnectedNetworkType() == ConnectivityManager.TYPE_WIFI)
			{
				// On Wi-Fi a check is allowed for a count of 0 or more; otherwise only the
				// iteration counter grows.
				if(NO_OF_DAYS > -1)
				{
					tempdataManager.setInt(ITERATION, 0);
					tempdataManager.setLong(DATE, cal.getTimeInMillis());
					tempdataManager.commit();
					
					return true;
				}
				else
				{
					tempdataManager.setInt(ITERATION, ++iteration);
					tempdataManager.commit();
				}
			}
			else if(netManager.getConnectedNetworkType() == ConnectivityManager.TYPE_MOBILE)
			{					
				// Mobile data also allows a count of exactly -1.
				if(NO_OF_DAYS >= -1)
				{
					tempdataManager.setInt(ITERATION, 0);
					tempdataManager.setLong(DATE, cal.getTimeInMillis());
					tempdataManager.commit();
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	public int getLastUpdateCheckDaysCount()
	{
		init();
		
		return NO_OF_DAYS;
	}
	
	public boolean isUpdateAutoMode()
	{
		return tempdataManager.getBoolean(UPDATE_AUTO_MODE);
	}
	
	public void setUpdateAutoMode(boolean autoMode)
	{		
		tempdataManager.setBoolean(UPDATE_AUTO_MODE, autoMode);
		tempdataManager.commit();
	}
	
	public void setCurrentUpdateDate()
	{
		Calendar cdate = Calendar.getInstance();
		
		String temp = "";
		temp += cdate.get(Calendar.YEAR) + "-";
		// Calendar months start at 0, hence the +1: March, held as 2, is written "03".
		temp += pad(cdate.get(Calendar.MONTH) + 1) + "-";
		temp += pad(cdate.get(Calendar.DAY_OF_MONTH));
		
		tempdataManager.setString(LAST_UPDATE_DATE, temp);
		tempdataManager.commit();
	}
	
	public String getLastUpdateDate()
	{
		return tempdataManager.getString(LAST_UPDATE_DATE).equals("") ? null : tempdataManager.getString(LAST_UPDATE_DATE); 
	}
}
