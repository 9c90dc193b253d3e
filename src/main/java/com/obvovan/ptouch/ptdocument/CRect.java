/*
 * Draws a rectangle object on an Android Canvas. Each drawObject overload either forwards to
 * another overload or builds a Paint from the object's color, pen size and path effect, with
 * stroke width scaled by displayRate. That Paint fills the shape unless the pt:brush style is
 * NULL. Before drawing, the rect is inset by half the pen size and scaled by byMag. The
 * printableArea overload first moves and clamps the rect inside that area through adjustRect.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class CRect extends CObject {
	public CRect(){
		super();
		mObjectType = ObjectType.Rect;
	}

	/**
	 * Returns STROKE only when a pt:brush tag exists with style NULL, so a rectangle with no brush
	 * tag, or with any other brush style, is filled.
	 */
	private Paint.Style getPaintStyle() {
		Paint.Style style = Paint.Style.FILL;
		CTag brushTag = CTag.getTagByName(mTagList, "pt:brush");
		if (brushTag != null) {
			if (brushTag.getAttributeValue("style").equals("NULL")) {
				style = Paint.Style.STROKE;
			}
		}
		return style;
	}

	/**
	 * Returns a copy of srcRect, normalized so left <= right and top <= bottom, then moved
	 * strictly inside printRect with one unit of margin on each side; srcRect itself is left as it
	 * was.
	 */
	protected RectF adjustRect(RectF srcRect, RectF printRect) {
		RectF dstRect = new RectF(srcRect);

		// if left > right, top > bottom then swap.
		if (dstRect.left > dstRect.right) {
			float temp = dstRect.left;
			dstRect.left = dstRect.right;
			dstRect.right = temp;
		}
		if (dstRect.top > dstRect.bottom) {
			float temp = dstRect.top;
			dstRect.top = dstRect.bottom;
			dstRect.bottom = temp;
		}

		// if left <= printRect.left then shift rect to the right
		if (dstRect.left <= printRect.left) {
			dstRect.right += printRect.left+1 - dstRect.left;
			dstRect.left = printRect.left+1;
		}

		// if right >= printRect.right then shift rect to the left
		if (dstRect.right >= printRect.right) {
			dstRect.left -= dstRect.right - (printRect.right-1);
			dstRect.right = printRect.right-1;
		}

		// if top <= printRect.top then adjust rect
		if (dstRect.top <= printRect.top) {
			dstRect.bottom += printRect.top+1 - dstRect.top;
			dstRect.top = printRect.top+1;
		}

		// if bottom >= printRect.bottom , then adjust rect
		if (dstRect.bottom >= printRect.bottom) {
			dstRect.top -= dstRect.bottom - (printRect.bottom-1);
			dstRect.bottom = printRect.bottom-1;
		}

		// if rect.left is still not inside printRect, then clip rect
		if (dstRect.left <= printRect.left) {
			dstRect.left = printRect.left+1;
		}

		// if rect.right is still not inside printRect, then clip rect
		if (dstRect.right >= printRect.right) {
			dstRect.right = printRect.right-1;
		}

		// if rect.top is still not inside printRect, then clip rect
		if (dstRect.top <= printRect.top) {
			dstRect.top = printRect.top+1;
		}

		// if rect.bottom is still not inside printRect, then clip rect
		if (dstRect.bottom >= printRect.bottom) {
			dstRect.bottom = printRect.bottom-1;
		}

		return dstRect;
	}

	/**
	 * Insets every side by half the pen size so the stroke, which Android centres on the path,
	 * stays within the object's rect; scaling by displayRate happens afterwards, in byMag.
	 */
	private RectF getDrawRect(RectF rect) {
		RectF newRect = new RectF();

		float penWidth = this.getPenSize() / 2;
		newRect.left = rect.left + penWidth;
		newRect.top = rect.top + penWidth;
		newRect.right = rect.right - penWidth;
		newRect.bottom = rect.bottom - penWidth;
		return newRect;
	}

	/**
	 * Draws the object's rect as stored, without clamping it to any printable area.
	 */
	private boolean drawRect(Canvas canvas, float displayRate, Paint paint) {
		RectF dUsrRect = getRect();
		RectF dDrawRect = getDrawRect(dUsrRect);

		canvas.drawRect(byMag(dDrawRect, displayRate, displayRate), paint);
		return true;
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate,
			boolean antiAlias) {
		// The anti-alias flag set first is replaced by the caller's choice a few lines below.
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setColor(getColor());
		pt.setStyle(this.getPaintStyle());
		pt.setStrokeWidth(getPenSize() * displayRate);
		pt.setPathEffect(this.getPathEffect(getPenSize() * displayRate));
		pt.setAntiAlias(antiAlias);

		return drawRect(canvas, displayRate, pt);
	}

	/**
	 * Same paint as the three-argument overload, except that the color comes from
	 * getColor(objColor, labelColor).
	 */
	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias) {
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setColor(getColor(objColor, labelColor));
		pt.setStyle(this.getPaintStyle());
		pt.setStrokeWidth(getPenSize() * displayRate);
		pt.setPathEffect(this.getPathEffect(getPenSize() * displayRate));
		pt.setAntiAlias(antiAlias);

		return drawRect(canvas, displayRate, pt);
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, String folderPath) {
		// The folderPath argument does not apply to a rectangle and is dropped.
		return drawObject(canvas, displayRate, objColor, labelColor, antiAlias);
	}

	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, String folderPath, PointF CanvasDpi) {
		// folderPath is dropped and the call goes to the PointF overload.
		return drawObject(canvas, displayRate, objColor, labelColor, antiAlias,
				CanvasDpi);
	}

	/**
	 * Builds the same paint as the five-argument overload and draws the unclamped rect.
	 */
	@Override
	public boolean drawObject(Canvas canvas, float displayRate, int objColor,
			int labelColor, boolean antiAlias, PointF CanvasDpi) {
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setColor(getColor(objColor, labelColor));
		pt.setStyle(getPaintStyle());
		pt.setStrokeWidth(getPenSize() * displayRate);
		pt.setPathEffect(this.getPathEffect(getPenSize() * displayRate));
		pt.setAntiAlias(antiAlias);

		return drawRect(canvas, displayRate, pt);
	}

	private boolean drawAdjustRect(Canvas canvas, float displayRate,
			RectF printableArea, Paint paint) {
		RectF dUsrRect = getRect();
		// Clamping runs on the user rect before the half-pen inset, so the stroke ends inside the
		// clamped rect.
		dUsrRect = adjustRect(dUsrRect, printableArea);
		RectF dDrawRect = getDrawRect(dUsrRect);

		canvas.drawRect(byMag(dDrawRect, displayRate, displayRate), paint);
		return true;
	}

	/**
	 * Draws the rectangle clamped into printableArea; unlike the label-color overloads it takes
	 * its color from getColor().
	 */
	public boolean drawObject(Canvas canvas, float displayRate,
			RectF printableArea, boolean antiAlias) {
		Paint pt = new Paint();
		pt.setAntiAlias(true);
		pt.setColor(getColor());
		pt.setStyle(getPaintStyle());
		pt.setStrokeWidth(getPenSize() * displayRate);
		pt.setPathEffect(this.getPathEffect(getPenSize() * displayRate));
		pt.setAntiAlias(antiAlias);
		return drawAdjustRect(canvas, displayRate, printableArea, pt);
	}

	@Override
	public RectF getFrameInsideRect(PointF scale){
		return null;
	}

	@Override
	public ArrayList<CTag> makeObjectTagList() {
		return null;
	}

	@Override
	public void setObjectParamName(String objectName) {
	}

	@Override
	public int getObjectNodeNum() {
		return 0;
	}

	@Override
	public String getObjectStartNodeName() {
		return "";
	}
}
