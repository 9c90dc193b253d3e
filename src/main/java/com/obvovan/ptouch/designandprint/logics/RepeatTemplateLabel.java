/*
 * Helpers for repeat templates: lbx names marked with "_repeat" that embed a repeat length in
 * millimetres as "_mm_<value>_mm". The last chosen length is kept in SharedPreferences under
 * "repeatLength", and setRepeatLengthToLbx writes it into a name. Frames count as continuous when
 * their category plus index appears in a fixed spacing table, and that spacing is scaled by tape
 * width. Length limits come from SelectLabelLength in the unit the current country uses.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RepeatTemplateLabel {
    private static final String PRINT_TMP_DIR = Storage.getRootPath() + "print_tmp";
    private static final int PAPER_TYPE_SIZE_DEFAULT = 24;

    private static final String REPEAT_TEMPLATE_FLAG = "_repeat";
    private static final String REPEAT_LENGTH_MM_FLAG = "_mm_";
    private static final String REPEAT_LENGTH_MM = "_mm";
    private static final String REPEAT_LENGTH = "repeatLength";
    /**
     * Maps a frame key, such as "DECORATIVE104", to its spacing at the 24 base width. The presence
     * of a key alone marks the frame as continuous, even when its value is 0.
     */
    private static final Map<String, Integer> continuousFrameIntervalList = new HashMap<>();
    /**
     * Maps a label ID to the tape width used to scale frame spacing relative to
     * PAPER_TYPE_SIZE_DEFAULT.
     */
    private static final Map<String, Float> sPaperTypeSizeList = new HashMap<>();

    static {
        continuousFrameIntervalList.put("DECORATIVE99", 0);
        continuousFrameIntervalList.put("DECORATIVE100", 0);
        continuousFrameIntervalList.put("DECORATIVE101", 8);
        continuousFrameIntervalList.put("DECORATIVE102", 0);
        continuousFrameIntervalList.put("DECORATIVE103", 6);
        continuousFrameIntervalList.put("DECORATIVE104", 10);
        continuousFrameIntervalList.put("DECORATIVE105", 0);
        continuousFrameIntervalList.put("DECORATIVE106", 8);
        continuousFrameIntervalList.put("DECORATIVE107", 6);
        continuousFrameIntervalList.put("DECORATIVE108", 6);
        continuousFrameIntervalList.put("DECORATIVE109", 0);
        continuousFrameIntervalList.put("DECORATIVE110", 2);
        continuousFrameIntervalList.put("DECORATIVE111", 0);
        continuousFrameIntervalList.put("DECORATIVE112", 0);
        continuousFrameIntervalList.put("DECORATIVE113", 0);
        continuousFrameIntervalList.put("DECORATIVE114", 0);
        continuousFrameIntervalList.put("DECORATIVE115", 4);
        continuousFrameIntervalList.put("DECORATIVE116", 9);
        continuousFrameIntervalList.put("DECORATIVE117", 0);
        continuousFrameIntervalList.put("DECORATIVE118", 2);
        continuousFrameIntervalList.put("DECORATIVE119", 0);

        sPaperTypeSizeList.put("263", 3.5f);
        sPaperTypeSizeList.put("257", 6f);
        sPaperTypeSizeList.put("258", 9f);
        sPaperTypeSizeList.put("259", 12f);
        sPaperTypeSizeList.put("260", 18f);
        sPaperTypeSizeList.put("261", 24f);
    }

    /**
     * True for any non-null path containing "_repeat", except the literal "simplelabel".
     */
    public static boolean isRepeatTemplate(String lbxPath) {
        boolean isRepeatTemplate = false;
        if (lbxPath != null && !lbxPath.equals("simplelabel")) {
            if (lbxPath.contains(REPEAT_TEMPLATE_FLAG)) {
                isRepeatTemplate = true;
            }
        }
        return isRepeatTemplate;
    }

    /**
     * True only when every object is an Image named "#NonSymbol"; an empty object list also gives
     * true.
     */
    public static boolean isOnlyHasNonSymbol(LBXFileWrapper lbx) {
        LBXObjectBase[] objectBases = lbx.getObjectList();
        for (LBXObjectBase obj : objectBases) {
            if ((obj.getObjectName().equals("#NonSymbol") && obj.getObjectType().equals(LBXObjectType.Image))) {
                continue;
            }
            return false;
        }
        return true;
    }

    //NonSymbol and Frame are not editable objects
    public static boolean hasEditableObjects(Util.Type type, LBXFileWrapper lbx) {
        // Non-templates always count as editable. Templates count as editable only when some
        // object is neither a #NonSymbol image nor a frame.
        boolean isTemplate = type == Util.Type.Template;
        return (!isOnlyNonSymbolOrFrame(lbx) || !isTemplate);
    }

    private static boolean isOnlyNonSymbolOrFrame(LBXFileWrapper lbx) {
        LBXObjectBase[] objectBases = lbx.getObjectList();
        for (LBXObjectBase obj : objectBases) {
            if (!(obj.getObjectName().equals("#NonSymbol") && obj.getObjectType().equals(LBXObjectType.Image))
                    && !obj.getObjectType().equals(LBXObjectType.Frame)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the text between the last "_mm_" and the last "_mm": "a_repeat_mm_30.0_mm" gives 30.0.
     * A name without the marker, unparsable text or bad substring bounds all yield 0.
     */
    public static Float getRepeatLengthMMByLbxName(String lbxName) {
        float repeatLength = 0f;
        try {
            if (lbxName.contains(REPEAT_LENGTH_MM_FLAG)) {
                int startIndex = lbxName.lastIndexOf(REPEAT_LENGTH_MM_FLAG) + REPEAT_LENGTH_MM_FLAG.length();
                int endIndex = lbxName.lastIndexOf(REPEAT_LENGTH_MM);
                String repeatLengthString = lbxName.substring(startIndex, endIndex);
                repeatLength = Float.valueOf(repeatLengthString);
            }
        } catch (Exception ignored) {
        }
        return repeatLength;
    }

    /**
     * Rounds half-up to four places, then up to two: 1.181102 becomes 1.1811, then 1.19.
     */
    public static Float get2DecimalFloat(Float value) {
        BigDecimal b = new BigDecimal(value);
        float f1 = b.setScale(4, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_UP).floatValue();
        return f1;
    }

    public static void saveRepeatLengthMM(Context context, Float repeatLengthMM) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(REPEAT_LENGTH, repeatLengthMM);
        editor.apply();
    }

    public static Float getRepeatLengthMM(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 until a length has been saved.
        return pref.getFloat(REPEAT_LENGTH, 0f);
    }

    /**
     * Because the frame check runs inside the loop, an empty object list returns false even when a
     * continuous frame is present.
     */
    public static boolean isHasNonSymbolOrContinuousFrame(LBXFileWrapper lbx) {
        boolean isHas = false;
        LBXObjectBase[] objectBases = lbx.getObjectList();
        for (LBXObjectBase obj : objectBases) {
            if ((obj.getObjectName().equals("#NonSymbol") && obj.getObjectType().equals(LBXObjectType.Image)) || hasContinuousFrame(lbx)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    public static boolean hasContinuousFrame(LBXFileWrapper lbx) {
        LBXObjectBase obj = lbx.getFrameObject();
        if (obj != null) {
            String frameCategory = LBXObjectExtendMethod.getFrameCategory(obj);
            int frameIndex = LBXObjectExtendMethod.getFrameIndex(obj);
            String key = frameCategory + String.valueOf(frameIndex);
            if (continuousFrameIntervalList.containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The table spacing is scaled by tape width over 24. Label "258" (9) with DECORATIVE104 (10)
     * gives 9 / 24 * 10 = 3.75. An unknown label ID uses the unscaled value, and no frame or a
     * non-continuous frame gives 0.
     */
    public static float getFrameIntervalValue(LBXFileWrapper lbx) {
        float frameIntervalValue = 0f;

        LBXObjectBase obj = lbx.getFrameObject();
        if (obj != null) {
            String frameCategory = LBXObjectExtendMethod.getFrameCategory(obj);
            int frameIndex = LBXObjectExtendMethod.getFrameIndex(obj);
            String key = frameCategory + String.valueOf(frameIndex);
            if (continuousFrameIntervalList.containsKey(key)) {
                if (sPaperTypeSizeList.containsKey(lbx.getLabelID())) {
                    float sizeValue = sPaperTypeSizeList.get(lbx.getLabelID());
                    frameIntervalValue = sizeValue / PAPER_TYPE_SIZE_DEFAULT * continuousFrameIntervalList.get(key);
                } else {
                    frameIntervalValue = continuousFrameIntervalList.get(key);
                }
            }
        }
        return frameIntervalValue;
    }

    private static void deleteRepeatPrintFile(String lbxName) {
        // The path matches the temp print file for this name; delete's result is ignored, so a
        // missing file is harmless.
        String path = PRINT_TMP_DIR + File.separator + lbxName + "tmp.lbx";
        File printFile = new File(path);
        printFile.delete();
    }

    /**
     * With the marker present, the old length text is replaced by the new one:
     * "a_repeat_mm_30.0_mm" with 45 becomes "a_repeat_mm_45.0_mm". Float.toString and
     * String.valueOf(float) print the same form, so the match holds, and replace changes every
     * occurrence of that text. Without the marker, "_mm_45.0_mm" is appended.
     */
    public static String addRepeatLengthToLbx(float repeatLengthMM, String lbxName) {
        if (lbxName.contains(REPEAT_LENGTH_MM_FLAG)) {
            Float oldRepeatLengthMM = getRepeatLengthMMByLbxName(lbxName);
            lbxName = lbxName.replace(oldRepeatLengthMM.toString(), String.valueOf(repeatLengthMM));
        } else {
            lbxName = lbxName + REPEAT_LENGTH_MM_FLAG + String.valueOf(repeatLengthMM) + REPEAT_LENGTH_MM;
        }
        return lbxName;
    }

    /**
     * Non-repeat names come back unchanged. For repeat names, the stale temp print file is deleted
     * before the saved length is embedded.
     */
    public static String setRepeatLengthToLbx(Context context, String lbxName) {
        if (!isRepeatTemplate(lbxName)) {
            return lbxName;
        }
        deleteRepeatPrintFile(lbxName);
        float repeatLengthMM = RepeatTemplateLabel.getRepeatLengthMM(context);
        lbxName = addRepeatLengthToLbx(repeatLengthMM, lbxName);
        return lbxName;
    }

    /**
     * In inch countries, the embedded mm value is converted and then rounded up to two places
     * through get2DecimalFloat.
     */
    public static Float getRepeatLengthByLbxName(String lbxName) {
        Float repeatLengthMM = RepeatTemplateLabel.getRepeatLengthMMByLbxName(lbxName);
        Float repeatLength = repeatLengthMM;
        if (BrPrintLabelApp.isUsingInchCountry()) {
            float tempRepeatLength = ConvertUnit.convertMmToInch(repeatLengthMM);
            repeatLength = RepeatTemplateLabel.get2DecimalFloat(tempRepeatLength);
        }
        return repeatLength;
    }

    /**
     * Only the upper bound is enforced, in the current unit; values below the minimum are returned
     * as they are.
     */
    public static Float getValidMaxLength(Float maxLength) {
        if (BrPrintLabelApp.isUsingInchCountry()) {
            if (maxLength > SelectLabelLength.getPaperMaxLengthInch()) {
                maxLength = SelectLabelLength.getPaperMaxLengthInch();
            }
        } else {
            if (maxLength > SelectLabelLength.getPaperMaxLengthMM()) {
                maxLength = SelectLabelLength.getPaperMaxLengthMM();
            }
        }
        return maxLength;
    }
}
