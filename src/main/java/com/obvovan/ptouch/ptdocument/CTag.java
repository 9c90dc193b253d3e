/*
 * Records a single XML pull-parser event (a start tag, an end tag or text) as a name, a text value
 * and parallel attribute name and value lists, and writes it back out through an XmlSerializer.
 * saveTag fills an instance from the parser's current event. getTagByName and the attribute
 * accessors let other code find and edit the recorded data, and writeTag replays it, so writing a
 * list of these tags in order re-emits the recorded events.
 */
package com.obvovan.ptouch.ptdocument;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/********************************************************************
 XML TAG
 ********************************************************************/
public class CTag {
	/********************************************************************
	 TAG TYPE
 	 ********************************************************************/
	public static enum Type {
		NotTag, Start, End, 
	}	
	
	String mTagName; 		//Tag Name
	/**
	 * Chooses what writeTag emits; the attribute lists are written only for Start.
	 */
	Type mTagFlag; 			//Tag Type
	String mText; 			// Text Contained within Tag 
	
	/**
	 * Index i of this list pairs with index i of mAttributeValue. Each method that adds to one
	 * list adds to the other, and duplicate names are allowed.
	 */
	ArrayList<String> mAttributeName; 
	ArrayList<String> mAttributeValue; 


/********************************************************************
 Constructor
 ********************************************************************/
	public CTag(Type tag) {
		mTagName = "";
		mText = "";

		mTagFlag = tag;

		mAttributeName = new ArrayList<String> ();
		mAttributeValue = new ArrayList<String> ();
	}	

/********************************************************************
 SEARCH BY NAME
 ********************************************************************/
	public static CTag getTagByName(ArrayList<CTag> tagList, String tagName){
		// Returns the first tag in list order whose name matches, skipping tags with a null name.
		// It returns null when nothing matches or the list is empty.
		for ( int i = 0; i < tagList.size(); i++ ){
			if(tagList.get(i).mTagName != null){
				if(tagList.get(i).mTagName.equals(tagName) == true ){
					return tagList.get(i);
				}
			}
		}	
		return null;
	}
	
	public String getAttributeValue(String name){
		String str = "";
		// The loop keeps scanning after a hit, so with duplicate names the last value wins. An
		// absent name yields the empty string.
		for ( int i = 0; i < mAttributeName.size(); i++ ){
			if(mAttributeName.get(i).equals(name)){
				str = mAttributeValue.get(i);
			} 
		}
		return str;
	}

	public void setAttributeForAddObj(String name[], String value[]){
		// value must have at least as many entries as name, since value[i] is read for each name.
		for ( int i = 0; i < name.length; i++ ){
			mAttributeName.add(name[i]);
			mAttributeValue.add(value[i]);
		}
	}
	public void addAttribute(String name, String value){
		mAttributeName.add(name);
		mAttributeValue.add(value);
	
	}
	public boolean existAttribute(String name){
		for ( int i = 0; i < mAttributeName.size(); i++ ){
			if(mAttributeName.get(i).equals(name)){
				return true;
			} 
		}
		return false;
	}

	public void setAttributeValue(String name, String value){
		// Every entry with that name is updated. An absent name is not added.
		for ( int i = 0; i < mAttributeName.size(); i++ ){
			if(mAttributeName.get(i).equals(name)){
				mAttributeValue.set(i, value);
			} 
		}
	}

	public String getTagName(){
		return mTagName;
	}
	public void setTagName(String name){
		mTagName = name;
	}

	public String getText(){
		return mText;
	}	
	public void setText(String text){
		mText =  text;
	}
/********************************************************************
 Save Tag 
 ********************************************************************/
	boolean saveTag(XmlPullParser xpp){
		if(xpp == null){
			return false;
		}
		mTagName = xpp.getName();
		mText = xpp.getText();
		// XmlPullParser reports -1 attributes outside a start tag, so nothing is added there.
		// Attributes are appended to any already stored.
		int num = xpp.getAttributeCount();
		for(int i = 0; i< num; i++){	
			mAttributeName.add(xpp.getAttributeName(i));
			mAttributeValue.add(xpp.getAttributeValue(i));
		}
		return true;
	}

/********************************************************************
 Write XML
 ********************************************************************/
	boolean writeTag(XmlSerializer xSer ){
		
		try {
			// Tags are written without a namespace. Attributes are emitted straight after
			// startTag, since the serializer accepts them only before any content of that element.
			switch(mTagFlag){
			case NotTag: 
				xSer.text(mText);
				break;
			case Start:
				xSer.startTag(null, mTagName);
				for(int i = 0; i< mAttributeName.size(); i++){
					xSer.attribute(null, mAttributeName.get(i), mAttributeValue.get(i));
				}
				break;
			case End:
				xSer.endTag(null, mTagName);
				break;
			default:
				break;
			}
		} catch(IllegalArgumentException e) {
    		return false;   			
		} catch (IllegalStateException e){
    		return false;   			
    	} catch (IOException e) {
    		return false;   			
        }
		return true;
	}	

}
