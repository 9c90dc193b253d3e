/*
 * Snapshot of a LabelSetting reduced to paper ID, length in millimetres, paper and ink colors and
 * a label type value, persisted through Preference. save and restore both use the
 * SAVE_LABEL_SETTING key, and restore reads back, cast to this class, what save wrote under that
 * key. No serialVersionUID is declared, so changing the fields changes the default one Java
 * computes.
 */
package com.obvovan.ptouch.designandprint.entities;

import android.content.Context;

import com.obvovan.ptouch.designandprint.logics.Preference;

import java.io.IOException;
import java.io.Serializable;

/**
 * save label setting.
 */
public class SavedLabelSetting implements Serializable {
    private int mPaperId;
    private float mLabelLengthMM;
    private String mPaperColor;
    private String mInkColor;
    private int mLabelType;

    /**
     * Copies values out of labelSetting at construction time, so later edits to that setting are
     * not reflected; the label type is taken as a separate int.
     */
    public SavedLabelSetting(final LabelSetting labelSetting, int labelTypeValue) {
        mPaperId = labelSetting.getLabelParam().paperID;
        mLabelLengthMM = labelSetting.getLabelLengthMM();
        mPaperColor = labelSetting.getPaperColor();
        mInkColor = labelSetting.getInkColor();
        mLabelType = labelTypeValue;
    }

    public static SavedLabelSetting restore(final Context cxt) {
        return (SavedLabelSetting) Preference.getDecodeData(cxt, Preference.PreferenceKey.SAVE_LABEL_SETTING.name());
    }

    /**
     * get label Type value.
     *
     * @return Label Type value
     */
    public int getLabelType() {
        return mLabelType;
    }

    /**
     * get paper id.
     *
     * @return paper id
     */
    public int getPaperId() {
        return mPaperId;
    }

    public void save(final Context cxt) {
        try {
            Preference.saveEncodeData(cxt, this, Preference.PreferenceKey.SAVE_LABEL_SETTING.name());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public float getLabelLengthMM() {
        return mLabelLengthMM;
    }

    public String getPaperColor() {
        return mPaperColor;
    }

    public String getInkColor() {
        return mInkColor;
    }
}
