package com.lorvetix.behavior.appbehavior;

import java.io.File;

/**
 * Class to provide the structure for views which can be shown in the action bar.
 */
public class CustomViewBehavior
{
    /** ICON ENABLE AND DISABLE STATUS */
    private boolean enable;

    /** TARGET OF THE VIEW */
    private int target;

    /** EXTRA NAME for FUNCTION OF THE VIEW */
    private String extra;

    /** Image name for Logo that is to be shown to right side of the actionBar */
    private String imageName;

    /**
     * Constructor that may be used to create a complete instance 
     * @param enable
     * @param target
     * @param imageName
     * @param extra
     */
    public CustomViewBehavior(boolean enable, int target, String imageName, String extra)
    {
        super();
        this.enable = enable;
        this.target = target;
        this.extra = extra;
        this.imageName = imageName;        
    }

    public boolean isEnable()
    {
        return enable;
    }

    /**
     * Returns this, so calls can be chained.
     */
    public CustomViewBehavior setEnable(boolean paramEnable)
    {
        enable = paramEnable;
        return this;
    }

    public int getTarget()
    {
        return target;
    }

    public void setTarget(int target)
    {
        this.target = target;
    }

    public String getExtra()
    {
        return extra;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public String getImageName()
    {
        // ".png" is appended only when absent anywhere in the name, so "a.png" is returned
        // unchanged; a null name throws.
        if(imageName.contains(".png"))
        return imageName;
        return imageName + ".png";
    }

    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    /**
     * Checks a filesystem path only, unrelated to the stored image name.
     */
    public static boolean exists(String filePath)
    {
        return new File(filePath).exists();
       
    }
}
