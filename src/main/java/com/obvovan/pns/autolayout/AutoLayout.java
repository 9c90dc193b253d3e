/*
 * Fits and aligns the objects of a label held in an LBXFileWrapper so that they stay inside the
 * drawing area. That area is the inner rect of a frame object when one exists, and the print rect
 * otherwise. Separate update methods resize barcodes, QR codes, symbols and images to the area's
 * cross axis, and each then centers its object on that axis. The align methods instead move all
 * non-frame objects together by one distance, taken from their shared bounding box. The alignment
 * is stored in the wrapper as a pattern string and turned into int codes for the switches.
 * Subclasses set mLbx and supply the add, shift and relayout behaviour.
 */
package com.obvovan.pns.autolayout;

import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.bpac.IDocument;
import com.obvovan.ptouch.ptdocument.CDeviceInfo;

public abstract class AutoLayout
{

    /**
     * Label wrapper that every method reads and writes; it stays null until a subclass constructor
     * assigns it, so no method may run before that.
     */
    LBXFileWrapper mLbx = null;

    /** configuration of align value */
    static final String ALIGN_LEFT                = "LEFT";
    static final String ALIGN_CENTER_HORIZONTAL   = "CENTER_HORIZONTAL";
    static final String ALIGN_RIGHT               = "RIGHT";
    static final String ALIGN_TOP                 = "TOP";
    static final String ALIGN_CENTER_VERTICAL     = "CENTER_VERTICAL";
    static final String ALIGN_BOTTOM              = "BOTTOM";

    /** Define of align value */
    static final int LEFT = 0;
    /**
     * LEFT, CENTER_HORIZONTAL and RIGHT move objects along x and the other three along y; a code
     * outside 0 to 5 makes changeAlignPatternLayout(int) return false and gives a zero moving
     * distance elsewhere.
     */
    static final int CENTER_HORIZONTAL = 1;
    static final int RIGHT = 2;
    static final int TOP = 3;
    static final int CENTER_VERTICAL = 4;
    static final int BOTTOM = 5;
    /**
     * Spacing value handed out by getIntervalObjects; no method in this class uses it directly.
     */
    public static final float INTERVAL_OF_OBJECT_BETWEEN = 1.0f;

