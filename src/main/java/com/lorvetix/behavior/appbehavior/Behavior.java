package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the behavior classes, with helpers to read values from JSON
 * 
 */
public class Behavior
{
	protected static final String	ENABLE			= "enable";
	
	/** constant for red */ 
	private static final String RED = "red"; 
	/** constant for green */ 
	private static final String GREEN = "green"; 
	/** constant for blue */ 
	private static final String BLUE = "blue";
	protected Behavior()
	{
	}

	/**
	 * Provides an array of colors when provided JSONArray of hex string for colors
	 * 
	 * @param colorArray
	 * @return Array of colors
	 * @throws JSONException
	 */
	public static int[] getColors(JSONArray colorArray) throws JSONException
	{
		// Null or an empty array gives null rather than an empty array.
		if (colorArray != null && colorArray.length() > 0)
		{
			int[] colors = new int[(colorArray.length())];

			for (int count = 0; count < colorArray.length(); count++)
				colors[count] = Color.parseColor(colorArray.getString(count));

			return colors;
		}
		else
			return null;
	}

	public static String[] getStrings(JSONArray jArray) throws JSONException
	{
			if (jArray == null)
				return null;
			String[] array = new String[jArray.length()];

			for (int pos = 0; pos < array.length; pos++)
				array[pos] = jArray.getString(pos);

			return array;
	}

	// code to get image names with .png extension
	 protected static String[] getImageName(JSONArray jsonArray) throws JSONException 
	 {	
	        if (jsonArray == null)
	            return null;
	        // An empty array gives null, so the loop below never writes to a null array.
	        String[] array = jsonArray.length()>0 ? new String[jsonArray.length()]:null; 
	        
	        for (int pos = 0; pos < jsonArray.length(); pos++)
	            array[pos] = jsonArray.getString(pos) + ".png";
	 	        
	        return array; 
	 } 
	 
	// general method to get String[] from String using split 
	 protected static String[] getStrings(String values, String token ){ 
	        
	        // The token is a regular expression for String.split, so characters such as "|" or "."
	        // must be escaped.
	        String[] temp = values.split(token); 
	        String[] strings = new String[temp.length]; 
	        System.arraycopy(temp, 0, strings, 0, temp.length);
	        return strings;
	 }	 

	protected static boolean[] getBooleans(JSONArray jArray) throws JSONException
	{
		boolean[] array = new boolean[jArray.length()];

		for (int pos = 0; pos < array.length; pos++)
			array[pos] = jArray.getBoolean(pos);

		return array;
	}
	
	  // general method to get boolean[] from String using tokens 
			 static boolean[] getBooleans(String mTokenSringValue, String mTokenSeperator){ 
			         
			         String[] booleanStringArray = mTokenSringValue.split(mTokenSeperator); 
			         boolean[] boolenaArray = new boolean[booleanStringArray.length];
			         for(int strIndex=0; strIndex<booleanStringArray.length; strIndex++){ 
			                 // Any token other than a case-insensitive "true" becomes false; no
			                 // error is raised.
			                 boolenaArray[strIndex] = Boolean.valueOf(booleanStringArray[strIndex]);	                 
			         } 
			         return boolenaArray; 
			 } 

	// general method to get cornersRaduis as float
	protected static float[] getCornersRadius(JSONArray radii) throws JSONException
	{
		float[] cornerRadi = new float[radii.length()];
		int count =0;
		for (count = 0; count < radii.length(); count++)
		    cornerRadi[count] = radii.getInt(count);
		return cornerRadi;
	}
	
	// general method to get ints
	protected static int[] getInts(JSONArray jArray) throws JSONException
	{
		if (jArray == null)
		    return null;
		int[] array = new int[jArray.length()];
		
		for (int pos = 0; pos < array.length; pos++)
		    array[pos] = jArray.getInt(pos);
		return array;
	}

	// code for ints of Dp units
	protected static int[] getIntsInDp(Context context, JSONArray jArray) throws JSONException
	{
		    if (jArray == null)
		            return null;
		    int[] array = new int[jArray.length()];
		    
		    for (int pos = 0; pos < array.length; pos++)
		        array[pos] = Constants.dpToPx(context, jArray.getInt(pos));
		    
		    return array;
	}
	
	static int[] getInts(String values, String token) 
	 { 
	     String[] temp = values.split(token); 
	     int[] array = new int[temp.length]; 
	         for (int index = 0; index < array.length; index ++) 
	             array[index] = java.lang.Integer.parseInt(temp[index]); 
	          
	      return array; 
	 } 

	/**
	 * Method to get value of font weight str parameter is the name of font
	 * weight
	 * 
	 * @param str
	 *            : font weight
	 * @return intger flag to be applied
	 */
	public static int getFontWeight(String str)
	{
		// Only "bold" and "italic" are recognised, ignoring case; anything else, including null,
		// gives NORMAL.
		int intFontWeight = Typeface.NORMAL;
		if(str != null && str.length()>0)
		{
		if (str.equalsIgnoreCase("bold"))
			intFontWeight = Typeface.BOLD;
		else if (str.equalsIgnoreCase("italic"))
			intFontWeight = Typeface.ITALIC;
		}
		return intFontWeight;
	}
	
	/** Converts colour values in JSONobject to int array for a colour */  
    protected static int[] getColor(JSONObject jsonObject) throws JSONException 
    { 
        // Returns a one-element array holding the packed RGB colour, fully opaque.
        return new int[]{Color.rgb(jsonObject.getInt(RED),jsonObject.getInt(GREEN),jsonObject.getInt(BLUE))}; 
     }

			// returns the given color string unchanged
			 public static String giveColorCode(String strColor)
			 {	
					return strColor;
	        }

	/**
	 * Provides Button array from JSONArray
	 * 
	 * @param context
	 * @param jArray
	 * @return Button Array
	 * @throws JSONException
	 */
	protected static ButtonBehavior[] getButtons(Context context, JSONArray jArray) throws JSONException
	{
		if (jArray == null)
			return null;
		ButtonBehavior[] buttonArray = new ButtonBehavior[jArray.length()];
		JSONObject jsonObject;
		for (int pos = 0; pos < buttonArray.length; pos++)
		{
			// An element may be an object, giving a full button, or a plain string used as the
			// button text.
			jsonObject = jArray.optJSONObject(pos);
			if(jsonObject != null)
			buttonArray[pos] = new ButtonBehavior(context,jsonObject);
			else
				buttonArray[pos]=new ButtonBehavior(jArray.getString(pos));
		}
		return buttonArray;
	}

	String getImageName(String name, int orientation)
	{
		// An empty name stays empty instead of becoming ".png".
		if(name.equals(""))
			return "";
		// Only landscape gets the "-land" suffix; every other orientation uses the plain name.
		switch (orientation)
		{
			case Configuration.ORIENTATION_LANDSCAPE:
				return name + "-land.png";
			case Configuration.ORIENTATION_PORTRAIT:
			case Configuration.ORIENTATION_SQUARE:
			case Configuration.ORIENTATION_UNDEFINED:
			default:
				return name + ".png";
		}
	}

}
