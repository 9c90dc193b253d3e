/*
 * Lays out and paints one label text object: it splits or wraps the text into lines, picks a font
 * size from CText's size list that fits the frame, and draws each line on a Canvas with alignment
 * and reversal or outline effects. The constructor copies settings from DrawInfo into two paints.
 * setDisplayRate sets the zoom rate, paddings and frame limits, then calls makeDrawText, which,
 * depending on the control type, shrinks the size, re-wraps the lines, or stretches the object's
 * width or height to fit the content. draw paints from the resulting line list using rate-scaled
 * copies of the rect and size, restores them afterwards, and returns the rect the object needs.
 * While laying out, runs of same-kind characters are recorded as selection candidates with offsets
 * into the whole text.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

/**
 * Instances keep layout state between calls, so setDisplayRate must run before draw: draw copies
 * mDrawRect and reads mRate and the paddings that setDisplayRate sets.
 */
public class TextObjectDraw {

    /**
     * SYMBOL measures line height with the font's ascent and descent; TEXT uses the larger top and
     * bottom extents. The strategy is also passed through to CustomTextPaint.drawText.
     */
    public enum DrawStrategy { TEXT, SYMBOL };

    // 制御タイプ
    public static final int CONTROL_UNKNOWN = 0; // 不明
    /**
     * The constructor turns any control value outside 1 to 4 into CONTROL_UNKNOWN, which
     * makeDrawText lays out as one unsplit line.
     */
    public static final int CONTROL_FRAME_FIX = 1; // 固定行、オブジェクト固定
    public static final int CONTROL_FRAME_TURN = 2; // 行折り返し、オブジェクト固定
    public static final int CONTROL_AUTO_LENGTH = 3; // オート（長さ）
    public static final int CONTROL_AUTO_LEN_VERTICAL = 4; // オート（縦方向の長さ）
    /**
     * REVERSAL paints in the label color with fake bold; OUTLINE paints a stroke in the object
     * color and then a fill in the label color.
     */
    public static final int EFFECT_NOTHING = 0;
    public static final int EFFECT_REVERSAL = 1; // 反転
    public static final int EFFECT_OUTLINE = 2; // アウトライン



    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /**
     * Equal-length alignment only sets a flag on the text paint and leaves its Paint.Align
     * unchanged.
     */
    public static final int ALIGN_EQUALLEN = 3;
    /**
     * In draw only ALIGN_TOP gets its own baseline formula; every other vertical alignment value
     * centers the block of lines.
     */
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_CENTER_VERTICAL = 1;
    public static final int ALIGN_BOTTOM = 2;

    public static final float MIN_TEXT_SIZE = 1.0f;
    public static final float MIN_TEXT_WIDTH = 0.0f;

    public static final float DEF_HORIZONTAL_PADDING = 1.0f;
    public static final float DEF_PADDING = 0.0f;

    /**
     * Display rates are percentages, so a rate of 150 becomes mRate 1.5.
     */
    private static final int DEFAULT_RATE = 100;

    /**
     * The outline stroke is this base times a size level taken from the text size, floored at the
     * minimum.
     */
    public static final float EFFECT_OUTLINE_STROKE_WIDTH_BASE = 2.0f;
    public static final float EFFECT_OUTLINE_STROKE_WIDTH_MIN = 0.9f; // 画面上に出力する時の最小値

    private final float MIN_EDIT_WIDTH = 24.0f;

    // ------ parameter ------
    protected CustomTextPaint mPaintText;
    /**
     * Second paint used to measure at the rate-scaled size, so mPaintText's size is not disturbed;
     * it gets the same typeface and the same Paint.Align except for equal-length alignment.
     */
    protected CustomTextPaint mPaintTextSize;
    public boolean isInputting = false;

    private int mNumberOfChar = 0; // 入力数
    /**
     * Frame in unscaled units. makeDrawText may move its right or bottom edge; draw swaps in a
     * rate-scaled copy and puts the original back.
     */
    protected RectF mDrawRect;

    protected RectF mObjRect; // テキストが入っている線の大きさ

    /**
     * Current lines. Entries produced by splitting at newlines keep their trailing "\n", and draw
     * strips it before painting.
     */
    protected ArrayList<String> mDrawTextList;
    /**
     * Each Point is one run of same-kind characters: x is the first offset and y the last offset,
     * both inclusive, counted across the whole text with one slot for each newline.
     */
    protected ArrayList<Point> mSelectCandidacy;

    /**
     * Pixel size in mTextSize and point size in mTextSizePt; changeSize updates both together.
     */
    protected float mTextSize;

    protected float mTextSizePt;

    protected int mAlignType;

    protected String mText;

    /**
     * The upper bound comes from DrawInfo's point size and the lower bound from the first entry of
     * CText.FONT_SIZE_LIST; changeSize steps down from the upper bound.
     */
    protected float mTextSizeMaxPt;
    protected float mTextSizeMinPt;

    /**
     * Given in points; setDisplayRate converts it at 72 points per inch into mMaxFrameWidth
     * pixels.
     */
    private float maxObjectWidth;

    private float mMinFrameWidth;
    /**
     * Caps the width in auto-length mode and also the height in vertical auto-length mode.
     */
    protected float mMaxFrameWidth;
    private float mFrameWidth;
    private float mFrameHeight;
    private float mDrawWidth;
    private float mDrawHeight;
    /**
     * Widest line found by the last call to getTextWidthMax.
     */
    private float mTextWidthMax;

    // 余白
    private float mPadLeft;
    private float mPadTop;
    private float mPadRight;
    private float mPadBottom;

    /**
     * Set by setPaintTextSize. All four are non-negative because the upward metrics are stored as
     * absolute values.
     */
    protected float mFontAscent;
    protected float mFontTop; // 上への最大値（絶対値）
    protected float mFontDescent;
    protected float mFontBottom; // 下への最大値（プラス値）

