/*
 * Loads app-wide language and splash-screen settings from Constants.MultiLangObject into a
 * singleton that is built on first use, then answers lookups against the languages it parsed. The
 * constructor copies the top-level flags and then walks each entry of the available-language
 * object. Each language fills one row at the same index in three parallel structures:
 * languageTable (name, code, package link), dialogJSONArray (dialog settings) and languageNameList
 * (list of names). Lookups scan languageTable and use the matching row index to reach the other
 * two. reset drops the instance so that the next getInstance parses the JSON again.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBehavior extends Behavior
{
	private static final String	IS_MULTILINGUAL					= "isMultilingual";
	private static final String	DEFAULT_LANGUAGE					= "dafaultLanguage";
	private static final String	HIDE_SPLASH_SCREEN_ONTAP					= "hideSplashOnTap";
	private static final String	SHOW_SPLASH_SCREEN					= "loadSplashScreen";
	private static final String	SPLASH_SCREEN_CONTINUE_BUTTON		="splashScreenContinueBtn";
	private static final String		PAID							= "paid";
private boolean	multilingual;
private String	defaultLanguage;
private boolean	hideSplashOnTap;
private boolean	loadSplashScreen;
private boolean	continueButton;
private boolean paidApp; 
private boolean ishavingGCM_Notification;

/**
 * Created by getInstance on first use and cleared by reset.
 */
