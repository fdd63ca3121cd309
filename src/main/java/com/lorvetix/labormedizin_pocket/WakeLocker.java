/*
 * Holds a single process-wide wake lock. acquire releases any earlier lock before taking a new one
 * that also wakes the screen. release drops the lock and clears the reference, so repeated calls
 * do nothing.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.os.PowerManager;

abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		if (wakeLock != null)
			wakeLock.release();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
