/*
 * Draws label frame borders from bitmap sheet files and keeps a frame object's style in document
 * tags. For the SIMPLE, THICK and THIN categories, getFrameOriginalImage picks a sheet by
 * category, index and target dpi. The frame's tile is cut from that sheet and split into a 3x3
 * grid. Corners are drawn once and edge pieces repeat along a rect that has been trimmed to whole
 * pieces. Decorative frames are passed to CFrame_Decorative by the drawing and measuring paths.
 * Category, index and stretch flag are read from and written to the draw:frameStyle tag in
 * mTagList, while setAddObjectParam fills mFrameParam, which answers the tag-list and node
 * queries.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.obvovan.ptouch.ObjectParamFrame.CFrameParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Per-instance state is frameDirection, mFrameParam and mCFrameDecorative. The frame's category,
 * index and stretch flag live in the inherited mTagList and are reread on every call.
 */
public class CFrame extends CObject {

	
	/**
	 * false makes drawFrame and getFrameInsideRect use alignCenterHorizontal, and true makes them
	 * use alignCenterVertical. createFrameBitmap does not read it.
	 */
	private boolean frameDirection;
    /**
     * Starts as LANDSCAPE (false), with an empty parameter set and its own decorative renderer.
     */
    public CFrame() {
        super();
        frameDirection =false;
        mFrameParam = new CFrameParam();
        mCFrameDecorative = new CFrame_Decorative();
        mObjectType = ObjectType.Frame;
    }
    
    // for frame direction
    public void setFrameDirection(String pFrameDirection){
    	// Only the exact lowercase strings change the direction, and any other value leaves it as
    	// it was. A null argument throws NullPointerException from equals.
    	if(pFrameDirection.equals("portrait")){
    		frameDirection =PORTRAIT;
    	}
    	else if(pFrameDirection.equals("landscape")){
    		frameDirection =LANDSCAPE;
    	}
    }  
    
    
    ////////////////////////////////////////////////////////////////////////////////
    // Define
    ////////////////////////////////////////////////////////////////////////////////
    
	// ###Category###    
    public static final String DECORATIVE_CATEGORY = "DECORATIVE";
    /**
     * These strings are compared with the category attribute of draw:frameStyle and with each
     * FrameType's category. DECORATIVE is routed to CFrame_Decorative, while the other three
     * select sheet files in getFrameOriginalImage.
     */
    public static final String SIMPLE_CATEGORY = "SIMPLE";
    public static final String THICK_CATEGORY = "THICK";
    public static final String THIN_CATEGORY = "THIN";    
    
    // ###Number###
	private final int FRAME_NUM_ROW = 10; // number of frames in the frame picture
    /**
     * Each sheet tile is cut into 3 by 3 square parts of vectorLine = size / 3 pixels, and the
     * middle part is never drawn. With FRAME_NUM_ROW tiles per sheet row, a 480-pixel-wide sheet
     * gives size 48 and vectorLine 16.
     */
    private final int PARTS_NUM_ROW = 3; // number of parts dividing a frame
    /**
     * If either dpi axis is at or below this value, the smaller sheet files are loaded. For
     * example, dpi (180, 360) uses the small set because 180 <= 225.
     */
    private final int THRE_DPI = 225; // threshold dpi to read small or large original frame picture
    /**
     * SIMPLE indexes below 12 come from the basic sheet, and indexes from 12 up come from the horz
     * sheet, where index 12 maps back to tile 0.
     */
    public static final int BASIC_FRAME_NUM = 12;
	
	// ###Frame Direction###
    private final boolean PORTRAIT = true;
    /**
     * PORTRAIT (true) sends layout through alignCenterVertical, and LANDSCAPE (false) through
     * alignCenterHorizontal.
     */
    private final boolean LANDSCAPE = false;
	
