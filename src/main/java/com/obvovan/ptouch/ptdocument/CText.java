/*
 * Represents a text object of a label document, whose content and style live in a list of tags
 * (the pt:data tag's successor holds the text; the text:textStyle, text:logFont, text:textAlign,
 * text:textControl and text:fontExt tags hold style). Getters read those tag attributes and return
 * defaults when a tag is missing, and setters silently do nothing in that case. To draw,
 * getDrawRect turns the tags into a TextObjectDraw.DrawInfo, rotates the canvas, builds a fresh
 * TextObjectDraw helper and maps the drawn bounds back. The helper is kept in a field, so size
 * queries, updateText and the link-object methods read it after a draw.
 */
package com.obvovan.ptouch.ptdocument;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.obvovan.ptouch.ObjectParamText.CTextParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CText extends CObject {

    /**
     * Allowed font sizes in points, in ascending order; the lookup helpers below rely on this
     * order to snap or step a size.
     */
    public static final List<Integer> FONT_SIZE_LIST = Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 28, 32, 36, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 144);

    public static float getMinTextSize() {
        return TextObjectDraw.getMinTextSize();
    }
    public static float getMinTextWidth() {
        return TextObjectDraw.getMinTextWidth();
    }

    /**
     * Converts pixels to points at the given dpi, truncates to an int, then snaps down to a listed
     * size. For example, 50 px at 300 dpi gives 12 pt, which is listed, so 12 is returned. Results
     * below 5 fall back to the smallest size, 5.
     */
    public static int convertPixelToPt(float pixelSize, final float dpi) {
        return matchFontID((int) (pixelSize * 72f / dpi), FONT_SIZE_LIST.get(0));
    }

    /**
     * Returns the largest listed size that is not above sizePt, stopping at the first larger
     * entry. Example: 13 gives 12 and 200 gives 144, while anything below 5 matches nothing and
     * returns defaultValue.
     */
    public static int matchFontID(final int sizePt, final int defaultValue) {
        int ret = defaultValue;
        for (int fontSize:FONT_SIZE_LIST) {
            if (sizePt >= fontSize) {
                ret = fontSize;
            }
            if (sizePt < fontSize) {
                break;
            }
        }
        return ret;
    }

    /**
     * Steps one size down: finds the first listed size at or above basePt and returns the entry
     * before it. Example: 12 finds index 7 and returns 11, and 13 finds 14 and returns 12. A value
     * of 5 or less returns 5. A value above 144 matches nothing, so preIndex stays at the list
     * size and the last entry, 144, is returned.
     */
    public static int preFontID(final int basePt) {
        int preIndex = FONT_SIZE_LIST.size();
        for (int i=0; i<FONT_SIZE_LIST.size(); i++) {
            if (basePt <= FONT_SIZE_LIST.get(i)) {
                preIndex = i;
                break;
            }
        }
        if (preIndex >0) {
            return FONT_SIZE_LIST.get(preIndex-1);
        } else {
            return FONT_SIZE_LIST.get(0);
        }
    }

    /**
     * Steps one size up: finds the last listed size at or below basePt and returns the entry after
     * it. Example: 12 and 13 both find index 7 and return 14. Below 5 nothing matches, postIndex
     * stays -1 and 5 is returned, and 144 or more is clamped to 144.
     */
    public static int postFontID(final int basePt) {
        int postIndex = -1;
        for (int i=FONT_SIZE_LIST.size()-1; i>=0; i--) {
            if (basePt >= FONT_SIZE_LIST.get(i)) {
                postIndex = i;
                break;
            }
        }
        if (postIndex < FONT_SIZE_LIST.size()-1) {
            return FONT_SIZE_LIST.get(postIndex+1);
        } else {
            return FONT_SIZE_LIST.get(FONT_SIZE_LIST.size()-1);
        }
    }

    /**
     * Returns the pixel text size held by the helper created by the latest getDrawRect call, so a
     * draw must have happened first.
     */
    public float drawTextSize() {
        return mTextObjectDraw.mTextSize;
    }

    public float drawTextSizePT() {
        return mTextObjectDraw.mTextSizePt;
    }

    /**
     * Replaced on every getDrawRect call and null until the first one; updateText and the size
     * queries reuse it between draws.
     */
    private TextObjectDraw mTextObjectDraw;
    /**
     * Parameters for a newly added object; makeObjectTagList, getObjectStartNodeName,
     * getObjectNodeNum and setObjectParamName all delegate to it.
     */
    private CTextParam mTextParam = new CTextParam();

    public CText() {
        mObjectType = ObjectType.Text;
        // The maximum width is in points: updateText divides it by 72 and multiplies by the
        // display x dpi to get the helper's pixel frame limit.
        mMaxWidth = 1414.4882f;
    }

    /**
     * Fills the new-object parameters; the object name is "Text" plus the number, e.g. 3 gives
     * "Text3".
     */
    public void setAddObjectParam(RectF rect , String font , String data , String sizept , int number) {
        mTextParam.setRect(rect);
        mTextParam.setFontName(font);
        mTextParam.setData(data);
        mTextParam.setSizePt(sizept);
        mTextParam.setObjectName("Text" + String.valueOf(number));
    }


    /**
     * The text is not an attribute of pt:data but the mText of the tag right after it. Returns an
     * empty string when no pt:data tag exists.
     */
    public String getText() {
        String sRet = "";

        for (int i = 0; i < mTagList.size(); i++) {
            if (mTagList.get(i).mTagName.equals("pt:data")) {
                sRet = mTagList.get(i+1).mText;
                break;
            }
        }
        return sRet;
    }

    /**
     * Writes into the same tag that getText reads; nothing changes when there is no pt:data tag.
     */
    public void setText(String text) {
        for (int i = 0; i < mTagList.size(); i++) {
            if (mTagList.get(i).mTagName.equals("pt:data")) {
                mTagList.get(i+1).mText = text;
                break;
            }
        }
    }

    public void setCharLen(int nLen) {
        CTag tag = CTag.getTagByName(mTagList, "text:stringItem");
        if (tag != null) {
            tag.setAttributeValue("charLen", String.valueOf(nLen));
        }
    }

    public String getHorizontalAlignment() {
        String sRet = "";

        CTag tag = CTag.getTagByName(mTagList, "text:textAlign");
        if (tag != null) {
            sRet = tag.getAttributeValue("horizontalAlignment");
        }
        return sRet;
    }

    public void setHorizontalAlignment(String align) {
        CTag tag = CTag.getTagByName(mTagList, "text:textAlign");
        if (tag != null) {
            tag.setAttributeValue("horizontalAlignment", align);
        }
    }

    public String getVerticalAlignment() {
        String sRet = "";

        CTag tag = CTag.getTagByName(mTagList, "text:textAlign");
        if (tag != null) {
            sRet = tag.getAttributeValue("verticalAlignment");
        }
        return sRet;
    }

    public void setVerticalAlignment(String align) {
        CTag tag = CTag.getTagByName(mTagList, "text:textAlign");
        if (tag != null) {
            tag.setAttributeValue("verticalAlignment", align);
        }
    }

    public String getTextControl() {
        String sRet = "";

        CTag tag = CTag.getTagByName(mTagList, "text:textControl");
        if (tag != null) {
            sRet = tag.getAttributeValue("control");
        }

        return sRet;
    }

    public void setTextControl(String control) {
        CTag tag = CTag.getTagByName(mTagList, "text:textControl");
        if (tag != null) {
            tag.setAttributeValue("control", control);
        }
    }

    /**
     * Reads orgPoint, parses it with mDi.getValue and converts it to pixels with mDi.toPixY.
     * Returns 0 when there is no text:textStyle tag.
     */
    public Float getTextSize() {
        Float fRet = 0.f;

        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            String value = tag.getAttributeValue("orgPoint");
            fRet = mDi.toPixY(mDi.getValue(value));
        }
        return fRet;
    }

    /**
     * Inverse of getTextSize: the pixel size is turned back into the orgPoint string by mDi.toPtY.
     */
    public void setTextSize(Float size) {
        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            String value = mDi.toPtY(size);
            tag.setAttributeValue("orgPoint", value);
        }
    }

    /**
     * Prefers the point size the helper actually used in its last draw, which updateText feeds
     * back as the current size. Before any draw it falls back to the smallest listed size, 5.
     */
    public Float getLatestTextSizePt() {
        Float fRet;
        if (mTextObjectDraw != null) {
            fRet = mTextObjectDraw.mTextSizePt;
        } else {
            fRet = (float) FONT_SIZE_LIST.get(0);
        }
        return fRet;
    }

    /**
     * Returns the raw orgPoint string. getDrawRect and updateText parse it as the requested or
     * maximum size.
     */
    public String getTextSizePT() {
        String sRet = "";

        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            sRet = tag.getAttributeValue("orgPoint");
        }

        return sRet;
    }

    public void setTextSizePT(String size) {
        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            tag.setAttributeValue("orgPoint", size);
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true", ignoring case, so a missing attribute or
     * any other value reads as not vertical.
     */
    public boolean getVertical() {
        boolean bRet = false;
        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            bRet = Boolean.parseBoolean(tag.getAttributeValue("vertical"));
        }

        return bRet;
    }

    public void setVertical(boolean isVertical) {
        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            tag.setAttributeValue("vertical", String.valueOf(isVertical));
        }
    }

    /**
     * Stored values are hundredths: "150" yields 1.5. Text that cannot be parsed as a number gives
     * 0.
     */
    public Float getCharSpace() {
        Float fRet = 0.00f;

        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            String value = tag.getAttributeValue("charSpace");
            try {
                fRet = Float.parseFloat(value) / 100;
            } catch (NumberFormatException e) {
                fRet = 0.00f;
            }

        }
        return fRet;
    }

    /**
     * Same scale as getCharSpace: a lineSpace of "50" yields 0.5.
     */
    public Float getLineSpace() {
        Float fRet = 0.00f;

        CTag tag = CTag.getTagByName(mTagList, "text:textStyle");
        if (tag != null) {
            String value = tag.getAttributeValue("lineSpace");
            try {
                fRet = Float.parseFloat(value) / 100;
            } catch (NumberFormatException e) {
                fRet = 0.00f;
            }
        }
        return fRet;
    }

    /**
     * Any weight above 500 counts as bold, so 700 is bold while 500 and 400 are not. An unparsable
     * weight reads as not bold.
     */
    public boolean getBold() {
        boolean bRet = false;

        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            try{
                int weight = Integer.parseInt(tag.getAttributeValue("weight"));
                if (weight > 500) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            } catch (NumberFormatException e) {
                bRet = false;
            }

        }

        return bRet;
    }

    /**
     * Writes 700 or 400, which round-trip through the over-500 test in getBold.
     */
    public void setBold(boolean bold) {
        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            if (bold) {
                tag.setAttributeValue("weight", "700");
            } else {
                tag.setAttributeValue("weight", "400");
            }
        }
    }

    public boolean getItalic() {
        boolean bRet = false;
        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            bRet = Boolean.parseBoolean(tag.getAttributeValue("italic"));
        }
        return bRet;
    }

    public void setItalic(boolean italic) {
        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            tag.setAttributeValue("italic", Boolean.toString(italic));
        }
    }

    public String getEffect() {
        String sRet = "";
        CTag tag = CTag.getTagByName(mTagList, "text:fontExt");
        if (tag != null) {
            sRet = tag.getAttributeValue("effect");
        }
        return sRet;
    }

    /**
     * Maps a rectangle from page coordinates into those of a canvas rotated by angle, so the
     * helper can lay text out unrotated. For 90, a point (x, y) becomes (y, -x). xScale and yScale
     * correct for unequal x and y display dpi, and their product is 1. Example with square dpi:
     * left 10, top 20, right 40, bottom 30 at 90 gives left 20, top -40, right 30, bottom -10. Any
     * other angle returns an unchanged copy.
     */
    private RectF afterRotation(RectF rectF, float angle) {
        RectF rect = new RectF(rectF);
        PointF dispDpi = mDi.getDisplayDpi();
        float xScale = dispDpi.x / dispDpi.y;
        float yScale = dispDpi.y / dispDpi.x;


        if (angle == 90.0) {
            rect.left = (rectF.top ) * xScale;
            rect.right = (rectF.top  + rectF.height()) * xScale;
            rect.bottom = (- rectF.left ) * yScale;
            rect.top = (- rectF.left  - rectF.width()) * yScale;
        } else if (angle == 180.0) {
            rect.left = - rectF.left - rectF.width();
            rect.right = - rectF.left;
            rect.bottom = - rectF.top;
            rect.top = - rectF.top - rectF.height();
        } else if (angle == 270.0) {
            rect.left = (- rectF.top - rectF.height()) * xScale;
            rect.right = (- rectF.top ) * xScale;
            rect.bottom = (rectF.left + rectF.width()) * yScale;
            rect.top = (rectF.left ) * yScale;
        }

        return rect;
    }

    /**
     * Inverse of afterRotation: the 90 and 270 cases swap formulas. Continuing the example, left
     * 20, top -40, right 30, bottom -10 at 90 maps back to left 10, top 20, right 40, bottom 30.
     * Because xScale times yScale is 1, the scaling cancels on the round trip.
     */
    private RectF beforeRotation(RectF rectF, float angle) {
        RectF rect = new RectF(rectF);
        PointF dispDpi = mDi.getDisplayDpi();
        float xScale = dispDpi.x / dispDpi.y;
        float yScale = dispDpi.y / dispDpi.x;


        if (angle == 90.0) {
            rect.left = (- rectF.top - rectF.height()) * xScale;
            rect.right = (- rectF.top ) * xScale;
            rect.bottom = (rectF.left + rectF.width()) * yScale;
            rect.top = (rectF.left ) * yScale;

        } else if (angle == 180.0) {
            rect.left = - rectF.left - rectF.width();
            rect.right = - rectF.left;
            rect.bottom = - rectF.top;
            rect.top = - rectF.top - rectF.height();
        } else if (angle == 270.0) {
            rect.left = (rectF.top ) * xScale;
            rect.right = (rectF.top  + rectF.height()) * xScale;
            rect.bottom = ( - rectF.left ) * yScale;
            rect.top = (- rectF.left  - rectF.width()) * yScale;
        }

        return rect;
    }


    /**
     * Resolves the stored logFont name through sTextFontNameMap to the variant for the current
     * bold and italic state. getDrawRect appends ".ttf" to that name to build the font file path.
     * Names not in the map are returned as stored.
     */
    public String getFontName() {
        String sRet = "";

        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            sRet = tag.getAttributeValue("name");
            if (sTextFontNameMap.containsKey(sRet)) {
                if(getBold() && getItalic()){
                    sRet = sTextFontNameMap.get(sRet).getBoldItalicFontName();
                }else if(getBold()){
                    sRet = sTextFontNameMap.get(sRet).getBoldFontName();
                }else if(getItalic()){
                    sRet = sTextFontNameMap.get(sRet).getItalicFontName();
                }else{
                    sRet = sTextFontNameMap.get(sRet).getRegularFontName();
                }
            }
        }

        return sRet;
    }

    /**
     * Reverse of getFontName: if any map entry reports the given name as the same font, the map
     * key is stored instead. When several entries match, the last one in HashMap iteration order
     * wins, and that order is unspecified. Unmatched names are stored as given.
     */
    public void setFontName(String name) {
        CTag tag = CTag.getTagByName(mTagList, "text:logFont");
        if (tag != null) {
            for (Map.Entry<String, CTextFontName> entry : sTextFontNameMap.entrySet()) {
                if(entry.getValue().isSameFont(name)){
                    name = entry.getKey();
                }
            }
            tag.setAttributeValue("name", name);
        }
    }

    /**
     * The order matters here. The canvas is saved and rotated first. The object's own rect is then
     * overwritten with its rotated form so that getRect and mObjectRect both see rotated
     * coordinates. After drawing, the canvas is restored and the result is mapped back, and the
     * drawObject callers then store it with setRect. Vertical text adds 90 degrees to the object's
     * angle.
     */
    public RectF getDrawRect(Canvas canvas, float scale, int objectColor, int frameColor, boolean bIsPreview, TextObjectDraw.DrawInfo drawInfo) {

        float orientation = getAngle();
        canvas.save();

        if (getVertical()) {
            orientation += 90.0f;
        }
        canvas.rotate(orientation);

        setRect(afterRotation(getRect(), orientation));
        drawInfo.mText = getText();
        // Size comes from the orgPoint string and is converted with the x display dpi. For
        // example, 12 pt at 320 dpi gives about 53.33 px.
        drawInfo.mTextSizePt = mDi.getValue(getTextSizePT());
        drawInfo.mTextSize = convertPtToPixel(drawInfo.mTextSizePt, mDi.getDisplayDpi().x);
        drawInfo.mIsBold = getBold();
        drawInfo.mIsItalic = getItalic();

        String effect = getEffect();

        // Effect names map to helper constants; an empty or unknown effect draws plainly.
        if (effect.equals("REVERSAL")) {
            drawInfo.mEffect = TextObjectDraw.EFFECT_REVERSAL;
        } else if (effect.equals("OUTLINE")) {
            drawInfo.mEffect = TextObjectDraw.EFFECT_OUTLINE;
        } else {
            drawInfo.mEffect = TextObjectDraw.EFFECT_NOTHING;
        }


        drawInfo.mCharSpace = getCharSpace();
        drawInfo.mLineSpace = getLineSpace();

        // Missing or unknown horizontal alignment defaults to left; EQUALLEN is accepted only in
        // this method, not in updateText.
        String alignType = getHorizontalAlignment();
        if (alignType.equals("LEFT")) {
            drawInfo.mAlign = TextObjectDraw.ALIGN_LEFT;
        } else if (alignType.equals("CENTER")) {
            drawInfo.mAlign = TextObjectDraw.ALIGN_CENTER;
        } else if (alignType.equals("RIGHT")) {
            drawInfo.mAlign = TextObjectDraw.ALIGN_RIGHT;
        } else if (alignType.equals("EQUALLEN")) {
            drawInfo.mAlign = TextObjectDraw.ALIGN_EQUALLEN;
        } else {
            drawInfo.mAlign = TextObjectDraw.ALIGN_LEFT;
        }

        // Missing or unknown vertical alignment defaults to centered.
        String valignType = getVerticalAlignment();
        if (valignType.equals("TOP")) {
            drawInfo.mVerticalAlign = TextObjectDraw.ALIGN_TOP;
        } else if (valignType.equals("CENTER")) {
            drawInfo.mVerticalAlign = TextObjectDraw.ALIGN_CENTER_VERTICAL;
        } else if (valignType.equals("BOTTOM")) {
            drawInfo.mVerticalAlign = TextObjectDraw.ALIGN_BOTTOM;
        } else {
            drawInfo.mVerticalAlign = TextObjectDraw.ALIGN_CENTER_VERTICAL;
        }

        // Each control string maps to one helper mode; anything else becomes CONTROL_UNKNOWN, and
        // the helper decides how to treat it.
        String controlType = getTextControl();
        if (controlType.equals("FIXEDFRAME")) {
            drawInfo.mControl = TextObjectDraw.CONTROL_FRAME_FIX;
        } else if (controlType.equals("LONGTEXTFIXED")) {
            drawInfo.mControl = TextObjectDraw.CONTROL_FRAME_TURN;
        } else if (controlType.equals("AUTOLEN")) {
            drawInfo.mControl = TextObjectDraw.CONTROL_AUTO_LENGTH;
        } else if (controlType.equals("LONGTEXT")) {
            drawInfo.mControl = TextObjectDraw.CONTROL_AUTO_LEN_VERTICAL;
        } else {
            drawInfo.mControl = TextObjectDraw.CONTROL_UNKNOWN;
        }

        // This is the rotated rect written by setRect above, not the stored page rect.
        drawInfo.mObjectRect = getRect();
        drawInfo.mDisplayMetrics = mDi.getDisplayMetrics();

        drawInfo.mPrintDpi = mDi.getPrintDpi();
        drawInfo.mFontPath = mDi.getFontPath() + getFontName() + ".ttf";

        // The two colors are passed to getColor in opposite orders for text and label background.
        drawInfo.mObjColor = getColor(objectColor, frameColor);
        drawInfo.mLabelColor = getColor(frameColor, objectColor);
        // Anti-aliasing is enabled only for previews.
        drawInfo.mEnableAntiAlias = bIsPreview;
        drawInfo.mIsVertical = getVertical();
        mTextObjectDraw = new TextObjectDraw(drawInfo, mMaxWidth, TextObjectDraw.DrawStrategy.TEXT);
        // Scale is passed as a percentage, e.g. 1.5 becomes 150.
        mTextObjectDraw.setDisplayRate(scale * 100);
        RectF ret = mTextObjectDraw.draw(canvas);

        canvas.restore();
        return beforeRotation(ret, orientation);
    }

    /**
     * Uses the display metrics' x and y dpi as the drawing dpi before delegating to the full
     * getDrawRect.
     */
    public RectF getDrawRect(Canvas canvas, float scale , int objectColor, int frameColor, boolean bIsPreview) {

        TextObjectDraw.DrawInfo drawInfo = new TextObjectDraw.DrawInfo();
        PointF dispDpi = new PointF();
        dispDpi.x = mDi.getDisplayMetrics().xdpi;
        dispDpi.y = mDi.getDisplayMetrics().ydpi;
        drawInfo.mDrawDpi = dispDpi;
        return getDrawRect(canvas, scale, objectColor, frameColor, bIsPreview, drawInfo);
    }

    public RectF getDrawRect(Canvas canvas, float scale , boolean bIsPreview) {
        return getDrawRect(canvas, scale, Color.BLACK, Color.WHITE, bIsPreview);

    }

    /**
     * Each drawObject variant stores the returned bounds with setRect, which also undoes the
     * rotated rect left by getDrawRect.
     */
    @Override
    public boolean drawObject(Canvas canvas, float scale, boolean bIsPreview)  {
        RectF ret = getDrawRect(canvas, scale, Color.BLACK, Color.WHITE, bIsPreview);
        setRect(ret);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float scale, int objectColor, int frameColor, boolean bIsPreview)  {
        RectF ret = getDrawRect(canvas, scale, objectColor, frameColor, bIsPreview);
        setRect(ret);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float scale, int objectColor, int frameColor, boolean bIsPreview, String path)  {
        return drawObject(canvas, scale, objectColor, frameColor, bIsPreview);
    }

    @Override
    public boolean drawObject(Canvas canvas, float scale, int objectColor, int frameColor, boolean bIsPreview, PointF drawDpi)  {
        TextObjectDraw.DrawInfo drawInfo = new TextObjectDraw.DrawInfo();
        drawInfo.mDrawDpi = drawDpi;
        RectF ret = getDrawRect(canvas, scale, objectColor, frameColor, bIsPreview, drawInfo);
        setRect(ret);
        return true;
    }

    @Override
    public boolean drawObject(Canvas canvas, float scale, int objectColor, int frameColor, boolean bIsPreview, String path, PointF drawDpi)  {
        return drawObject(canvas, scale, objectColor, frameColor, bIsPreview, drawDpi);
    }

    @Override
    public RectF getFrameInsideRect(PointF displayDpi) {
        return null;
    }

    @Override
    public ArrayList<CTag> makeObjectTagList() {
        return mTextParam.MakeTextTagList();
    }

    @Override
    public String getObjectStartNodeName() {
        return mTextParam.getObjectStartNodeName();
    }

    @Override
    public int getObjectNodeNum() {
        return mTextParam.getObjectNodeNum();
    }

    @Override
    public void setObjectParamName(String name) {
        mTextParam.setObjectName(name);
    }

    // document font name -> display name and font file base name
    public static Map<String, CTextFontName> sTextFontNameMap =
            new HashMap<String, CTextFontName>() {{
                put("PT良寛MM", new CTextFontName("PT良寛MM", "ptryokanmm"));
                put("PT丸ツデイB", new CTextFontName("PT丸ツデイB", "ptmarutsudeib"));
                put("TBP横太明朝M", new CTextFontName("TBP横太明朝M", "tbymm"));
                put("TBP横太明朝H", new CTextFontName("TBP横太明朝H", "tbymh"));
                put("TB丸ゴシック SL", new CTextFontName("TB丸ゴシック SL", "tbrgsl"));
                put("TBゴシック SL", new CTextFontName("TBゴシック SL", "tbgsl"));
                put("TBゴシック R", new CTextFontName("TBゴシック R", "tbgr"));
                put("TBゴシック B", new CTextFontName("TBゴシック B", "tbgb"));
                // From this entry on, several keys differ from the first constructor argument.
                // setFontName therefore relies on isSameFont to find its way back to keys like
                // this one.
                put("AxisCond-Regular", new CTextFontName("AXIS Condensed R", "axiscond"));
                put("RoShinKaiStd-Md", new CTextFontName("TB新楷書", "ttckaish"));
                put("文鼎UD晶煕粗黑体", new CTextFontName("文鼎UD晶煕粗黑体", "arudjingxiheie1g30bd"));
                put("文鼎粗甜妞体", new CTextFontName("文鼎粗甜妞体", "artianniugbbd"));
                put("CopperplateTMed", new CTextFontName("CopperplateTMed", "copperplatetmed"));
                put("Coronet", new CTextFontName("Coronet", "coronet"));
                put("DomCasualD", new CTextFontName("DomCasualD", "domcasuald"));
                put("FetteMitD", new CTextFontName("FetteMitD", "fettemitd"));
                put("FuturaT", new CTextFontName("FuturaT", "futurat"));
                put("ImpactURW", new CTextFontName("ImpactURW", "impacturw"));
                put("Atlanta", new CTextFontName("Atlanta", "atlanta"));
                put("Berlin", new CTextFontName("Berlin", "berlin"));
                put("Bermuda Script", new CTextFontName("Bermuda Script", "bermudascript"));
                put("Brougham", new CTextFontName("Brougham", "brougham"));
                put("Brunei", new CTextFontName("Brunei", "brunei"));
                put("Brussels", new CTextFontName("Brussels", "brussels"));
                put("Brussels Condensed", new CTextFontName("Brussels Condensed", "brusselscondensed"));
                put("Brunei", new CTextFontName("Brunei", "brunei"));
                put("Calgary", new CTextFontName("Calgary", "calgary"));
                put("Copenhagen", new CTextFontName("Copenhagen", "copenhagen"));
                put("Guatemala", new CTextFontName("Guatemala", "guatemala"));
                put("Helsinki", new CTextFontName("Helsinki", "helsinki"));
                put("Helsinki Narrow", new CTextFontName("Helsinki Narrow", "helsinkinarrow"));
                put("Oklahoma", new CTextFontName("Oklahoma", "oklahoma"));
                put("Portugal", new CTextFontName("Portugal", "portugal"));
                put("San Diego", new CTextFontName("San Diego", "sandiego"));
                put("Utah Condensed", new CTextFontName("Utah Condensed", "utahcondensed"));
                put("Utah", new CTextFontName("Utah", "utah"));
                put("IM-01-Regular", new CTextFontName("IM 01", "brins361"));
                put("IM-02-Regular", new CTextFontName("IM 02", "brins362"));
                put("IM-03-Regular", new CTextFontName("IM 03", "brins363"));
                put("IM-04-Regular", new CTextFontName("IM 04", "brins364"));
                put("IM-05-Regular", new CTextFontName("IM 05", "brins365"));
                put("IM-06-Regular", new CTextFontName("IM 06", "brins367"));
                put("IM-07-Regular", new CTextFontName("IM 07", "brins369"));
                put("IM-08-Regular", new CTextFontName("IM 08", "brins370"));
                put("IM-09-Regular", new CTextFontName("IM 09", "brins372"));
                put("IM-10-Regular", new CTextFontName("IM 10", "brins373"));
                put("IM-11-Regular", new CTextFontName("IM 11", "brins374"));
                put("IM-12-Regular", new CTextFontName("IM 12", "brins375"));
                put("IM-13-Regular", new CTextFontName("IM 13", "brins376"));
                put("IM-14-Regular", new CTextFontName("IM 14", "brins377"));
                put("IM-15-Regular", new CTextFontName("IM 15", "brins378"));
                put("IM-16-Regular", new CTextFontName("IM 16", "brins379"));
                put("IM-17-Regular", new CTextFontName("IM 17", "brins380"));
                put("Adams-Regular", new CTextFontName("Adams", "bradart0"));
                put("Belgium",new CTextFontName("Belgium", "brbelrt01"));
                put("Bolivia-Regular",new CTextFontName("Bolivia", "brbolrt0"));
                put("Florida-Bold",new CTextFontName("Florida", "brflobt0"));
                put("Sofia-Bold",new CTextFontName("Sofia", "brsofbt0"));
                put("US-Roman",new CTextFontName("US", "brusrt01"));
                put("Venezia-Regular",new CTextFontName("Venezia", "brvenrt0"));
            }};


    // link object
    public void setIsInputting(Boolean isInputting){
        mTextObjectDraw.isInputting = isInputting ;
    }

    @Override
    public void updateLinkObjectData (CObject linkObject){
        setText(((CText)linkObject).getText());
    }

    @Override
    public void updateLinkObjectProperties(CObject linkObject){
        CText srcLinkObject = (CText)linkObject;
        setFontName(srcLinkObject.getFontName());
        setTextSizePT(srcLinkObject.getTextSizePT());
        setBold(srcLinkObject.getBold());
        setItalic(srcLinkObject.getItalic());
    }

    /**
     * Empty text returns the minimum width. Once a draw has happened, the width comes from the
     * helper's longest line after updateText refreshes it from the tags, and the text, fontName,
     * fontSize and textScale arguments are not used. Pixels are turned into a point string by
     * mDi.toPtX, then parsed by mDi.getValue.
     */
    public float getObjectWidthPt(float textScale ,String text,String fontName,float fontSize){
        if(text.equals("")){
            return getMinTextWidth();
        }

        if(mTextObjectDraw != null){
            mTextObjectDraw.mDrawInfo.mDisplayMetrics = mDi.getDisplayMetrics();
            mTextObjectDraw.mDrawInfo.mDrawDpi = mDi.getDisplayDpi();
            updateText();
            return mDi.getValue(mDi.toPtX(mTextObjectDraw.getStringMaxLength()));
        }

        // Without a helper, measures one line with a Paint. It loads the font file if present,
        // otherwise the default typeface, at mDi.toPixY(fontSize) scaled by textScale.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        String fontPath = mDi.getFontPath() + fontName + ".ttf";
        if (new File(fontPath).exists()) {
            textPaint.setTypeface(Typeface.createFromFile(fontPath));
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(mDi.toPixY(fontSize) * textScale );
        return mDi.getValue(mDi.toPtX(textPaint.measureText(text)));
    }

    /**
     * Follows the same two paths as getObjectWidthPt, but measures height.
     */
    public float getObjectHeightPt(float textScale , String text,String fontName,float fontSize){
        if(text.equals("")){
            return getMinTextWidth();
        }

        if(mTextObjectDraw != null ){
            updateText();
            return mDi.getValue(mDi.toPtY(mTextObjectDraw.getStringMaxHeight()));
        }

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        String fontPath = mDi.getFontPath() + fontName + ".ttf";
        if (new File(fontPath).exists()) {
            textPaint.setTypeface(Typeface.createFromFile(fontPath));
        } else {
            textPaint.setTypeface(Typeface.DEFAULT);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(mDi.toPixY(fontSize) * textScale );
        // Paint.getFontMetrics(null) returns the font's recommended line spacing, which serves as
        // the height of one line.
        return mDi.getValue(mDi.toPtY(textPaint.getFontMetrics(null)));
    }


    /**
     * Refreshes the existing helper from the current tags and re-lays out the text without drawing
     * or creating a new helper; nothing happens before the first draw. The current size is the
     * last drawn one from getLatestTextSizePt, while orgPoint becomes the maximum.
     */
    public void updateText(){
        if(mTextObjectDraw == null){
            return ;
        }
        mTextObjectDraw.mDrawInfo.mDisplayMetrics = mDi.getDisplayMetrics();
        mTextObjectDraw.mDrawInfo.mDrawDpi = mDi.getDisplayDpi();
        mTextObjectDraw.mDrawRect = getRect();
        mTextObjectDraw.mTextSizePt = getLatestTextSizePt();
        mTextObjectDraw.mTextSize = convertPtToPixel(mTextObjectDraw.mTextSizePt , mDi.getDisplayDpi().x );
        mTextObjectDraw.mTextSizeMaxPt = mDi.getValue(getTextSizePT());
        mTextObjectDraw.setFontInfo(getBold() , getItalic() ,mDi.getFontPath() + getFontName() + ".ttf");


        // Unlike getDrawRect, there is no EQUALLEN case here, so that value falls through to left
        // alignment.
        String horizontalAlignment = getHorizontalAlignment();
        if (horizontalAlignment.equals("LEFT")) {
            mTextObjectDraw.mAlignType = TextObjectDraw.ALIGN_LEFT ;
        } else if (horizontalAlignment.equals("CENTER")) {
            mTextObjectDraw.mAlignType = TextObjectDraw.ALIGN_CENTER ;
        } else if (horizontalAlignment.equals("RIGHT")) {
            mTextObjectDraw.mAlignType = TextObjectDraw.ALIGN_RIGHT ;
        } else {
            mTextObjectDraw.mAlignType = TextObjectDraw.ALIGN_LEFT ;
        }

        String verticalAlignment = getVerticalAlignment();
        if (verticalAlignment.equals("TOP")) {
            mTextObjectDraw.mVerticalAlignType = TextObjectDraw.ALIGN_TOP ;
        } else if (verticalAlignment.equals("CENTER")) {
            mTextObjectDraw.mVerticalAlignType = TextObjectDraw.ALIGN_CENTER_VERTICAL ;
        } else if (verticalAlignment.equals("BOTTOM")) {
            mTextObjectDraw.mVerticalAlignType = TextObjectDraw.ALIGN_BOTTOM ;
        } else {
            mTextObjectDraw.mVerticalAlignType = TextObjectDraw.ALIGN_CENTER_VERTICAL ;
        }

        String controlType = getTextControl();
        if (controlType.equals("FIXEDFRAME")) {
            mTextObjectDraw.mControlType = TextObjectDraw.CONTROL_FRAME_FIX ;
        } else if (controlType.equals("LONGTEXTFIXED")) {
            mTextObjectDraw.mControlType = TextObjectDraw.CONTROL_FRAME_TURN ;
        } else if (controlType.equals("AUTOLEN")) {
            mTextObjectDraw.mControlType = TextObjectDraw.CONTROL_AUTO_LENGTH ;
        } else if (controlType.equals("LONGTEXT")) {
            mTextObjectDraw.mControlType = TextObjectDraw.CONTROL_AUTO_LEN_VERTICAL ;
        } else {
            mTextObjectDraw.mControlType = TextObjectDraw.CONTROL_UNKNOWN;
        }

        mTextObjectDraw.mIsVertical = getVertical() ;

        // Converts the point limit to pixels; at 320 dpi, 1414.4882 pt becomes about 6286.6 px.
        mTextObjectDraw.mMaxFrameWidth = mMaxWidth / 72f * mDi.getDisplayDpi().x;

        // Layout runs last, after every field above is set, so it sees the refreshed values.
        mTextObjectDraw.makeDrawText(getText());
    }

    /**
     * Example: 12 pt at 320 dpi is 12 / 72 * 320, about 53.33 px. It is the inverse of the
     * pixel-to-point step in convertPixelToPt, before rounding.
     */
    public static float convertPtToPixel(final float pt, final float dpi) {
        return pt / 72f * dpi;
    }
}