    // 表示倍率（100%基準）
    private float mRate;

    private DrawStrategy mDrawStrategy = DrawStrategy.TEXT;

    /**
     * changeSize also accepts CONTROL_AUTO_LENGTH (3) and CONTROL_AUTO_LEN_VERTICAL (4) as types;
     * these values do not collide with 0 to 2.
     */
    private final int CHANGE_TYPE_NOTHING = 0;
    private final int CHANGE_TYPE_REDUCE = 1;
    private final int CHANGE_TYPE_EXPAND = 2;

    /**
     * Character classes for wrapping: runs of ALPHABET characters are kept together as words, and
     * SEPARATE (hyphen or space) and MULTIBYTE characters can break anywhere.
     */
    private final int CHAR_KIND_NOTHING = -1;
    private final int CHAR_KIND_ALPHABET = 0;
    private final int CHAR_KIND_SEPARATE = 1;
    private final int CHAR_KIND_MULTIBYTE = 2;

    protected int mControlType;
    protected int mVerticalAlignType; // 縦方向のアライメント

    protected boolean mIsVertical; // 縦書きモード
    protected DrawInfo mDrawInfo;

    /**
     * Input settings. mDrawRect may be null, in which case mObjectRect is used as the frame.
     * mLineSpace is a multiplier of the line height, mDrawDpi.x is the DPI used to convert point
     * sizes, and an mPrintDpi of 0 means the display DPI.
     */
    public static class DrawInfo {

        public String mText;
        protected boolean mIsVertical;
        public RectF mObjectRect;
        public RectF mDrawRect;
        public int mAlign;
        public int mVerticalAlign;
        public int mControl;
        public boolean mIsBold;
        public boolean mIsItalic;
        public String mFontPath;
        public float mTextSize;
        public float mTextSizePt;
        public float mCharSpace;
        public float mLineSpace;
        public int mObjColor;
        public int mLabelColor;
        public int mEffect;
        public PointF mDrawDpi;
        public float mPrintDpi;
        public DisplayMetrics mDisplayMetrics;
        public boolean mEnableAntiAlias;
    }

    /**
     * Only sets up paints, fonts, alignment and modes; no layout happens until setDisplayRate.
     */
    public TextObjectDraw(DrawInfo drawInfo, float maxObjectWidth, DrawStrategy strategy) {

        this.mDrawInfo = drawInfo;

        mDrawTextList = new ArrayList<String>();
        mSelectCandidacy = new ArrayList<Point>();
        mTextWidthMax = 0;

        mText = mDrawInfo.mText;
        mNumberOfChar = mText.length();

        mPaintText = new CustomTextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaintTextSize = new CustomTextPaint(Paint.ANTI_ALIAS_FLAG);
        // Reversal draws in the label color with fake bold; every other effect starts from the
        // object color.
        if (mDrawInfo.mEffect == EFFECT_REVERSAL) {
            mPaintText.setFakeBoldText(true);
            mPaintText.setColor(mDrawInfo.mLabelColor);
        } else {
            mPaintText.setColor(mDrawInfo.mObjColor);
        }
        mPaintText.setCharacterSpace(mDrawInfo.mCharSpace);


        // The font must be set before setAlign, because both configure the same two paints.
        setFontInfo(drawInfo.mIsBold, drawInfo.mIsItalic, mDrawInfo.mFontPath);
        setAlign(mDrawInfo.mAlign);

        mVerticalAlignType = mDrawInfo.mVerticalAlign;

        if (mDrawInfo.mControl == CONTROL_FRAME_FIX ||
                mDrawInfo.mControl == CONTROL_FRAME_TURN ||
                mDrawInfo.mControl == CONTROL_AUTO_LENGTH ||
                mDrawInfo.mControl == CONTROL_AUTO_LEN_VERTICAL) {

            mControlType = mDrawInfo.mControl;
        } else {
            mControlType = CONTROL_UNKNOWN;
        }

        mIsVertical = drawInfo.mIsVertical;


        this.maxObjectWidth = maxObjectWidth;

        mDrawStrategy = strategy;
    }

    /**
     * The level is mTextSize times 0.02, rounded down to 1.0 or 0.5 when at least 0.5. For
     * mTextSize 60 the level is 1.0 and the width 2.0; for 40 it is 0.5 and 1.0; for 20 it stays
     * 0.4, giving 0.8, which is raised to 0.9.
     */
    private float getOutlineStrokeWidth() {
        // sizeLevelを計算
        float sizeLevel = mTextSize * 0.02f;
        if(sizeLevel >= 1.0f) {
            sizeLevel = 1.0f;
        } else
        if(0.5f <= sizeLevel && sizeLevel < 1.0f) {
            sizeLevel = 0.5f;
        }

        // strokeWidthを計算
        float strokeWidth = sizeLevel * EFFECT_OUTLINE_STROKE_WIDTH_BASE;
        // データクラスの値は書き換えない
        if(strokeWidth < EFFECT_OUTLINE_STROKE_WIDTH_MIN) {
            strokeWidth = EFFECT_OUTLINE_STROKE_WIDTH_MIN;
        }

        return strokeWidth;
    }