	/**
	 * Pairs a category with an id that restarts at 0 in each category, so THIN_3 and THICK_3 both
	 * carry id 3. getFrameBitmap passes both values to createFrameBitmap, and SIMPLE ids 12 to 20
	 * select the second simple sheet.
	 */
	public enum FrameType {
		SIMPLE_0(0, SIMPLE_CATEGORY), SIMPLE_1(1, SIMPLE_CATEGORY), SIMPLE_2(2, SIMPLE_CATEGORY), SIMPLE_3(3, SIMPLE_CATEGORY), SIMPLE_4(4, SIMPLE_CATEGORY), SIMPLE_5(5, SIMPLE_CATEGORY), SIMPLE_6(6, SIMPLE_CATEGORY), SIMPLE_7(7, SIMPLE_CATEGORY), SIMPLE_8(8, SIMPLE_CATEGORY), SIMPLE_9(9, SIMPLE_CATEGORY), SIMPLE_10(10, SIMPLE_CATEGORY), SIMPLE_11(11, SIMPLE_CATEGORY), SIMPLE_12(12, SIMPLE_CATEGORY), SIMPLE_13(13, SIMPLE_CATEGORY), SIMPLE_14(14,
				SIMPLE_CATEGORY), SIMPLE_15(15, SIMPLE_CATEGORY), SIMPLE_16(16, SIMPLE_CATEGORY), SIMPLE_17(17, SIMPLE_CATEGORY), SIMPLE_18(18, SIMPLE_CATEGORY), SIMPLE_19(19, SIMPLE_CATEGORY), SIMPLE_20(20, SIMPLE_CATEGORY), THICK_0(0, THICK_CATEGORY), THICK_1(1, THICK_CATEGORY), THICK_2(2, THICK_CATEGORY), THICK_3(3, THICK_CATEGORY), THICK_4(4, THICK_CATEGORY), THICK_5(5, THICK_CATEGORY), THICK_6(6,
				THICK_CATEGORY), THICK_7(7, THICK_CATEGORY), THICK_8(8, THICK_CATEGORY), THICK_9(9, THICK_CATEGORY), THIN_0(0, THIN_CATEGORY), THIN_1(1, THIN_CATEGORY), THIN_2(2, THIN_CATEGORY), THIN_3(3, THIN_CATEGORY), THIN_4(4, THIN_CATEGORY), THIN_5(5, THIN_CATEGORY), THIN_6(6, THIN_CATEGORY), THIN_7(7, THIN_CATEGORY), THIN_8(8, THIN_CATEGORY), THIN_9(9, THIN_CATEGORY), THIN_10(10,
				THIN_CATEGORY), THIN_11(11, THIN_CATEGORY), THIN_12(12, THIN_CATEGORY), THIN_13(13, THIN_CATEGORY), THIN_14(14, THIN_CATEGORY), THIN_15(15, THIN_CATEGORY), THIN_16(16, THIN_CATEGORY), THIN_17(17, THIN_CATEGORY), THIN_18(18, THIN_CATEGORY), THIN_19(19, THIN_CATEGORY), // Decorative
				DECORATIVE_0(0, DECORATIVE_CATEGORY), DECORATIVE_1(1, DECORATIVE_CATEGORY), DECORATIVE_2(2, DECORATIVE_CATEGORY), DECORATIVE_3(3, DECORATIVE_CATEGORY), DECORATIVE_4(4, DECORATIVE_CATEGORY), DECORATIVE_5(5, DECORATIVE_CATEGORY), DECORATIVE_6(6, DECORATIVE_CATEGORY), DECORATIVE_7(7, DECORATIVE_CATEGORY), DECORATIVE_8(8, DECORATIVE_CATEGORY), DECORATIVE_9(9, DECORATIVE_CATEGORY), DECORATIVE_10(
						10, DECORATIVE_CATEGORY), DECORATIVE_11(11, DECORATIVE_CATEGORY), DECORATIVE_12(12, DECORATIVE_CATEGORY), DECORATIVE_13(13, DECORATIVE_CATEGORY), DECORATIVE_14(14, DECORATIVE_CATEGORY), DECORATIVE_15(15, DECORATIVE_CATEGORY), DECORATIVE_16(16, DECORATIVE_CATEGORY), DECORATIVE_17(17, DECORATIVE_CATEGORY), DECORATIVE_18(18, DECORATIVE_CATEGORY), DECORATIVE_19(19, DECORATIVE_CATEGORY),
				DECORATIVE_20(20, DECORATIVE_CATEGORY), DECORATIVE_21(21, DECORATIVE_CATEGORY), DECORATIVE_22(22, DECORATIVE_CATEGORY), DECORATIVE_23(23, DECORATIVE_CATEGORY), DECORATIVE_24(24, DECORATIVE_CATEGORY), DECORATIVE_25(25, DECORATIVE_CATEGORY), DECORATIVE_26(26, DECORATIVE_CATEGORY), DECORATIVE_27(27, DECORATIVE_CATEGORY), DECORATIVE_28(28, DECORATIVE_CATEGORY), DECORATIVE_29(29, DECORATIVE_CATEGORY),
				DECORATIVE_30(30, DECORATIVE_CATEGORY), DECORATIVE_31(31, DECORATIVE_CATEGORY), DECORATIVE_32(32, DECORATIVE_CATEGORY), DECORATIVE_33(33, DECORATIVE_CATEGORY), DECORATIVE_34(34, DECORATIVE_CATEGORY), DECORATIVE_35(35, DECORATIVE_CATEGORY), DECORATIVE_36(36, DECORATIVE_CATEGORY), DECORATIVE_37(37, DECORATIVE_CATEGORY), DECORATIVE_38(38, DECORATIVE_CATEGORY), DECORATIVE_39(39, DECORATIVE_CATEGORY),
				DECORATIVE_40(40, DECORATIVE_CATEGORY), DECORATIVE_41(41, DECORATIVE_CATEGORY), DECORATIVE_42(42, DECORATIVE_CATEGORY), DECORATIVE_43(43, DECORATIVE_CATEGORY), DECORATIVE_44(44, DECORATIVE_CATEGORY), DECORATIVE_45(45, DECORATIVE_CATEGORY), DECORATIVE_46(46, DECORATIVE_CATEGORY), DECORATIVE_47(47, DECORATIVE_CATEGORY), DECORATIVE_48(48, DECORATIVE_CATEGORY), DECORATIVE_49(49, DECORATIVE_CATEGORY),
				DECORATIVE_50(50, DECORATIVE_CATEGORY), DECORATIVE_51(51, DECORATIVE_CATEGORY), DECORATIVE_52(52, DECORATIVE_CATEGORY), DECORATIVE_53(53, DECORATIVE_CATEGORY), DECORATIVE_54(54, DECORATIVE_CATEGORY), DECORATIVE_55(55, DECORATIVE_CATEGORY), DECORATIVE_56(56, DECORATIVE_CATEGORY), DECORATIVE_57(57, DECORATIVE_CATEGORY), DECORATIVE_58(58, DECORATIVE_CATEGORY), DECORATIVE_59(59, DECORATIVE_CATEGORY),
				DECORATIVE_60(60, DECORATIVE_CATEGORY), DECORATIVE_61(61, DECORATIVE_CATEGORY), DECORATIVE_62(62, DECORATIVE_CATEGORY), DECORATIVE_63(63, DECORATIVE_CATEGORY), DECORATIVE_64(64, DECORATIVE_CATEGORY), DECORATIVE_65(65, DECORATIVE_CATEGORY), DECORATIVE_66(66, DECORATIVE_CATEGORY), DECORATIVE_67(67, DECORATIVE_CATEGORY), DECORATIVE_68(68, DECORATIVE_CATEGORY), DECORATIVE_69(69, DECORATIVE_CATEGORY),
				DECORATIVE_70(70, DECORATIVE_CATEGORY), DECORATIVE_71(71, DECORATIVE_CATEGORY), DECORATIVE_72(72, DECORATIVE_CATEGORY), DECORATIVE_73(73, DECORATIVE_CATEGORY), DECORATIVE_74(74, DECORATIVE_CATEGORY), DECORATIVE_75(75, DECORATIVE_CATEGORY), DECORATIVE_76(76, DECORATIVE_CATEGORY), DECORATIVE_77(77, DECORATIVE_CATEGORY), DECORATIVE_78(78, DECORATIVE_CATEGORY), DECORATIVE_79(79, DECORATIVE_CATEGORY),
				DECORATIVE_80(80, DECORATIVE_CATEGORY), DECORATIVE_81(81, DECORATIVE_CATEGORY), DECORATIVE_82(82, DECORATIVE_CATEGORY), DECORATIVE_83(83, DECORATIVE_CATEGORY), DECORATIVE_84(84, DECORATIVE_CATEGORY), DECORATIVE_85(85, DECORATIVE_CATEGORY), DECORATIVE_86(86, DECORATIVE_CATEGORY), DECORATIVE_87(87, DECORATIVE_CATEGORY), DECORATIVE_88(88, DECORATIVE_CATEGORY), DECORATIVE_89(89, DECORATIVE_CATEGORY),
				DECORATIVE_90(90, DECORATIVE_CATEGORY), DECORATIVE_91(91, DECORATIVE_CATEGORY), DECORATIVE_92(92, DECORATIVE_CATEGORY), DECORATIVE_93(93, DECORATIVE_CATEGORY), DECORATIVE_94(94, DECORATIVE_CATEGORY), DECORATIVE_95(95, DECORATIVE_CATEGORY), DECORATIVE_96(96, DECORATIVE_CATEGORY), DECORATIVE_97(97, DECORATIVE_CATEGORY), DECORATIVE_98(98, DECORATIVE_CATEGORY), DECORATIVE_99(99, DECORATIVE_CATEGORY),
				DECORATIVE_100(100, DECORATIVE_CATEGORY), DECORATIVE_101(101, DECORATIVE_CATEGORY), DECORATIVE_102(102, DECORATIVE_CATEGORY), DECORATIVE_103(103, DECORATIVE_CATEGORY), DECORATIVE_104(104, DECORATIVE_CATEGORY), DECORATIVE_105(105, DECORATIVE_CATEGORY), DECORATIVE_106(106, DECORATIVE_CATEGORY), DECORATIVE_107(107, DECORATIVE_CATEGORY), DECORATIVE_108(108, DECORATIVE_CATEGORY), DECORATIVE_109(109,
						DECORATIVE_CATEGORY), DECORATIVE_110(110, DECORATIVE_CATEGORY), DECORATIVE_111(111, DECORATIVE_CATEGORY), DECORATIVE_112(112, DECORATIVE_CATEGORY), DECORATIVE_113(113, DECORATIVE_CATEGORY), DECORATIVE_114(114, DECORATIVE_CATEGORY), DECORATIVE_115(115, DECORATIVE_CATEGORY), DECORATIVE_116(116, DECORATIVE_CATEGORY), DECORATIVE_117(117, DECORATIVE_CATEGORY), DECORATIVE_118(118, DECORATIVE_CATEGORY),
				DECORATIVE_119(119, DECORATIVE_CATEGORY);

