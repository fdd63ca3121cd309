/*
 * Callback through which the app-list loader hands its parsed arrays to its fragment.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

public interface GetDataInterface {
	public void setBBToolData(String bbToolChilds[][],String bbToolChildLink[][],String bbitoolParents[],String bbToolIcons[][]);
}
