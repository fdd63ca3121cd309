/*
 * Declares three click callbacks: one taking an action and a source identifier, and two taking a
 * subject-area dashboard id or a home item id for folder icons.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

public interface OnGridItemClickListener {


    public void onHomeItemClick(String action, String sourceIdentifier);

    public void handleSubjectAreaFolderIconsClick(String dashboardIDReal);

    public void handleHomeFolderIconsClick(String itemId);
}