    /**
     * 描画する
     *
     * @param canvas
     * @return
     */
    public RectF draw(Canvas canvas) {

        // Saves the unscaled layout so it can be restored after painting; the scaled values below
        // exist only for this call.
        RectF rect = new RectF(mDrawRect);
        float drawFrameWidth = mFrameWidth;
        float drawFrameHeight = mFrameHeight;
        float drawDrawWidth = mDrawWidth;
        float drawDrawHeight = mDrawHeight;
        float drawTextSize = mTextSize;

        // Rebuilds the frame from DrawInfo times mRate, so any edge that makeDrawText moved on
        // mDrawRect is not used while painting.
        if (mDrawInfo.mDrawRect == null) {
            mDrawRect = new RectF(mDrawInfo.mObjectRect.left * mRate,
                    mDrawInfo.mObjectRect.top * mRate,
                    mDrawInfo.mObjectRect.right * mRate,
                    mDrawInfo.mObjectRect.bottom * mRate);
        } else {
            mDrawRect = new RectF(mDrawInfo.mDrawRect.left * mRate,
                    mDrawInfo.mDrawRect.top * mRate,
                    mDrawInfo.mDrawRect.right * mRate,
                    mDrawInfo.mDrawRect.bottom * mRate);
        }

        mFrameWidth = mDrawRect.width();
        mFrameHeight = mDrawRect.height();
        mDrawWidth = mFrameWidth - mPadLeft - mPadRight;
        mDrawHeight = mFrameHeight - mPadTop - mPadBottom;

        // Metrics and line heights are computed at the rate-scaled size.
        mTextSize *= mRate;
        setPaintTextSize();

        float left_space = mDrawRect.left + mPadLeft;

        // The offset from the frame top at which the centered block of lines begins.
        float start_line = getDrawStartLine();
        float top_space = getFontHalfTop();
        float bottom_space = getFontHalfBottom();
        float line_space = top_space + bottom_space;

        // 1行ずつ描画する
        int size = mDrawTextList.size();
        for (int i = 0; i < size; i++) {
            float drawStartPointY;
            String drawText = mDrawTextList.get(i).replace("\n", "");
            // Top-aligned baseline: the frame top plus the font ascent, plus line height times (1
            // + mLineSpace) for each earlier line.
            if (mVerticalAlignType == ALIGN_TOP) {
                drawStartPointY = mDrawRect.top - mPaintText.ascent() + i * line_space + mDrawInfo.mLineSpace * line_space * i;
            } else {
                // Centered baseline. For a frame 100 high, top 20, bottom 5, two lines and
                // mLineSpace 0.2, the start line is (100 - 50 - 5) / 2 = 22.5, so the baselines
                // fall at 42.5 and 72.5 below the frame top.
                drawStartPointY = mDrawRect.top + start_line + (i + 1) * top_space
                        + bottom_space * i + mDrawInfo.mLineSpace * line_space * i;
            }

            // アウトラインの場合、パスの輪郭だけ描画する
            if(mDrawInfo.mEffect == EFFECT_OUTLINE) {
                // Switches to a stroke in the object color; the fill pass below switches the style
                // back to fill, so this has to be set again for every line.
                mPaintText.setColor(mDrawInfo.mObjColor);
                mPaintText.setStyle(Paint.Style.STROKE);
                mPaintText.setStrokeWidth(getOutlineStrokeWidth() * mRate);
            }

            mPaintText.setHinting(Paint.HINTING_ON);
            mPaintText.setAntiAlias(mDrawInfo.mEnableAntiAlias);
            // The paint's glyph size comes from the point size converted at mDrawDpi.x, not from
            // the rate-scaled mTextSize used for the metrics above.
            mPaintText.setTextSize(CText.convertPtToPixel(mTextSizePt, mDrawInfo.mDrawDpi.x));
            mPaintText.drawText(canvas, drawText, new RectF(left_space, drawStartPointY,
                    left_space + mDrawWidth, drawStartPointY + mDrawHeight), mIsVertical, mDrawStrategy);

            // The outline is drawn in two passes: the stroke in the object color, then a fill in
            // the label color on top. The stroke color is set again before each line.
            if(mDrawInfo.mEffect == EFFECT_OUTLINE) {
                mPaintText.setColor(mDrawInfo.mLabelColor);
                mPaintText.setStrokeWidth(0.0f);
                mPaintText.setStyle(Paint.Style.FILL);
                mPaintText.drawText(canvas, drawText, new RectF(left_space, drawStartPointY,
                        left_space + mDrawWidth, drawStartPointY + mDrawHeight), mIsVertical, mDrawStrategy);
            }
        }

        // Restores the saved layout and the paint metrics so later layout calls see unscaled
        // values.
        mDrawRect = new RectF(rect);
        mFrameWidth = drawFrameWidth;
        mFrameHeight = drawFrameHeight;
        mDrawWidth = drawDrawWidth;
        mDrawHeight = drawDrawHeight;
        mTextSize = drawTextSize;
        setPaintTextSize();

        RectF objRect = new RectF(mDrawInfo.mObjectRect);

        // The returned width follows the widest line plus padding, clamped between the minimum and
        // maximum frame widths.
        if (mControlType == CONTROL_AUTO_LENGTH) {
            float rightObj = getStretchedObjectLength();
            if (rightObj >= mMaxFrameWidth) {
                rightObj = mMaxFrameWidth;
            } else if (rightObj <= mMinFrameWidth) {
                rightObj = mMinFrameWidth;
            }
            objRect.right = objRect.left + rightObj;
        } else if (mControlType == CONTROL_AUTO_LEN_VERTICAL) {
            // The returned height is line height times line count, clamped by the same limits.
            float bottomObj = getTextHeight() * mDrawTextList.size();
            if (bottomObj > mMaxFrameWidth) {
                bottomObj = mMaxFrameWidth;
            } else if (bottomObj <= mMinFrameWidth) {
                bottomObj = mMinFrameWidth;
            }
            objRect.bottom = objRect.top + bottomObj;
        }

        return objRect;
    }

