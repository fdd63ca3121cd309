/*
 * Single-method callback the implementer runs when a backup or restore event is signalled.
 */
package com.lorvetix.labormedizin_pocket;

public interface onBackupRestoreCall {
	public void onBackupRestore();

}
