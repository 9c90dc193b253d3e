/*
 * Supplies the data behind the symbol and frame selection pages. This covers category names, icon
 * resource lists and per-page item lists, plus lookups that map a focused symbol or frame back to
 * its page and item index. Symbol pages are built once in the static initializer from the
 * SymbolCategory and USSymbolCategory enums. Every accessor picks between the two sets at call
 * time through isUSSymbolLocale, so indices from one call only line up with another call made
 * under the same locale outcome. Frame pages come from LBXObjectExtendMethod, filtered by the
 * label type, category and frame id in a FrameSelectViewInfo. It also draws a centred text bitmap
 * for the "no frame" choice and holds the symbol font and frame category enums.
 */
package com.obvovan.ptouch.designandprint.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.entities.SymbolCategory;
import com.obvovan.ptouch.designandprint.entities.SymbolInfo;
import com.obvovan.ptouch.designandprint.entities.USSymbolCategory;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.CMSClient;
import com.obvovan.ptouch.designandprint.logics.Storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SymbolFrameUtility {

    /**
     * Icon ids, one per SymbolCategory in enum order, so entry i matches page i of SYMBOL_LIST.
     */
    private static final List<Integer> sSymbolResourceList = new ArrayList<>();

    /**
     * Icon ids, one per USSymbolCategory in enum order, matching page i of US_SYMBOL_LIST.
     */
    private static final List<Integer> sUSSymbolResourceList = new ArrayList<>();

    /**
     * One inner list per SymbolCategory page, filled once in the static block; typed as Object, so
     * readers cast entries to SymbolInfo.
     */
    private static final List<List<Object>> SYMBOL_LIST = new ArrayList<>();

    /**
     * Assigned in the static block rather than at declaration because building it needs the
     * application instance.
     */
    private static final List<List<Object>> US_SYMBOL_LIST;

    private SymbolFrameUtility() {

    }

    static {
        //symbol list of the unifies
        for (SymbolCategory sc : SymbolCategory.values()) {
            SYMBOL_LIST.add(sc.getList());
        }

        //symbol list of the US
        US_SYMBOL_LIST = new ArrayList<>();
        // The US pages are built with the application instance as read when this class is first
        // loaded.
        final BrPrintLabelApp app = BrPrintLabelApp.getInstance();
        for (USSymbolCategory usSymbolCategory : USSymbolCategory.values()) {
            US_SYMBOL_LIST.add(usSymbolCategory.getList(app));
        }

        // symbol selection page resource list
        for (SymbolCategory sc : SymbolCategory.values()) {
            sSymbolResourceList.add(sc.getCategoryIconId());
        }
        // US symbol selection page resource list
        for (USSymbolCategory usSymbolCategory : USSymbolCategory.values()) {
            sUSSymbolResourceList.add(usSymbolCategory.getIconId());
        }
    }

    /**
     * Names come out in the same order as the pages of getSymbolList and the ids of
     * getSymbolResourceList, since all three walk the same enum under the same locale test.
     */
    public static List<String> getSymbolSelectPageCategoryNameList(Resources res) {

        List<String> categoryNameList = new ArrayList<>();

        if (isUSSymbolLocale()) {
            for (USSymbolCategory usSymbolCategory : USSymbolCategory.values()) {
                categoryNameList.add(res.getString(usSymbolCategory.getCategoryNameId()));
            }
        } else {
            for (SymbolCategory sc : SymbolCategory.values()) {
                categoryNameList.add(res.getString(sc.getCategoryName()));
            }
        }

        return categoryNameList;

    }

    /**
     * Scans every page for the first symbol whose id and location both match. A miss returns 0,
     * which cannot be told apart from a match on page 0. The cast through raw List reads the
     * Object lists as SymbolInfo.
     */
    public static int getSymbolInWhichPage(final int focusSymbolCode, final String focusSymbolFontResourceKey) {

        for (int i = 0; i < getSymbolList().size(); i++) {
            for (SymbolInfo symbolInfo : (List<SymbolInfo>) (List) getSymbolList().get(i)) {
                if (symbolInfo.getId() == focusSymbolCode
                        && symbolInfo.getLocation().equals(focusSymbolFontResourceKey)) {
                    return i;
                }
            }
        }

        return 0;

    }

    /**
     * Unlike getSymbolInWhichPage, a miss returns -1; focusSymbolPage must be a valid page index,
     * or get throws IndexOutOfBoundsException.
     */
    public static int getSymbolInWhichItem(
            final int focusSymbolPage,
            final int focusSymbolCode,
            final String focusSymbolFontResourceKey
    ) {

        List<SymbolInfo> infoList = (List<SymbolInfo>) (List) getSymbolList().get(focusSymbolPage);

        for (int i = 0; i < infoList.size(); i++) {
            final SymbolInfo info = infoList.get(i);
            if (info.getId() == focusSymbolCode
                    && info.getLocation().equals(focusSymbolFontResourceKey)
            ) {
                return i;
            }
        }

        return -1;

    }

    /**
     * id is the item position within the page, not the symbol code compared in the lookups above.
     */
    public static SymbolInfo getCurrentSymbolInfo(final int page, final int id) {

        return ((List<SymbolInfo>) (List) getSymbolList().get(page)).get(id);

    }

    public static List<Integer> getSymbolResourceList() {

        return isUSSymbolLocale() ? sUSSymbolResourceList : sSymbolResourceList;

    }

    public static List<List<Object>> getSymbolList() {

        return isUSSymbolLocale() ? US_SYMBOL_LIST : SYMBOL_LIST;

    }

    /*
     * judge whether or not display symbol for US locale
     */
    private static boolean isUSSymbolLocale() {

        // Re-evaluated on every call, so changing the default locale at runtime switches which
        // lists are returned. For example, a default of en_US gives country "US" and the US lists.
        // With en_GB the result depends on whether CMSClient.supportedLang() is "ESM".
        return Locale.getDefault().getCountry().equals("US") || "ESM".equals(CMSClient.supportedLang());

    }

    /**
     * Unfiltered frame pages, used by getFrameCategoryId with the page and item ids stored in
     * SelectedItem.FRAME.
     */
    public static List<List<Object>> getFrameSelectPageList() {

        return LBXObjectExtendMethod.getFrameObjectList();

    }

    public static List<List<Object>> getFrameSelectPageList(FrameSelectViewInfo frameSelectViewInfo) {

        return LBXObjectExtendMethod.getFrameObjectList(
                frameSelectViewInfo.getLabelType(),
                frameSelectViewInfo.getFrameCategory(),
                frameSelectViewInfo.getFrameId()
        );

    }

    /**
     * Builds the whole filtered page list only to count its pages.
     */
    public static int getFrameCategoryNum(FrameSelectViewInfo frameSelectViewInfo) {

        return getFrameSelectPageList(frameSelectViewInfo).size();

    }

    /**
     * Names follow getFrameSelectPageCategoryInfoList order, the same order getFrameResourceList
     * uses, so name i and image i describe the same tab.
     */
    public static List<String> getFrameSelectPageCategoryNameList(Resources res, FrameSelectViewInfo frameSelectViewInfo) {

        List<String> categoryNameList = new ArrayList<>();

        for (FrameCategoryInfo frameCategoryInfo : getFrameSelectPageCategoryInfoList(frameSelectViewInfo)) {
            categoryNameList.add(res.getString(frameCategoryInfo.getCategoryNameId()));
        }

        return categoryNameList;
    }

    /**
     * Chooses the frame category tabs to show. A simple label type or a null category gives the
     * eleven SIMPLE through DECORATIVE7 tabs, without CONTINUOUS. Because the null check comes
     * before any category.equals call, later branches never see a null category; labelType itself
     * must be non-null. A SIMPLE category splits by frame id. If getBasicFrameNum() returned 10,
     * frameId 3 would give SIMPLE and WAVE, and frameId 12 would give DECO1 and DECO2. DECORATIVE
     * gives CONTINUOUS only for continuous frame ids; otherwise, or for any other category, the
     * list is empty.
     */
    private static List<FrameCategoryInfo> getFrameSelectPageCategoryInfoList(FrameSelectViewInfo frameSelectViewInfo) {

        List<FrameCategoryInfo> categoryInfoList = new ArrayList<>();
        final String labelType = frameSelectViewInfo.getLabelType();
        final String category = frameSelectViewInfo.getFrameCategory();
        final int frameId = frameSelectViewInfo.getFrameId();

        if (labelType.equals(LBXFileWrapper.LabelType.LABELTYPE_SIMPLE.getString()) || category == null) {
            categoryInfoList.add(FrameCategoryInfo.SIMPLE);
            categoryInfoList.add(FrameCategoryInfo.WAVE);
            categoryInfoList.add(FrameCategoryInfo.DECO1);
            categoryInfoList.add(FrameCategoryInfo.DECO2);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE1);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE2);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE3);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE4);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE5);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE6);
            categoryInfoList.add(FrameCategoryInfo.DECORATIVE7);
        } else if (category.equals(LBXObjectExtendMethod.FrameCategory.SIMPLE.getString())) {
            if (frameId < LBXObjectExtendMethod.getBasicFrameNum()) {
                categoryInfoList.add(FrameCategoryInfo.SIMPLE);
                categoryInfoList.add(FrameCategoryInfo.WAVE);
            } else {
                categoryInfoList.add(FrameCategoryInfo.DECO1);
                categoryInfoList.add(FrameCategoryInfo.DECO2);
            }
        } else if (category.equals(LBXObjectExtendMethod.FrameCategory.THICK.getString())) {
            categoryInfoList.add(FrameCategoryInfo.DECO1);
            categoryInfoList.add(FrameCategoryInfo.DECO2);
        } else if (category.equals(LBXObjectExtendMethod.FrameCategory.THIN.getString())) {
            categoryInfoList.add(FrameCategoryInfo.SIMPLE);
            categoryInfoList.add(FrameCategoryInfo.WAVE);
        } else if (category.equals(LBXObjectExtendMethod.FrameCategory.DECORATIVE.getString())) {
            if (LBXObjectExtendMethod.isContinuousFramesId(frameId)) {
                categoryInfoList.add(FrameCategoryInfo.CONTINUOUS);
            }
        }

        return categoryInfoList;

    }

    /**
     * A new Frame-type LBXObjectBase is made for each call. The frame is drawn into a rectangle at
     * the origin; note the parameters take height before width, while RectF takes width as its
     * third argument.
     */
    public static Bitmap getFrame(Object object, float frameHeight, float frameWidth, PointF paperSize) {

        final LBXObjectBase frame = new LBXObjectBase(LBXObjectType.Frame);

        return LBXObjectExtendMethod.getFrameBitmap(
                frame,
                object,
                new RectF(0, 0, frameWidth, frameHeight),
                paperSize
        );

    }

    /**
     * Returns the first page holding a non-null frame whose type id and category match, counting
     * pages by hand; a miss gives 0. equals is called on the frame's category, so a null category
     * in the info just fails to match.
     */
    public static int getFrameInWhichPage(FrameSelectViewInfo frameSelectViewInfo) {

        int i = 0;
        for (List<Object> frameList : getFrameSelectPageList(frameSelectViewInfo)) {
            for (Object frame : frameList) {
                if (frame != null
                        && LBXObjectExtendMethod.getFrameTypeId(frame) == frameSelectViewInfo.getFrameId()
                        && LBXObjectExtendMethod.getFrameTypeCategory(frame).equals(frameSelectViewInfo.getFrameCategory())) {
                    return i;
                }
            }
            i++;
        }

        return 0;

    }

    /**
     * Same match rule as getFrameInWhichPage, but a miss returns 0, not -1 as in
     * getSymbolInWhichItem; focusFramePage must be a valid page index.
     */
    public static int getFrameInWhichItem(int focusFramePage, FrameSelectViewInfo frameSelectViewInfo) {

        List<Object> frameList = getFrameSelectPageList(frameSelectViewInfo).get(focusFramePage);

        for (int i = 0; i < frameList.size(); i++) {
            Object frame = frameList.get(i);
            if (frame != null
                    && LBXObjectExtendMethod.getFrameTypeId(frame) == frameSelectViewInfo.getFrameId()
                    && LBXObjectExtendMethod.getFrameTypeCategory(frame).equals(frameSelectViewInfo.getFrameCategory())) {
                return i;
            }
        }

        return 0;

    }

    /**
     * Fetches the focused frame from the unfiltered pages by SelectedItem.FRAME's page and item
     * ids. It then returns the first page whose list contains an object equal to it, or 0 if none
     * does.
     */
    public static int getFrameCategoryId() {

        int page = 0;
        final Object focusFrame = getFrameSelectPageList()
                .get(SelectedItem.FRAME.getPageID())
                .get(SelectedItem.FRAME.getItemID());

        for (List<Object> frameList : getFrameSelectPageList()) {
            if (frameList.contains(focusFrame)) {
                return page;
            }
            page++;
        }

        return 0;

    }

    /**
     * Font size is half the bitmap height, so h = 40 draws the label at size 20.
     */
    public static Bitmap makeNoneFrameImage(Context context, int w, int h) {

        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        int fontSize = h / 2;
        final String text = context.getString(R.string.setting_item_frame_default);

        return SymbolFrameUtility.writeStringToBitmap(b, text, fontSize);

    }

    /**
     * Draws onto the given bitmap in place and returns that same instance.
     */
    public static Bitmap writeStringToBitmap(Bitmap b, String text, int fontSize) {

        Paint p = new Paint();
        Canvas c = new Canvas(b);

        p.setAntiAlias(true);
        p.setColor(Color.BLACK);
        p.setTextSize(fontSize);
        p.setTextAlign(Paint.Align.CENTER);

        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();
        int textHeight;

        Paint.FontMetrics fm = p.getFontMetrics();
        // fm.top is negative because it lies above the baseline, so its absolute value plus bottom
        // gives the full line height.
        textHeight = (int) (Math.abs(fm.top) + fm.bottom);

        // With CENTER alignment, x is the horizontal centre. The baseline is offset so the text
        // box sits midway down. For example, height 40, |top| 19 and bottom 5 give textHeight 24,
        // and a baseline of (40 - 24) / 2 + 19 = 27.
        c.drawText(
                text,
                bitmapWidth / 2,
                (bitmapHeight - textHeight) / 2 + Math.abs(fm.top),
                p
        );

        return b;

    }

    /**
     * Images come out in the same order as getFrameSelectPageCategoryNameList, so index i pairs a
     * tab image with its name.
     */
    public static List<Integer> getFrameResourceList(FrameSelectViewInfo frameSelectViewInfo) {

        List<Integer> resourceList = new ArrayList<>();

        for (FrameCategoryInfo frameCategoryInfo : getFrameSelectPageCategoryInfoList(frameSelectViewInfo)) {
            resourceList.add(frameCategoryInfo.getCategoryImageId());
        }

        return resourceList;
    }

    /**
     * Each constant names an .otf file under Storage.FONTPATH; getTypeFace returns null until
     * generateTypeface has been called on that constant.
     */
    public enum SymbolFont {
        PT_DINGBATS1("ptmdingbats1"),
        PT_DINGBATS2("ptmdingbats2"),
        PT_DINGBATS3("ptmdingbats3"),
        PT_DINGBATS4("ptmdingbats4"),
        PT_DINGBATS5("ptcdingbats1"),
        PTC_DINGBATS("ptcdingbats");

        private String mFileName = null;
        private Typeface mTypeface = null;

        private SymbolFont(String fileName) {
            mFileName = fileName;
        }

        public void generateTypeface() {
            // Loads the font file from disk on every call and replaces any typeface cached
            // earlier.
            mTypeface = Typeface.createFromFile(Storage.FONTPATH + getFileName() + ".otf");
        }

        public String getFileName() {
            return mFileName;
        }

        public Typeface getTypeFace() {
            return mTypeface;
        }
    }

    /**
     * Pairs a string resource for a frame category tab's name with a drawable for its image.
     */
    public enum FrameCategoryInfo {
        SIMPLE(R.string.frame_category_simple_1, R.drawable.frame_category_simple_1),
        WAVE(R.string.frame_category_simple_2, R.drawable.frame_category_simple_2),
        DECO1(R.string.frame_category_simple_3, R.drawable.frame_category_simple_3),
        DECO2(R.string.frame_category_simple_4, R.drawable.frame_category_simple_4),
        DECORATIVE1(R.string.frame_category_decoration, R.drawable.frame_category_decorative_1),
        DECORATIVE2(R.string.frame_category_decoration_2, R.drawable.frame_category_decorative_2),
        DECORATIVE3(R.string.frame_category_decoration_3, R.drawable.frame_category_decorative_3),
        DECORATIVE4(R.string.frame_category_decoration_4, R.drawable.frame_category_decorative_4),
        DECORATIVE5(R.string.frame_category_decoration_5, R.drawable.frame_category_decorative_5),
        DECORATIVE6(R.string.frame_category_decoration_6, R.drawable.frame_category_decorative_6),
        DECORATIVE7(R.string.frame_category_decoration_7, R.drawable.frame_category_decorative_7),
        CONTINUOUS(R.string.frame_category_continuous, R.drawable.frame_category_continuous)
        ;

        private int categoryNameId;
        private int categoryImageId;

        FrameCategoryInfo(int categoryNameId, int categoryImageId) {
            this.categoryNameId = categoryNameId;
            this.categoryImageId = categoryImageId;
        }

        public int getCategoryNameId() {
            return categoryNameId;
        }

        public int getCategoryImageId() {
            return categoryImageId;
        }
    }

}
