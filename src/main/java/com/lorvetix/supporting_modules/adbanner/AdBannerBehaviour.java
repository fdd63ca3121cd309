/*
 * Lazily created singleton holding the settings for the banner ad web service, read once from the
 * "BannerManager" object of Constants.NewRequirementsBehaviouralAppModules. The getters return the
 * cached values.
 */
package com.lorvetix.supporting_modules.adbanner;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONObject;

public class AdBannerBehaviour 
{
	private static final String BANNER_MANAGER = "BannerManager";
	
	private static final String ENABLE = "enable";
	private static final String WEB_SERVICE_URL = "webServiceUrl";
	private static final String SOAP_ACTION = "soapAction";
	private static final String NAME_SPACE = "nameSpace";
	private static final String METHOD_NAME = "methodName";
	
	private boolean enable;
	private String webServiceUrl;
	private String soapAction;
	private String nameSpace;
	private String methodName;
	private static AdBannerBehaviour instance;
	
	private AdBannerBehaviour() throws ResourceNotFoundOrCorruptException 
	{
		try
		{
			JSONObject newRequirementsBehaviouralAppModulesJSONObject = Constants.NewRequirementsBehaviouralAppModules;
			
			// getJSONObject throws if "BannerManager" is missing; the catch below then leaves
			// enable false and the strings null.
			JSONObject bannerManagerJSONObject = newRequirementsBehaviouralAppModulesJSONObject.getJSONObject(BANNER_MANAGER);
			// The opt methods return false or "" for a missing key instead of throwing.
			enable = bannerManagerJSONObject.optBoolean(ENABLE);
			
			soapAction = bannerManagerJSONObject.optString(SOAP_ACTION);
			methodName = bannerManagerJSONObject.optString(METHOD_NAME);
			
			webServiceUrl = bannerManagerJSONObject.optString(WEB_SERVICE_URL);
			nameSpace = bannerManagerJSONObject.optString(NAME_SPACE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static AdBannerBehaviour getInstance()
	{
		// Built on the first call and reused afterwards; the instance stays null only if the
		// constructor throws.
		if(instance == null)
		{
			try 
			{
				instance = new AdBannerBehaviour();
			} 
			catch (ResourceNotFoundOrCorruptException e) 
			{
				e.printStackTrace();
			}
		}
		return instance;
	}
	public boolean isEnable() 
	{
		return enable;
	}
	public String getSoapAction() 
	{
		return soapAction;
	}
	public String getMethodName() 
	{
		return methodName;
	}
	public String getWebServiceUrl() 
	{
		return webServiceUrl;
	}
	public String getNameSpace() 
	{
		return nameSpace;
	}
}
