package com.lorvetix.behavior.appbehavior;

import android.content.Context;

/**
 * Singleton class to provided Custom Content Page Behavior
 *
 */
public class CustomContentBehavior extends HeaderBehavior
{
    /** Instance a object of the class  */
    private static CustomContentBehavior instance;
    
    /** Tag to identify custom content JSON Object */
    private static final String CUSTOM_CONTENT_PAGE = "customContentPage";
    
    /**
     * Default private constructor to implement the architecture of singleton pattern 
     * @throws ResourceNotFoundOrCorruptException 
     */
    private CustomContentBehavior(Context context) throws ResourceNotFoundOrCorruptException
    {
        // Reads the "customContentPage" object from Constants.BehavioralFileObject through
        // HeaderBehavior.
        super(context,Constants.BehavioralFileObject,CUSTOM_CONTENT_PAGE);
    }
    
    /**
     * Method to provide instance of the class
     * @return
     */
    public static CustomContentBehavior getInstance(Context context)
    {
        // Lazily created, not synchronized; the first caller's context is the one used.
        if(instance==null)
        {
            try
           {
                instance = new CustomContentBehavior(context);
            }
            catch(ResourceNotFoundOrCorruptException e)
            {
               // Failure is rethrown unchecked, and the next call tries again.
               throw new RuntimeException(e.getMessage());
           }
        }
        return instance;
    }
    
    /** 
     * Method to reset and reinitialize the instance of the class
     */
    public static void reset()
    {
        // The next getInstance rebuilds the instance from the current behavioral file.
        instance=null;
    }
  }
