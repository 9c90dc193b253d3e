/*
 * Base class for label objects: it keeps each object as the ordered list of XML tags it was parsed
 * from, and reads and writes its properties straight from those tags' attributes. createObjectList
 * walks an XmlPullParser, hands each known object element to a new subclass whose saveObject
 * records that element's tags, and keeps all other events as plain tags. Geometry is stored in
 * document units in the pt:objectStyle tag and converted to pixels through mDi. The pen, brush and
 * rotation helpers serve the subclasses' drawObject overloads, and writeObject replays the tag
 * list to a serializer.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class CObject {
    public enum ObjectType {
        Text,
        Image,
        Table,
        Group,
        Rect,
        Poly,
        Barcode,
        Datetime,
        Symbol,
        Frame
    }
    /**
     * Attribute names read from and written to the pt:expanded tag.
     */
    protected final String OBJECTNAME = "objectName";
    protected final String ID_PT = "pt:expanded";
    protected final String OBJECTID = "ID";
    protected final String LINKVALUE = "linkID";
    protected final String LINKSTATUS = "linkStatus";

    /**
     * Ordered tag stream for this object: start tags, end tags and text, in parser order; every
     * property getter and setter searches it by tag name.
     */
    protected ArrayList<CTag> mTagList;
    protected CDeviceInfo mDi;
    /**
     * Editing width limit set by updateMaxWidth or setMaxWidth; it starts at 0 until one of them
     * is called.
     */
    protected float mMaxWidth;
    protected ObjectType mObjectType;

    protected CObject() {
        mTagList = new ArrayList<CTag>();
        mDi = new CDeviceInfo();
        mMaxWidth = 0.0f;
    }

    /**
     * Uses the printer-specific limit for the PT_P300BT id and the general one for any other id,
     * including null.
     */
    void updateMaxWidth(String printerId) {
        float width;
        if (CPrinterAndLabelID.PrinterID.PT_P300BT.equals(printerId)) {
            width = CLabel.MAX_EDIT_WIDTH_PTP300BT;
        } else {
            width = CLabel.MAX_EDIT_WIDTH;
        }

        // Converts millimetres to points at 72 points per 25.4 mm, so a limit of 25.4 becomes 72.
        mMaxWidth = (float) ((width * 72.0f) / 25.4);
    }

    //-----------------------------------
    // Function : createObjectList
    //-----------------------------------
    protected static boolean createObjectList(String stopTag, XmlPullParser xpp,
                                              ArrayList<CObject> objectList, ArrayList<CTag> tagList) {

        // Reads from the parser's current event onward and returns false on the first parse, IO or
        // tag-save failure, leaving both lists holding what was collected so far.
        try {
            int eventType = xpp.getEventType();
            loop:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    // Each known object element is handed to a new subclass whose saveObject
                    // consumes events up to the object's end tag; its tags are then appended to
                    // tagList as well, so tagList keeps the whole document's tag stream in order.
                    case XmlPullParser.START_TAG:
                        if (name.equals("text:text")) {
                            CText obj = new CText();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("image:image")) {
                            CImage obj = new CImage();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("table:table")) {
                            CTable obj = new CTable();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("pt:group")) {
                            CGroup obj = new CGroup();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            copyObjectList(obj.mObjectList, objectList);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("draw:rect")) {
                            CRect obj = new CRect();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("draw:poly")) {
                            CPoly obj = new CPoly();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("barcode:barcode")) {
                            CBarcode obj = new CBarcode();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("text:datetime")) {
                            CDatetime obj = new CDatetime();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("draw:frame")) {
                            CFrame obj = new CFrame();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else if (name.equals("draw:symbol")) {
                            CSymbol obj = new CSymbol();
                            if (!obj.saveObject(xpp)) {
                                return false;
                            }
                            objectList.add(obj);
                            copyTagList(obj.mTagList, tagList);
                        } else {
                            CTag tag = new CTag(CTag.Type.Start);
                            if (!tag.saveTag(xpp)) {
                                return false;
                            }
                            tagList.add(tag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        CTag tag = new CTag(CTag.Type.End);
                        if (!tag.saveTag(xpp)) {
                            return false;
                        }
                        tagList.add(tag);
                        // The end tag named stopTag is recorded before the loop ends, so it stays
                        // part of tagList; without a match, parsing runs to the end of the
                        // document and still returns true.
                        if (name.equals(stopTag)) {
                            break loop;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        tag = new CTag(CTag.Type.NotTag);
                        if (!tag.saveTag(xpp)) {
                            return false;
                        }
                        tagList.add(tag);
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;

    }

    /**
     * Appends references, not copies: an object's tags and the shared list point to the same CTag
     * instances, so an edit made through either is seen by both.
     */
    protected static void copyTagList(ArrayList<CTag> srcTagList, ArrayList<CTag> newTagList) {
        for (int i = 0; i < srcTagList.size(); i++) {
            newTagList.add(srcTagList.get(i));
        }
    }

    protected static void copyObjectList(ArrayList<CObject> srcObjectList, ArrayList<CObject> newObjectList) {

        for (int i = 0; i < srcObjectList.size(); i++) {
            newObjectList.add(srcObjectList.get(i));
        }
    }

    /**
     * Returns "" when there is no pt:expanded tag; otherwise returns whatever the tag reports for
     * objectName.
     */
    public String getObjectName() {
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        String name = "";
        if (tag != null) {
            name = tag.getAttributeValue(OBJECTNAME);

        }
        return name;
    }

    /**
     * Does nothing when the object has no pt:expanded tag, so the name cannot be added to an
     * object that lacks one.
     */
    public void setObjectName(String name) {
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        if (tag != null) {
            tag.setAttributeValue(OBJECTNAME, name);
        }
    }

    public ObjectType getObjectType() {
        return mObjectType;
    }

    public String getObjectAttributeID() {
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        String objID = "";
        if (tag != null) {
            objID = tag.getAttributeValue(OBJECTID);
        }
        return objID;
    }

    //-----------------------------------
    // Function : getRect
    //-----------------------------------
    public RectF getRect() {
        // If there is no pt:objectStyle tag, the zero rectangle is still passed through toPix.
        RectF rect = new RectF();

        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            rect.left = mDi.getValue(tag.getAttributeValue("x"));
            rect.top = mDi.getValue(tag.getAttributeValue("y"));
            // The stored attributes are origin plus size, so right and bottom are derived: x 10,
            // width 30 gives right 40.
            rect.right = rect.left + mDi.getValue(tag.getAttributeValue("width"));
            rect.bottom = rect.top + mDi.getValue(tag.getAttributeValue("height"));
        }
        return mDi.toPix(rect);
    }

    /**
     * Same rectangle as getRect but left in document units, without pixel conversion.
     */
    public RectF getRectPt() {
        RectF rect = new RectF();

        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            rect.left = mDi.getValue(tag.getAttributeValue("x"));
            rect.top = mDi.getValue(tag.getAttributeValue("y"));
            rect.right = rect.left + mDi.getValue(tag.getAttributeValue("width"));
            rect.bottom = rect.top + mDi.getValue(tag.getAttributeValue("height"));
        }
        return rect;
    }

    public void setRect(RectF rect) {
        // toPT yields strings in the order x, y, width, height; the assignments below depend on
        // that order.
        String[] newRect = mDi.toPT(rect);

        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            tag.setAttributeValue("x", newRect[0]);
            tag.setAttributeValue("y", newRect[1]);
            tag.setAttributeValue("width", newRect[2]);
            tag.setAttributeValue("height", newRect[3]);
        }
    }

    /**
     * Counterpart of setRect for a rectangle already in document units, converted to attribute
     * strings through ptToPT.
     */
    public void setRectPt(RectF rect) {
        String[] newRect = mDi.ptToPT(rect);
        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            tag.setAttributeValue("x", newRect[0]);
            tag.setAttributeValue("y", newRect[1]);
            tag.setAttributeValue("width", newRect[2]);
            tag.setAttributeValue("height", newRect[3]);
        }
    }

    //-----------------------------------
    // Function : getPathEffect
    //-----------------------------------
    public DashPathEffect getPathEffect(Float penSize) {
        DashPathEffect effect = null;
        CTag tag = CTag.getTagByName(mTagList, "pt:pen");

        if (tag != null) {
            String style = tag.getAttributeValue("style");
            if (style.equalsIgnoreCase("DASH")) {
                float[] intervals = new float[] { (6.0f * penSize), (2.0f * penSize) };
                effect = new DashPathEffect(intervals, 0);
            } else if (style.equalsIgnoreCase("DOT")) {
                float[] intervals = new float[] { (2.0f * penSize), (2.0f * penSize) };
                effect = new DashPathEffect(intervals, 0);
            } else if (style.equalsIgnoreCase("DASHDOT")) {
                float[] intervals = new float[] { (6.0f * penSize), (2.0f * penSize),
                        (2.0f * penSize), (2.0f * penSize) };
                effect = new DashPathEffect(intervals, 0);
            } else if (style.equalsIgnoreCase("DASHDOTDOT")) {
                float[] intervals = new float[] { (6.0f * penSize), (2.0f * penSize),
                        (2.0f * penSize), (2.0f * penSize), (2.0f * penSize), (2.0f * penSize) };
                effect = new DashPathEffect(intervals, 0);
            }

        }
        return effect;
    }

    //-----------------------------------
    // Function : getPenSize
    //-----------------------------------
    public Float getPenSize() {
        Float penSize = 0.0f;
        CTag tag = CTag.getTagByName(mTagList, "pt:pen");

        if (tag != null) {
            // The widthY attribute is converted with toPixX; with no pt:pen tag the size is 0.
            penSize = mDi.toPixX(mDi.getValue(tag.getAttributeValue("widthY")));
        }
        return penSize;
    }

    public void setPenSize(float pixSize) {

        CTag tag = CTag.getTagByName(mTagList, "pt:pen");
        if (tag != null) {
            // Inverse of getPenSize: pixels go back to a document-unit string through toPtX.
            tag.setAttributeValue("widthY", mDi.toPtX(pixSize));
        }
    }

    //-----------------------------------
    // Function : getAnchor
    //-----------------------------------
    public String getAnchor() {
        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        String anchor = "";
        if (tag != null) {
            anchor = tag.getAttributeValue("anchor");
        }
        return anchor;
    }

    public void setAnchor(String anchor) {
        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            tag.setAttributeValue("anchor", anchor);
        }
    }

    /**
     * Uses fColor by default and switches to bColor only for a PATTERN brush with id 0; for
     * example black on white with that brush fills white.
     */
    protected int getColor(int fColor, int bColor) {
        int color = fColor;
        CTag tag = CTag.getTagByName(mTagList, "pt:brush");
        if (tag != null) {
            String style = tag.getAttributeValue("style");
            String id = tag.getAttributeValue("id");

            // fill color
            if (style.equals("PATTERN") && id.equals("0")) {
                color = bColor;
            }

        }
        return color;
    }

    /**
     * Variant with fixed colours: black unless the brush is PATTERN with id 0, which gives white;
     * PATTERN id 1 and every other case stay black.
     */
    protected int getColor() {
        int color = Color.BLACK;
        CTag tag = CTag.getTagByName(mTagList, "pt:brush");
        if (tag != null) {
            String style = tag.getAttributeValue("style");
            String id = tag.getAttributeValue("id");

            // fill color
            if (style.equals("PATTERN")) {
                if (id.equals("0")) {
                    color = Color.WHITE;
                } else if (id.equals("1")) {
                    color = Color.BLACK;
                }
            }

        }
        return color;
    }

    /**
     * Returns 0 when there is no pt:objectStyle tag; otherwise the angle attribute is parsed as
     * degrees.
     */
    public float getAngle() {
        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        float angle = 0;
        if (tag != null) {
            angle = Float.parseFloat(tag.getAttributeValue("angle"));
        }
        return angle;

    }

    public void setAngle(String angle) {
        CTag tag = CTag.getTagByName(mTagList, "pt:objectStyle");
        if (tag != null) {
            tag.setAttributeValue("angle", angle);
        }

    }

    /**
     * Maps the rectangle into the frame rotated by the object's angle; for 90 a point (x, y)
     * becomes (y, -x). Example at 90: left 10, top 20, width 30, height 5 gives left 20, right 25,
     * top -40, bottom -10. Angles other than exactly 90, 180 and 270 return an unchanged copy.
     */
    protected RectF afterRotation(RectF orgPrintRect) {
        RectF newRect = new RectF(orgPrintRect);
        double angle = getAngle();

        if (angle == 90.0) {
            newRect.left = orgPrintRect.top;
            newRect.right = orgPrintRect.top + orgPrintRect.height();
            newRect.bottom = -orgPrintRect.left;
            newRect.top = -orgPrintRect.left - orgPrintRect.width();
        } else if (angle == 180.0) {
            newRect.left = -orgPrintRect.left - orgPrintRect.width();
            newRect.right = -orgPrintRect.left;
            newRect.bottom = -orgPrintRect.top;
            newRect.top = -orgPrintRect.top - orgPrintRect.height();
        } else if (angle == 270.0) {
            newRect.left = -orgPrintRect.top - orgPrintRect.height();
            newRect.right = -orgPrintRect.top;
            newRect.bottom = orgPrintRect.left + orgPrintRect.width();
            newRect.top = orgPrintRect.left;
        }
        return newRect;
    }

    /**
     * Inverse of afterRotation: its 90 case is afterRotation's 270 case and the reverse, so
     * applying both gets back the original rectangle; at 180 both branches are the same.
     */
    protected RectF beforeRotation(RectF orgPrintRect) {
        RectF newRect = new RectF(orgPrintRect);
        double angle = getAngle();

        if (angle == 90.0) {
            newRect.left = -orgPrintRect.top - orgPrintRect.height();
            newRect.right = -orgPrintRect.top;
            newRect.bottom = orgPrintRect.left + orgPrintRect.width();
            newRect.top = orgPrintRect.left;
        } else if (angle == 180.0) {
            newRect.left = -orgPrintRect.left - orgPrintRect.width();
            newRect.right = -orgPrintRect.left;
            newRect.bottom = -orgPrintRect.top;
            newRect.top = -orgPrintRect.top - orgPrintRect.height();

        } else if (angle == 270.0) {
            newRect.left = orgPrintRect.top;
            newRect.right = orgPrintRect.top + orgPrintRect.height();
            newRect.bottom = -orgPrintRect.left;
            newRect.top = -orgPrintRect.left - orgPrintRect.width();
        }
        return newRect;

    }

    /**
     * Scales each edge about the origin, x by xMag and y by yMag, into a new rectangle; the input
     * is left unchanged.
     */
    protected RectF byMag(RectF rect, float xMag, float yMag) {
        RectF newRect = new RectF();

        newRect.left = rect.left * xMag;
        newRect.top = rect.top * yMag;
        newRect.right = rect.right * xMag;
        newRect.bottom = rect.bottom * yMag;

        return newRect;
    }

    /**
     * Scales both coordinates by the same factor into a new point.
     */
    protected PointF byMag(PointF point, float zoom) {
        PointF newPt = new PointF();
        newPt.x = point.x * zoom;
        newPt.y = point.y * zoom;

        return newPt;
    }

    /**
     * Drawing entry points that subclasses implement; the overloads add explicit foreground and
     * background colours, an image folder path and a print zoom point.
     */
    public abstract boolean drawObject(Canvas canvas, float zoom, boolean antialias);

    public abstract boolean drawObject(Canvas canvas, float zoom, int fColor, int bColor,
                                       boolean antialias);

    public abstract boolean drawObject(Canvas canvas, float zoom, int fColor,
                                       int bColor, boolean antiAlias, String folderPath);

    public abstract boolean drawObject(Canvas canvas, float fZoom, int fColor, int bColor,
                                       boolean antialias, PointF printZoomPt);

    public abstract boolean drawObject(Canvas canvas, float fZoom, int fColor, int bColor,
                                       boolean antialias, String folderPath, PointF printZoomPt);


    /**
     * Records events from the current one (the object's own start tag) into mTagList and stops
     * after the first end tag that matches any name in the list below, not just the one this
     * object began with.
     */
    protected boolean saveObject(XmlPullParser xpp) {

        try {
            int eventType = xpp.getEventType();
            loop:
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        CTag tag = new CTag(CTag.Type.Start);
                        if (!tag.saveTag(xpp)) {
                            return false;
                        }
                        mTagList.add(tag);
                        break;
                    case XmlPullParser.END_TAG:
                        tag = new CTag(CTag.Type.End);
                        if (!tag.saveTag(xpp)) {
                            return false;
                        }
                        mTagList.add(tag);
                        if (name.equals("text:text") || name.equals("image:image")
                                || name.equals("draw:rect") || name.equals("draw:poly")
                                || name.equals("barcode:barcode")
                                || name.equals("text:datetime")
                                || name.equals("draw:symbol")
                                || name.equals("draw:frame")) {
                            break loop;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        tag = new CTag(CTag.Type.NotTag);
                        if (!tag.saveTag(xpp)) {
                            return false;
                        }
                        mTagList.add(tag);
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Replays mTagList in order; on the first failing tag or serializer exception it returns
     * false, and any tags already written stay in the output.
     */
    protected boolean writeObject(XmlSerializer xs) {
        try {
            int count = mTagList.size();
            for (int i = 0; i < count; i++) {
                CTag tag = mTagList.get(i);
                if (!tag.writeTag(xs)) {
                    return false;
                }

            }
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalStateException e) {
            return false;
        }

        return true;
    }

    /**
     * Skips null or already recycled bitmaps so it can be called more than once on the same
     * bitmap.
     */
    protected void releaseBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Link state is kept as attributes on the pt:expanded tag, like the object name, and reads as
     * "" when that tag is missing.
     */
    public String getlinkStatus() {
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        String name = "";
        if (tag != null) {
            name = tag.getAttributeValue(LINKSTATUS);

        }
        return name;
    }

    public void setLinkStatus(String status){
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        if (tag != null) {
            tag.setAttributeValue(LINKSTATUS, status);
        }
    }

    public String getlinkID() {
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
        String value = "";
        if(tag != null) {
           value = tag.getAttributeValue(LINKVALUE);
        }
        return value;
    }

    /**
     * Like the other setters, it has no effect unless the pt:expanded tag already exists.
     */
    public void setLinkID(String value){
        CTag tag = CTag.getTagByName(mTagList, ID_PT);
         if (tag != null) {
             tag.setAttributeValue(LINKVALUE, value);
        }
    }

    /**
     * Takes the list itself, not a copy, so later changes through either reference are shared.
     */
    public void setTagList(ArrayList<CTag> tagList) {
        mTagList = tagList;
    }

    // for Linked Object
    public abstract void setObjectParamName(String paramName);

    public abstract int getObjectNodeNum();

    public abstract String getObjectStartNodeName();

    // for Linked Object
    public void updateLinkObjectProperties(CObject obj) {
    }

    public void updateLinkObjectData(CObject obj) {
    }

    public abstract ArrayList<CTag> makeObjectTagList();

    public abstract RectF getFrameInsideRect(PointF margin);

    /**
     * Overwrites any value computed by updateMaxWidth, without unit conversion.
     */
    public void setMaxWidth(float width) {
        mMaxWidth = width;
    }

}