private static BaseBehavior	instance;
	
	private static final String	AVAILABLE_LANGUAGE						= "availableLanuage";
	private static final String	LANGUAGE_NAME							= "languageName";
	private static final String	LANGUAGE_CODE							= "languageCode";
	private static final String	PACKAGE_LINK							= "packageLink";
	
	private static final String LANGUAGE_NAME_LIST= "languageList";	
	private static final String DIALOG = "dialog";
	private static final String LANGUAGE_ALERT_MESSAGE = "languageAlertMessage";
	private static final String POSITIVE_BUTTON_TEXT= "positiveBtnTxt";
	private static final String NEGATIVE_BUTTON_TEXT= "negativeBtnTxt";
    private static final String TITLE = "title";
    
    // SECOND INDEX: 0 FOR LANGUAGE NAME, 1 FOR CODE AND 2 FOR PACKAGE LINK
    private String[][]          languageTable;
    /**
     * Kept in seconds as read from the JSON; getShowDefaultScreenForSeconds converts it to
     * milliseconds.
     */
    private int showDefaultScreenForSeconds;
    
    /**
     * Indexed by the same position as the rows of languageTable.
     */
    private JSONObject[] dialogJSONArray;
    /**
     * Holds one array per language in table order; getLanguageNameList takes one element from
     * each.
     */
    private ArrayList<String[]> languageNameList;
    
    private BaseBehavior() throws ResourceNotFoundOrCorruptException
	{
		try
		{
			JSONObject jsonObject = Constants.MultiLangObject;
			multilingual =jsonObject.getBoolean(IS_MULTILINGUAL);
			defaultLanguage=jsonObject.getString(DEFAULT_LANGUAGE);
			hideSplashOnTap=jsonObject.getBoolean(HIDE_SPLASH_SCREEN_ONTAP);
			loadSplashScreen=jsonObject.getBoolean(SHOW_SPLASH_SCREEN);
			continueButton=jsonObject.getBoolean(SPLASH_SCREEN_CONTINUE_BUTTON);
    		// Read with a literal key rather than a constant; if the key is missing, construction
    		// fails like any other missing key.
    		showDefaultScreenForSeconds=jsonObject.getInt("showDefaultScreenForSeconds");
    		paidApp=jsonObject.getBoolean(PAID);
			
			// From here on, jsonObject refers to the nested language object, not the root.
			jsonObject = jsonObject.getJSONObject(AVAILABLE_LANGUAGE);
			
			// Both arrays are sized to the number of language entries, and pos follows the key
			// iteration order, so that order sets each language's index everywhere in this class.
			languageTable = new String[jsonObject.length()][3];
			dialogJSONArray = new JSONObject[jsonObject.length()];
			JSONObject jsonObject2;
			JSONArray jsonArray;
			Iterator<String> iter = jsonObject.keys();
			
			languageNameList=new ArrayList<String[]>();
			for(int pos=0;iter.hasNext();pos++)
			{
				jsonObject2=jsonObject.getJSONObject(iter.next());
				
				languageTable[pos][0]=jsonObject2.getString(LANGUAGE_NAME);
				languageTable[pos][1]=jsonObject2.getString(LANGUAGE_CODE);
				languageTable[pos][2]=jsonObject2.getString(PACKAGE_LINK);
				dialogJSONArray[pos]=jsonObject2.getJSONObject(DIALOG);
				jsonArray=jsonObject2.getJSONArray(LANGUAGE_NAME_LIST);
				// getStrings is the static helper inherited from Behavior.
				languageNameList.add(this.getStrings(jsonArray));
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Any missing or mistyped key stops the whole load; getInstance turns this into a
			// RuntimeException.
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}
    
	// Method to get instance
	public static BaseBehavior getInstance()
	{
		// Construction happens on the first call; if it throws, instance stays null, so a later
		// call reads the JSON again.
		if (instance == null)
		{
			try
			{
				instance = new BaseBehavior();
			}
			catch (ResourceNotFoundOrCorruptException e)
			{
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}

	public static void reset()
	{
		// Values changed through the setters are lost, because the next getInstance re-reads
		// Constants.MultiLangObject.
		instance = null;
	}

	public String getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public void setDefaultLanguage(String lang)
	{
		defaultLanguage = lang;
	}

	public boolean isMultilingual()
	{
		return multilingual;
	}

	public void setMultilingual(boolean multilingual)
	{
		this.multilingual = multilingual;
	}

	public String[] getAvailableLanguage()
	{
		String languageName[] = new String[languageTable.length];
		
		for(int pos =0;pos<languageName.length;pos++)
			languageName[pos]=languageTable[pos][0];
		
		return languageName;
	}
	
	/**
	 * The argument is ignored; the result equals that of the no-argument overload.
	 */
	public String[] getAvailableLanguage(String doNotWantItReally)
	{
		String languageName[] = new String[languageTable.length];
		
		for(int pos =0;pos<languageName.length;pos++)
			languageName[pos]=languageTable[pos][0];
		
		return languageName;
	}
	
	/**
	 * For each language in table order, returns the entry at position langPos of that language's
	 * list. With codes en and fr at rows 0 and 1, getLanguageNameList("fr") yields element 1 of
	 * every list. lang must match a code exactly, including case, because getIndexOfLanguage uses
	 * equals rather than equalsIgnoreCase.
	 */
	public String[] getLanguageNameList(String lang)
	{
		String[] nameArray =new String[languageTable.length]; 
		Iterator<String[]> iter = languageNameList.iterator(); 
		for(int i=0,langPos=this.getIndexOfLanguage(lang);iter.hasNext();i++)
			nameArray[i]=iter.next()[langPos];
		
		return nameArray;
	}
	
	private int getIndexOfLanguage(String lang)
	{
		for (int pos = 0; pos < languageTable.length; pos++)
			if (lang.equals(languageTable[pos][1]))
				return pos;
		// -1 means no match; getLanguageNameList uses this result directly as an array index.
		return -1;
	}
	
	public String[] getAvailableLanguageCode()
	{
		String languageCode[] = new String[languageTable.length];
		
		for(int pos =0;pos<languageCode.length;pos++)
			languageCode[pos]=languageTable[pos][1];
	
		return languageCode;
	}
	
	/**
	 * The code is matched ignoring case, and the first matching row builds the dialog; null is
	 * returned when no code matches.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageCode(String code) throws ResourceNotFoundOrCorruptException
	{
		for(int pos=0;pos<languageTable.length;pos++)
		{
			if(languageTable[pos][1].equalsIgnoreCase(code))
			{
			MessageDialog messageDialog = new MessageDialog();	
			try
			{
				messageDialog.setTitle(dialogJSONArray[pos].getString(TITLE));
				messageDialog.setMessage(dialogJSONArray[pos].getString(LANGUAGE_ALERT_MESSAGE));
				String[] btnTxt=new String[2];
				btnTxt[0]=dialogJSONArray[pos].getString(NEGATIVE_BUTTON_TEXT);
				btnTxt[1]=dialogJSONArray[pos].getString(POSITIVE_BUTTON_TEXT);
				// Negative text goes first and positive text second, which is the order callers
				// receive in the button array.
				messageDialog.setButtons(new ButtonBehavior[]{new ButtonBehavior(btnTxt[0]),new ButtonBehavior(btnTxt[1])});
				
				return messageDialog;
			}
			catch (JSONException e)
			{
				LogCatManager.printLog(e);
				// A dialog missing any of its four keys fails the whole call instead of returning
				// a partial dialog.
				throw new ResourceNotFoundOrCorruptException();
			}
			}
		}
		return null;
	}
	
	/**
	 * Returns the row index of the code, matched ignoring case, or -1 if it is not listed.
	 */
	public int getPositinoOfLanguageCode(String code)
	{
		for(int pos=0;pos<languageTable.length;pos++)
			if(languageTable[pos][1].equalsIgnoreCase(code))
				return pos;
		return -1;
	}
	
	public boolean isLanguageAvailable(String code)
	{
		
		for(String langCode[] : languageTable)
			if(langCode[1].equalsIgnoreCase(code))
				return true;
		return false;
	}
	
	/**
	 * Returns the third column of the first row whose code matches ignoring case, or null when
	 * none does.
	 */
	public String getPackageLinkFromLanguageCode(String code)
	{
			for(String packageLink[] : languageTable)
				if(packageLink[1].equalsIgnoreCase(code))
					return packageLink[2];
		return null;
	}
	
	/**
	 * Works like the code variant but matches the language name, ignoring case.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageName(String name) throws ResourceNotFoundOrCorruptException
	{
		for(int pos=0;pos<languageTable.length;pos++)
		{
			if(languageTable[pos][0].equalsIgnoreCase(name))
			{
			MessageDialog messageDialog = new MessageDialog();	
			try
			{
				messageDialog.setTitle(dialogJSONArray[pos].getString(TITLE));
				messageDialog.setMessage(dialogJSONArray[pos].getString(LANGUAGE_ALERT_MESSAGE));
				String[] btnTxt=new String[2];
				btnTxt[0]=dialogJSONArray[pos].getString(NEGATIVE_BUTTON_TEXT);
				btnTxt[1]=dialogJSONArray[pos].getString(POSITIVE_BUTTON_TEXT);
				messageDialog.setButtons(new ButtonBehavior[]{new ButtonBehavior(btnTxt[0]),new ButtonBehavior(btnTxt[1])});
				
				return messageDialog;
			}
			catch (JSONException e)
			{
				LogCatManager.printLog(e);
				throw new ResourceNotFoundOrCorruptException();
			}
			}
		}
		return null;
		
	}
	
	/**
	 * Maps a language name to its code, ignoring case; returns null if the name is not listed.
	 */
	public String getLanguageCode(String name)
	{
		for(String langDetails[] : languageTable)
			if(langDetails[0].equalsIgnoreCase(name))
				return langDetails[1];
				
		return null;
	}
	public boolean isHideSplashOnTap()
	{
		return hideSplashOnTap;
	}

	public void setHideSplashOnTap(boolean hideSplashOnTap)
	{
		this.hideSplashOnTap = hideSplashOnTap;
	}

	public boolean isContinueButton()
	{
		return continueButton;
	}

	public void setContinueButton(boolean continueButton)
	{
		this.continueButton = continueButton;
	}
	public boolean isPaidApp() {
		return paidApp;
	}
	public boolean isIshavingGCM_Notification() {
		return ishavingGCM_Notification;
	}

	public int getShowDefaultScreenForSeconds() {
		// Converts the stored seconds to milliseconds, so 3 becomes 3000; the setter takes
		// seconds.
		return showDefaultScreenForSeconds*1000;
	}

	public void setShowDefaultScreenForSeconds(int showDefaultScreenForSeconds) {
		this.showDefaultScreenForSeconds = showDefaultScreenForSeconds;
	}
	public boolean isLoadSplashScreen()
	{
		return loadSplashScreen;
	}

	public void setLoadSplashScreen(boolean loadSplashScreen)
	{
		this.loadSplashScreen = loadSplashScreen;
	}

}
