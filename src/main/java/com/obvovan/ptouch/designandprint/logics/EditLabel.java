/*
 * Static helpers for the label editor. They check whether LBX objects lie past the print area,
 * build Intents that open EditActivity for a new simple label, a template or a saved label, and
 * fill a LabelSetting from either the last print or the LBX file. Each Intent builder calls
 * EditActivity.setLbx first and returns null when that call or an earlier step fails, so callers
 * must check for null. The label-type extra is chosen from the file name by isRibbonLBX,
 * isFabricLBX and isFlexibleLBX, tried in that order, with Normal as the fallback.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.InkColorData;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.entities.LabelColorData;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelType;
import com.obvovan.ptouch.designandprint.entities.SavedLabelSetting;
import com.obvovan.ptouch.designandprint.entities.SelectedItem;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.sdk.LabelParam;

import java.math.BigDecimal;

public class EditLabel {

    /**
     * SIMPLE_LABEL and TEMPLATE are passed as content names, and createIntentForSavedLabel also
     * matches them as folder-name prefixes.
     */
    public static final String SIMPLE_LABEL = "simplelabel";
    public static final String TEMPLATE = "template";
    public static final String IS_EDIT_GUIDANCE_SHOWN_KEY = "isEditGUidanceShown";
    public static final String DESIGN_AND_PRINT_TEMPLATE = "designAndPrintTemplate";
    public static final String LABEL_TYPE_KEY = "labelType";

    /**
     * Rounds half-up to two decimals so that float noise below 0.005 does not count as crossing an
     * edge. For example, 12.3449 becomes 12.34 and 12.346 becomes 12.35.
     */
    private static float roundOff(float v) {
        BigDecimal big = new BigDecimal(v);
        BigDecimal bigRet = big.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigRet.floatValue();
    }

    /**
     * Checks only objects of the given type. In vertical mode an object counts as out when its top
     * lies below the print rect's bottom; otherwise it counts when its left lies right of the
     * print rect's right. A partly overlapping object is not out, and an empty object list yields
     * false.
     */
    public static boolean isObjectOutOfLabel(LBXFileWrapper lbxfw, LBXObjectType objectType, boolean isVerticalPrint) {
        RectF rectPrint = lbxfw.getPrintRect();
        LBXObjectBase[] object_list = lbxfw.getObjectList();

        for (LBXObjectBase base : object_list) {
            if (base.getObjectType() == objectType) {
                if (isVerticalPrint) {
                    if (roundOff(base.getRect().top) > roundOff(rectPrint.bottom)) {
                        return true;
                    }
                } else {
                    if (roundOff(base.getRect().left) > roundOff(rectPrint.right)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any Symbol, Text, Image or Barcode object has an edge outside the
     * rounded print rect. Objects of other types are ignored even when they stick out.
     */
    public static boolean isObjectOutOfPrintRect(LBXFileWrapper lbxfw) {
        LBXObjectBase[] objects = lbxfw.getObjectList();
        RectF rectPrint = lbxfw.getPrintRect();
        for (LBXObjectBase object : objects) {
            float objectRight = roundOff(object.getRect().right);
            float objectBottom = roundOff(object.getRect().bottom);
            float objectLeft = roundOff(object.getRect().left);
            float objectTop = roundOff(object.getRect().top);

            float printRight = roundOff(rectPrint.right);
            float printBottom = roundOff(rectPrint.bottom);
            float printLeft = roundOff(rectPrint.left);
            float printTop = roundOff(rectPrint.top);

            if ((objectLeft < printLeft || objectRight > printRight) || (objectTop < printTop || objectBottom > printBottom)) {
                if (object.getObjectType().equals(LBXObjectType.Symbol)
                        || object.getObjectType().equals(LBXObjectType.Text)
                        || object.getObjectType().equals(LBXObjectType.Image)
                        || object.getObjectType().equals(LBXObjectType.Barcode)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * On the first call the preference is false, so the Intent carries false and the preference is
     * then set to true; every later call carries true. The result is null when setLbx fails.
     */
    public static Intent createIntentForEditingSimpleLabel(final Context context) {
        boolean isGuidanceShown;
        final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        isGuidanceShown = preference.getBoolean(Preference.PreferenceKey.EDIT_GUIDANCE.name(), false);
        if (!isGuidanceShown) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(Preference.PreferenceKey.EDIT_GUIDANCE.name(), true);
            editor.apply();
        }
        Intent intent = null;

        boolean isSuccess = EditActivity.setLbx(
                context,
                Storage.SIMPLE_LABEL_FILE_PATH,
                Util.Type.SimpleLabel,
                EditLabel.SIMPLE_LABEL,
                null,
                null,
                EditLabel.Source.NEW);

        if (isSuccess) {
            intent = new Intent(context, EditActivity.class);
            intent.putExtra(IS_EDIT_GUIDANCE_SHOWN_KEY, isGuidanceShown);
            // The "EditType" extra carries the name of an EventLogger.GAEditType constant.
            intent.putExtra("EditType", EventLogger.GAEditType.BlankPaper.name());
        }

        return intent;
    }

    /**
     * Returns null for a null path, for content equal to a default-constructed LbxContent, or when
     * setLbx fails.
     */
    public static Intent createIntentForEditingTemplate(final Context context,
                                                        final String templatePath) {
        Intent intent = null;

        if (templatePath == null) {
            return null;
        }
        LbxContent lbxContent = LbxContentsExtractor.extract(Util.Type.Template, templatePath);

        // An extraction result equal to a freshly built LbxContent is treated as an unreadable
        // template.
        if(lbxContent.equals(new LbxContent())){
            return null;
        }

        boolean isSuccess = EditActivity.setLbx(
                context,
                templatePath,
                Util.Type.Template,
                lbxContent.getContentName(),
                lbxContent.getContentId(),
                lbxContent.getVersion(),
                EditLabel.Source.NEW);
        if (isSuccess) {
            intent = new Intent(context, EditActivity.class);

            // The guidance flag is always true for templates, so the editor receives "already
            // shown".
            intent.putExtra(IS_EDIT_GUIDANCE_SHOWN_KEY, true);
            intent.putExtra("EditType", EventLogger.GAEditType.Template.name());

            // The full path is tested here. For a file without a saved suffix, the test falls back
            // to contains, so ".../x_ribbon/foo.lbx" counts as Ribbon because of its folder name.
            if (isRibbonLBX(templatePath)) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Ribbon);
            } else if (isFabricLBX(templatePath)) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Fabric);
            } else if (isFlexibleLBX(templatePath)) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Flexible);
            } else {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Normal);
            }
        }
        return intent;
    }

    /**
     * The second-to-last path segment picks the type: "simplelabel…" gives SimpleLabel,
     * "template…" gives Template, and anything else stays SimpleLabel. For example,
     * "/d/template_3/a_fabric.lbx" gives Template. savePath needs at least one '/', or the index
     * lookup throws.
     */
    public static Intent createIntentForSavedLabel(final Context context, final String savePath, final String gaEditType) {
        Intent intent = null;

        Util.Type labelType = Util.Type.SimpleLabel;
        String[] pathItems = savePath.split("/");
        String folderName = pathItems[pathItems.length - 2];
        // This repeats the split from above; its last element is the file name used for the suffix
        // checks below.
        String[] slash = savePath.split("/");
        final LBXFileWrapper lbxfw;

        if (folderName.startsWith(SIMPLE_LABEL)) {
            labelType = Util.Type.SimpleLabel;
        } else if (folderName.startsWith(TEMPLATE)) {
            labelType = Util.Type.Template;
        }

        switch (labelType) {
            case SimpleLabel:
                lbxfw = new LBXFileWrapper(context.getResources().getDisplayMetrics(), LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
                break;
            case Template:
            default:
                lbxfw = new LBXFileWrapper(context.getResources().getDisplayMetrics(), LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE);
                break;
        }

        // The saved file is copied to the working save path and the copy is opened. Extraction and
        // setLbx still receive the original savePath.
        final String saveFilePath = Storage.getSaveFilePath(context);
        boolean isSuccess = Storage.copyFile(savePath, saveFilePath);
        if(isSuccess) {
            isSuccess = lbxfw.open(saveFilePath);
        }
        if (isSuccess) {
            final LbxContent lbxContent = LbxContentsExtractor.extract(labelType, savePath);
            // Source.LOG marks a label reopened from saved files, while the other two builders
            // pass NEW.
            isSuccess = EditActivity.setLbx(
                    context,
                    savePath,
                    labelType,
                    lbxContent.getContentName(),
                    lbxContent.getContentId(),
                    lbxContent.getVersion(),
                    EditLabel.Source.LOG);
        }
        if (isSuccess) {
            intent = new Intent(context, EditActivity.class);
            intent.putExtra(IS_EDIT_GUIDANCE_SHOWN_KEY, true);
            intent.putExtra("EditType", gaEditType);

            // Unlike the template builder, this tests only the file name, so folder names cannot
            // affect the label type.
            if (isRibbonLBX(slash[slash.length - 1])) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Ribbon);
            } else if (isFabricLBX(slash[slash.length - 1])) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Fabric);
            } else if (isFlexibleLBX(slash[slash.length - 1])) {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Flexible);
            } else {
                intent.putExtra(LABEL_TYPE_KEY,LabelType.Normal);
            }
        }
        return intent;
    }

    /**
     * Returns true only for ".lbx" names whose stem ends in _ribbon, _fabric, _flexible or
     * _normal. replace removes every ".lbx" occurrence, not just the trailing one.
     */
    private static boolean hasSuffixWhenSaved(final String filename) {
        if (filename.endsWith(".lbx")) {
            final String filenameWithoutExtension = filename.replace(".lbx", "");
            return filenameWithoutExtension.endsWith("_ribbon") || filenameWithoutExtension.endsWith("_fabric") || filenameWithoutExtension.endsWith("_flexible")||filenameWithoutExtension.endsWith("_normal");
        }
        return false;
    }

    /**
     * Suffixed names match only on their final suffix; other names match anywhere. For example,
     * "t_ribbon_fabric.lbx" is Fabric and not Ribbon, while "t_ribbon_x.lbx" is Ribbon.
     */
    private static boolean isRequiredLBX(final String filename, final String stringRequired) {
        if (hasSuffixWhenSaved(filename)) {
            final String filenameWithoutExtension = filename.replace(".lbx", "");
            return filenameWithoutExtension.endsWith(stringRequired);
        } else {
            return filename.contains(stringRequired);
        }
    }

    public static boolean isRibbonLBX(final String filename) {
        return isRequiredLBX(filename, "_ribbon");
    }

    public static boolean isFabricLBX(final String filename) {
        return isRequiredLBX(filename, "_fabric");
    }

    public static boolean isFlexibleLBX(final String filename) {
        return isRequiredLBX(filename, "_flexible");
    }

    public enum Source {
        NEW,
        SAVE,
        LOG;
    }

    /**
     * Drops the first two hex digits (alpha) of the 8-digit form. For example, 0xFF336699 gives
     * "ff336699", which becomes "336699".
     */
    public static String convertColorHexString(int hex) {
        return Integer.toHexString(hex).substring(2);
    }

    /**
     * "#336699" and "336699" both become "ff336699". That is parsed as a long, 0xff336699, and the
     * int cast gives -13408615. Strings of any other length are parsed unchanged.
     */
    public static int convertColorStringToHex(final String colorString) {
        String newString = colorString;
        if (colorString.startsWith("#") && colorString.length() == 7) {
            newString = colorString.replace("#", "ff");
        } else if (colorString.length() == 6) {
            final StringBuilder sb = new StringBuilder(colorString);
            sb.insert(0, "ff");
            newString = new String(sb);
        }
        return (int) Long.parseLong(newString, 16);
    }

    /**
     * labelSetting and selectedPrinter are both changed in place. The paper, length and colours
     * come either from the last saved print setting or from the LBX file, and the frame, direction
     * and alignment always come from the file.
     */
    public static void initLabelSetting(final Context context,
                                        final LabelSetting labelSetting,
                                        final SelectedPrinter selectedPrinter,
                                        final LBXFileWrapper lbxfw,
                                        final boolean shouldUseLabelSettingToEditLabel) {
        SavedLabelSetting lastSetting = SavedLabelSetting.restore(context);

        int paperId;
        float labelLengthMM;
        String colorLabel;
        String colorInk;

        if (EditActivity.isSavedLabel()) {
            // The printer's current margin is stored as an override before the margin is replaced
            // by the one implied by the file's pixel margin. The minimum paper length is then
            // updated to match.
            Preference.saveOverrideMargin(context, selectedPrinter.getLabelMargin().ordinal());
            selectedPrinter.setLabelMargin(SelectedPrinter.LabelMargin.getLabelMargin(lbxfw.getMarginPixel().y));
            float paperMinLength = selectedPrinter.getLabelMargin().getMinLabelLengthMM();
            SelectLabelLength.setPaperMinLengthMM(paperMinLength);
        }

        // The last-print branch applies only to a new simple label that has a stored setting when
        // shouldUseLabelSettingToEditLabel is false.
        if (EditActivity.isNewSimpleLabel() && lastSetting != null && (!shouldUseLabelSettingToEditLabel)) {

            // set print setting from last print
            paperId = selectedPrinter.getLabelNameID(lastSetting.getPaperId());
            labelLengthMM = lastSetting.getLabelLengthMM();
            colorLabel = lastSetting.getPaperColor();
            colorInk = lastSetting.getInkColor();
            selectedPrinter.setOriginalLabelType(lastSetting.getLabelType());
        } else {
            // set print setting from lbx file
            paperId = selectedPrinter.getLabelNameID(lbxfw.getLabelName());
            if (!lbxfw.getAutoLength()) {
                final PointF sizeMargin = lbxfw.getMarginPt();
                // Points become millimetres via /72*25.4, with +0.5 and the int cast rounding to
                // the nearest mm, and then both margins are added. For example, a 283.46pt length
                // with 14.17pt margins gives 255.12pt, about 90.0007mm, then 90. If getMarginMM
                // returns 2, the result is 94mm.
                labelLengthMM = (int)(((lbxfw.getLabelSizePt().x - (sizeMargin.y * 2)) / 72.0f) * 25.4f + 0.5f ) + (selectedPrinter.getLabelMargin().getMarginMM() * 2f);
            } else {
                // Zero stands for an auto-length label.
                labelLengthMM = 0f;
            }
            colorLabel = lbxfw.getLabelColor();
            colorInk = lbxfw.getInkColor();
        }
        if (EditActivity.getType() == Util.Type.SimpleLabel) {
            // The old length must be read before setLabelLengthMM below overwrites it.
            Preference.saveOldPaperLength(context, labelSetting.getLabelLengthMM());
            SelectedItem.FRAME.resetPosition(context, SelectedItem.FRAME.getPageID(), 0);
        }

        LabelAppearance labelAppearance = LabelAppearance.valueFromColorInfo(
                LabelColorData.valueFromRGB(EditLabel.convertColorStringToHex(colorLabel)),
                InkColorData.valueFromRGB(EditLabel.convertColorStringToHex(colorInk)),
                (byte) selectedPrinter.getLabelType());

        // The label name index must be set before getLabelParam reads selectedPrinter, or the
        // parameter reflects the previous paper.
        selectedPrinter.setLabelNameIndex(paperId);
        labelSetting.setLabelParam(PrinterController.getLabelParam(selectedPrinter));
        labelSetting.setLabelLengthMM(labelLengthMM);
        labelSetting.setLabelAppearance(labelAppearance);

        // Initialize frame and layout settings from the lbx file
        labelSetting.setHasFrame(lbxfw.hasFrameObject());
        LabelSetting.WriteDirection direction = (lbxfw.isWriteDirectionVertical()) ? LabelSetting.WriteDirection.VERTICAL : LabelSetting.WriteDirection.HORIZONTAL;
        labelSetting.setWriteDirection(direction);
        // The alignment name from the file must match an Align constant, because valueOf throws
        // otherwise.
        labelSetting.setAlign(LabelSetting.Align.valueOf(lbxfw.getAlignment(EditActivity.getType())));
    }

    /**
     * paperID is compared to width by exact float equality, so 12f matches a paperID of 12 but
     * 12.01f matches nothing.
     */
    public static boolean isContainsPaperWidth(final SelectedPrinter selectedPrinter, float width) {
        for (LabelParam paramDtl : selectedPrinter.getPaperList()) {
            if (paramDtl.paperID == width) {
                return true;
            }
        }
        return false;
    }
}