    /**
     * 表示倍率をセット
     *
     * @param rate
     */
    public void setDisplayRate(float rate) {

        // Resets the frame, sizes and paddings from DrawInfo and then lays the text out again.
        mRate = rate / DEFAULT_RATE;

        // Unscaled copy; draw applies mRate itself.
        if (mDrawInfo.mDrawRect == null) {
            mDrawRect = new RectF(mDrawInfo.mObjectRect.left,
                    mDrawInfo.mObjectRect.top,
                    mDrawInfo.mObjectRect.right,
                    mDrawInfo.mObjectRect.bottom);
        } else {
            mDrawRect = new RectF(mDrawInfo.mDrawRect.left,
                    mDrawInfo.mDrawRect.top,
                    mDrawInfo.mDrawRect.right,
                    mDrawInfo.mDrawRect.bottom);
        }

        // 初期サイズ
        mTextSizePt = mDrawInfo.mTextSizePt;
        mTextSize = mDrawInfo.mTextSize;
        mTextSizeMaxPt = mDrawInfo.mTextSizePt;
        // The smallest size ever tried is the first entry of the size list.
        mTextSizeMinPt = CText.FONT_SIZE_LIST.get(0);

        // One point of padding on the left and right, converted with the display's x DPI; none at
        // the top or bottom.
        mPadLeft = CText.convertPtToPixel(1.0f, mDrawInfo.mDisplayMetrics.xdpi);
        mPadTop = 0.0f;
        mPadRight = CText.convertPtToPixel(1.0f, mDrawInfo.mDisplayMetrics.xdpi);
        mPadBottom = 0.0f;

        mFrameWidth = mDrawRect.width();
        mFrameHeight = mDrawRect.height();
        mDrawWidth = mFrameWidth - mPadLeft - mPadRight;
        mDrawHeight = mFrameHeight - mPadTop - mPadBottom;

        if (mDrawInfo.mDisplayMetrics != null) {
            // Converts the point limit to pixels: 72 points is one inch, so 144 points at 320 DPI
            // gives 640.
            mMaxFrameWidth = maxObjectWidth / 72.0f * mDrawInfo.mDisplayMetrics.xdpi;
            mMinFrameWidth = MIN_TEXT_WIDTH * mDrawInfo.mDisplayMetrics.xdpi;
        }

        setPaintTextSize();

        // Skipped while text is being typed, so the current line list is kept.
        if (!isInputting) {
            makeDrawText(mText);
        }
    }

    /**
     * draw用の文字列を作成 文字列が折り返し・フレームの大きさに合わせて変わるので、ここで処理をする
     *
     * @param text
     *            元のテキスト
     */
    public RectF makeDrawText(String text) {
        // Returns the object rect the text needs and stores a copy in mObjRect; in the auto modes
        // it also moves the right or bottom edge of mDrawRect.
        RectF objRect = new RectF(mDrawInfo.mObjectRect);

        mText = text;

        // Empty text skips all size searching; the width is set to the minimum frame width.
        if (!mText.equals("")) {
            if (mControlType == CONTROL_FRAME_FIX) {
                changeSize(CHANGE_TYPE_REDUCE);
            } else if (mControlType == CONTROL_FRAME_TURN) {
                changeSize(CHANGE_TYPE_EXPAND);
            } else if (mControlType == CONTROL_AUTO_LENGTH) {
                changeSize(CONTROL_AUTO_LENGTH);

                // Here changeSize keeps the largest size unless the lines are too many for the
                // frame height. If the content reaches the maximum width, the frame is capped
                // there and the size is reduced; if the reduced text then ends up narrower than
                // the cap, the frame shrinks to fit it.
                float stretchedObjectLength = getStretchedObjectLength();
                if (stretchedObjectLength >= mMaxFrameWidth) {
                    objRect.right = objRect.left + mMaxFrameWidth;
                    mDrawRect.right = mDrawRect.left + mMaxFrameWidth;
                    mFrameWidth = mDrawRect.width();
                    mDrawWidth = mFrameWidth - mPadLeft - mPadRight;

                    changeSize(CHANGE_TYPE_REDUCE);

                    stretchedObjectLength = getStretchedObjectLength();
                    if (stretchedObjectLength < mMaxFrameWidth) {
                        objRect.right = objRect.left + stretchedObjectLength;
                        mDrawRect.right = mDrawRect.left + stretchedObjectLength;
                        mFrameWidth = mDrawRect.width();
                        mDrawWidth = mFrameWidth - mPadLeft - mPadRight;
                    }
                } else {
                    // Content narrower than the limit sets the width directly, but never below the
                    // minimum.
                    if (stretchedObjectLength < mMinFrameWidth) {
                        stretchedObjectLength = mMinFrameWidth;
                    }

                    objRect.right = objRect.left + stretchedObjectLength;
                    mDrawRect.right = mDrawRect.left + stretchedObjectLength;
                    mFrameWidth = mDrawRect.width();
                    mDrawWidth = mFrameWidth - mPadLeft - mPadRight;
                }
            } else if (mControlType == CONTROL_AUTO_LEN_VERTICAL) {
                // Same scheme on the height: if the content reaches the maximum, the frame is
                // capped and the text is re-wrapped with EXPAND at the capped height, then shrunk
                // to the new content height when that is smaller.
                changeSize(CONTROL_AUTO_LEN_VERTICAL);

                float stretchedObjectHeight = getStretchedObjectHeight();
                if (stretchedObjectHeight >= mMaxFrameWidth) {
                    objRect.bottom = objRect.top + mMaxFrameWidth;
                    mDrawRect.bottom = mDrawRect.top + mMaxFrameWidth;
                    mFrameHeight = mDrawRect.height();
                    mDrawHeight = mFrameHeight - mPadTop - mPadBottom;

                    changeSize(CHANGE_TYPE_EXPAND);

                    stretchedObjectHeight = getStretchedObjectHeight();
                    if (stretchedObjectHeight < mMaxFrameWidth) {
                        objRect.bottom = objRect.top + stretchedObjectHeight;
                        mDrawRect.bottom = mDrawRect.top + stretchedObjectHeight;
                        mFrameHeight = mDrawRect.height();
                        mDrawHeight = mFrameHeight - mPadTop - mPadBottom;
                    }
                } else {
                    if (stretchedObjectHeight < mMinFrameWidth) {
                        stretchedObjectHeight = mMinFrameWidth;
                    }

                    objRect.bottom = objRect.top + stretchedObjectHeight;
                    mDrawRect.bottom = mDrawRect.top + stretchedObjectHeight;
                    mFrameHeight = mDrawRect.height();
                    mDrawHeight = mFrameHeight - mPadTop - mPadBottom;
                }
            } else {
                // An unknown control type keeps the whole text, newlines included, as one line.
                mDrawTextList.clear();
                mDrawTextList.add(mText);
            }
        } else {
            objRect.right = objRect.left + mMinFrameWidth;
        }

        mObjRect = new RectF(objRect);

        return objRect;
    }

