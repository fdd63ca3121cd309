package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;

/**
 * Loads home view icon bitmaps and resolves social media icon paths
 * depending on the configured file storage.
 */
public class DrawableManager {

    private final Context context;
    private int filestorage;
    private  final  BitmapsHolder bitmapsHolder;


    /**
     * The activity must be an AppCompatActivity, because storage mode 0 casts it when building
     * paths.
     */
    public DrawableManager(Activity context, int Filestorage) {


        // 0 selects the app's pharma image folders and 1 the backup folder on external storage;
        // any other value leaves the path null.
        filestorage = Filestorage;

        this.context = context;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);



    }



    public Bitmap  setIconImage (String imgName) {

        return createIconBitmap(context,imgName);
    }


    /**
     * Loads the home view icon image from the configured file storage location.
     *
     * @param iconName       Name of home view icon image
     * @return Icon image for home view
     */
    private Bitmap createIconBitmap(Context context, String iconName) {

        if (iconName == null) {
            return null;

        }

        if (iconName.equals("")) {
            return null;
        }
        String filePath = null;
        switch (filestorage){
            case 0:
                // Icon names are given without an extension; ".png" is always appended.
                filePath = Constants.getPharmaHomeViewImagesPath((AppCompatActivity) this.context) + File.separator + iconName + ".png";
                break;
            case 1:
                filePath = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.backup_folder_name) + File.separator + Constants.LANGUAGE_NAME + File.separator + "HomeIcons" + File.separator + iconName + ".png";

                break;
        }
       // getBitmap is called on the holder's result directly, so a load that returns null throws
       // here.
       return bitmapsHolder.loadBitmapSynch(filePath).getBitmap();
    }




    /**
     * Resolves the social media icon path from the configured file storage location.
     *
     * @param iconName       Name of social media icon image
     * @return Icon path for social media icon on pop view
     */
    public String createSocialMediaIconBitmap(Context context, String iconName) {

        if (iconName == null) {
            return null;

        }

        if (iconName.equals("")) {
            return null;
        }
        String filePath = null;
        switch (filestorage){
            case 0:
                filePath = Constants.getSocialMediaPopViewImagesPath((AppCompatActivity) this.context) + File.separator + iconName
                        + ".png";

                break;
            case 1:
                filePath = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.backup_folder_name) + File.separator + Constants.LANGUAGE_NAME + File.separator + "HomeIcons" + File.separator + iconName + ".png";

                break;
        }
        return filePath;

    }




}
