/*
 * Builds file-system paths to PNG icons for guidelines, subject areas, tools, extra links and PDF
 * entries. Each path joins a base directory from Constants, a folder named "GL" or "SA" plus the
 * id, a subfolder and a file name. All methods are static. Each path method first stores the
 * listener it was given in a shared static field, replacing the one from any earlier call, and
 * then chooses a path from its arguments. Of these methods, only getToolDrawableBitmapPath checks
 * the file system itself; the others only join strings, so a returned path may name a file that
 * does not exist.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;

import java.io.File;

public class DrawableManager {

    /**
     * Shared by every call and holds the listener passed to the most recent path method; the calls
     * assign it but never pass it on, so no call here invokes it.
     */
    private static ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
    /**
     * Ignores the activity and sets no state; instances carry nothing, because every lookup is
     * static.
     */
    public DrawableManager(Activity activity){
    }

    /*
          No sticker resources are bundled, so every type yields 0.
    */
    public static int getGuidelineSticker(int type){
        return 0;
    }

    /*
      type :   0 or 1, both use the same check image; any other value yields null
     */
    public static String getGuidelineCheckedDrawableBitmap(AppCompatActivity activity,
                                                             int type,
                                                             ResourceNotFoundOrCorruptListener
                                                                    resourceNotFoundOrCorruptListener){
        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String  imagePath     = null;

        // The switch has no default, so an unmatched type returns null to the caller rather than a
        // path.
        switch (type){
            case 0:
                // Example: a download-view images directory D gives D/check.png.
                imagePath = Constants.getDownloadViewImagesPath(activity)+File.separator+"check.png";
                break;

            case 1:
                imagePath = Constants.getDownloadViewImagesPath(activity)+File.separator+"check.png";
                break;
        }

        return imagePath;
    }

    /*
         type :   0, 1 : guideline icon, falling back to guideline_icon.png when no icon name is given
                  2    : external link icon of the interactives folder
                  any other value yields null
    */
    public static String getGuidelineDrawableBitmapPath(AppCompatActivity activity,
                                                                   int type,
                                                                   String GL_id,
                                                                   String toolIconName,
                                                                   String folderName,
                                                                   ResourceNotFoundOrCorruptListener
                                                                   resourceNotFoundOrCorruptListener   ){


        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath = null;
        switch (type){
            case 0:
                // The icon name must be non-null and non-empty to be used; otherwise the
                // guideline's default icon in the same folder is chosen. Example: GL_id "12",
                // folderName "3" and toolIconName "heart" give base/GL12/3/heart.png, while an
                // empty name gives base/GL12/3/guideline_icon.png. GL_id and folderName are joined
                // unchecked, so a null id becomes the text "GLnull" through Java string
                // concatenation.
                if(toolIconName!=null &&
                        toolIconName.length()>0) {
                    imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator + toolIconName + ".png";
                }else
                    imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator +"guideline_icon.png";
               break;

            case 1:
                if(toolIconName!=null &&
                        toolIconName.length()>0) {
                    imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator + toolIconName + ".png";
                }else
                    imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator +"guideline_icon.png";
                break;

            case 2:
                // Ignores toolIconName and points into the interactives subfolder. The literal "/"
                // after the GL folder matches File.separator on Android, so the result equals an
                // all-separator path, e.g. base/GL12/3/interactives/external_link_icon.png.
                imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+folderName+ File.separator+ "interactives"+File.separator+"external_link_icon.png";
                break;
        }

        return imagePath;
    }

    public static String getGuidelineFolderDrawableBitmapPath(AppCompatActivity activity,
                                                              String GL_id,
                                                              String toolIconName,
                                                              String folderName,
                                                              ResourceNotFoundOrCorruptListener
                                                                      resourceNotFoundOrCorruptListener   ){


        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath = null;

        // Uses the same fallback rule as type 0 of getGuidelineDrawableBitmapPath. Since this
        // method takes no type, it always returns a path and never null.
        if(toolIconName!=null &&
                !toolIconName.equals("")) {
            imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator + toolIconName + ".png";
        }else
            imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+File.separator+folderName+ File.separator +"guideline_icon.png";

        return imagePath;
    }

    /*
         type :   0 or 1, both resolve the same subject-area icon; any other value yields null
    */
    public static String getSubjectDrawableBitmapPath(AppCompatActivity activity,
                                                                     int type,
                                                                     String SA_id,
                                                                     String toolIconName,
                                                                     String folderName,
                                                                     ResourceNotFoundOrCorruptListener
                                                                                 resourceNotFoundOrCorruptListener   ){


        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath=null;
        switch (type){
            case 0:
                // toolIconName is used as given, with no fallback icon; a null name becomes the
                // text "null.png" in the path. Example: SA_id "4", folderName "2" and name "lab"
                // give base/SA4/2/lab.png.
                imagePath = Constants.getSubjectAreaIconImagesPath(activity)+File.separator+"SA"+ SA_id+ File.separator+folderName+ File.separator + toolIconName + ".png";
                break;

            case 1:
                imagePath = Constants.getSubjectAreaIconImagesPath(activity)+File.separator+"SA"+ SA_id +File.separator+folderName+ File.separator + toolIconName + ".png";
                break;
        }

        return imagePath;
    }

    /*
         Looks in the "interactives" folder first and falls back to "Interactives"
         when the lower-case file does not exist.
     */
    public static String getToolDrawableBitmapPath(AppCompatActivity activity ,
                                                   int type ,
                                                   String GL_id,
                                                   String toolName,
                                                   String folderName,
                                                   ResourceNotFoundOrCorruptListener
                                                           resourceNotFoundOrCorruptListener   ){

        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath=null;
        // The type argument is not consulted; the candidate in lower-case "interactives" is built
        // first because it wins whenever the file is present.
        String imagePath1 =Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+folderName+ File.separator+ "interactives"+File.separator+toolName+".png";
        File file = new File(imagePath1);
        // If the lower-case file is absent, the capitalised "Interactives" path is returned
        // without its own existence check. Example: with no base/GL12/3/interactives/pump.png, the
        // result is base/GL12/3/Interactives/pump.png, even if that file is also missing.
        if(!file.exists()){
            imagePath = Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+folderName+ File.separator+ "Interactives"+File.separator+toolName+".png";
        }
        else{
            imagePath = imagePath1;
        }

        return imagePath;

    }


    /**
     * Resolves an icon in the extraLinks folder of a guideline.
     *
     * @param activity
     * @param type 0 or 1; any other value yields null
     * @param GL_id
     * @param extralink_id icon file name without extension
     * @param SubFolderName
     * @param resourceNotFoundOrCorruptListener
     * @return
     */

    public static  String getExtraFolderDrawableBitmapPath(AppCompatActivity activity,
                                                           int type,
                                                           String GL_id,
                                                           String extralink_id,
                                                           String SubFolderName,
                                                           ResourceNotFoundOrCorruptListener
                                                                   resourceNotFoundOrCorruptListener  ){
        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath=null;
        // The switch has no default branch, so types other than 0 and 1 keep imagePath null.
        switch (type){

            case 0:

                // Example: GL_id "12", SubFolderName "3" and extralink_id "link5" give
                // base/GL12/3/extraLinks/link5.png.
                imagePath=Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+SubFolderName+File.separator+"extraLinks"+File.separator+extralink_id+".png";
                break;

            case 1:

                imagePath=Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+SubFolderName+File.separator+"extraLinks"+File.separator+extralink_id+".png";
                break;
        }

        return imagePath;
    }

    public static String getSAPDFDrawableBitmapPath(AppCompatActivity activity,
                                                    String SA_id,
                                                    String folderNumber,
                                                    ResourceNotFoundOrCorruptListener
                                                            resourceNotFoundOrCorruptListener) {

        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        // Takes no type and has no branches, so this method always returns a path, e.g.
        // base/SA4/2/subject_area_pdf.png for SA_id "4" and folderNumber "2". Its file name is
        // fixed rather than drawn from the arguments.
        String imagePath = Constants.getSubjectAreaIconImagesPath(activity) + File.separator + "SA" + SA_id + File.separator + folderNumber + File.separator + "subject_area_pdf" + ".png";
        return imagePath;
    }


    /**
     *
     * @param activity
     * @param type 0 or 1; any other value yields null
     * @param GL_id
     * @param iconname icon file name without extension
     * @param folderName
     * @param resourceNotFoundOrCorruptListener
     * @return
     */

    public static String getPdfFolderDrawableBitmapPath(AppCompatActivity activity,
                                                        int type,
                                                        String GL_id,
                                                        String iconname,
                                                        String folderName,
                                                        ResourceNotFoundOrCorruptListener
                                                                resourceNotFoundOrCorruptListener){

        DrawableManager.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        String imagePath=null;
        switch (type){

            case 0:
                // The two separators in a row put an empty segment between the folder and the icon
                // name: GL_id "12", folderName "pdf" and iconname "doc" give
                // base/GL12/pdf//doc.png. java.io.File collapses repeated separators when it
                // parses such a string.
                imagePath=Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+folderName+File.separator+File.separator+iconname+".png";
                break;

            case 1:
                // Case 1 has no break, but it is the last case, so control still leaves the switch
                // with the same path as case 0.
                imagePath=Constants.getGLIconImagesPath(activity)+File.separator+"GL"+GL_id+"/"+folderName+File.separator+File.separator+iconname+".png";


        }
        return imagePath;

    }



}
