/*
 * Arranges label objects in one vertical column for the LBX document in mLbx, stacking them top to
 * bottom with 1-point gaps. The class sorts and restacks the objects itself: the list is sorted
 * with ObjectRectVerticalComparator, frames are skipped, and each object is placed just below the
 * one before it. Shifting swaps an object with its neighbour, or wraps it to the other end of the
 * column when there is no neighbour on that side. updateLabelLayout follows the same step order as
 * the row layout, but it sizes the text's height and, in auto length, recomputes the draw
 * rectangle's bottom edge.
 */
package com.obvovan.pns.autolayout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.FramePartsPosition;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.ptdocument.CText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LayoutVertical extends AutoLayout {

    public LayoutVertical(LBXFileWrapper lbx) {
        super();
        mLbx = lbx;
        if (!mLbx.getUserPattern().equals("LEFT") &&
                !mLbx.getUserPattern().equals("CENTER_HORIZONTAL") &&
                !mLbx.getUserPattern().equals("RIGHT") &&
                !mLbx.getUserPattern().equals("TOP") &&
                !mLbx.getUserPattern().equals("CENTER_VERTICAL") &&
                !mLbx.getUserPattern().equals("BOTTOM")) {
            // Unknown patterns fall back to TOP for this layout.
            mLbx.setUserPattern("TOP");
        }
    }


    @Override
    public boolean addInfrontPatternLayout(LBXObjectBase object) {
        // Only these five object types make room; for any other type nothing moves and false is
        // returned.
        if (object.getObjectType().equals(LBXObjectType.Text) ||
                object.getObjectType().equals(LBXObjectType.Symbol) ||
                object.getObjectType().equals(LBXObjectType.Barcode) ||
                object.getObjectType().equals(LBXObjectType.Frame) ||
                object.getObjectType().equals(LBXObjectType.Image)) {

            RectF r = object.getRectPt();
            LBXObjectBase[] objList = mLbx.getObjectList();
            // Every non-frame object not named like the new one moves down by the new object's
            // height plus 1. For example, a 20-point-tall object shifts the others by 21.
            for (LBXObjectBase obj : objList) {
                if (!obj.getObjectType().equals(LBXObjectType.Frame) && !obj.getObjectName().equals(object.getObjectName())) {
                    RectF rect = obj.getRectPt();
                    rect.top += r.height() + 1;
                    rect.bottom += r.height() + 1;
                    obj.setRectPt(rect);
                }
            }
            return true;
        }

        return false;
    }


    /**
     * Sets the text object's height to what is left of the column after the other objects, and
     * picks LONGTEXT or LONGTEXTFIXED text control. Returns false, changing nothing, when there is
     * no text object.
     */
    private boolean adjustTextHeight() {
        LBXObjectBase[] objList = mLbx.getObjectList();

        RectF textRect = new RectF();
        LBXObjectBase textObj = null;
        float drawAreaHeight = 0;

        RectF r = getDrawRectPt();

        // In auto length the available height is the maximum label width minus both margins, and
        // also minus the frame's left-top and left-bottom part heights when a frame exists.
        // Otherwise it is the current draw rectangle's height. Example: maximum width 200, margin
        // y 10 and no frame give 180.
        if (checkFrameExist()) {
            PointF framePartsLTtmp = new PointF();
            PointF framePartsLBtmp = new PointF();

            for (LBXObjectBase objBase : objList) {
                if (objBase.getObjectType().equals(LBXObjectType.Frame)) {
                    framePartsLTtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.LEFT_TOP);
                    framePartsLBtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.LEFT_BOTTOM);
                }
            }

            if (mLbx.getAutoLength()) {
                drawAreaHeight = mLbx.getMaxLabelWidthPt() - 2 * mLbx.getMarginPt().y - framePartsLTtmp.y - framePartsLBtmp.y;
            } else {
                drawAreaHeight = r.height();
            }

        } else {
            if (mLbx.getAutoLength()) {
                drawAreaHeight = mLbx.getMaxLabelWidthPt() - 2 * mLbx.getMarginPt().y;
            } else {
                drawAreaHeight = r.height();
            }

        }

        // Each non-text, non-frame object takes its height plus a 1-point gap, so a 40-point
        // barcode turns 180 into 139. Text heights are never subtracted, and with several texts
        // only the last one in the list is adjusted.
        for (LBXObjectBase objBase : objList) {
            if (objBase.getObjectType().equals(LBXObjectType.Text)) {
                textRect = objBase.getRectPt();
                textObj = objBase;
            } else if (!objBase.getObjectType().equals(LBXObjectType.Frame)) {
                drawAreaHeight -= objBase.getRectPt().height() + 1;
            }
        }

        if (textObj == null) return false;

        // The height is never below CText's minimum text width, even when the other objects
        // already use up all the space.
        if (drawAreaHeight < CText.getMinTextWidth()) {
            drawAreaHeight = CText.getMinTextWidth();
        }

        // With auto length or left alignment, the text keeps its natural height when that fits.
        // With any other alignment, the text fills the available height.
        if (mLbx.getAutoLength() || textObj.getTextHorizontalAlignment().equals("LEFT")) {

            textObj.setTextControl("LONGTEXT");

            float moveTxtHeight = textObj.getObjectHeightPt(LBXFileWrapper.getPrinterDpi());

            // Example: available 139 and measured 60 give bottom = top + 60.
            if (drawAreaHeight > moveTxtHeight) {
                textRect.bottom = textRect.top + moveTxtHeight;
            } else {
                // The text is too tall, so the rectangle is first set to the available height
                // under LONGTEXTFIXED and measured again. The smaller of that measurement and the
                // available height is kept.
                textObj.setTextControl("LONGTEXTFIXED");
                textRect.bottom = textRect.top + drawAreaHeight;
                textObj.setRectPt(textRect);
                float txtDraw = textObj.getObjectHeightPt(LBXFileWrapper.getPrinterDpi());
                if (drawAreaHeight < CText.getMinTextWidth()) {
                    textRect.bottom = textRect.top + CText.getMinTextWidth();
                } else if (drawAreaHeight > txtDraw) {
                    textRect.bottom = textRect.top + txtDraw;
                } else {
                    textRect.bottom = textRect.top + drawAreaHeight;
                }
            }
        } else {
            // Fills exactly the available height, under LONGTEXTFIXED.
            textRect.bottom = textRect.top + drawAreaHeight;
            textObj.setTextControl("LONGTEXTFIXED");
        }
        textObj.setRectPt(textRect);

        return true;
    }


    private void adjustObjectPosition() {
        LBXObjectBase[] objList = mLbx.getObjectList();
        // Sorts in place the array returned by getObjectList, in the comparator's order.
        Arrays.sort(objList, new ObjectRectVerticalComparator());

        Float moveRectBottom = 0.0f;
        // The first non-frame object keeps its place. Each later one moves to 1 point below the
        // previous bottom and keeps its height, so after a bottom of 20 an object of height 15
        // spans 21 to 36.
        for (int i = 0; i < objList.length; i++) {
            if (!objList[i].getObjectType().equals(LBXObjectType.Frame)) {
                RectF moveRect = objList[i].getRectPt();
                // A previous bottom of exactly 0 counts as no previous object, so an object after
                // one that ends at 0 is not moved.
                if (moveRectBottom.compareTo(0.0f) != 0) {
                    float height = moveRect.height();
                    moveRect.top = moveRectBottom + 1;
                    moveRect.bottom = moveRect.top + height;

                }
                objList[i].setRectPt(moveRect);
                moveRectBottom = moveRect.bottom;
            }
        }
    }


    @Override
    public boolean shiftBehindPatternLayout(LBXObjectBase object) {
        // Read before sorting; this rectangle is changed below and written back only once the
        // matching entry is found.
        RectF moveRect = object.getRectPt();
        LBXObjectBase[] objList = mLbx.getObjectList();
        Arrays.sort(objList, new ObjectRectVerticalComparator());

        List<LBXObjectBase> objectsList = new ArrayList<LBXObjectBase>();
        //remove object type Frame for make same like object type Text and Symbol
        for (int i = 0; i < objList.length; i++) {
            if (!objList[i].getObjectType().equals(LBXObjectType.Frame)) {
                objectsList.add(objList[i]);
            }
        }

        // There is nothing to swap with fewer than two non-frame objects, and frames are never
        // shifted.
        if (objectsList.size() <= 1 || object.getObjectType().equals(LBXObjectType.Frame)) {
            return false;
        }

        for (int i = 0; i < objectsList.size(); i++) {
            if (isShiftTargetObject(objectsList.get(i), object)) {
                // When the object is not last, it swaps places with the next object below it.
                if (i + 1 < objectsList.size()) {
                    RectF rectTmp = objectsList.get(i + 1).getRectPt();
                    swapRectAB(moveRect, rectTmp);
                    objectsList.get(i + 1).setRectPt(rectTmp);
                } else {
                    // When the object is last, it wraps to the top. It takes the first object's
                    // top, and every other object moves down by its height plus its gap to the
                    // object above. For example, height 10 and gap 1 shift the others by 11. Entry
                    // i - 1 exists because the list has at least two entries.
                    float heightTmp = moveRect.height();
                    float distanceTmp = moveRect.top - objectsList.get(i - 1).getRectPt().bottom;
                    moveRect.top = objectsList.get(0).getRectPt().top;
                    moveRect.bottom = moveRect.top + heightTmp;

                    for (int j = 0; j < objectsList.size(); j++) {
                        // not adjust moving object
                        if (!isShiftTargetObject(objectsList.get(j), object)) {
                            RectF animateObj = objectsList.get(j).getRectPt();
                            animateObj.top += heightTmp + distanceTmp;
                            animateObj.bottom += heightTmp + distanceTmp;
                            objectsList.get(j).setRectPt(animateObj);
                        }
                    }
                }
                object.setRectPt(moveRect);
                break;
            }
        }

        // The column is always restacked, and true is returned even if no entry matched.
        adjustObjectPosition();

        return true;
    }

    /**
     * A must be the upper rectangle and B the lower one; both keep their heights and the gap
     * between them. Example: A 0–10 and B 11–31 become B 0–20 and A 21–31.
     */
    private void swapRectAB(RectF A, RectF B) {
        float heightA = A.height();
        float heightB = B.height();

        B.top = A.top;
        A.bottom = B.bottom;

        B.bottom = B.top + heightB;
        A.top = A.bottom - heightA;
    }

    @Override
    public boolean shiftInfrontPatternLayout(LBXObjectBase object) {
        RectF moveRect = object.getRectPt();
        LBXObjectBase[] objList = mLbx.getObjectList();
        Arrays.sort(objList, new ObjectRectVerticalComparator());

        List<LBXObjectBase> objectsList = new ArrayList<LBXObjectBase>();
        //remove object type Frame for make same like object type Text and Symbol
        for (int i = 0; i < objList.length; i++) {
            if (!objList[i].getObjectType().equals(LBXObjectType.Frame)) {
                objectsList.add(objList[i]);
            }
        }

        if (objectsList.size() <= 1 || object.getObjectType().equals(LBXObjectType.Frame)) {
            return false;
        }

        for (int i = 0; i < objectsList.size(); i++) {
            if (isShiftTargetObject(objectsList.get(i), object)) {
                // When the object is not first, it swaps with the object above it, which is passed
                // as the upper rectangle.
                if (i - 1 >= 0) {
                    RectF rectTmp = objectsList.get(i - 1).getRectPt();
                    swapRectAB(rectTmp, moveRect);
                    objectsList.get(i - 1).setRectPt(rectTmp);
                } else {
                    // When the object is first, it wraps to the bottom. Its bottom aligns with the
                    // last object's bottom, and the others move up by its height plus its gap to
                    // the next object. Entry i + 1 exists because the list has at least two
                    // entries.
                    float heightTmp = moveRect.height();
                    float distanceTmp = objectsList.get(i + 1).getRectPt().top - moveRect.bottom;
                    moveRect.bottom = objectsList.get(objectsList.size() - 1).getRectPt().bottom;
                    moveRect.top = moveRect.bottom - heightTmp;

                    for (int j = 0; j < objectsList.size(); j++) {
                        //not adjust moving object
                        if (!isShiftTargetObject(objectsList.get(j), object)) {
                            RectF animateObj = objectsList.get(j).getRectPt();
                            animateObj.top -= heightTmp + distanceTmp;
                            animateObj.bottom -= heightTmp + distanceTmp;
                            objectsList.get(j).setRectPt(animateObj);
                        }
                    }
                }
                object.setRectPt(moveRect);
                break;
            }
        }

        adjustObjectPosition();

        return true;
    }

    @Override
    public void updateLabelLayout() {
        LBXObjectBase[] objList = mLbx.getObjectList();

        if (checkMismatchAlignDirection()) {
            updateAlignValue();
            changeObjectDirection();
        }

        updateTextAttribute();

        if (mLbx.getAutoLength()) {
            // In auto length only the bottom edge is recomputed at the end, so the pattern is
            // forced to TOP before objects are fitted.
            mLbx.setUserPattern("TOP");
        }

        if (checkFrameExist()) {
            updateFrameDirection();
            updateFrameRect();
        }

        RectF drawPt = getDrawRectPt();
        // Frames skip fitting but still get their align pattern set with CENTER_HORIZONTAL.
        for (LBXObjectBase objBase : objList) {
            if (!objBase.getObjectType().equals(LBXObjectType.Frame)) {
                fitRectToDrawArea(drawPt, objBase);
            }

            //change layout of object to fit with label layout
            changeAlignPatternLayout(objBase, CENTER_HORIZONTAL);
        }

        //adjust text and object
        adjustTextHeight();
        // Restacking runs after adjustTextHeight so it uses the new text height, and adjustAlign
        // then works on the stacked positions.
        adjustObjectPosition();
        adjustAlign();

        //if auto length mode, shrink draw area to draw content
        if (mLbx.getAutoLength()) {
            // The original draw rectangle is the starting point; only its bottom edge is
            // recomputed.
            RectF r = getOrgDrawRectPt();

            if (checkFrameExist()) {
                PointF framePartsLTtmp = new PointF();

                LBXObjectBase frameObj = null;
                // If several frames exist, the last frame in the list supplies the left-top part
                // size.
                for (LBXObjectBase objBase : objList) {
                    if (objBase.getObjectType().equals(LBXObjectType.Frame)) {
                        framePartsLTtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.LEFT_TOP);
                        frameObj = objBase;
                    }
                }
                final PointF framePartsLT = framePartsLTtmp;

                float bottomPt = getBottomMostPtInAllObjects();
                // The left-top part height serves both as the offset and as the repeat unit, and
                // the content span is padded to the next multiple of it. Example: bottomPt 100,
                // part height 8 and frame top 0 give 92 % 8 = 4, so bottom = 100 + 8 + 4 = 112. An
                // exact multiple adds a whole unit.
                float objectStretch = (bottomPt - framePartsLT.y - frameObj.getRectPt().top) % framePartsLT.y;

                r.bottom = bottomPt + framePartsLT.y + (framePartsLT.y - objectStretch);
            } else {
                r.bottom = getBottomMostPtInAllObjects();
            }

            // Rounded up to a whole number, so the edge never ends above the computed value.
            r.bottom = (int) Math.ceil(r.bottom);

            // The result is never less than the minimum label width minus the margin's y value.
            if (r.bottom < mLbx.getMinLabelWidthPt() - mLbx.getMarginPt().y) {
                r.bottom = mLbx.getMinLabelWidthPt() - mLbx.getMarginPt().y;
            }

            setDrawRectPt(r);
        }
    }

    //get position for move object to behind for vertical layout
    @Override
    public float getStartPosForAddObjectToBehind() {
        // An empty document starts at the bottom-most point itself; otherwise a 1-point gap is
        // left, the same gap addInfrontPatternLayout uses.
        if (mLbx.getObjectList().length == 0) {
            return getBottomMostPtInAllObjects();
        } else {
            return getBottomMostPtInAllObjects() + 1.0f;
        }
    }

    //get position for move object to front for vertical layout
    @Override
    public float getStartPosForAddObjectToInfront() {
        // New objects at the front start at the top-most point of all objects, with no gap.
        return getTopMostPtInAllObjects();
    }
}
