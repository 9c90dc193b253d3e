/*
 * Arranges label objects in one horizontal row for the LBX document held in the inherited mLbx,
 * with 1-point gaps between objects. Insert and shift requests move rectangles sideways, then hand
 * the whole object list to ArrangeObjectsLinear to repack it. updateLabelLayout runs a fixed order
 * of steps: alignment, text attributes and frame, fitting objects into the draw area, text width,
 * arranging and aligning. In auto-length mode it then recomputes the draw rectangle's right edge
 * from the content.
 */
package com.obvovan.pns.autolayout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.FramePartsPosition;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

import java.util.Arrays;
import java.util.List;

public class LayoutLinear extends AutoLayout {

    private final ArrangeObjectsLinear arrangeObjectLinear = new ArrangeObjectsLinear();

    public LayoutLinear(LBXFileWrapper lbx) {
        super();
        mLbx = lbx;
        // Any stored pattern other than these six alignment names is replaced with LEFT, so later
        // layout code sees only one of the six.
        if (!mLbx.getUserPattern().equals("LEFT") &&
                !mLbx.getUserPattern().equals("CENTER_HORIZONTAL") &&
                !mLbx.getUserPattern().equals("RIGHT") &&
                !mLbx.getUserPattern().equals("TOP") &&
                !mLbx.getUserPattern().equals("CENTER_VERTICAL") &&
                !mLbx.getUserPattern().equals("BOTTOM")) {
            mLbx.setUserPattern("LEFT");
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
            // Every non-frame object not named like the new one moves right by the new object's
            // width plus a 1-point gap. For example, a 30-point-wide object shifts the others by
            // 31. Frames are left where they are.
            for (LBXObjectBase obj : objList) {
                if (!obj.getObjectType().equals(LBXObjectType.Frame) && !obj.getObjectName().equals(object.getObjectName())) {
                    RectF rect = obj.getRectPt();
                    rect.left += r.width() + 1;
                    rect.right += r.width() + 1;
                    obj.setRectPt(rect);
                }
            }
            return true;
        }

        return false;
    }


    private boolean adjustTextWidth() {
        TextLayout txt = new TextLayout(mLbx);
        // The result of TextLayout.adjustTextWidth is passed through, but updateLabelLayout does
        // not use it.
        return txt.adjustTextWidth(getDrawRectPt(), checkFrameExist());
    }

    private void adjustObjectPosition() {
        LBXObjectBase[] objList = mLbx.getObjectList();
        // Arrays.asList gives a fixed-size list backed by objList, so the arranger works on the
        // same objects without copying the array.
        List<LBXObjectBase> objectsList = Arrays.asList(objList);

        arrangeObjectLinear.adjustObjectPosition(objectsList);
    }


    @Override
    public boolean shiftBehindPatternLayout(LBXObjectBase object) {
        return shiftObject(new ShiftRight(mLbx), object);
    }

    @Override
    public boolean shiftInfrontPatternLayout(LBXObjectBase object) {
        boolean changed = shiftObject(new ShiftLeft(mLbx), object);
        adjustObjectPosition();
        return changed;
    }

    private boolean shiftObject(ObjectShift shifting, LBXObjectBase object) {
        // Whatever the shift strategy returns, the row is always repacked by ArrangeObjectsLinear
        // afterwards.
        boolean changed = shifting.execute(object);

        adjustObjectPosition();
        return changed;
    }