    /**
     * True as soon as any object of type Frame is found; an empty object list yields false.
     */
    protected boolean checkFrameExist() {
        LBXObjectBase[] arrayOfMainObject = mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {
            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True as soon as any object of type Symbol is found; an empty object list yields false.
     */
    protected boolean checkSymbolExist() {
        LBXObjectBase[] arrayOfMainObject = mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {
            if (object.getObjectType().equals(LBXObjectType.Symbol)) {
                return true;
            }
        }

        return false;
    }


    /**
     Symbol Size update method
     */
    protected void updateSymbolRect(RectF drawRect,LBXObjectBase object){
        // Returns at once for other types, so fitRectToDrawArea can route every object here
        // without changing non-symbols.
        if(!object.getObjectType().equals(LBXObjectType.Symbol)){
            return;
        }

        RectF res = new RectF();
        float symbolSize;

        // The symbol starts as large as the draw area's cross extent: its width in vertical
        // layout, its height otherwise.
        if (mLbx.isVerticalLayout()) {
            symbolSize = drawRect.width();
        } else {
            symbolSize = drawRect.height();
        }

        // Shrinks by one size step per pass until the resulting height fits drawRect.height(), and
        // height is tested in both layouts. For example, a 20-high area tried at size 20 that
        // gives height 24 is retried at 19, then 18, and so on. Once the size drops below
        // MIN_SYMBOL_SIZE_PT the loop stops and keeps the rect from the last size tried, which can
        // still be taller than the area.
        updateSymbolRect(object, res, drawRect, symbolSize);
        while (res.height() > drawRect.height()) {
            --symbolSize;
            //Symbols below the minimum size cannot be printed normally, so stop shrinking
            if (symbolSize < LBXObjectExtendMethod.MIN_SYMBOL_SIZE_PT) {
                break;
            }
            updateSymbolRect(object, res, drawRect, symbolSize);
        }

        // A magnification in (0, 1] scales the fitted rect about its top-left corner; any other
        // value leaves it at the fitted size. The factor is raised so the scaled height is not
        // below MIN_SYMBOL_SIZE_PT. The stored symbol size then becomes the scaled width for
        // vertically written symbols, or the scaled height otherwise.
        float symbolMag = Float.valueOf(LBXObjectExtendMethod.getSymbolMagnification(object));
        if (symbolMag > 0.f && symbolMag <= 1.f) {
            if (res.height() * symbolMag < LBXObjectExtendMethod.MIN_SYMBOL_SIZE_PT) {
                symbolMag = LBXObjectExtendMethod.MIN_SYMBOL_SIZE_PT / res.height();
            }

            res.right = res.left + res.width() * symbolMag;
            res.bottom = res.top + res.height() * symbolMag;
            LBXObjectExtendMethod.setSymbolSize(object, object.isWriteDirectionVertical() ? res.width() : res.height());
        }

        // Whatever size was chosen, the symbol ends centered on the cross axis of the draw area.
        object.setRectPt(res);
        if (mLbx.isVerticalLayout()) {
            changeAlignPatternLayout(object, CENTER_HORIZONTAL);
        } else {
            changeAlignPatternLayout(object, CENTER_VERTICAL);
        }
    }

    /**
     * Applies symbolSize to the object and writes the resulting size into res. The cross-axis edge
     * is pinned to drawRect (left in vertical layout, top otherwise), and the edge along the
     * layout keeps the object's current position.
     */
    private void updateSymbolRect(LBXObjectBase object, RectF res, RectF drawRect, float symbolSize) {
        LBXObjectExtendMethod.setSymbolSize(object, symbolSize);
        if (mLbx.isVerticalLayout()) {
            res.top = object.getRectPt().top;
            res.bottom = res.top + object.getObjectHeightPt(LBXFileWrapper.getPrinterDpi());
            res.left = drawRect.left;
            res.right = res.left  + object.getObjectWidthPt(LBXFileWrapper.getPrinterDpi());
        } else {
            res.top = drawRect.top;
            res.bottom = res.top + object.getObjectHeightPt(LBXFileWrapper.getPrinterDpi());
            res.left = object.getRectPt().left;
            res.right = res.left  + object.getObjectWidthPt(LBXFileWrapper.getPrinterDpi());
        }

    }

    /**
     Image Size update method
     */
    protected void updateImageRect(RectF drawRect, LBXObjectBase object)
    {
        if(!object.getObjectType().equals(LBXObjectType.Image)){
            return;
        }

        // objRect is edited in place by every step below and written back at the end; its left/top
        // corner is not moved here.
        RectF objRect =object.getRectPt();
        float degree = object.getAngle();
        // The base size comes from the crop rect when cropping is on, else from the original image
        // rect; with neither, the current size is kept.
        if (LBXObjectExtendMethod.getImageCropFlag(object)) {
            RectF cropRect = new RectF(LBXObjectExtendMethod.getImageCropRectPt(object));
            applyImageRect(degree, objRect, drawRect, cropRect);
        } else {
            RectF orgRect = LBXObjectExtendMethod.getOrgImageRectPt(object);
            if (orgRect != null) {
                applyImageRect(degree, objRect, drawRect, orgRect);
            }
        }

        // Clamps the cross axis proportionally: in vertical layout, a rect 40 wide and 20 high in
        // a 30-wide area becomes 30 by 15.
        if (mLbx.isVerticalLayout()) {
            if (objRect.width() > drawRect.width()) {
                objRect.bottom = objRect.top + objRect.height() * (drawRect.width() / objRect.width());
                objRect.right = objRect.left + drawRect.width();
            }
        } else {
            if (objRect.height() > drawRect.height()) {
                objRect.right = objRect.left + objRect.width() * (drawRect.height() / objRect.height());
                objRect.bottom = objRect.top + drawRect.height();
            }
        }

        // A magnification in (0, 1] scales the image. If both scaled sides would fall below
        // 6.9987407, the factor is recomputed so the longer side lands on exactly that value. For
        // example, 10 by 4 at 0.5 would give 5 by 2, so the factor becomes 6.9987407 / 10 and the
        // result is about 7 by 2.8.
        float imageMag = Float.valueOf(LBXObjectExtendMethod.getImageMagnification(object));
        if (imageMag > 0.f && imageMag <= 1.f) {
            if (objRect.width() * imageMag < 6.9987407F &&
                    objRect.height() * imageMag < 6.9987407F) {
                if (objRect.width() < objRect.height()) {
                    imageMag = 6.9987407F / objRect.height();
                } else {
                    imageMag = 6.9987407F / objRect.width();
                }
            }

            objRect.right = objRect.left + objRect.width() * imageMag;
            objRect.bottom = objRect.top + objRect.height() * imageMag;
        }

        // Guarantees a width of at least 1 when the base rect had zero width.
        if (objRect.width() == 0) {
            objRect.right = objRect.left + 1;
        }

        object.setRectPt(objRect);
        // Centers the resized image on the cross axis of the draw area.
        if (mLbx.isVerticalLayout()) {
            changeAlignPatternLayout(object, CENTER_HORIZONTAL);
        } else {
            changeAlignPatternLayout(object, CENTER_VERTICAL);
        }
    }

    /**
     * Sizes objRect from cropRect and enlarges it to the draw area's cross extent. When "rotated
     * 90 or 270" equals "vertical layout" (both true or both false), the crop's width and height
     * are used as they are, and a short height is scaled up to drawRect height: 30 by 10 in a
     * 20-high area becomes 60 by 20. Otherwise width and height are swapped and a narrow width is
     * scaled up to drawRect width. A zero side keeps factor 1 instead of dividing by zero, but
     * that side is still set to the draw extent.
     */
    private void applyImageRect(float degree, RectF objRect, RectF drawRect, RectF cropRect) {

        if (((degree == 90.f) || (degree == 270.f)) == mLbx.isVerticalLayout()) {

            objRect.right = objRect.left + cropRect.width();
            objRect.bottom = objRect.top + cropRect.height();

            if (objRect.height() < drawRect.height()) {
                float obj_mag;
                if (objRect.height() != 0.f) {
                    obj_mag = drawRect.height() / objRect.height();
                } else {
                    obj_mag = 1.f;
                }
                objRect.right = objRect.left + objRect.width() * obj_mag;
                objRect.bottom = objRect.top + drawRect.height();
            }
        } else {
            objRect.right = objRect.left + cropRect.height();
            objRect.bottom = objRect.top + cropRect.width();

            if (objRect.width() < drawRect.width()) {
                float obj_mag;
                if (objRect.width() != 0.f) {
                    obj_mag = drawRect.width() / objRect.width();
                } else {
                    obj_mag = 1.f;
                }
                objRect.right = objRect.left + drawRect.width();
                objRect.bottom = objRect.top + objRect.height() * obj_mag;
            }
        }
    }


    /**
     Barcode size update method
     */
    protected void updateBarcodeRect (RectF drawRect, LBXObjectBase object) {

        if(!object.getObjectType().equals(LBXObjectType.Barcode)){
            return;
        }

        //QR Code specific process
        if (LBXObjectExtendMethod.getBarcodeProtocol(object).equals("QRCODE"))
        {
            // QR codes try cell sizes from the maximum down by the interval step. Each size is
            // applied, the rect is resized from the library and centered, and the loop stops at
            // the first size whose rect lies within drawRect across the cross axis. rectForSetSize
            // is refreshed after centering, so the next size starts from the centered corner. If
            // no size fits, the object keeps the last size tried that was not below the minimum.
            RectF rectForSetSize = object.getRectPt();
            float maxsize = LBXObjectExtendMethod.getBarcodeQRcodeMaxCellSizePt(object);
            float minsize = LBXObjectExtendMethod.getBarcodeQRcodeMinCellSizePt(object);
            float intervalval = LBXObjectExtendMethod.getBarcodeQRcodeIntervalCellSizePt(object);
            float size = maxsize;
            while (size >= minsize)
            {
                LBXObjectExtendMethod.setBarcodeQRcodeCellSizePt(object, size);

                object.setRectPt(getUpdatedBarcodeRect(object, rectForSetSize));
                if (mLbx.isVerticalLayout()) {
                    changeAlignPatternLayout(object, CENTER_HORIZONTAL);
                    rectForSetSize = object.getRectPt();
                    if (drawRect.left <= rectForSetSize.left && drawRect.right >= rectForSetSize.right) {
                        break;
                    }
                } else {
                    changeAlignPatternLayout(object, CENTER_VERTICAL);
                    rectForSetSize = object.getRectPt();
                    if (drawRect.top <= rectForSetSize.top && drawRect.bottom >= rectForSetSize.bottom) {
                        break;
                    }
                }
                size -= intervalval;
            }
        } else {//other barcodes specific process
            // Other barcodes take their extent along the layout from the library. Their height is
            // then set to drawRect.width() in vertical layout and drawRect.height() otherwise,
            // before centering.
            RectF res = object.getRectPt();
            RectF rectupdated = getUpdatedBarcodeRect(object, res);
            if (mLbx.isVerticalLayout()) {
                rectupdated.bottom = rectupdated.top + drawRect.width();
                object.setRectPt(rectupdated);
                changeAlignPatternLayout(object, CENTER_HORIZONTAL);
            } else {
                rectupdated.bottom = rectupdated.top + drawRect.height();
                object.setRectPt(rectupdated);
                changeAlignPatternLayout(object, CENTER_VERTICAL);
            }
        }
    }

    /**
     * Keeps res's left/top and sets its size to the barcode rect the library computes at
     * magnification 1.0 and printer dpi. res itself is changed and returned.
     */
    private RectF getUpdatedBarcodeRect(LBXObjectBase object, RectF res) {
        RectF rectupdated = LBXObjectExtendMethod.getBarcodeRectSizePtOfPrintResolution(object,
                1.0F, LBXFileWrapper.getPrinterDpi());
        res.right = res.left + rectupdated.width();
        res.bottom = res.top + rectupdated.height();
        return res;
    }

    /**
     Method of Align
     */
    protected boolean adjustAlign () {

        // Re-applies the stored align pattern to the whole group; an unrecognized pattern returns
        // false and moves nothing.
        String align = mLbx.getUserPattern();
        if(align.equals(ALIGN_LEFT))
        {
	        changeAlignPatternLayout(LEFT);
        }
        else if(align.equals(ALIGN_CENTER_HORIZONTAL))
        {
	        changeAlignPatternLayout(CENTER_HORIZONTAL);
        }
        else if(align.equals(ALIGN_RIGHT))
        {
	        changeAlignPatternLayout(RIGHT);
        }
        else if(align.equals(ALIGN_TOP))
        {
	        changeAlignPatternLayout(TOP);
        }
        else if(align.equals(ALIGN_CENTER_VERTICAL))
        {
	        changeAlignPatternLayout(CENTER_VERTICAL);
        }
        else if(align.equals(ALIGN_BOTTOM))
        {
	        changeAlignPatternLayout(BOTTOM);
        }
        else
        {
	        return false;
        }

        return true;
    }

    /**
     Get right edge position of the object whose right edge is the rightmost within all objects
     */
    protected float getRightMostPtInAllObjects () {

        // Starts at the draw area's left, so the result is never left of it. Frames are skipped,
        // and with no non-frame object the draw area's left is returned.
        float retValue = getDrawRectPt().left;
        LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {

            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                continue;
            }

            RectF objRect = object.getRectPt();
            if (retValue < objRect.right) {
                retValue = objRect.right;
            }
        }

        return retValue;
    }

    /**
     Get Left edge position of an object which have the most left edge position within another all objects
     */
    protected float getLeftMostPtInAllObjects () {

        RectF bgRect=getDrawRectPt();
        LBXObjectBase[] mainObject=mLbx.getObjectList();
        if((1==mainObject.length&&LBXObjectType.Frame.equals(mainObject[0].getObjectType())) || mainObject.length==0){
            return bgRect.left;
        }

        // The search starts at the printer's maximum limited width from IDocument and drops to the
        // smallest left edge of any non-frame object. Several frames with no other object return
        // that start value unchanged.
        float retValue= IDocument.getMaxLimitedWidth(mLbx.getIDocument().getPrinterID());
        for (LBXObjectBase object:mainObject) {
            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                continue;
            }

            RectF objRect = object.getRectPt();
            if (retValue > objRect.left) {
                retValue = objRect.left;
            }
        }

        return retValue;
    }