		/**
		 * Tile index inside the category's sheet, before the SIMPLE offset of BASIC_FRAME_NUM is
		 * removed.
		 */
		private int id;
		private String category;

		FrameType(int id, String category) {
			this.id = id;
			this.category = category;
		}

		public int getId() {
			return this.id;
		}

		public String getCategory() {
			return category;
		}
	}

	/**
	 * Border positions for getFramePartsSizePt. Non-decorative frames return one size for all
	 * eight, while decorative ones fold them into four sides.
	 */
	public enum PartsPosition {
		LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM, CENTER_TOP, CENTER_BOTTOM, RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
	}
    
    ////////////////////////////////////////////////////////////////////////////////
    // Variable
    ////////////////////////////////////////////////////////////////////////////////
	private CFrame_Decorative mCFrameDecorative;
	/**
	 * mCFrameDecorative receives the DECORATIVE draw and measure calls. mFrameParam collects
	 * values from setAddObjectParam and answers the tag-list, node and name calls at the end.
	 */
	private CFrameParam mFrameParam;
	
    ////////////////////////////////////////////////////////////////////////////////
    // Public Method
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Get Frame Bitmap
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Get frame bitmap from frame picture in pt
     *
     * @return
     */
    public Bitmap getFrameBitmap(FrameType frameType, RectF frameRectPt, PointF dpi) {
    	// A copy, as the frame is laid out by moving and rescaling its rect in place.
    	return createFrameBitmap(frameType.getCategory(), frameType.getId(), new RectF(frameRectPt), dpi);
    }
	
