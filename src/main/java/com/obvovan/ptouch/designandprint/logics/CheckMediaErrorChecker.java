package com.obvovan.ptouch.designandprint.logics;

import android.graphics.Color;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.InkColorData;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.entities.LabelColorData;

import java.io.File;

/**
 * After the tape in the printer has been read: whether the labels about to be printed fit it.
 * The tape width must be the labels' width, a fixed label length must be within the printer's
 * maximum, high resolution must be possible on the tape, and, while colour detection is on, the
 * tape colours must be the labels' colours. The tape's colours are logged for the print log.
 */
public class CheckMediaErrorChecker {

    private final ColorLogRepository mColorLogRepository;
    private final ValidationDataCreator mValidationDataCreator;

    public CheckMediaErrorChecker(DisplayMetrics displayMetrics, ColorLogRepository colorLogRepository,
            ValidationDataCreator validationDataCreator) {
        mColorLogRepository = colorLogRepository;
        mValidationDataCreator = validationDataCreator;
    }

    /**
     * @param mediaResult       the result of reading the tape
     * @param isHighResolution  false when high resolution is chosen but the tape doesn't allow it
     * @param printer           the printer, holding the tape just read
     * @param originalLabelType the tape type the labels were made for
     * @param lbxPaths          the labels to print
     */
    public Error check(Error mediaResult, boolean isHighResolution, SelectedPrinter printer,
            SelectedPrinter.OriginalLabelType originalLabelType, String[] lbxPaths) {
        // Any tape-reading error other than an unrecognised colour is returned as it is. An
        // unrecognised colour still lets the width and length be checked.
        if (mediaResult != Error.ERROR_NONE && mediaResult != Error.ERROR_COLOR_NOT_RECOGNIZED) {
            return mediaResult;
        }

        LBXFileWrapper[] labels = new LBXFileWrapper[lbxPaths.length];
        for (int i = 0; i < lbxPaths.length; i++) {
            // Every label is opened before any colour is compared, so one label that can't be
            // opened fails the whole print as unknown.
            labels[i] = mValidationDataCreator.create(lbxPaths[i]);
            if (labels[i] == null) {
                return Error.ERROR_UNKNOWN;
            }
            if (!printer.getLabelName().equals(labels[i].getLabelName())) {
                return Error.ERROR_WRONG_WIDTH;
            }
            // Only fixed-length labels are held to the printer's maximum length.
            if (!labels[i].getAutoLength()
                    && getLengthMM(labels[i]) > SelectLabelLength.getPaperMaxLengthMM()) {
                return Error.ERROR_WRONG_LENGTH;
            }
        }

        // This is checked after the width and length, so those errors are reported first.
        if (!isHighResolution) {
            return Error.ERROR_UNSUPPORTED_HIGH_RESOLUTION;
        }
        // Without a recognised colour, or with colour detection off, the colours are neither
        // logged nor compared, and the tape-reading result is returned.
        if (mediaResult == Error.ERROR_COLOR_NOT_RECOGNIZED || !printer.isGettingColor()) {
            return mediaResult;
        }

        // The tape's colours are read for the printer's tape type. The labels' colours below are
        // read for the type the labels were made for.
        byte tapeType = (byte) printer.getOriginalLabelType().getLabelType();
        LabelAppearance tape = LabelAppearance.valueFromColorInfo(
                LabelColorData.valueFromID(printer.getLabelColor(), tapeType),
                InkColorData.valueFromID(printer.getFontColor(), tapeType), tapeType);
        // The colours are logged before the comparison, so the print log has them even when they
        // don't match.
        mColorLogRepository.save(tape);

        byte labelType = (byte) originalLabelType.getLabelType();
        for (LBXFileWrapper label : labels) {
            LabelAppearance appearance = LabelAppearance.valueFromColorInfo(
                    LabelColorData.valueFromRGB(Color.parseColor(label.getLabelColor())),
                    InkColorData.valueFromRGB(Color.parseColor(label.getInkColor())), labelType);
            // LabelAppearance is an enum, so comparing identities is enough.
            if (appearance != tape) {
                return Error.ERROR_WRONG_COLOR;
            }
        }
        return Error.ERROR_NONE;
    }

    private static float getLengthMM(LBXFileWrapper label) {
        PointF size = label.getLabelSizePt();
        // The length runs along y for portrait labels and along x otherwise, and is converted from
        // points to millimetres.
        return ConvertUnit.convertPTToMM(label.isPortrait() ? size.y : size.x);
    }

    /**
     * Opens the labels to check. Labels printed from the lists are simple labels or templates by
     * their folder; a label printed from the editor is of the editor's type.
     */
    public static class ValidationDataCreator {

        private final DisplayMetrics mDisplayMetrics;
        private final boolean mIsMultiplePrint;

        public ValidationDataCreator(DisplayMetrics displayMetrics, boolean isMultiplePrint) {
            mDisplayMetrics = displayMetrics;
            mIsMultiplePrint = isMultiplePrint;
        }

        /**
         * The label at the path, or null when it can't be opened.
         */
        public LBXFileWrapper create(String lbxPath) {
            // For a multiple print, a label is a template when its folder name starts with
            // "template". A single print follows the editor's type.
            boolean template = mIsMultiplePrint
                    ? new File(lbxPath).getParentFile().getName().startsWith("template")
                    : EditActivity.getType() != Util.Type.SimpleLabel;
            LBXFileWrapper label = new LBXFileWrapper(mDisplayMetrics, template
                    ? LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE : LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
            return label.open(lbxPath) ? label : null;
        }
    }
}
