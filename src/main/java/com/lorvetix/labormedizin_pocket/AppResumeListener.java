/*
 * Declares a no-argument callback, onAppResume, for listeners to implement.
 */
package com.lorvetix.labormedizin_pocket;

public interface AppResumeListener {
	public void onAppResume();
}
