/*
 * Parses a JSON object once, at construction, taking everything from under its Params object: a
 * version string, a template server string, a source URL string and a list of template category
 * and id pairs. Callers then read the strings through getters and walk the templates by index with
 * getNumOfContents and getContentId.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlEditLabelObj {
	// structure
	private class TemplateObj
	{
		public String mCategory;
		public String mId;

		public TemplateObj()
		{
			mCategory	= "";
			mId		    = "";
		}
	}
	
	
	// member variable
	private JSONObject mJsonObj = null;	// JSonObject
	
	private String mVersion = "";
	private String mTemplateServer = "";
	private String mFromUrl = "";
	/**
	 * Stays null when Params or its Templates array is missing; getNumOfContents and getContentId
	 * both check for that.
	 */
	private ArrayList<TemplateObj> mTemplateArray = null;
	
	
	// constructor
	public UrlEditLabelObj(JSONObject jsonObj)
	{
		mJsonObj	= jsonObj;
		
		// initialize
		initialize();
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
		// Template Server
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
		// Template
		try {
			jsonSubObj = mJsonObj.getJSONObject("Params");
			JSONArray jsonArray = jsonSubObj.getJSONArray("Templates");
			mTemplateArray = readTemplates(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	
	
	public int getNumOfContents()
	{
		if (mTemplateArray != null) {
			return mTemplateArray.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns the empty string when no templates were read or the index is at or past the end;
	 * with two templates, index 2 gives the empty string.
	 */
	public String getContentId(int nIndex)
	{
		if ((mTemplateArray != null) && (nIndex < mTemplateArray.size())) {
			return mTemplateArray.get(nIndex).mId;
		} else {
			return "";
		}
	}
	
	private ArrayList<TemplateObj> readTemplates(JSONArray jsonArray)
	{
		ArrayList<TemplateObj> templateList = new ArrayList<TemplateObj>(jsonArray.length());
		
		// An entry that is not an object, or that lacks template.category or template.id, is
		// skipped. The list may then be shorter than the JSON array, and later indexes shift down.
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject itemObj = jsonArray.getJSONObject(i);
				TemplateObj template = new TemplateObj();
				
				// Category
				template.mCategory = itemObj.getJSONObject("template").getString("category");
				// Id
				template.mId = itemObj.getJSONObject("template").getString("id");

				templateList.add(template);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return templateList;
	}
}
