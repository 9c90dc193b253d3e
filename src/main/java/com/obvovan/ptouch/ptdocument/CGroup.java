/*
 * Holds an ordered list of child objects read from a pt:group element and draws them as one
 * object. Reading records the group's start tag, advances the parser and hands the rest to
 * createObjectList with that element name, while each drawing overload delegates to the children
 * in list order.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CGroup extends CObject {

	protected ArrayList<CObject> mObjectList = new ArrayList<CObject>();

	public CGroup() {
		mObjectType			= ObjectType.Group;
	}

	/**
	 * Returns false if the start tag cannot be read or the parser cannot advance; the start tag is
	 * added to mTagList before any child is read.
	 */
	@Override
	protected boolean saveObject(XmlPullParser xpp) {

		CTag tagStart = new CTag(CTag.Type.Start);

		if (tagStart.saveTag(xpp) == false) return false;

		mTagList.add(tagStart);

		try {
			xpp.next();
		} catch (XmlPullParserException e) {
			return false;
		} catch (IOException e) {
			return false;
		}

		//子データ保存処理
		return createObjectList("pt:group", xpp, mObjectList, mTagList);

	}

	/**
	 * Draws children in list order and stops at the first child that returns false, leaving later
	 * children undrawn; an empty group returns true.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float mag, int frameFirColor, int frameSecColor, boolean bClearDrawRectangle) {
		if (mObjectList.size() > 0) {
			for (int i = 0; i < mObjectList.size(); i++) {
				if (mObjectList.get(i).drawObject(canvas, mag, frameFirColor, frameSecColor, bClearDrawRectangle) == false) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float mag, boolean clear) {
		if (mObjectList.size() > 0) {
			for (int i = 0; i < mObjectList.size(); i++) {
				if (mObjectList.get(i).drawObject(canvas, mag, clear) == false) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public ArrayList<CTag> makeObjectTagList() {
		return null;
	}

	/**
	 * lang is dropped, and the call goes to the five-argument overload.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float mag, int frameFirColor, int frameSecColor, boolean bClearDrawRectangle, String lang) {
		return drawObject(canvas,mag,frameFirColor, frameSecColor, bClearDrawRectangle);
	}

	/**
	 * pntImageMax is not passed on; each child is drawn through its five-argument overload.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float mag, int frameFirColor, int frameSecColor, boolean bClearDrawRectangle, PointF pntImageMax) {
		if (mObjectList.size() > 0) {
			for (int i = 0; i < mObjectList.size(); i++) {
				if (mObjectList.get(i).drawObject(canvas, mag, frameFirColor, frameSecColor, bClearDrawRectangle) == false) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float mag, int frameFirColor, int frameSecColor, boolean bClearDrawRectangle, String lang, PointF pntImageMax) {
		return drawObject(canvas,mag,frameFirColor, frameSecColor, bClearDrawRectangle, pntImageMax);
	}

	@Override
	public int getObjectNodeNum() {
		return 0;
	}

	@Override
	public void setObjectParamName(String lang) {
	}

	@Override
	public String getObjectStartNodeName() {
		return "";
	}

	@Override
	public RectF getFrameInsideRect(PointF pntImageMax) { return null; }

}
