/*
 * Draws a polygon or a single line from a point list stored in the draw:polyLinePoints tag. The
 * points are given relative to an original bounding box (draw:polyOrgPos) and are stretched into
 * the object's current rectangle, so resizing the object only has to change its rectangle. Each
 * drawObject overload sets up a paint from the pen and brush tags and calls drawPoly, which closes
 * the shape when there are more than two points.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class CPoly extends CObject {


    public CPoly() {
        mObjectType = ObjectType.Poly;
    }

    /**
     * Each point is mapped from the original box into the current one: with original left 10,
     * current left 50 and zoom 2, a point at x 60 becomes 50 + (60 - 10) * 2 = 150.
     */
    private PointF[] getPoint() {

        PointF zoom = getZoom();
        RectF polyOrgRect = getOrgRect();
        RectF rect = getRect();

        // actual size is different to OrgSize(DrawingSize)
        // -> Zoom ( ZoomX, ZoomY)
        String points = "";
        ArrayList<PointF> myPoint = new ArrayList<PointF>();
        CTag tag = CTag.getTagByName(mTagList, "draw:polyLinePoints");
        if (tag != null) {
            // Takes the tag's first attribute value, read as space-separated "x,y" pairs; with no
            // tag the empty string still yields one entry.
            points = tag.mAttributeValue.get(0);

        }

        String[] sepPoint = points.split(" ");

        PointF pt;
        for (int i = 0; i < sepPoint.length; i++) {

            String[] para = sepPoint[i].split(",");
            pt = new PointF();
            pt.x = rect.left + (mDi.toPixX(mDi.getValue(para[0])) - polyOrgRect.left)
                    * zoom.x;
            pt.y = rect.top + (mDi.toPixY(mDi.getValue(para[1])) - polyOrgRect.top)
                    * zoom.y;
            myPoint.add(pt);
        }
        return myPoint.toArray(new PointF[0]);
    }

    /**
     * Ratio of current to original size per axis; a zero-width or zero-height original box gives
     * an infinite or NaN factor.
     */
    private PointF getZoom() {
        PointF zoom = new PointF(1, 1);
        RectF polyOrgRect = getOrgRect();
        RectF rect = getRect();

        zoom.x = rect.width() / polyOrgRect.width();
        zoom.y = rect.height() / polyOrgRect.height();
        return zoom;
    }

    /**
     * Reads the box the stored points were drawn in, converted to pixels so it matches getRect.
     */
    protected RectF getOrgRect() {

        RectF rect = new RectF();
        CTag tag = CTag.getTagByName(mTagList, "draw:polyOrgPos");
        if (tag != null) {
            rect.left = mDi.getValue(tag.getAttributeValue("x"));
            rect.top = mDi.getValue(tag.getAttributeValue("y"));
            rect.right = rect.left + mDi.getValue(tag.getAttributeValue("width"));
            rect.bottom = rect.top + mDi.getValue(tag.getAttributeValue("height"));
        }

        return mDi.toPix(rect);

    }

    /**
     * Coordinates are multiplied by zoom after getPoint has fitted them to the rectangle.
     */
    private boolean drawPoly(Canvas canvas, float zoom, Paint paint) {
        PointF[] point = getPoint();
        // More than two points make a closed, filled path; with exactly two, a single stroked
        // segment is drawn from the first point to the second.
        if (point.length > 2) {
            Path path = new Path();

            path.moveTo(point[0].x * zoom, point[0].y * zoom);
            for (int i = 1; i < point.length; i++) {
                path.lineTo(point[i].x * zoom, point[i].y * zoom);
            }
            path.close();

            canvas.drawPath(path, paint);
        } else {
            canvas.drawLine(point[0].x * zoom, point[0].y * zoom, point[1].x * zoom, point[1].y
                    * zoom, paint);
        }
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float zoom, boolean antialias) {

        Paint paint = new Paint();
        // Anti-aliasing is set again from the argument below, which is the value that takes
        // effect.
        paint.setAntiAlias(true);
        paint.setColor(getColor());
        // FILL style fills closed paths; the stroke width and dash effect scaled by zoom still
        // apply to the two-point line.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getPenSize() * zoom);
        paint.setPathEffect(getPathEffect(getPenSize() * zoom));
        paint.setAntiAlias(antialias);
        drawPoly(canvas, zoom, paint);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float zoom, int fColor, int bColor, boolean antialias) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getColor(fColor, bColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getPenSize() * zoom);
        paint.setPathEffect(getPathEffect(getPenSize() * zoom));
        paint.setAntiAlias(antialias);

        drawPoly(canvas, zoom, paint);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float zoom, int fColor, int bColor, boolean antialias,
                           String folderPath) {
        // The folderPath argument is not used for polygons.
        return drawObject(canvas, zoom, fColor, bColor, antialias);
    }

    /**
     * Draws the same as the two-colour overload, with fZoom as the zoom; printZoomPt does not
     * change the output.
     */
    @Override
    public boolean drawObject(Canvas canvas, float fZoom, int fColor, int bColor, boolean antialias,
                           PointF printZoomPt) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getColor(fColor, bColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(getPenSize() * fZoom);
        paint.setPathEffect(getPathEffect(getPenSize() * fZoom));
        paint.setAntiAlias(antialias);

        drawPoly(canvas, fZoom, paint);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float fZoom, int fColor, int bColor, boolean antialias,
                           String folderPath, PointF printZoomPt) {
        return drawObject(canvas, fZoom, fColor, bColor, antialias, printZoomPt);
    }

    @Override
    public void setObjectParamName(String paramName){}

    @Override
    public int getObjectNodeNum() {
        return 0;
    }

    @Override
    public String getObjectStartNodeName() {
        return "";
    }

    /**
     * Returns null, so callers get no tag list from a polygon.
     */
    @Override
    public ArrayList<CTag> makeObjectTagList() {
        return null;
    }

    @Override
    public RectF getFrameInsideRect(PointF margin) {
        return null;
    }

}