    /**
     * Half the space left after all lines and their gaps. For a height of 100, a line height of
     * 25, 2 lines and mLineSpace 0.2, the result is (100 - 50 - 5) / 2 = 22.5. With no lines, one
     * line's height is reserved.
     */
    public float getDrawStartLine() {

        float line_space = getTextHeight();
        int drawNumberOfLine = mDrawTextList.size();

        float start_line = 0.0f;

        if (drawNumberOfLine == 0) {
            start_line = (mFrameHeight - line_space);
        } else {
            start_line = (mFrameHeight - line_space * drawNumberOfLine)
                    - mDrawInfo.mLineSpace * line_space * (drawNumberOfLine - 1);
        }

        return start_line / 2.0f;
    }

    /**
     * Like getDrawStartLine but without the line-spacing gaps, and the result is multiplied by
     * scale.
     */
    public float getDrawStartLine(float scale) {

        float line_space = getTextHeight();
        int drawNumberOfLine = mDrawTextList.size();

        float start_line = 0.0f;

        if (drawNumberOfLine == 0) {
            start_line = (mFrameHeight - line_space);
        } else {
            start_line = (mFrameHeight - line_space * drawNumberOfLine);
        }

        return start_line / 2.0f * scale;
    }

    /**
     * 改行コードごとに行を分割する（改行コードは各行の末尾に残す）
     *
     */
    private void makeDrawTextWithReturnCode() {

        // Appends to mDrawTextList without clearing it, so callers clear it first. "ab\ncd" gives
        // "ab\n" and "cd", and "ab\n" gives "ab\n" and an empty last line.
        int nextLine = 0;
        int returnCodePos = 0;
        String drawText;
        while (nextLine != -1) {
            nextLine = mText.indexOf("\n", returnCodePos);
            if (nextLine != -1) {
                drawText = mText.substring(returnCodePos, nextLine + 1);

                mDrawTextList.add(drawText);
                returnCodePos = nextLine + 1;
            } else {
                drawText = mText.substring(returnCodePos);

                mDrawTextList.add(drawText);
            }
        }
    }

    /**
     * <p>
     * alignの種類を設定する。
     * </p>
     *
     * @param align
     *            align type
     */
    private void setAlign(int align) {
        // The equal-length flag is reset first, so only ALIGN_EQUALLEN leaves it on.
        this.mAlignType = align;

        mPaintText.setAlignmentEqualLen(false);

        if (align == ALIGN_LEFT) {
            mPaintText.setTextAlign(Paint.Align.LEFT);
            mPaintTextSize.setTextAlign(Paint.Align.LEFT);
        } else if (align == ALIGN_CENTER) {
            mPaintText.setTextAlign(Paint.Align.CENTER);
            mPaintTextSize.setTextAlign(Paint.Align.CENTER);
        } else if (align == ALIGN_RIGHT) {
            mPaintText.setTextAlign(Paint.Align.RIGHT);
            mPaintTextSize.setTextAlign(Paint.Align.RIGHT);
        } else if (align == ALIGN_EQUALLEN) {
            mPaintText.setAlignmentEqualLen(true);
        }
    }

    /**
     * 変数を計算する
     */
    private void setPaintTextSize() {

        // フォントサイズをセット
        mPaintText.setTextSize(mTextSize);

        // フォントの情報を取得
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        // Android reports ascent and top as negative numbers above the baseline, so they are
        // stored as absolute values.
        mFontAscent = Math.abs(fontMetrics.ascent);
        mFontTop = Math.abs(fontMetrics.top);
        mFontDescent = fontMetrics.descent;
        mFontBottom = fontMetrics.bottom;
    }

