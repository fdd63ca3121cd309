/*
 * Records when the notes-and-bookmarks database was last backed up, and makes backups to the SD
 * card. exportData runs getNBA on a background thread. When the file manager reports success,
 * setDbDateTimeStamp writes the date and time parts into the TemporaryDataManager store and
 * rebuilds dbAckUpDatetime. getDbDateTimeStamp reads those parts back, and first starts a backup
 * when the stored auto-backup flag is on. Writes to the store are wrapped in connectDB and
 * closeDB.
 */
package com.lorvetix.bb_modules.infoview.settings;

import android.content.Context;
import android.widget.Toast;

import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.FileManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SettingBackup {
	private final Context context;
	private final TemporaryDataManager temporaryDataManager;
	private final FileManager fileManager;
	private GregorianCalendar calendar;
	public String dbAckUpDatetime;
	public boolean isAutoBackup;

	public SettingBackup(Context context) {
		this.context = context;
		this.temporaryDataManager = new TemporaryDataManager(context);
		this.fileManager = new FileManager(context);
	}

	/**
	 * Zero-pads values below 10 to two digits, so 7 becomes "07" while 12 stays "12"; values of
	 * 100 or more keep their full length.
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Runs after a successful backup. Calendar.MONTH is zero-based, so one is added before
	 * storing, and dbAckUpDatetime uses year-MM-DD with the same shift (month index 2 gives "03").
	 */
	public void setDbDateTimeStamp() {
		calendar = new GregorianCalendar();
		Date date = new Date();

		temporaryDataManager.connectDB();
		temporaryDataManager.setBoolean("db_date_set", true);
		temporaryDataManager.setInt("db_date", calendar.get(Calendar.DATE));
		temporaryDataManager.setInt("db_month",
				calendar.get(Calendar.MONTH) + 1);
		temporaryDataManager.setInt("db_year", calendar.get(Calendar.YEAR));
		temporaryDataManager.setInt("db_hours", calendar.get(Calendar.HOUR));
		temporaryDataManager.setInt("db_mins", calendar.get(Calendar.MINUTE));
		temporaryDataManager
				.setInt("db_seconds", calendar.get(Calendar.SECOND));
		temporaryDataManager.closeDB();

		dbAckUpDatetime = calendar.get(Calendar.YEAR) + "-"
				+ pad(calendar.get(Calendar.MONTH) + 1) + "-"
				+ pad(calendar.get(Calendar.DATE));
	}

	/**
	 * Returns the stored stamp as year-MM-DD, or null when no backup has ever been stamped. The
	 * auto-backup started here runs on its own thread, so the value read below may still be the
	 * earlier stamp.
	 */
	public String getDbDateTimeStamp() throws ResourceNotFoundOrCorruptException {
		temporaryDataManager.connectDB();
		isAutoBackup = temporaryDataManager.getBoolean("is_auto_backup");
		temporaryDataManager.closeDB();

		// check if autoback = true, if it is then create a backup
		if (isAutoBackup)
			periodicBackup();

		// if a backup date is stored, return it
		if (temporaryDataManager.getBoolean("db_date_set")) {

			int date = temporaryDataManager.getInt("db_date");
			int month = temporaryDataManager.getInt("db_month");
			int year = temporaryDataManager.getInt("db_year");
			int hours = temporaryDataManager.getInt("db_hours");
			int mins = temporaryDataManager.getInt("db_mins");
			int seconds = temporaryDataManager.getInt("db_seconds");

			calendar = new GregorianCalendar(year, month, date, hours, mins,
					seconds);
			dbAckUpDatetime = pad(year) + "-" + pad(month) + "-" + pad(date);
			return dbAckUpDatetime;
		}

		return null;
	}

	// switched on or off in the settings screen; read back by getDbDateTimeStamp
	public void setAutoBackup(boolean autoBackup) {
		temporaryDataManager.connectDB();
		temporaryDataManager.setBoolean("is_auto_backup", autoBackup);
		temporaryDataManager.closeDB();
		isAutoBackup = autoBackup;
	}

	// create a periodic backup
	private void periodicBackup() {
		if (fileManager.ishavingSdCard())// there is an SD card
			exportData(0);
	}

	// create a backup on a background thread, with appropriate option selected
	public void exportData(final int option) {
		// check if there is an SDCard
		if (fileManager.ishavingSdCard()) {
			// The file write runs off the calling thread, and that thread updates the stamp only
			// once the file manager returns 1.
			new Thread() {
				public void run() {
					getNBA(option);
				}
			}.start();
		} else
			Toast.makeText(context, "No SD card", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Options 0 and 1 both create the backup file and stamp it when the result is 1; any other
	 * option does nothing.
	 */
	private void getNBA(int option) {
		switch (option) {
		case 0:
			if (fileManager.createNotesBookmarksDbBackup_file() == 1) // create the database
																// backup file
				setDbDateTimeStamp();
			break;
		case 1:
			int res = fileManager.createNotesBookmarksDbBackup_file();
			if (res == 1)
				setDbDateTimeStamp();
			break;
		}
	}
}
