/*
 * Interactive editor canvas for one label. It draws the label image under a pan-and-zoom matrix,
 * overlays selection, out-of-label and border rectangles, and turns taps, drags, flings and
 * pinches into selection changes or matrix moves. Touches go to a ScaleGestureDetector and a
 * GestureDetector. Their inner listeners update the shared mMatrix, then call arrangePosition and
 * invalidate. Selection lives in the static mSelectedObject, so every instance shares it and it
 * can be set or cleared without an instance. edit() hands each edit to the listener by the
 * selected object's type, and font choices come back through onFontSelected.
 */
package com.obvovan.pns.labelmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.lbxlibrarymanager.DateTimeObjectEditor;
import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.esjlabelview.R;

@SuppressLint({ "DefaultLocale", "DrawAllocation" })
public class LabelView extends BaseLabelView {
	// Callbacks to the hosting screen: the view reports selection, edit requests and movement, and
	// reads back a bottom height and the paper color.
	public interface LabelViewListener {
		/**
		 * prevObject and currentObject may be null, or the same object after a double tap;
		 * isInside is only computed when the touch hit no object.
		 */
		void onSelectedObjectChanged(LBXObjectBase prevObject, LBXObjectBase currentObject, boolean isInside,
				boolean singleTap, boolean doubleTap);

		void onClickedText();

		void onClickedDate();

		void onClickedSymbol(LBXObjectBase lbxObjectBase);

		void onClickedImage(LBXObjectBase obj);

		void onClickedBarcode(LBXObjectBase obj);

		void onFling();

		void onScroll();

		void onScaleChanged();

		/**
		 * Read by edit() for text objects; onLayout then keeps the selected object's bottom above
		 * this value.
		 */
		int getBottomHeight();

		/**
		 * Read on every update() and stored as the font color before the base class redraws.
		 */
		int getPaperColor();
	}

	// Set to true by edit() when the selected object is named "#Photo"; nothing here resets it.
	public boolean mSymbolDailogIsExit = false;

	// Margin in pixels that focusTo keeps between an object and the view edges.
	private static final float OFFSET = 50;

	private LabelViewListener mListener;

	// Drives the fling animation; computeScroll reads its start point and current position.
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	// Snapshot of mMatrix taken when a fling starts; computeScroll rebuilds the matrix from it
	// each frame so offsets do not pile up.
	private Matrix mOldMatrix;
	private LBXFileWrapper mLbx;
	private LBXObjectBase mEditingObject;
	private boolean mIsDrawLineSurroundObject = true;
	// Scratch array for mMatrix.getValues in focusTo.
	private float _values[] = new float[9];
	// Zero until edit() runs on a text object; while it is zero, onLayout skips its upward shift.
	private int bottomHeight;
	private Util.Type mType;
	private String mFontPath;

