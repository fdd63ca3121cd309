/*
 * Carries the endpoint URL, method name, namespace, SOAP action and ksoap2 request properties for
 * one SOAP call. Values are set once through the constructor and read back through getters, since
 * the class has no setters.
 */
package com.lorvetix.supporting_modules.utils.network;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

/**
 * This is a bean class that holds the data needed for a SOAP web service call.
 */
public class WebServiceInfoHolder {

	private String webServiceUrl;
	private String methodName;
	private String nameSpace;
	private String soapAction;
	/**
	 * The caller's list is stored and returned by reference, so changes the caller makes after
	 * construction are seen by every reader.
	 */
	private ArrayList<PropertyInfo> propertyInfos;

	public WebServiceInfoHolder(String webServiceUrl, String methodName, String nameSpace, String soapAction, ArrayList<PropertyInfo> propertyInfos) {
		this.webServiceUrl = webServiceUrl;
		this.methodName = methodName;
		this.nameSpace = nameSpace;
		this.soapAction = soapAction;
		this.propertyInfos = propertyInfos;
	}

	public String getWebServiceUrl() {
		return webServiceUrl;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public ArrayList<PropertyInfo> getPropertyInfo() {
		return propertyInfos;
	}
}