    ////////////////////////////////////////////////////////////////////////////////
    // Create Frame Bitmap
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Create frame bitmap from frame picture in pt <br />
     * (1,0)(1,1)(1,2) <br />
     * (2,0)(2,1)(2,2) <br />
     * (3,0)(3,1)(3,2) <br />
     * 
     * 
     * @param frameCategory
     * @param frameIndex
     * @param rectPt (pt)
     * @param dpi (dpi)
     * @return
     */
    private Bitmap createFrameBitmap(String frameCategory, int frameIndex, RectF rectPt, PointF dpi) {
    	
    	// Decorative frames return here, so the sheet logic below is never asked for that
    	// category.
    	if(frameCategory.equals(DECORATIVE_CATEGORY)) {
    		return mCFrameDecorative.createFrameBitmap(frameCategory, frameIndex, rectPt, dpi);
    	}
    	
    	// Sized from the rect in its incoming units, truncated to whole pixels. A width or height
    	// below 1 makes createBitmap throw.
    	Bitmap frameBitmap = Bitmap.createBitmap((int)rectPt.width(), (int)rectPt.height(), Bitmap.Config.ARGB_8888);
    	Canvas c = new Canvas(frameBitmap);
    	c.drawColor(Color.argb(0, 0, 0, 0));
    	
    	// get original frame picture
    	Bitmap frameOriginalImage = getFrameOriginalImage(frameCategory, frameIndex, dpi);
    	// Both an unknown category and an unreadable sheet file give null here.
    	if (null == frameOriginalImage) {
			return null;
		}
    	
    	// The horz sheet numbers its tiles from 0, so SIMPLE 15 becomes tile 3.
    	if(frameCategory.equals(SIMPLE_CATEGORY) && frameIndex >= BASIC_FRAME_NUM) {
    		frameIndex = frameIndex - BASIC_FRAME_NUM;
    	}    	

		// Tiles are square and ten to a row, so width / 10 gives both tile width and height.
		// Integer division drops any leftover pixels.
		int size = frameOriginalImage.getWidth() / FRAME_NUM_ROW;

		// create bitmap of frame image
		Rect frameSrcRect = new Rect(0, 0, size, size);
		// The column is index % 10 and the row is index / 10. With size 48, tile 23 starts at
		// (144, 96).
		frameSrcRect.offset((frameIndex % FRAME_NUM_ROW) * size, (frameIndex / FRAME_NUM_ROW) * size);

		// create bitmap of frame image
		Bitmap origFrameImg = Bitmap.createBitmap(frameOriginalImage, frameSrcRect.left, frameSrcRect.top, frameSrcRect.width(), frameSrcRect.height());
		// The subset returned by createBitmap is immutable, so a mutable copy is taken before
		// setPixels rewrites it.
		Bitmap frameImg = origFrameImg.copy(frameOriginalImage.getConfig(), true);

		// create bitmap of frame image
		int imageWidth = frameImg.getWidth();
		int imageHeight = frameImg.getHeight();

		// convert white to transparent
		int[] pixel = new int[imageWidth * imageHeight];
		// Only pixels exactly equal to opaque white become transparent, so near-white edge pixels
		// keep their color.
		frameImg.getPixels(pixel, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		for (int h = 0; h < imageHeight; h++) {
			for (int w = 0; w < imageWidth; w++) {
				if (pixel[h * imageWidth + w] == Color.WHITE) {
					pixel[h * imageWidth + w] = Color.TRANSPARENT;
				}
			}
		}
		// Erase background
		frameImg.eraseColor(Color.argb(0, 0, 0, 0)); 
		frameImg.setPixels(pixel, 0, imageWidth, 0, 0, imageWidth, imageHeight);

		// frame rect
		RectF frameRectDp = rectPt;
		// frameRectDp is the same object as rectPt, the copy that getFrameBitmap passes. Right and
		// bottom are shifted before left and top so they still subtract the original offset.
		if (rectPt.left != 0 || rectPt.top != 0) {
			frameRectDp.right -= rectPt.left;
			frameRectDp.left -= rectPt.left;

			frameRectDp.bottom -= rectPt.top;
			frameRectDp.top -= rectPt.top;
		}
		PointF dstDpi = new PointF(0, 0);
		dstDpi = mDi.getDisplayDpi();
		// Dividing by display dpi and multiplying by the target dpi converts display units into
		// target-dpi pixels. With display 160 and dpi 320, a right edge of 100 becomes 200.
		frameRectDp.left = frameRectDp.left / dstDpi.x * dpi.x;
		frameRectDp.right = frameRectDp.right / dstDpi.x * dpi.x;
		frameRectDp.top = frameRectDp.top / dstDpi.y * dpi.y;
		frameRectDp.bottom = frameRectDp.bottom / dstDpi.y * dpi.y;

		// magnification x, y
		float magX = mDi.getDisplayDpi().x / dpi.x;
		float magY = mDi.getDisplayDpi().y / dpi.y;

		// draw frame
		RectF frameDstRect = new RectF();
		Rect frameTempRect = new Rect();

		// create each Rect of frame top-left, top-right, bottom-left,
		// bottom-right
		int vectorLine = size / PARTS_NUM_ROW;
		// Trims width and height to whole multiples of vectorLine, splitting the remainder between
		// both sides. For example, height 100 with vectorLine 16 leaves 4, so top and bottom each
		// move in by 2.
		alignCenterHorizontal(frameRectDp, vectorLine, vectorLine);

		// Corners use the outer cells of the tile's 3x3 grid and are each drawn once at the
		// matching corner of the trimmed rect.
		Rect frameLTRect = new Rect(0, 0, vectorLine, vectorLine);
		frameDstRect.left = frameRectDp.left;
		frameDstRect.top = frameRectDp.top;
		frameDstRect.right = frameRectDp.left + vectorLine;
		frameDstRect.bottom = frameRectDp.top + vectorLine;
		// draw top-left frame
		c.drawBitmap(frameImg, frameLTRect, byMag(frameDstRect, magX, magY), null);

		Rect frameRTRect = new Rect(vectorLine * 2, 0, vectorLine * 3, vectorLine);
		frameDstRect.left = frameRectDp.right - vectorLine;
		frameDstRect.top = frameRectDp.top;
		frameDstRect.right = frameRectDp.right;
		frameDstRect.bottom = frameRectDp.top + vectorLine;
		// draw top-right frame
		c.drawBitmap(frameImg, frameRTRect, byMag(frameDstRect, magX, magY), null);

		Rect frameLBRect = new Rect(0, vectorLine * 2, vectorLine, vectorLine * 3);
		frameDstRect.left = frameRectDp.left;
		frameDstRect.top = frameRectDp.bottom - vectorLine;
		frameDstRect.right = frameRectDp.left + vectorLine;
		frameDstRect.bottom = frameRectDp.bottom;
		// draw bottom-left frame
		c.drawBitmap(frameImg, frameLBRect, byMag(frameDstRect, magX, magY), null);

		Rect frameRBRect = new Rect(vectorLine * 2, vectorLine * 2, vectorLine * 3, vectorLine * 3);
		frameDstRect.left = frameRectDp.right - vectorLine;
		frameDstRect.top = frameRectDp.bottom - vectorLine;
		frameDstRect.right = frameRectDp.right;
		frameDstRect.bottom = frameRectDp.bottom;
		// draw bottom-right frame
		c.drawBitmap(frameImg, frameRBRect, byMag(frameDstRect, magX, magY), null);

		// create each Rect of frame left, right, top, bottom
		Rect frameLRect = new Rect(0, vectorLine, vectorLine, vectorLine * 2);
		// Edge pieces start one vectorLine in and stop before the last vectorLine, which the
		// corner covers. For a trimmed height of 96 and vectorLine 16, heightBarSum is 80 and
		// pieces land at 16, 32, 48 and 64. The +0.5 rounds the float height before truncation.
		int heightBarSum = (int) (frameRectDp.height() - vectorLine + 0.5f);
		for (int h = vectorLine; h < heightBarSum; h += vectorLine) {
			frameDstRect.left = frameRectDp.left;
			frameDstRect.top = frameRectDp.top + h;
			frameDstRect.right = frameRectDp.left + vectorLine;
			frameDstRect.bottom = frameDstRect.top + vectorLine;
			// draw left frame
			c.drawBitmap(frameImg, frameLRect, byMag(frameDstRect, magX, magY), null);
		}

		// Covers the same span as the left edge, drawn flush with the right side from the tile's
		// right-middle cell.
		Rect frameRRect = new Rect(vectorLine * 2, vectorLine, vectorLine * 3, vectorLine * 2);
		heightBarSum = (int) (frameRectDp.height() - vectorLine + 0.5f);
		for (int h = vectorLine; h < heightBarSum; h += vectorLine) {
			frameDstRect.left = frameRectDp.right - vectorLine;
			frameDstRect.top = frameRectDp.top + h;
			frameDstRect.right = frameRectDp.right;
			frameDstRect.bottom = frameDstRect.top + vectorLine;
			// draw right frame
			c.drawBitmap(frameImg, frameRRect, byMag(frameDstRect, magX, magY), null);
		}

		// Top pieces repeat the middle-column cell along the width in the same way. A trimmed
		// width of 32 with vectorLine 16 gives widthBarSum 16, so no pieces are drawn and only the
		// corners show.
		Rect frameTRect = new Rect(vectorLine, 0, vectorLine * 2, vectorLine);
		int widthBarSum = (int) (frameRectDp.width() - vectorLine + 0.5f);
		for (int w = vectorLine; w < widthBarSum; w += vectorLine) {
			frameDstRect.left = frameRectDp.left + w;
			frameDstRect.top = frameRectDp.top;
			frameDstRect.right = frameDstRect.left + vectorLine;
			frameDstRect.bottom = frameRectDp.top + vectorLine;
			// draw top frame
			c.drawBitmap(frameImg, frameTRect, byMag(frameDstRect, magX, magY), null);
		}

		// Bottom pieces use the tile's bottom-middle cell, placed flush with the trimmed bottom.
		Rect frameBRect = new Rect(vectorLine, vectorLine * 2, vectorLine * 2, vectorLine * 3);
		widthBarSum = (int) (frameRectDp.width() - vectorLine + 0.5f);
		for (int w = vectorLine; w < widthBarSum; w += vectorLine) {
			frameDstRect.left = frameRectDp.left + w;
			frameDstRect.top = frameRectDp.bottom - vectorLine;
			frameDstRect.right = frameDstRect.left + vectorLine;
			frameDstRect.bottom = frameRectDp.bottom;
			// draw bottom frame
			c.drawBitmap(frameImg, frameBRect, byMag(frameDstRect, magX, magY), null);
		}
		
		// The bitmap is returned even when the rect is too small for any edge pieces. In this
		// path, null comes only from a missing sheet.
		return frameBitmap;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // Set Add Object Param
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Set add object param <br />
     * 
     * 
     * @param rectPt (pt)
     * @param frameIndex
     * @param isStretchCenter
     * @param frameCategory
     * @param objectNo
     */
    public void setAddObjectParam(RectF rectPt, int frameIndex, boolean isStretchCenter, String frameCategory, int objectNo) {

    	// Writes only to mFrameParam. frameIndex is stored as its decimal string, the form
    	// getFrameIndex parses back, and the name is "Frame" plus objectNo, for example Frame3.
    	mFrameParam.setRect(rectPt);
    	mFrameParam.setStyle(String.valueOf(frameIndex));
		mFrameParam.setStretchCenter(isStretchCenter);
		mFrameParam.setCategory(frameCategory);
		mFrameParam.setObjectName("Frame" + String.valueOf(objectNo));

    }
    
	////////////////////////////////////////////////////////////////////////////////
	// Get
	////////////////////////////////////////////////////////////////////////////////    
    @Override
    /**
     * Get the rect inside the frame border <br />
     * 1. align center
     * 2. remove one border part on each side
     * 
     * @param dpi
     * @return
     */
    public RectF getFrameInsideRect(PointF dpi) {

    	// The rect object returned by getRect is scaled, trimmed and shrunk in place, then
    	// returned.
    	RectF rectPt = getRect();
    	String frameCategory = getFrameCategory();
    	int frameIndex = getFrameIndex();
    	// Decorative frames are measured by CFrame_Decorative from the same rect, category and
    	// index.
    	if(getFrameCategory().equals(DECORATIVE_CATEGORY)) {    		
    		return mCFrameDecorative.getFrameInsideRect(dpi, rectPt, frameCategory, frameIndex);
    	}
    	
    	// get original frame picture
    	Bitmap frameOriginalImage = getFrameOriginalImage(frameCategory, frameIndex, dpi);
    	if (null == frameOriginalImage) {
			return null;
		}
    	
    	// original frame picture size
		int size = frameOriginalImage.getWidth() / FRAME_NUM_ROW; // 10*10
		int vectorLine = size / PARTS_NUM_ROW; // 3*3
		
		
        // to consider zoom rate
        PointF dstDpi = new PointF(0, 0);
        dstDpi = mDi.getDisplayDpi();

		// scale to the given dpi
		rectPt.left = rectPt.left / dstDpi.x * dpi.x;
		rectPt.right = rectPt.right / dstDpi.x * dpi.x;
		rectPt.top = rectPt.top / dstDpi.y * dpi.y;
		rectPt.bottom = rectPt.bottom / dstDpi.y * dpi.y;
		// Makes the same alignment choice as drawFrame, so the inside rect lines up with the drawn
		// border.
		if (!frameDirection) {
			alignCenterHorizontal(rectPt, vectorLine, vectorLine);
		} else {
			alignCenterVertical(rectPt, vectorLine, vectorLine);
		}
		// Takes one border part off each side, leaving the area enclosed by the corner and edge
		// pieces.
		rectPt.left += vectorLine;
		rectPt.right -= vectorLine;
		rectPt.top += vectorLine;
		rectPt.bottom -= vectorLine;

		// Inverse of the first scaling, so the result is back in the units getRect uses.
		rectPt.left = rectPt.left * dstDpi.x / dpi.x; 
		rectPt.right = rectPt.right * dstDpi.x / dpi.x;
		rectPt.top = rectPt.top * dstDpi.y / dpi.y;
		rectPt.bottom = rectPt.bottom * dstDpi.y / dpi.y;

		return rectPt;
    }

	////////////////////////////////////////////////////////////////////////////////
	// Get
	////////////////////////////////////////////////////////////////////////////////    
    /**
     * Get the rect inside the frame border in pt
     * 
     * @param dpi
     * @return
     */
    public RectF getFrameInsideRectPt(PointF dpi) {

		// Converts each edge of the inside rect with toPtX or toPtY followed by getValue.
		RectF rect = getFrameInsideRect(dpi);
		rect.left = mDi.getValue(mDi.toPtX(rect.left));
		rect.right = mDi.getValue(mDi.toPtX(rect.right));
		rect.top = mDi.getValue(mDi.toPtY(rect.top));
		rect.bottom = mDi.getValue(mDi.toPtY(rect.bottom));
		return rect;
    }

    /**
     * Get frame parts size
     *
     * @param dpi
     * @return
     */
    public PointF getFramePartsSizePt(PointF dpi, PartsPosition parts) {
    	
    	// return value
    	PointF partsRect = new PointF(0, 0);
    	
		String frameCategory = getFrameCategory();
		int frameIndex = getFrameIndex();
    	// CFrame_Decorative knows only four sides. Every LEFT_* position maps to LEFT and every
    	// RIGHT_* position to RIGHT, while CENTER_TOP and CENTER_BOTTOM map to TOP and BOTTOM.
    	if (getFrameCategory().equals(DECORATIVE_CATEGORY)) {
			switch (parts) {
				
				case LEFT_TOP:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.LEFT);
				case LEFT_CENTER:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.LEFT);
				case LEFT_BOTTOM:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.LEFT);
				case CENTER_TOP:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.TOP);
				case CENTER_BOTTOM:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.BOTTOM);
				case RIGHT_TOP:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.RIGHT);
				case RIGHT_CENTER:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.RIGHT);
				case RIGHT_BOTTOM:
					return mCFrameDecorative.getFramePartsSizePt(frameCategory, frameIndex, getRect(), dpi, CFrame_Decorative.PartsPosition.RIGHT);
				// Not reached by any of the eight constants. A null parts argument throws in the
				// switch before getting here.
				default:
					return partsRect;
			}
    	}
    	
    	// get original frame picture
    	Bitmap frameOriginalImage = getFrameOriginalImage(frameCategory, frameIndex, dpi);
    	// A missing sheet gives a 0 by 0 size rather than null.
    	if (null == frameOriginalImage) {
    		partsRect.x = 0;
    		partsRect.y = 0;
			return partsRect;
		}
    	
    	// original frame picture size 
		int size = frameOriginalImage.getWidth() / FRAME_NUM_ROW; // 10*10
		int vectorLine = size / PARTS_NUM_ROW; // 3*3
		
		// Every non-decorative part is one vectorLine square, so parts is not consulted. For
		// example, vectorLine 16 at dpi 320 with display 160 gives 8 before toPtX converts it to
		// pt.
		partsRect.x = mDi.getValue(mDi.toPtX(vectorLine * mDi.getDisplayDpi().x / dpi.x));
		partsRect.y = mDi.getValue(mDi.toPtY(vectorLine * mDi.getDisplayDpi().y / dpi.y));		
		
		return partsRect;
    }
    
	////////////////////////////////////////////////////////////////////////////////
	// Draw
	////////////////////////////////////////////////////////////////////////////////
    /**
     * Draw frame object
     *
     * @param canvas
     * @param magnificationPercentage
     * @param lightBitColor
	 * @param darkBitColor
     * @param viewMode
     * @param dpi
     * @return
     */
	private boolean drawFrame(Canvas canvas, float magnificationPercentage, int lightBitColor, int darkBitColor, boolean viewMode, PointF dpi) {
		
		// Draws straight onto the caller's canvas at the object's own position, recoloring the
		// sheet with the two given colors.
		String frameCategory = getFrameCategory();
		getFrameStretchCenter();
		int frameIndex = getFrameIndex();
    	if(frameCategory.equals(DECORATIVE_CATEGORY)) {    		
    		// The decorative path receives the colors and dpi unchanged, along with the rect from
    		// getRect.
    		return mCFrameDecorative.drawFrame(canvas, magnificationPercentage, getRect(), frameCategory, frameIndex, lightBitColor, darkBitColor, dpi);
    	}
		
    	// get original frame picture
    	Bitmap frameOriginalImage = getFrameOriginalImage(frameCategory, frameIndex, dpi);
    	if (null == frameOriginalImage) {
			return false;
		}
    	
    	// Same horz-sheet renumbering as in createFrameBitmap.
    	if(frameCategory.equals(SIMPLE_CATEGORY) && frameIndex >= BASIC_FRAME_NUM) {
    		frameIndex = frameIndex - BASIC_FRAME_NUM;
    	}    	

		// Tile lookup matches createFrameBitmap.
		int size = frameOriginalImage.getWidth() / FRAME_NUM_ROW;

		// create bitmap of frame image
		Rect frameSrcRect = new Rect(0, 0, size, size);
		frameSrcRect.offset((frameIndex % FRAME_NUM_ROW) * size, (frameIndex / FRAME_NUM_ROW) * size);
		
		// create bitmap of frame image
		Bitmap origFrameImg = Bitmap.createBitmap(frameOriginalImage, frameSrcRect.left, frameSrcRect.top, frameSrcRect.width(), frameSrcRect.height());
		Bitmap frameImg = origFrameImg.copy(frameOriginalImage.getConfig(), true);

		// create bitmap of frame image
		int imageWidth = frameImg.getWidth();
		int imageHeight = frameImg.getHeight();

		// recolor black pixels to lightBitColor and all others to darkBitColor
		int[] pixel = new int[imageWidth * imageHeight];
		frameImg.getPixels(pixel, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		for (int h = 0; h < imageHeight; h++) {
			for (int w = 0; w < imageWidth; w++) {
				if (pixel[h * imageWidth + w] == Color.BLACK) {
					pixel[h * imageWidth + w] = lightBitColor;
				}
				else {
					pixel[h * imageWidth + w] = darkBitColor;
				}
			}
		}
		// Every pixel is replaced, so the tile holds only the two given colors. With the
		// drawObject defaults, BLACK and WHITE, any pixel that is not pure black becomes opaque
		// white rather than transparent.
		frameImg.setPixels(pixel, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		
		// frame rect
		RectF frameRectDp = getRect();
		PointF dstDpi = new PointF(0, 0);
		dstDpi = mDi.getDisplayDpi();
		frameRectDp.left = frameRectDp.left / dstDpi.x * dpi.x;
		frameRectDp.right = frameRectDp.right / dstDpi.x * dpi.x;
		frameRectDp.top = frameRectDp.top / dstDpi.y * dpi.y;
		frameRectDp.bottom = frameRectDp.bottom / dstDpi.y * dpi.y;
		
		// magnification x, y
		float magX = mDi.getDisplayDpi().x * magnificationPercentage / dpi.x;
		float magY = mDi.getDisplayDpi().y * magnificationPercentage / dpi.y;

		// draw frame
		RectF frameDstRect = new RectF();
		Rect frameTempRect = new Rect();		

		// create each Rect of frame top-left, top-right, bottom-left, bottom-right
		int vectorLine = size / PARTS_NUM_ROW;
		// frameDirection picks the alignment, and getFrameInsideRect makes the same choice.
		if (!frameDirection) {
			alignCenterHorizontal(frameRectDp, vectorLine, vectorLine);
		} else {
			alignCenterVertical(frameRectDp, vectorLine, vectorLine);
		}

		Rect frameLTRect = new Rect(0, 0, vectorLine, vectorLine);
		frameDstRect.left = frameRectDp.left;
		frameDstRect.top = frameRectDp.top;
		frameDstRect.right = frameRectDp.left + vectorLine;
		frameDstRect.bottom = frameRectDp.top + vectorLine;
		// draw top-left frame
		canvas.drawBitmap(frameImg, frameLTRect, byMag(frameDstRect, magX, magY), null);

		Rect frameRTRect = new Rect(vectorLine * 2, 0, vectorLine * 3, vectorLine);
		frameDstRect.left = frameRectDp.right - vectorLine;
		frameDstRect.top = frameRectDp.top;
		frameDstRect.right = frameRectDp.right;
		frameDstRect.bottom = frameRectDp.top + vectorLine;
		// draw top-right frame
		canvas.drawBitmap(frameImg, frameRTRect, byMag(frameDstRect, magX, magY), null);

		Rect frameLBRect = new Rect(0, vectorLine * 2, vectorLine, vectorLine * 3);
		frameDstRect.left = frameRectDp.left;
		frameDstRect.top = frameRectDp.bottom - vectorLine;
		frameDstRect.right = frameRectDp.left + vectorLine;
		frameDstRect.bottom = frameRectDp.bottom;
		// draw bottom-left frame
		canvas.drawBitmap(frameImg, frameLBRect, byMag(frameDstRect, magX, magY), null);

		Rect frameRBRect = new Rect(vectorLine * 2, vectorLine * 2, vectorLine * 3, vectorLine * 3);
		frameDstRect.left = frameRectDp.right - vectorLine;
		frameDstRect.top = frameRectDp.bottom - vectorLine;
		frameDstRect.right = frameRectDp.right;
		frameDstRect.bottom = frameRectDp.bottom;
		// draw bottom-right frame
		canvas.drawBitmap(frameImg, frameRBRect, byMag(frameDstRect, magX, magY), null);

		// create each Rect of frame left, right, top, bottom
				Rect frameLRect = new Rect(0, vectorLine, vectorLine, vectorLine * 2);
				// The same edge loops as createFrameBitmap, drawing to the caller's canvas.
				int heightBarSum = (int) (frameRectDp.height() - vectorLine + 0.5f);
				for (int h = vectorLine; h < heightBarSum; h += vectorLine) {
					frameDstRect.left = frameRectDp.left;
					frameDstRect.top = frameRectDp.top + h;
					frameDstRect.right = frameRectDp.left + vectorLine;
					frameDstRect.bottom = frameDstRect.top + vectorLine;
					// draw left frame
					canvas.drawBitmap(frameImg, frameLRect, byMag(frameDstRect, magX, magY), null);
				}
		
				Rect frameRRect = new Rect(vectorLine * 2, vectorLine, vectorLine * 3, vectorLine * 2);
				heightBarSum = (int) (frameRectDp.height() - vectorLine + 0.5f);
				for (int h = vectorLine; h < heightBarSum; h += vectorLine) {
					frameDstRect.left = frameRectDp.right - vectorLine;
					frameDstRect.top = frameRectDp.top + h;
					frameDstRect.right = frameRectDp.right;
					frameDstRect.bottom = frameDstRect.top + vectorLine;
					// draw right frame
					canvas.drawBitmap(frameImg, frameRRect, byMag(frameDstRect, magX, magY), null);
				}
		
				Rect frameTRect = new Rect(vectorLine, 0, vectorLine * 2, vectorLine);
				int widthBarSum = (int) (frameRectDp.width() - vectorLine + 0.5f);
				for (int w = vectorLine; w < widthBarSum; w += vectorLine) {
					frameDstRect.left = frameRectDp.left + w;
					frameDstRect.top = frameRectDp.top;
					frameDstRect.right = frameDstRect.left + vectorLine;
					frameDstRect.bottom = frameRectDp.top + vectorLine;
					// draw top frame
					canvas.drawBitmap(frameImg, frameTRect, byMag(frameDstRect, magX, magY), null);
				}
		
				Rect frameBRect = new Rect(vectorLine, vectorLine * 2, vectorLine * 2, vectorLine * 3);
				widthBarSum = (int) (frameRectDp.width() - vectorLine + 0.5f);
				for (int w = vectorLine; w < widthBarSum; w += vectorLine) {
					frameDstRect.left = frameRectDp.left + w;
					frameDstRect.top = frameRectDp.bottom - vectorLine;
					frameDstRect.right = frameDstRect.left + vectorLine;
					frameDstRect.bottom = frameRectDp.bottom;
					// draw bottom frame 
					canvas.drawBitmap(frameImg, frameBRect, byMag(frameDstRect, magX, magY), null);
				}
			// Returns true once drawing ends, whether or not any edge pieces fit.
			return true;
	}
	
	/**
	 * alignLeft
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignLeft(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		// Float % keeps fractional remainders. Width 50 with unit 16 removes 2 from the right,
		// while the height remainder is split between top and bottom. A unit of 0 makes % return
		// NaN.
		float rejectWidth = width % unitWidth;
		rect.right -= rejectWidth;

		float rejectHeight = height % unitHeight;
		rect.top += rejectHeight / 2;
		rect.bottom -= rejectHeight / 2;
	}

	/**
	 * alignCenterHorizontal
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignCenterHorizontal(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		// Splits the width remainder evenly so the rect stays centered. For example, width 50 with
		// unit 16 moves left and right in by 1 each.
		float rejectWidth = width % unitWidth;
		rect.left += rejectWidth / 2;
		rect.right -= rejectWidth / 2;

		float rejectHeight = height % unitHeight;
		rect.top += rejectHeight / 2;
		rect.bottom -= rejectHeight / 2;
	}
	
	/**
	 * alignRight
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignRight(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		float rejectWidth = width % unitWidth;
		// The whole width remainder comes off the left, so the right edge stays put.
		rect.left += rejectWidth;

		float rejectHeight = height % unitHeight;
		rect.top += rejectHeight / 2;
		rect.bottom -= rejectHeight / 2;
	}

	/**
	 * alignTop
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignTop(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		float rejectWidth = width % unitWidth;
		rect.left += rejectWidth / 2;
		rect.right -= rejectWidth / 2;

		float rejectHeight = height % unitHeight;
		// The whole height remainder comes off the bottom, so the top edge stays put.
		rect.bottom -= rejectHeight;
	}

	/**
	 * alignCenterVertical
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignCenterVertical(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		// Same arithmetic as alignCenterHorizontal: both remainders are split evenly, so either
		// direction centers the rect.
		float rejectWidth = width % unitWidth;
		rect.left += rejectWidth / 2;
		rect.right -= rejectWidth / 2;

		float rejectHeight = height % unitHeight;
		rect.top += rejectHeight / 2;
		rect.bottom -= rejectHeight / 2;
	}

	/**
	 * alignBottom
	 * 
	 * @param rect
	 * @param unitWidth
	 * @param unitHeight
	 */
	private void alignBottom(RectF rect, float unitWidth, float unitHeight) {

		float width = rect.width();
		float height = rect.height();

		float rejectWidth = width % unitWidth;
		rect.left += rejectWidth / 2;
		rect.right -= rejectWidth / 2;

		float rejectHeight = height % unitHeight;
		// The whole height remainder comes off the top, so the bottom edge stays put.
		rect.top += rejectHeight;
	}
    
    /**
     * Get frame category
     *
     * @return
     */
    public String getFrameCategory() {
		// Returns an empty string instead of null when the tag lookup fails, so callers can call
		// equals on the result.
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		return (frameStyleTag != null ? frameStyleTag.getAttributeValue("category") : "");    	
    }
    
    /**
     * Set frame category
     */
    public void setFrameCategory(String frameCategory) {
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		// Without a draw:frameStyle tag the value is dropped and no tag is created.
		if (frameStyleTag != null) {
			frameStyleTag.setAttributeValue("category", frameCategory);
		}
    }
    
    /**
     * Get frame stretchcenter
     *
     * @return
     */
    public String getFrameStretchCenter() {
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		// Returns the raw attribute string, with no boolean parsing.
		return (frameStyleTag != null ? frameStyleTag.getAttributeValue("stretchCenter") : "");    	
    }

    /**
     * Set frame stretchcenter
     */
    public void setFrameStretchCenter(String stretchCenter) {
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		if (frameStyleTag != null) {
			frameStyleTag.setAttributeValue("stretchCenter", stretchCenter);
		}
    }

    /**
     * Get frame index
     *
     * @return
     */
    public int getFrameIndex() {
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		// Integer.valueOf throws NumberFormatException if style is absent or not a decimal number.
		// A missing tag gives 0.
		return (frameStyleTag != null ? Integer.valueOf(frameStyleTag.getAttributeValue("style")) : 0);    	
    }
    
    /**
     * Set frame index
     */
    public void setFrameIndex(int frameIndex) {
		CTag frameStyleTag = CTag.getTagByName(mTagList, "draw:frameStyle");
		if (frameStyleTag != null) {
			// Written as a decimal string, matching getFrameIndex and setAddObjectParam.
			frameStyleTag.setAttributeValue("style", String.valueOf(frameIndex));
		}
    }
    
    /**
     * Get original frame picture
     *
     * @return
     */
    private Bitmap getFrameOriginalImage(String frameCategory, int frameIndex, PointF dpi) {
    	
    	File frameFile = null;
		// The small set is used when either axis is at or below THRE_DPI, so both axes must exceed
		// 225 for the large set. File names are appended directly to getFramePath, so that path
		// must end with a separator.
		if ((dpi.x <= THRE_DPI) || (dpi.y <= THRE_DPI)) {
			if (frameCategory.equals(SIMPLE_CATEGORY)) {
				if (frameIndex < BASIC_FRAME_NUM) {
					frameFile = new File(mDi.getFramePath() + "frmbasic8.bmp");
				}
				else {
					frameFile = new File(mDi.getFramePath() + "frmhorz16.bmp");
				}
			}
			else if (frameCategory.equals(THICK_CATEGORY)) {
				frameFile = new File(mDi.getFramePath() + "frmthick.bmp");
			}
			else if (frameCategory.equals(THIN_CATEGORY)) {
				frameFile = new File(mDi.getFramePath() + "frmthin.bmp");
			}
			else {
				// Any other category, DECORATIVE included, has no sheet here and yields null.
				return null;
			}
		}
		else {
			if (frameCategory.equals(SIMPLE_CATEGORY)) {
				if (frameIndex < BASIC_FRAME_NUM) {
					frameFile = new File(mDi.getFramePath() + "frmbasic16.bmp");
				}
				else {
					frameFile = new File(mDi.getFramePath() + "frmhorz32.bmp");
				}
			}
			else if (frameCategory.equals(THICK_CATEGORY)) {
				frameFile = new File(mDi.getFramePath() + "frmthick2.bmp");
			}
			else if (frameCategory.equals(THIN_CATEGORY)) {
				frameFile = new File(mDi.getFramePath() + "frmthin2.bmp");
			}
			else {
				return null;
			}
		}    	

	// create bitmap of frame
		FileInputStream fi;
		try {
			// A missing file is logged and reported as null. Callers then return null, false or a
			// zero size.
			fi = new FileInputStream(frameFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// decodeStream returns null for data it cannot decode, and callers handle that like a
		// missing file.
		Bitmap frameOriginalImage = BitmapFactory.decodeStream(fi);
		try {
			// A close error is only logged, and the decoded bitmap is still returned.
			fi.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return frameOriginalImage;
    }

	@Override
	public boolean drawObject(Canvas canvas, float magnificationPercentage, boolean viewMode) {
		// Default colors keep black as black and turn everything else white. Both dpi axes use the
		// print dpi.
		return drawObject(canvas, magnificationPercentage, Color.BLACK, Color.WHITE, viewMode, new PointF(mDi.getPrintDpi(), mDi.getPrintDpi()));
	}

	@Override
	public boolean drawObject(Canvas canvas, float magnificationPercentage, int lightBitColor, int darkBitColor, boolean viewMode) {
		return drawFrame(canvas, magnificationPercentage, lightBitColor, darkBitColor, viewMode, new PointF(mDi.getPrintDpi(), mDi.getPrintDpi()));
	}

	@Override
	public boolean drawObject(Canvas canvas, float magnificationPercentage, int lightBitColor, int darkBitColor, boolean viewMode, String sDrawType) {
		// sDrawType is not used, and the call falls through to the print-dpi overload.
		return drawObject(canvas, magnificationPercentage, lightBitColor, darkBitColor, viewMode);
	}
	
	@Override
	public boolean drawObject(Canvas canvas, float magnificationPercentage, int lightBitColor, int darkBitColor, boolean viewMode, PointF dpi) {
		return drawFrame(canvas, magnificationPercentage, lightBitColor, darkBitColor, viewMode, dpi);
	}

	@Override
	public boolean drawObject(Canvas canvas, float magnificationPercentage, int lightBitColor, int darkBitColor, boolean viewMode, String sDrawType, PointF dpi) {
		// sDrawType is not used here either.
		return drawFrame(canvas, magnificationPercentage, lightBitColor, darkBitColor, viewMode, dpi);
	}


	@Override
	public ArrayList<CTag> makeObjectTagList()
	{
		// The tag list comes from mFrameParam as filled by setAddObjectParam, not from mTagList.
		return mFrameParam.MakeFrameTagList();
	}


	@Override
	public String getObjectStartNodeName()
	{
		return mFrameParam.getObjectStartNodeName();
	}
	
	@Override
	public int getObjectNodeNum()
	{
		return mFrameParam.getObjectNodeNum();
	}


	@Override
	public void setObjectParamName(String frameName)
	{
		// Replaces the name that setAddObjectParam built from objectNo.
		mFrameParam.setObjectName(frameName);
	}
	
}