	@Override
	public void postEdit() {
		// Waits 100 ms, then runs edit() and requestFocus.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				edit();
				requestFocus();
			}
		}, 100);
	}

	// With no selection, the last object in the list becomes selected; an empty list returns with
	// no callback.
	public void edit() {
		if (mSelectedObject == null) {
			LBXObjectBase[] objectList = mLbx.getObjectList();
			if (objectList.length == 0)
				return;
			mSelectedObject = objectList[objectList.length - 1];
		}
		if ("#Photo".equals(mSelectedObject.getObjectName())) {
			if (!mSymbolDailogIsExit) {
				mSymbolDailogIsExit = true;
			}
		}
		// Only Text, Datetime, Symbol, Image and Barcode trigger a callback, and any other type
		// does nothing. Text first records the listener's bottom height for onLayout.
		if (mSelectedObject.getObjectType().equals(LBXObjectType.Text)) {
			bottomHeight = mListener.getBottomHeight();
			mListener.onClickedText();
		} else if (mSelectedObject.getObjectType().equals(LBXObjectType.Datetime)) {
			mListener.onClickedDate();
		} else if (mSelectedObject.getObjectType().equals(LBXObjectType.Symbol)) {
			mListener.onClickedSymbol(mSelectedObject);
		} else if (mSelectedObject.getObjectType().equals(LBXObjectType.Image)) {
			mListener.onClickedImage(mSelectedObject);
		} else if (mSelectedObject.getObjectType().equals(LBXObjectType.Barcode)) {
			mListener.onClickedBarcode(mSelectedObject);
		}
	}

	// Static because mSelectedObject is shared, so this clears the selection for every LabelView.
	public static void resetSelectedObject() {
		mSelectedObject = null;
	}

	public LabelView(Activity activity, LBXFileWrapper lbx, LabelViewListener listener, String fontPath, Util.Type type) {
		super(activity, lbx);
		mLbx = lbx;
		mType = type;
		mFontPath = fontPath;
		mListener = listener;
		mLbx.setFontPath(mFontPath);
		// onTouchEvent feeds both detectors; their listeners are the inner classes below, which
		// move mMatrix.
		mGestureDetector = new GestureDetector(activity, new GestureListenerImpl());
		mScaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGestureListenerImpl());
		mScroller = new Scroller(activity, new DecelerateInterpolator());
	}

	@Override
	public boolean needSkip(LBXObjectBase obj) {
		// True only for the object equal to mEditingObject.
		return obj.isObjectEqual(mEditingObject);
	}

	// Pixels added to the vertical translation after each arrangePosition.
	private int mMaskedHeight = 0;

	public void setMaskedHeight(int mMaskedHeight) {
		this.mMaskedHeight = mMaskedHeight;
	}

	@Override
	public void update(boolean full) {
		// The paper color is fetched on every update, and preview color is forced on before the
		// base class rebuilds.
		mFontColorId = mListener.getPaperColor();
		mIsPreviewColor = true;
		super.update(full);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Keeps the selected object visible after layout, then lifts it above the bottom limit
		// once that limit is known.
		if (mSelectedObject != null) {
			focusTo(mSelectedObject.getRect());
			// Estimated on-screen bottom: rect bottom, plus label height times the zoom change,
			// plus a 30-unit margin scaled. E.g. bottom 100, label height 200 and scale 1.5 give
			// 100 + 100 + 45 = 245; with bottomHeight 200 the matrix moves up 45.
			float estimatedBottom = (mSelectedObject.getRect().bottom + mLbx.getLabelSize().y
					* Math.abs(getScale() - 1)) + 30 * getScale();
			if (bottomHeight == 0) {
				return;
			}
			// isEditing always returns false here, so this branch runs whenever bottomHeight is
			// set.
			if (!isEditing()) {
				if (estimatedBottom - bottomHeight > 0) {
					mMatrix.postTranslate(0, -(estimatedBottom - bottomHeight));
					arrangePosition();
					invalidate();
				}
			}
		}
	}

	@Override
	public void computeScroll() {
		// Runs while a fling started in onFling is animating.
		if (mScroller.computeScrollOffset()) {
			// Starts again from the pre-fling matrix and adds the total distance since the start,
			// so each frame sets the offset rather than adding to it.
			mMatrix.set(mOldMatrix);
			mMatrix.postTranslate(mScroller.getCurrX() - mScroller.getStartX(), mScroller.getCurrY()
					- mScroller.getStartY());
			arrangePosition();
			invalidate();
			if (mListener != null)
				mListener.onFling();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips the overlays while the activity is closing.
		if (mActivity.isFinishing())
			return;
		canvas.save();
		// The label image is drawn under the full pan and zoom matrix.
		canvas.concat(mMatrix);
		mImage.draw(canvas);
		canvas.restore();

		canvas.save();
		// Overlays use a translation-only matrix built from mValues, then scale by getScale, so
		// their rectangles are in label units.
		Matrix m = new Matrix();
		m.postTranslate(mValues[Matrix.MTRANS_X], mValues[Matrix.MTRANS_Y]);
		canvas.concat(m);
		drawLinkObjectRectFText(canvas);
		canvas.scale(getScale(), getScale());
		// draw label border
		RectF rectPt = mLbx.getPrintRect();
		if (mSelectedObject != null && mIsDrawLineSurroundObject) {
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			// Dividing by the scale keeps the selection stroke at 6 screen pixels: at scale 2, pp
			// is 1 and the stroke is 3 units, which the canvas scales to 6.
			float pp = 2 / getScale();
			p.setStrokeWidth(3 * pp);
			p.setColor(mActivity.getResources().getColor(R.color.light_blue));
			p.setShadowLayer(pp * 2, pp, pp, mActivity.getResources().getColor(R.color.ten_percent_black));
			// draw line surround object
			canvas.drawRect(mSelectedObject.getRect(), p);
		}
		// Draw out of area object
		Paint p = new Paint();
		// This stroke is in label units, so it grows with zoom, unlike the selection line.
		p.setStrokeWidth(2);
		p.setStyle(Paint.Style.STROKE);
		p.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		p.setColor(getResources().getColor(R.color.out_of_label));
		LBXObjectBase[] objs = mLbx.getObjectList();
		PointF labelSizePt = mLbx.getLabelSize();
		for (LBXObjectBase lbxObjectBase : objs) {
			RectF rect = lbxObjectBase.getRect();
			// Only objects that start past the label's right or bottom edge get a dashed box; an
			// object that merely overhangs gets none.
			if (rect.left > labelSizePt.x || rect.top > labelSizePt.y) {
				canvas.drawRect(rect, p);
			}
		}
		// draw border around label
		p.setColor(mActivity.getResources().getColor(R.color.gray));
		// The same dashed paint, recoloured gray, draws the print-area border.
		canvas.drawRect(rectPt, p);

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to both detectors, the scale detector first; the result is true if
		// either one consumed it.
		boolean result = mScaleGestureDetector.onTouchEvent(event);
		if (mGestureDetector.onTouchEvent(event)) {
			result = true;
		}
		return result;
	}

	public boolean isEditing() {
		return false;
	}

	@Override
	public void arrangePosition() {
		// After the base adjustment, the matrix moves down by mMaskedHeight.
		super.arrangePosition();
		mMatrix.postTranslate(0, mMaskedHeight);
	}

	private class GestureListenerImpl extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A second single tap on the already selected object opens its editor, and a tap on
			// empty space clears the selection.
			LBXObjectBase prevObj = mSelectedObject;
			mSelectedObject = getTappedObject(e);
			if (prevObj != null && prevObj.isObjectEqual(mSelectedObject)) {
				edit();
			}
			// Redraws only if something was or is now selected.
			if (prevObj != null || mSelectedObject != null) {
				invalidate();
			}
			boolean isInside = false;
			if (mSelectedObject == null)
				isInside = isInLabel(e);
			if (mListener != null) {
				mListener.onSelectedObjectChanged(prevObj, mSelectedObject, isInside, true, false);
			}
			arrangePosition();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Selects the tapped object and reports it as both previous and current, then opens
			// the editor if an object was hit.
			setSelectedObject(getTappedObject(e));
			boolean isInside = false;
			if (mSelectedObject == null)
				isInside = isInLabel(e);
			if (mListener != null)
				mListener.onSelectedObjectChanged(mSelectedObject, mSelectedObject, isInside, false, true);
			if (mSelectedObject != null) {
				edit();
			}
			arrangePosition();
			invalidate();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			LBXObjectBase prevObj = mSelectedObject;
			mSelectedObject = getTappedObject(e);
			// && binds tighter than ||, so this returns when both are null or the same object is
			// hit again: no callback and no redraw.
			if (prevObj == null && mSelectedObject == null || prevObj != null && prevObj.isObjectEqual(mSelectedObject))
				return;
			if (mListener != null)
				mListener.onSelectedObjectChanged(prevObj, mSelectedObject, false, false, false);
			invalidate();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Deltas are negated because the detector reports them as old position minus new.
			mMatrix.postTranslate(-distanceX, -distanceY);
			arrangePosition();
			invalidate();
			if (mListener != null)
				mListener.onScroll();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mOldMatrix = new Matrix(mMatrix);
			// The slide covers a fifth of the velocity, e.g. 1000 px/s gives 200 px; computeScroll
			// uses only the offset from this start point.
			mScroller.startScroll((int) e1.getX(), (int) e1.getY(), (int) (velocityX / 5), (int) (velocityY / 5));
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a running fling stops it and is consumed.
			if (mScroller.isFinished() == false) {
				mScroller.forceFinished(true);
				return true;
			} else {
				return super.onDown(e);
			}
		}
	}

	private class ScaleGestureListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * Focus point captured at pinch start; onScale zooms around it so the content stays
		 * anchored where the pinch began.
		 */
		private float mStartX, mStartY;

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (mEditingObject != null)
				update(false);
			mIsScaled = true;
			invalidate();
			mStartX = detector.getFocusX();
			mStartY = detector.getFocusY();
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			super.onScaleEnd(detector);
			// The detector's last factor is applied once more around the final focus point, before
			// limitScale and the listener callback.
			float k = detector.getScaleFactor();
			float scalePointX = detector.getFocusX();
			float scalePointY = detector.getFocusY();
			mMatrix.postScale(k, k, scalePointX, scalePointY);
			limitScale(scalePointX, scalePointY);
			if (mEditingObject != null)
				update(false);
			invalidate();
			if (mListener != null)
				mListener.onScaleChanged();
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// getScaleFactor is the change since the previous event, so multiplying at each step
			// compounds to the total pinch zoom.
			float k = detector.getScaleFactor();
			mMatrix.postScale(k, k, mStartX, mStartY);
			limitScale(mStartX, mStartY);
			invalidate();
			return true;
		}
	}

	public void onFontSelected(FontParams selected) {
		// A missing selection result or font file name leaves everything unchanged.
		if (selected == null)
			return;
		String selectedFontName = selected.getFontFileName();
		if (selectedFontName == null)
			return;
		mLbx.setFontPath(mFontPath);
		LBXObjectType type;
		// The target type comes from the selection, or from the first object when nothing is
		// selected.
		if (mSelectedObject != null) {
			type = mSelectedObject.getObjectType();
		} else {
			LBXObjectBase[] list = mLbx.getObjectList();
			// With no selection this reads the first object; an empty object list does nothing.
			if (list.length == 0)
				return;
			type = list[0].getObjectType();
		}

		if (LBXObjectType.Text.equals(type)) {
			LBXObjectBase obj;
			if (mSelectedObject != null) {
				obj = mSelectedObject;
			} else {
				LBXObjectBase[] list = mLbx.getObjectList();
				obj = list[0];
			}
			// For a linked text object the font goes on its parent, and the parent's links are
			// then updated.
			if (mObjectManager.isLinkObject(obj)) {
				obj = mObjectManager.getParentObject(obj);
			}
			// Compared before setTextFontName overwrites the name, so setTextFont learns whether
			// the font changed.
			boolean isSameFont = selectedFontName.equals(obj.getTextFontName());
			obj.setTextFontName(selectedFontName);
			obj.setTextFont(selected, isSameFont);
			obj.setTextHorizontalAlignment(selected.getAlign());
			if (mObjectManager.isLinkObject(obj)) {
				mObjectManager.updateLinkObjectProperties(obj);
			}
			// Simple labels are re-laid out and rebuilt after the font change.
			if (mType.equals(Util.Type.SimpleLabel)) {
				ObjectManager objectManager = new ObjectManager(mLbx);
				objectManager.updateLabelLayout();
				mLbx.updateLabel();
				update(true);
			}
		} else if (LBXObjectType.Datetime.equals(type)) {
			LBXObjectBase obj;
			if (mSelectedObject != null) {
				obj = mSelectedObject;
			} else {
				LBXObjectBase[] list = mLbx.getObjectList();
				obj = list[0];
			}
			// Same order as for text: the current date-time font name is compared before it is
			// replaced.
			boolean isSameFont = selectedFontName.equals(DateTimeObjectEditor.getTextFontName(obj));
			LBXObjectExtendMethod.setDatetimeFontName(obj, selectedFontName);
			obj.setTextFont(selected, isSameFont);
		}

		// Runs for every type, so a simple label is updated twice.
		update(true);
		arrangePosition();
	}

	// Pans just far enough to bring the rectangle, as mapped by getTransform, back within OFFSET
	// of the view edges.
	public void focusTo(RectF rect) {
		if (rect == null) {
			return;
		}
		RectF edge = getTransform(rect);
		mMatrix.getValues(_values);

		float w_view = getWidth();
		float h_view = getHeight();
		mMatrix.getValues(_values);
		// An object fully off the left gets its left edge moved to OFFSET: left -120, right 30
		// moves the matrix 170 to the right. An object past the right edge gets its right edge
		// moved to width minus OFFSET.
		if (edge.right < OFFSET) {
			mMatrix.postTranslate(-edge.left + OFFSET, 0);
		} else if (w_view - OFFSET < edge.left) {
			mMatrix.postTranslate(w_view - edge.right - OFFSET, 0);
		}

		// The same rule applies vertically, using top and bottom.
		if (edge.bottom < OFFSET) {
			mMatrix.postTranslate(0, -edge.top + OFFSET);
		} else if (h_view - OFFSET < edge.top) {
			mMatrix.postTranslate(0, h_view - edge.bottom - OFFSET);
		}
		arrangePosition();
		invalidate();
	}

	public void setIsDrawLineSurroundObject(boolean isDraw) {
		this.mIsDrawLineSurroundObject = isDraw;
	}

	public LBXObjectBase getSelectedObject() {
		return mSelectedObject;
	}

	// Static, like resetSelectedObject, so it changes the selection seen by every LabelView.
	public static void setSelectedObject(LBXObjectBase obj) {
		mSelectedObject = obj;
	}

	public void setIsPreviewColor(boolean isPreviewColor) {
		this.mIsPreviewColor = isPreviewColor;
	}
}
