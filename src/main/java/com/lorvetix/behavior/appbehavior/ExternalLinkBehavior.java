/*
 * Caches the texts of an external-link dialog and a home alert, copied once from the
 * CommonStringBehavior singleton the first time getInstance runs. No JSON is read here; the values
 * are whatever CommonStringBehavior returns at that moment. Because the fields hold copies, later
 * changes in CommonStringBehavior are not seen until reset clears this cache and the next
 * getInstance copies the texts again.
 */
package com.lorvetix.behavior.appbehavior;

public class ExternalLinkBehavior {

	private static ExternalLinkBehavior instance;
	
	
	public static final String APP_COMMON_STRINGS = "appCommonStrings";
	public static final String YES_BUTTON_TITLE = "YesButtonTitle";
	public static final String NO_BUTTON_TITLE = "NoButtonTitle";


	private String message;

	private String positiveButtonText;
	
	private String negativeButtonText;

	private String homeAlertMessage;
	
	private String homeAlertPositiveButtonText;
	
	private String homeAlertNegativeButtonText;

	/**
	 * message comes from getMessage, and the two button texts come from the external-link yes and
	 * no getters; each home alert field copies the getter of the same name.
	 */
	private ExternalLinkBehavior() {
		
		CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
		message = commonStringBehavior.getMessage();
		positiveButtonText=commonStringBehavior.getExternalLinkYes();
		negativeButtonText=commonStringBehavior.getExternalLinkNo();
		homeAlertMessage = commonStringBehavior.getHomeAlertMessage();
		homeAlertPositiveButtonText = commonStringBehavior.getHomeAlertPositiveButtonText();
		homeAlertNegativeButtonText = commonStringBehavior.getHomeAlertNegativeButtonText();
	}

	/**
	 * Lazy and not synchronized. Construction only calls getters, so no checked exception needs
	 * handling here.
	 */
	public static ExternalLinkBehavior getInstance() {
		if (instance == null)
			instance = new ExternalLinkBehavior();
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPositiveButtonText() {
		return positiveButtonText;
	}

	public void setPositiveButtonText(String positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
	}

	public String getHomeAlertMessage() {
		return homeAlertMessage;
	}

	public void setHomeAlertMessage(String homeAlertMessage) {
		this.homeAlertMessage = homeAlertMessage;
	}

	public String getHomeAlertPositiveButtonText() {
		return homeAlertPositiveButtonText;
	}

	public void setHomeAlertPositiveButtonText(String homeAlertPositiveButtonText) {
		this.homeAlertPositiveButtonText = homeAlertPositiveButtonText;
	}

	public String getHomeAlertNegativeButtonText() {
		return homeAlertNegativeButtonText;
	}

	public void setHomeAlertNegativeButtonText(String homeAlertNegativeButtonText) {
		this.homeAlertNegativeButtonText = homeAlertNegativeButtonText;
	}

	public String getNegativeButtonText() {
		return negativeButtonText;
	}

	public void setNegativeButtonText(String negativeButtonText) {
		this.negativeButtonText = negativeButtonText;
	}

}
