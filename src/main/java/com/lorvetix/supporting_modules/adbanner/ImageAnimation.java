/*
 * Holds one or more banner image names, a per-frame duration and a folder name, and turns them
 * into drawables loaded from the app's banner image directory. Each path is the banner images
 * path, then the folder, then the last segment of the stored image name. getAnimationObject builds
 * a looping frame animation from all images, while getImageDrawable and getImagePath use only the
 * first.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

public class ImageAnimation
{
    private String[] images;
    private int duration;
    private String imageBasePath;

    public ImageAnimation(String[] images,int duration,String basePath)
    {
        this.images = images;
        this.duration = duration;
        imageBasePath = basePath;
    }
    /**
     * The images array reference is shared with the source, so changing its elements through one
     * object shows in the other.
     */
    public ImageAnimation(ImageAnimation animation)
    {
        this.images = animation.images;
        this.imageBasePath= animation.imageBasePath;
        this.duration = animation.duration;
    }
    /**
     * Single-image form, used by BannerListBehavior; duration is left at 0.
     */
    public ImageAnimation(String image,String basePath){
        images = new String[1];
        images[0] = image;
        imageBasePath = basePath;
    }

    public boolean isApplicationForAnimation()
    {
        if ( this.images != null && this.images.length > 1  )
            return true;
        else return false;
    }

    public AnimationDrawable getAnimationObject( Context context)
    {
        // setup the animation
        AnimationDrawable animation = new AnimationDrawable();
        for (int i =0; i < images.length  ; i++ )
        {
            Drawable frame = BitmapsManager.decodeSampledBitmapDrawable(context.getResources(),
                    Constants.getAdBannerImagesPath(context)+"/"+imageBasePath+"/"+getFileName(images[i])
                    );
            animation.addFrame(frame, this.duration);
        }
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Keeps the part after the last slash, so "a/b/c.png" gives "c.png". A name with no slash is
     * returned whole, because lastIndexOf gives -1.
     */
    private String getFileName( String path)
    {
        int index = path.lastIndexOf("/");
        return  path.substring(index+1);
    }

    public Drawable getImageDrawable( Context context){
        Drawable img = null;
        if ( this.images != null && this.images.length > 0  )
            img= BitmapsManager.decodeSampledBitmapDrawable(context.getResources(),Constants.getAdBannerImagesPath(context)+"/"+imageBasePath+"/"+getFileName(images[0]) );
        return img;
    }


    /**
     * Unlike getImageDrawable, it does not check images first, so it needs at least one image.
     */
    public String getImagePath( Context context){
        return Constants.getAdBannerImagesPath(context)+"/"+imageBasePath+"/"+getFileName(images[0]);
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
