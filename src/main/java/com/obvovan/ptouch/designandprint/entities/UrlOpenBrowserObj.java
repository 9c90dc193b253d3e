/*
 * Copies the top-level FromUrl and OpenUrl strings of a JSON object into fields at construction;
 * unlike the other URL parsers here, it does not look under a Params object.
 */
package com.obvovan.ptouch.designandprint.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlOpenBrowserObj {

	// member variable
	private JSONObject mJsonObj = null;	// JSonObject
	
	private String mFromUrl = "";
	private String mOpenUrl = "";
	
	// constructor
	public UrlOpenBrowserObj(JSONObject jsonObj)
	{
		mJsonObj	= jsonObj;
		
		// initialize
		initialize();
	}

	
	// methods
	public String getFromUrl()
	{
		return mFromUrl;
	}
	
	public String getOpenUrl()
	{
		return mOpenUrl;
	}

	
	private void initialize()
	{
		// FromUrl
		try {
			mFromUrl = mJsonObj.getString("FromUrl"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// OpenUrl
		try {
			// Read separately from FromUrl, so a missing key keeps only this field at its
			// empty-string default.
			mOpenUrl = mJsonObj.getString("OpenUrl"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