    @Override
    public void updateLabelLayout() {
        LBXObjectBase[] objList = mLbx.getObjectList();

        if (checkMismatchAlignDirection()) {
            updateAlignValue();
            changeObjectDirection();
        }

        updateTextAttribute();

        // In auto length only the right edge is recomputed at the end, so the pattern is forced to
        // LEFT before objects are fitted.
        if (mLbx.getAutoLength()) {
            mLbx.setUserPattern("LEFT");
        }

        if (checkFrameExist()) {
            updateFrameDirection();
            updateFrameRect();
        }

        RectF drawPt = getDrawRectPt();
        // Frames skip fitting but still get their align pattern set with CENTER_VERTICAL, like
        // every other object.
        for (LBXObjectBase objBase : objList) {
            if (!objBase.getObjectType().equals(LBXObjectType.Frame)) {
                fitRectToDrawArea(drawPt, objBase);
            }

            //change layout of object to fit with label layout
            changeAlignPatternLayout(objBase, CENTER_VERTICAL);
        }

        // Text width is adjusted first, so arranging and aligning see the adjusted text rectangle.
        adjustTextWidth();

        //adjust text and object
        adjustObjectPosition();
        adjustAlign();

        //if auto length mode, shrink draw area to draw content
        if (mLbx.getAutoLength()) {
            RectF r = getOrgDrawRectPt();
            if (checkFrameExist()) {
                PointF framePartsCTtmp = new PointF();
                PointF framePartsBCtmp = new PointF();
                PointF framePartsRTtmp = new PointF();
                PointF framePartsLTtmp = new PointF();

                LBXObjectBase frameObj = null;
                // If several frames exist, the part sizes of the last frame in the list are used.
                for (LBXObjectBase objBase : objList) {
                    if (objBase.getObjectType().equals(LBXObjectType.Frame)) {
                        framePartsCTtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.CENTER_TOP);
                        framePartsBCtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.CENTER_BOTTOM);
                        framePartsRTtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.RIGHT_TOP);
                        framePartsLTtmp = LBXObjectExtendMethod.getFramePartsSizePt(objBase, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.LEFT_TOP);
                        frameObj = objBase;
                    }
                }

                final PointF framePartsCT = framePartsCTtmp;
                final PointF framePartsBC = framePartsBCtmp;
                final PointF framePartsRT = framePartsRTtmp;
                final PointF framePartsLT = framePartsLTtmp;

                float rightPt = getRightMostPtInAllObjects();

                float frameCutPt = 0;
                // The cut width comes from the center-top part, or from the center-bottom part
                // when the top one has zero width.
                if (framePartsCT.x != 0) frameCutPt = framePartsCT.x;
                else frameCutPt = framePartsBC.x;

                float frameStretch = 0;
                // The span from the frame's left-top part to the content is padded up to the next
                // whole cut. Example: rightPt 100, frame left 0, left-top width 10, cut 8 gives
                // edgeWidth 90 and stretch 2, so right = 100 + right-top width + 6. An exact
                // multiple still adds a whole cut, and a zero cut adds only the right-top width.
                if (frameCutPt != 0) {
                    float edgeWidth = (rightPt - frameObj.getRectPt().left - framePartsLT.x);
                    frameStretch = edgeWidth % frameCutPt;
                }

                r.right = rightPt + framePartsRT.x + (frameCutPt - frameStretch);

            } else{
                r.right = getRightMostPtInAllObjects();
            }

            // Rounded up to a whole number, so the edge never ends below the computed value.
            r.right = (int) Math.ceil(r.right);

            // The result is never less than the minimum label width minus the margin's y value.
            if (r.right < mLbx.getMinLabelWidthPt() - mLbx.getMarginPt().y) {
                r.right = mLbx.getMinLabelWidthPt() - mLbx.getMarginPt().y;
            }

            setDrawRectPt(r);
        }
    }

    //get position for move object to behind
    @Override
    public float getStartPosForAddObjectToBehind() {
        // An empty document starts at the right-most point itself; otherwise a 1-point gap is
        // left, the same gap addInfrontPatternLayout uses.
        if (mLbx.getObjectList().length == 0) {
            return getRightMostPtInAllObjects();
        } else {
            return getRightMostPtInAllObjects() + 1.0f;
        }
    }

    //get position for move object to front for horizontal layout
    @Override
    public float getStartPosForAddObjectToInfront() {
        return getLeftMostPtInAllObjects();
    }
}