    /**
     * 一番長い長さを取得
     *
     * @return
     */
    private float getTextWidthMax() {
        // Uses CustomTextPaint's spaced width, vertical or horizontal by mode, at the text paint's
        // current size; returns 0 for an empty list.
        float maxWidth = 0;

        for (int i = 0; i < mDrawTextList.size(); i++) {
            float newWidth;

            if (mIsVertical == true) {
                newWidth = mPaintText.getSpacedTextVerticalWidth(mDrawTextList.get(i));
            } else {
                newWidth = mPaintText.getSpacedTextHorizontalWidth(mDrawTextList.get(i));
            }

            if (newWidth > maxWidth) {
                maxWidth = newWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Searches font sizes from the largest down. Each pass measures the lines at the current size
     * and stops when they fit, or when the auto modes need no fit check. Otherwise it steps to the
     * next smaller size and finally stops at the end size. REDUCE and AUTO_LENGTH keep the newline
     * split, while EXPAND and AUTO_LEN_VERTICAL re-wrap on every pass.
     */
    private void changeSize(int type) {

        // A start size missing from the list is moved to the next listed size and an end size to
        // the previous one.
        int startFontId = (int) mTextSizeMaxPt;
        if (!CText.FONT_SIZE_LIST.contains(startFontId)) {
            startFontId = CText.postFontID(startFontId); // 次のSIZE_IDにする
        }

        int endFontId = (int) mTextSizeMinPt;
        if (!CText.FONT_SIZE_LIST.contains(endFontId)) {
            endFontId = CText.preFontID(endFontId); // 前のSIZE_IDにする
        }

        mNumberOfChar = mText.length();

        mTextSize = CText.convertPtToPixel(startFontId, mDrawInfo.mDrawDpi.x);
        mTextSizePt = startFontId;
        setPaintTextSize(); // あてはめる

        // 改行を調べ、特定の行に何文字あるか取得
        if (type == CHANGE_TYPE_REDUCE || type == CONTROL_AUTO_LENGTH) {
            mDrawTextList.clear();
            makeDrawTextWithReturnCode();
        }

        float height = 0.0f;
        boolean isAdjust = false;
        boolean isSet = false;
        while (true) {
            // 折り返し点計算
            if (type == CHANGE_TYPE_EXPAND || type == CONTROL_AUTO_LEN_VERTICAL) {
                // Wrapping depends on the current size, so it is redone after every size change.
                turnDrawText();
            }
            mTextWidthMax = getTextWidthMax(); // 一番長い長さを取得
            height = getTextHeight();
            int drawNumberOfLine = mDrawTextList.size();

            // Lines that fit in the frame height after the line gaps, truncated. For a frame 100
            // high, a line height of 20, mLineSpace 0.5 and 3 lines, this is (100 - 20) / 20 = 4.
            int enableNumberOfLine = (int) ((mDrawRect.height() - mPadTop - mPadBottom - mDrawInfo.mLineSpace
                    * height * (drawNumberOfLine - 1)) / height); // 一ページ内に表示できる行数

            // 先頭行が空なら削除する
            String first = mDrawTextList.get(0);
            // The list always has at least one entry here, since both splitting and wrapping add
            // one. An empty first entry is dropped and treated like an overflow, so the size keeps
            // shrinking.
            boolean flag = false;
            if (first.equals("")) {
                mDrawTextList.remove(0);
                flag = true;
            }

            if (drawNumberOfLine > enableNumberOfLine && type != CONTROL_AUTO_LEN_VERTICAL || flag) {// 行数が大きすぎる場合または空行を消したら
                // isSet is only raised in a pass that also raises isAdjust, so once the final size
                // has been applied, the loop ends here.
                if (isSet) {
                    if (isAdjust == true) {
                        break;
                    } else {
                        mTextSize = CText.convertPtToPixel(endFontId, mDrawInfo.mDrawDpi.x);
                        setPaintTextSize();
                        mTextSizePt = endFontId;
                        if (type == CHANGE_TYPE_EXPAND) {
                            turnDrawText();
                        }
                        break;
                    }
                }
            } else if (type == CONTROL_AUTO_LENGTH || type == CONTROL_AUTO_LEN_VERTICAL
                    || mTextWidthMax <= (mDrawRect.width() - mPadLeft - mPadRight)) {
                // The auto modes stop at the current size once the height check passes; the other
                // modes stop when the widest line fits inside the padded width.
                break;
            } else {
                if (isSet) {
                    if (isAdjust == true) {
                        break;
                    } else {
                        mTextSize = CText.convertPtToPixel(endFontId, mDrawInfo.mDrawDpi.x);
                        setPaintTextSize();
                        mTextSizePt = endFontId;
                        if (type == CHANGE_TYPE_EXPAND) {
                            turnDrawText();
                        }
                        break;
                    }
                }
            }

            // Fewer than 2 points left between start and end, so jump straight to the end size.
            // Later sizes use mDrawDpi.x, the same scale as the first size.
            if (Math.abs(endFontId - startFontId) < 2) {
                mTextSize = CText.convertPtToPixel(endFontId, mDrawInfo.mDrawDpi.x);
                mTextSizePt = endFontId;
                setPaintTextSize();
                isSet = true;
            } else {
                // Steps to the previous listed size. If that reaches the end size, the end size is
                // used and marked final; if it does not move below the start, the start is kept
                // and marked final.
                mTextSizePt = CText.preFontID(startFontId);
                int nextFontId = (int) mTextSizePt;
                mTextSize = CText.convertPtToPixel(nextFontId, mDrawInfo.mDrawDpi.x);
                if (endFontId >= nextFontId) {
                    mTextSize = CText.convertPtToPixel(endFontId, mDrawInfo.mDrawDpi.x);
                    mTextSizePt = endFontId;
                    isSet = true;
                } else if (nextFontId >= startFontId) {
                    mTextSize = CText.convertPtToPixel(startFontId, mDrawInfo.mDrawDpi.x);
                    mTextSizePt = startFontId;
                    isSet = true;
                }
                setPaintTextSize();
                startFontId = nextFontId;
            }
            isAdjust = true;
        }

        // For the newline-split types, selection runs are rebuilt here; wrapping builds them
        // itself in turnDrawText.
        if (type == CHANGE_TYPE_REDUCE || type == CONTROL_AUTO_LENGTH) {
            getSelectCandidacy();
        }
    }

    private void turnDrawText() {

        // Wraps at print resolution: the paint size and frame width are scaled by printDpi /
        // dispDpi and restored at the end.
        float dispDpi = mDrawInfo.mDisplayMetrics.xdpi;
        float printDpi = (mDrawInfo.mPrintDpi == 0) ? dispDpi : mDrawInfo.mPrintDpi;

        // For size 30, display 320 DPI and print 180 DPI, the size becomes 30 / 320 * 180 + 0.5 =
        // 17.375; the inverse step at the end gives back 30.
        mPaintText.setTextSize((mPaintText.getTextSize() / dispDpi * printDpi) + 0.5f);

        // Only the frame width is scaled; the paddings are subtracted in display pixels.
        float frameWidth = (mDrawRect.width() / dispDpi * printDpi) - mPadLeft - mPadRight;

        ArrayList<String> drawTextList = new ArrayList<String>();

        mDrawTextList.clear();
        makeDrawTextWithReturnCode();

        mSelectCandidacy.clear();

        // Widths exclude the "\n", and the newline is the last character of a row, so index j in
        // tempArray matches index j in row.
        ArrayList<float[]> widthArray = getTextWidthArrayWithoutEnter();

        int jump = 0;
        for (int i = 0; i < widthArray.size(); i++) {
            float[] tempArray = widthArray.get(i);
            String row = mDrawTextList.get(i);
            Point candidacy = new Point();

            int nowType = CHAR_KIND_NOTHING;
            int lastType = CHAR_KIND_NOTHING;
            int start = 0;
            int last = 0;
            float alphaWidth = 0;
            float width = 0;
            // Runs through the characters, summing the line width and tracking the start and width
            // of the current alphabetic run.
            for (int j = 0; j < tempArray.length; j++) {

                nowType = getCharactorKind(row, j);

                // A new run of alphabet characters records where the word starts, so a line can
                // break before the word instead of inside it.
                if (nowType == CHAR_KIND_ALPHABET) {
                    if (nowType != lastType) {
                        start = j;
                    }
                    alphaWidth += tempArray[j];
                } else if (nowType == CHAR_KIND_MULTIBYTE) {
                    alphaWidth = 0;
                } else {
                    alphaWidth = 0;
                }

                if (nowType != lastType) {
                    if (lastType != CHAR_KIND_NOTHING) {
                        mSelectCandidacy.add(candidacy);
                        candidacy = new Point();
                    }
                    candidacy.x = candidacy.y = j + jump;
                } else {
                    candidacy.y = j + jump;
                }

                width += tempArray[j];
                // On overflow inside a word that started after the last break, the line ends
                // before the word; if the word alone is wider than the frame, it is broken at this
                // character too. Otherwise the line ends before the current character.
                if (width > frameWidth) {
                    if (nowType == CHAR_KIND_ALPHABET && start > last) {
                        drawTextList.add(row.substring(last, start));
                        last = start;
                        if (alphaWidth > frameWidth) {
                            drawTextList.add(row.substring(last, j));
                            last = j;
                            width = tempArray[j];
                        } else {
                            width = alphaWidth;
                        }
                    } else {
                        drawTextList.add(row.substring(last, j));
                        last = j;
                        width = tempArray[j];
                    }
                }
                lastType = nowType;
            }
            // The rest of the row, including its "\n", becomes the last line of that paragraph.
            drawTextList.add(row.substring(last));

            mSelectCandidacy.add(candidacy);
            // Offsets continue across paragraphs, plus one for the newline. For "ab cd\nef" the
            // runs are (0,1), (2,2), (3,4) and (6,7).
            jump += tempArray.length + 1;
        }

        mDrawTextList = new ArrayList<String>(drawTextList);

        // Undoes the print-DPI scaling, including the half added before it, so the paint ends at
        // its display size.
        mPaintText.setTextSize(((mPaintText.getTextSize() - 0.5f) / printDpi * dispDpi));

    }

    private void getSelectCandidacy() {

        // Rebuilds the runs from the current lines, with one offset slot for each line break, the
        // same way as turnDrawText.
        mSelectCandidacy.clear();

        int jump = 0;
        for (int i = 0; i < mDrawTextList.size(); i++) {
            Point candidacy = new Point();

            String row = mDrawTextList.get(i).replace("\n", "");
            int nowType = CHAR_KIND_NOTHING;
            int lastType = CHAR_KIND_NOTHING;

            for (int j = 0; j < row.length(); j++) {

                nowType = getCharactorKind(row, j);

                if (nowType != lastType) {
                    if (lastType != CHAR_KIND_NOTHING) {
                        mSelectCandidacy.add(candidacy);
                        candidacy = new Point();
                    }
                    candidacy.x = candidacy.y = j + jump;
                } else {
                    candidacy.y = j + jump;
                }
                lastType = nowType;
            }
            mSelectCandidacy.add(candidacy);
            jump += row.length() + 1;
        }
    }

    /**
     * 特殊記号かどうかのチェック。 Alphabetとみなされるが、独立した文字として
     * 処理してしまうsymbolのリスト。
     *
     * @param c
     *      チェック対象の文字
     *
     * @return
     *     特殊記号ならtrueを返す
     */
    private boolean isSeparateSymbol(String c) {
        if (c.equals("-") || c.equals(" ")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Alphabetかどうかのチェック。 ※特殊記号はAlphabetとみなす
     * @param c
     *      チェック対象の文字
     *
     * @return
     *      Alphabetならtrueを返す
     */
    private boolean isAlphaSymbol(String c) {
        // Matches printable ASCII from "!" to "~" except "-" and space; those two are already
        // taken by isSeparateSymbol, and any non-ASCII character falls through to MULTIBYTE.
        if (c.matches("[!-,.-~]+")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 文字の種類取得
     *
     * @param str
     *      "abc"等の入力文字列
     * @param pos
     *      取得したい文字の位置
     *
     * @return
     *      文字の種類
     */
    private int getCharactorKind(String str, int pos) {
        // Classifies one character; the separator check comes first, so hyphen and space are never
        // counted as alphabet.
        String fetchStr = str.substring(pos, pos + 1);

        if (isSeparateSymbol(fetchStr)) {
            return CHAR_KIND_SEPARATE;
        } else if (isAlphaSymbol(fetchStr)) {
            return CHAR_KIND_ALPHABET;
        } else {
            // 日本語・中国語・韓国語を含む
            return CHAR_KIND_MULTIBYTE;
        }
    }

    /**
     * 入力した文字列それぞれの幅を取得
     *
     * @return
     *     リスト型幅
     */
    public ArrayList<float[]> getTextWidthArray() {

        ArrayList<float[]> ans = new ArrayList<float[]>();

        for (int i = 0; i < mDrawTextList.size(); i++) {
            ans.add(getTextWidthArray(i, false));
        }

        return ans;
    }

    /**
     * 改行抜きで入力した文字列それぞれの幅を取得
     * @return
     *     float型の二次元配列
     */
    public ArrayList<float[]> getTextWidthArrayWithoutEnter() {

        ArrayList<float[]> ans = new ArrayList<float[]>();

        for (int i = 0; i < mDrawTextList.size(); i++) {
            ans.add(getTextWidthArray(i, true));
        }

        return ans;
    }

    /**
     * 表示倍率を考慮した文字列それぞれの幅を取得
     *
     * @return
     */
    public ArrayList<float[]> getCurTextWidthArray() {

        ArrayList<float[]> ans = new ArrayList<float[]>();

        for (int i = 0; i < mDrawTextList.size(); i++) {
            ans.add(getCurTextWidthArray(i, false));
        }

        return ans;
    }

    /**
     * Per-character widths at the rate-scaled display size, measured on the second paint.
     */
    private float[] getCurTextWidthArray(int row, boolean removeReturn) {
        String str;
        if (removeReturn) {
            str = mDrawTextList.get(row).replace("\n", "");
        } else {
            str = mDrawTextList.get(row);
        }

        float ans[] = new float[str.length()];
        mPaintTextSize.setTextSize(mTextSize * mRate);
        mPaintTextSize.getTextWidths(str, ans);
        return ans;
    }

    /**
     * Per-character widths at the text paint's current size, which is the print-scaled size while
     * turnDrawText runs.
     */
    private float[] getTextWidthArray(int row, boolean removeReturn) {
        String str;
        if (removeReturn) {
            str = mDrawTextList.get(row).replace("\n", "");
        } else {
            str = mDrawTextList.get(row);
        }

        float ans[] = new float[str.length()];
        mPaintText.getTextWidths(str, ans);
        return ans;
    }

    /**
     * SYMBOL objects use the tighter ascent, TEXT objects the larger top extent.
     */
    private float getFontHalfTop() {
        switch (mDrawStrategy) {
            case SYMBOL:
                return mFontAscent;
            default:
                return mFontTop;
        }
    }

    private float getFontHalfBottom() {
        switch (mDrawStrategy) {
            case SYMBOL:
                return mFontDescent;
            default:
                return mFontBottom;
        }
    }

    /**
     * With empty text this returns mMinFrameWidth instead of a font height.
     */
    public float getTextHeight() {
        float height = mMinFrameWidth;

        if (!mText.equals("")) {
            height = getFontHalfTop() + getFontHalfBottom();
        }

        return height;
    }

    /**
     * Measured on the second paint at the rate-scaled size, so the layout paint is not changed.
     */
    public float measureText(String text) {
        float length;

        mPaintTextSize.setTextSize(mTextSize * mRate);
        length = mPaintTextSize.measureText(text);

        return length;
    }

    /**
     * 伸びるオブジェクトの長さを取得
     *
     * @return
     */
    private float getStretchedObjectLength() {
        // Also updates mTextWidthMax.
        mTextWidthMax = getTextWidthMax();
        return mTextWidthMax + mPadLeft + mPadRight;
    }

    /**
     * 伸びるオブジェクトの高さを取得
     *
     * @return
     */
    private float getStretchedObjectHeight() {
        float height;

        // Refreshes the metrics from mTextSize before measuring, and adds the top and bottom
        // padding to lines times line height.
        setPaintTextSize();
        height = getTextHeight();

        return (height * mDrawTextList.size()) + mPadTop + mPadBottom;
    }

    /**
     * Returns the live list, so changes made by the caller affect later drawing.
     */
    public ArrayList<String> getDrawTextList() {
        return mDrawTextList;
    }

    public float getStringMaxLength() {
        return getStretchedObjectLength();
    }

    public float getStringMaxHeight() {
        return getStretchedObjectHeight();
    }

    public RectF getPadValue() {
        RectF pad = new RectF();
        pad.top = mPadTop;
        pad.bottom = mPadBottom;
        pad.left = mPadLeft;
        pad.right = mPadRight;
        return pad;
    }

    /**
     * Style flags only apply to the default typeface; a font loaded from a file is used as it is.
     * A null, empty or missing path falls back to the default typeface.
     */
    public void setFontInfo(boolean isBold, boolean isItalic, String path) {
        int style;

        if (isBold) {
            style = Typeface.BOLD;
        } else {
            style = Typeface.NORMAL;
        }

        if (isItalic) {
            style |= Typeface.ITALIC;
        }

        File file = null;

        if (path != null && !path.equals("")) {
            file = new File(path);
        }

        if (file == null || !file.exists()) {
            mPaintText.setTypeface(Typeface.create(Typeface.DEFAULT, style));
            mPaintTextSize.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        } else {

            // 指定されたパスからフォントを生成する
            mPaintText.setTypeface(Typeface.createFromFile(path));
            mPaintTextSize.setTypeface(Typeface.createFromFile(path));
        }
    }

    public static float getMinTextSize() {
        return MIN_TEXT_SIZE;
    }

    public static float getMinTextWidth() {
        return MIN_TEXT_WIDTH;
    }
}