    /**
     Get Top edge position of an object which have the most top edge position within another all objects
     */
    protected float getTopMostPtInAllObjects () {

        RectF bgRect=getDrawRectPt();
        LBXObjectBase[] mainObject=mLbx.getObjectList();
        if((1==mainObject.length&& LBXObjectType.Frame.equals(mainObject[0].getObjectType())) || mainObject.length==0){
            return bgRect.top;
        }

        // Same scheme as getLeftMostPtInAllObjects, including the width-based start value, applied
        // to top edges.
        float retValue= IDocument.getMaxLimitedWidth(mLbx.getIDocument().getPrinterID());
        for (LBXObjectBase object:mainObject) {
            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                continue;
            }

            RectF objRect = object.getRectPt();
            if (retValue > objRect.top) {
                retValue = objRect.top;
            }
        }

        return retValue;
    }

    /**
     Get bottom edge position of an object which have the most bottom position within another all objects
     */
    protected float getBottomMostPtInAllObjects () {

        // Mirror of getRightMostPtInAllObjects for bottom edges, starting at the draw area's top.
        float retValue = getDrawRectPt().top;
        LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {

            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                continue;
            }

            RectF objRect = object.getRectPt();
            if (retValue < objRect.bottom) {
                retValue = objRect.bottom;
            }
        }

        return retValue;
    }

    /**
     * Signed distance that moves fromRect so the chosen edge or center matches toRect. With
     * toRect.left 10 and fromRect.left 4, LEFT gives 6. For CENTER_HORIZONTAL with toRect 0 to 100
     * and fromRect 20 to 40, it gives 50 minus 30, that is 20.
     */
    protected float getMovingDistanceForAlign (
            int alignPos,
            RectF toRect,
            RectF fromRect) {

        float movingDistance = 0f;
        switch(alignPos)
		{
            case LEFT:{
				movingDistance = toRect.left - fromRect.left;
				break;
            }
            case CENTER_HORIZONTAL:{
				movingDistance = (toRect.right + toRect.left)/2 - (fromRect.right + fromRect.left) / 2;
				break;
            }
			case RIGHT:{
                movingDistance = toRect.right - fromRect.right;
				break;
            }
			case TOP:{
                movingDistance = toRect.top - fromRect.top;
				break;
            }
			case CENTER_VERTICAL:{
                movingDistance = (toRect.bottom + toRect.top)/2 - (fromRect.top + fromRect.bottom) / 2;
				break;
            }
			case BOTTOM:{
                movingDistance = toRect.bottom - fromRect.bottom;
				break;
            }
            default:{
			    return 0;
            }
		}

        return movingDistance;
    }

    /**
     * Moves all non-frame objects as one group, keeping their spacing. Their bounding box is built
     * in pt from the four extreme-edge methods, passed through CDeviceInfo.toPix and compared with
     * getDrawRect. The same distance is then added to every object: along x for LEFT,
     * CENTER_HORIZONTAL and RIGHT, along y otherwise. An unknown code returns false before any
     * pattern is stored or any object moves.
     */
    public boolean changeAlignPatternLayout(int toAlign) {

        LBXObjectBase[] arrayOfMainObject = mLbx.getObjectList();

        RectF bgRect = getDrawRect();
        RectF retRect = new RectF();
        CDeviceInfo cdeviceInfo = new CDeviceInfo();
        retRect.left = getLeftMostPtInAllObjects();
        retRect.right = getRightMostPtInAllObjects();
        retRect.top = getTopMostPtInAllObjects();
        retRect.bottom = getBottomMostPtInAllObjects();

        float movingDistance=getMovingDistanceForAlign(
                toAlign,
                bgRect,
                cdeviceInfo.toPix(retRect)
        );

        switch(toAlign)
        {
            case LEFT:
                mLbx.setUserPattern(ALIGN_LEFT);
                break;

            case CENTER_HORIZONTAL:
                mLbx.setUserPattern(ALIGN_CENTER_HORIZONTAL);
                break;

            case RIGHT:
                mLbx.setUserPattern(ALIGN_RIGHT);
                break;

            case TOP:
                mLbx.setUserPattern(ALIGN_TOP);
                break;

            case CENTER_VERTICAL:
                mLbx.setUserPattern(ALIGN_CENTER_VERTICAL);
                break;

            case BOTTOM:
                mLbx.setUserPattern(ALIGN_BOTTOM);
                break;

            default:
                return false;
        }


        for( LBXObjectBase object:arrayOfMainObject){

            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                continue;
            }

            // Objects are moved through getRect/setRect, while the bounding box above was built
            // from their pt rects.
            RectF objRect = object.getRect();

            if (toAlign == RIGHT || toAlign == LEFT || toAlign == CENTER_HORIZONTAL) {
                objRect.left = objRect.left + movingDistance;
                objRect.right = objRect.right + movingDistance;
            } else {
                objRect.top = objRect.top + movingDistance;
                objRect.bottom = objRect.bottom + movingDistance;
            }

            object.setRect(objRect);
        }

        return true;
    }

    /**
     * Aligns a single object to the draw area; the update methods use it to center an object after
     * resizing. Frames return false unchanged, and an unknown code gives a zero distance but still
     * returns true.
     */
    public boolean changeAlignPatternLayout(LBXObjectBase object, int toAlign) {

        if(object.getObjectType().equals(LBXObjectType.Frame)){
            return false;
        }

        RectF bgRect = getDrawRect();
        RectF retRect = object.getRect();
        float movingDistance = getMovingDistanceForAlign(toAlign, bgRect, retRect);
        if (toAlign == RIGHT || toAlign == LEFT || toAlign == CENTER_HORIZONTAL) {
            retRect.left = retRect.left + movingDistance;
            retRect.right = retRect.right + movingDistance;
        } else {
            retRect.top = retRect.top + movingDistance;
            retRect.bottom = retRect.bottom + movingDistance;
        }

        object.setRect(retRect);

        return true;
    }

    /**
     Fit objects to the frame
     */
    protected void fitRectToDrawArea (
            RectF newdrawRect,
            LBXObjectBase object) {

        // Forces the caller's draw rect, which the caller sees changed, to be at least 1 wide, or
        // at least 1 high only when the width is already fine.
        RectF oldRect=object.getRectPt();
        if (newdrawRect.width() < 1) {
            newdrawRect.right = newdrawRect.left + 1;
        } else if (newdrawRect.height() < 1) {
            newdrawRect.bottom = newdrawRect.top + 1;
        }

        // Barcodes, symbols and images are resized by their own update methods. Any other type
        // keeps its extent along the layout and takes the draw area's cross-axis range: left/right
        // in vertical layout, top/bottom otherwise.
        if (mLbx.isVerticalLayout()) {
            if (object.getObjectType().equals(LBXObjectType.Barcode)) {
                updateBarcodeRect(newdrawRect, object);
            } else if (object.getObjectType().equals(LBXObjectType.Symbol)) {
                updateSymbolRect(newdrawRect, object);
            } else if (object.getObjectType().equals(LBXObjectType.Image)) {
                updateImageRect(newdrawRect, object);
            } else {
                object.setRectPt(new RectF(newdrawRect.left, oldRect.top, newdrawRect.right, oldRect.bottom));
            }
        } else {
            if (object.getObjectType().equals(LBXObjectType.Barcode)) {
                updateBarcodeRect(newdrawRect, object);
            } else if (object.getObjectType().equals(LBXObjectType.Symbol)) {
                updateSymbolRect(newdrawRect, object);
            } else if (object.getObjectType().equals(LBXObjectType.Image)) {
                updateImageRect(newdrawRect, object);
            } else {
                object.setRectPt(new RectF(oldRect.left, newdrawRect.top, oldRect.right, newdrawRect.bottom));
            }
        }
    }

    /**
     * True when the stored pattern belongs to the other orientation: LEFT, CENTER_HORIZONTAL or
     * RIGHT in vertical layout, or TOP, CENTER_VERTICAL or BOTTOM in horizontal layout.
     */
    protected Boolean checkMismatchAlignDirection() {
        //Check if the align direction does not match the lbx layout
        String align = mLbx.getUserPattern();
        if (mLbx.isVerticalLayout()) {
            if (align.equals(ALIGN_LEFT) || align.equals(ALIGN_CENTER_HORIZONTAL) || align.equals(ALIGN_RIGHT)) {
                return true;
            }
        } else {
            if (align.equals(ALIGN_TOP) || align.equals(ALIGN_CENTER_VERTICAL) || align.equals(ALIGN_BOTTOM)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the pattern onto the current layout's axis. In vertical layout LEFT becomes TOP,
     * CENTER_HORIZONTAL becomes CENTER_VERTICAL and RIGHT becomes BOTTOM, with the reverse mapping
     * otherwise. Patterns that already match are left alone.
     */
    protected void updateAlignValue() {
        String val = mLbx.getUserPattern();
        if (mLbx.isVerticalLayout()) {
            if (val.equals(ALIGN_LEFT)) {
                mLbx.setUserPattern(ALIGN_TOP);
            } else if (val.equals(ALIGN_CENTER_HORIZONTAL)) {
                mLbx.setUserPattern(ALIGN_CENTER_VERTICAL);
            } else if (val.equals(ALIGN_RIGHT)) {
                mLbx.setUserPattern(ALIGN_BOTTOM);
            }
        } else {
            if (val.equals(ALIGN_TOP)) {
                mLbx.setUserPattern(ALIGN_LEFT);
            } else if (val.equals(ALIGN_CENTER_VERTICAL)) {
                mLbx.setUserPattern(ALIGN_CENTER_HORIZONTAL);
            } else if (val.equals(ALIGN_BOTTOM)) {
                mLbx.setUserPattern(ALIGN_RIGHT);
            }
        }
    }

    /**
     * For text objects only, switches AUTOLEN to LONGTEXTFIXED in vertical layout and back
     * otherwise. Other text-control values are untouched, and the constant-first equals tolerates
     * a null value.
     */
    protected void updateTextAttribute() {
        LBXObjectBase[] mainobjects=mLbx.getObjectList();
        for (LBXObjectBase object:mainobjects) {
            if (!object.getObjectType().equals(LBXObjectType.Text)) {
                continue;
            }

            if (mLbx.isVerticalLayout()) {
                if ("AUTOLEN".equals(object.getTextControl())) {
                    object.setTextControl("LONGTEXTFIXED");
                }
            } else {
                if ("LONGTEXTFIXED".equals(object.getTextControl())) {
                    object.setTextControl("AUTOLEN");
                }
            }
        }
    }

    /**
     * Writes each object back with its left/right assigned to top/bottom and its top/bottom
     * assigned to left/right; frames are included.
     */
    protected void changeObjectDirection() {
        LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {
            RectF res = object.getRectPt();
            RectF retRect = object.getRectPt();
            res.top = retRect.left;
            res.bottom = retRect.right;
            res.left = retRect.top;
            res.right = retRect.bottom;
            object.setRectPt(res);
        }
    }

    /**
     * Resets every frame to the full print rect in pt.
     */
    protected void updateFrameRect() {
        LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {
            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                object.setRectPt(mLbx.getPrintRectPt());
            }
        }
    }

    /**
     Printable area
     */
    protected RectF getDrawRect() {
        // Uses the print rect, replaced by a frame's inner rect at printer dpi when frames exist;
        // with several frames, the last one in the list wins.
        RectF retRect = mLbx.getPrintRect();

        if (checkFrameExist()) {
            LBXObjectBase[] mainObject=mLbx.getObjectList();
            for(LBXObjectBase object : mainObject) {
                if (object.getObjectType().equals(LBXObjectType.Frame)) {
                    retRect = LBXObjectExtendMethod.getFrameInsideRect(object, LBXFileWrapper.getPrinterDpi());
                }
            }
        }

        return retRect;
    }

    /**
     Printable area ([pt])
     */
    public RectF getDrawRectPt() {
        // Pt counterpart of getDrawRect, with the same rule that the last frame wins.
        RectF retRect = mLbx.getPrintRectPt();
        if (checkFrameExist()) {
            LBXObjectBase[] mainObject=mLbx.getObjectList();
            for(LBXObjectBase object : mainObject) {
                if (object.getObjectType().equals(LBXObjectType.Frame)) {
                    retRect = LBXObjectExtendMethod.getFrameInsideRectPt(object, LBXFileWrapper.getPrinterDpi());
                }
            }
        }

        return retRect;
    }

    /**
     Printable area ([pt])
     */
    protected void setDrawRectPt (RectF printRect) {
        // Stores the print rect and sets every frame to that same rect.
        mLbx.setPrintRectPt(printRect);
        if (checkFrameExist()) {
            LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
            for (LBXObjectBase object : arrayOfMainObject) {
                if (object.getObjectType().equals(LBXObjectType.Frame)) {
                    object.setRectPt(printRect);
                }
            }
        }
    }

    /**
     Printable area ([pt]) of the label, ignoring frames
     */
    protected RectF getOrgDrawRectPt () {

        return mLbx.getPrintRectPt();
    }

    /**
     * Marks each frame "portrait" in vertical layout and "landscape" otherwise.
     */
    public void updateFrameDirection() {
        LBXObjectBase[] arrayOfMainObject=mLbx.getObjectList();
        for(LBXObjectBase object : arrayOfMainObject) {
            if (object.getObjectType().equals(LBXObjectType.Frame)) {
                if (mLbx.isVerticalLayout()) {
                    LBXObjectExtendMethod.setFrameDirection(object, "portrait");
                } else {
                    LBXObjectExtendMethod.setFrameDirection(object, "landscape");
                }
            }
        }
    }

    /**
     * Check if the object is shift target
     * @param shiftObject shift target object
     * @param object object
     * @return true:shift target  false:not shift target
     */
    public boolean isShiftTargetObject(LBXObjectBase shiftObject, LBXObjectBase object){

        //same name and same position check
        if(shiftObject.getObjectName().equals(object.getObjectName())
                && shiftObject.getRectPt().equals(object.getRectPt()))
        {
            // Both name and pt rect must match; RectF.equals compares all four coordinates, so an
            // object with the same name at another position is not a target.
            return true;
        }

        return false;
    }

    /**
     * Interval of objects
     * @return Interval of objects
     */
    public float getIntervalObjects(){
        return INTERVAL_OF_OBJECT_BETWEEN;
    }

    /**
     * Substitution of all objects
     */
    public abstract void updateLabelLayout();

    /**
     * Add the object to the left side or right side
     * @param object add object information
     * @return true:Add successful,false:Add fail
     */
    public abstract boolean addInfrontPatternLayout(LBXObjectBase object);

    /**
     * shift object to the left side or right side
     * @param shiftObject shift object information
     * @return true:Add successful,false:Add fail
     */
    public abstract boolean shiftInfrontPatternLayout(LBXObjectBase shiftObject);

    /**
     * shift object to the left side or right side
     * @param shiftObject shift object information
     * @return true:Add successful,false:Add fail
     */
    public abstract boolean shiftBehindPatternLayout(LBXObjectBase shiftObject);

    /**
     * start position object to the left side or right side
     * @return start position
     */
    public abstract float getStartPosForAddObjectToInfront();

    /**
     * start position object to the left side or right side
     * @return  start position
     */
    public abstract float getStartPosForAddObjectToBehind();

}
