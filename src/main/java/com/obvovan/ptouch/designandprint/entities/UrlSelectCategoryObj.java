/*
 * Reads Version, TmplServer, FromUrl and the nested Category.id from a JSON object's Params at
 * construction and exposes them through getters. Each value is read in its own try block, so a
 * missing key leaves just that field as the empty string.
 */
package com.obvovan.ptouch.designandprint.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlSelectCategoryObj {
	// member variable
	private JSONObject mJsonObj = null;	// JSonObject
	
	private String mVersion = "";
	private String mTemplateServer = "";
	private String mFromUrl = "";
	private String mCategoryId = "";
	
	
	// constructor
	public UrlSelectCategoryObj(JSONObject jsonObj)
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
	
	public String getTemplateServerUrl()
	{
		return mTemplateServer;
	}
	
	public String getFromUrl()
	{
		return mFromUrl;
	}
	
	public String getCategoryId()
	{
		return mCategoryId;
	}
	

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
		// Template server
		try {
			jsonSubObj = mJsonObj.getJSONObject("Params");
			mTemplateServer = jsonSubObj.getString("TmplServer"); 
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
		// Category Id
		try {
			// The id sits one level deeper than the other values, at Params.Category.id; a missing
			// Category object fails only this block.
			jsonSubObj = mJsonObj.getJSONObject("Params").getJSONObject("Category");
			mCategoryId = jsonSubObj.getString("id"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
