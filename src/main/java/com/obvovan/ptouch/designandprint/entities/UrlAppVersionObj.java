/*
 * Wraps a JSON object and, on construction, copies Params.Version and Params.FromUrl into strings
 * exposed by two getters.
 */
package com.obvovan.ptouch.designandprint.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlAppVersionObj {
	// member variable
	private JSONObject mJsonObj = null;	// JSonObject
	
	private String mVersion = "";
	private String mFromUrl = "";
	
	
	// constructor
	public UrlAppVersionObj(JSONObject jsonObj)
	{
		mJsonObj	= jsonObj;
		
		// initialize
		initialize();
	}

	
	// methods
	public String getVersion()
	{
		return mVersion;
	}
	
	public String getFromUrl()
	{
		return mFromUrl;
	}

	
	/**
	 * Each key is read in its own try block, so a missing Params object or key leaves only that
	 * field at its empty-string default while the other is still read.
	 */
	private void initialize()
	{
		JSONObject jsonSubObj;
		
		// Version 
		try {
			jsonSubObj = mJsonObj.getJSONObject("Params");
			mVersion = jsonSubObj.getString("Version"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// From Url
		try {
			jsonSubObj = mJsonObj.getJSONObject("Params");
			mFromUrl = jsonSubObj.getString("FromUrl"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
