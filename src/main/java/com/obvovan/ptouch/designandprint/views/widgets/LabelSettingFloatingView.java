/*
 * Adds the shared label setting and event listener to the floating container view for the
 * label-setting pickers. Subclasses read mLabelSetting in their update and click paths, so
 * setLabelSetting must come before those calls. mLabelSettingEventListener may stay null, and
 * subclasses check it before use.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.views.notifications.LabelSettingEventListenerInterface;

abstract class LabelSettingFloatingView extends FloatingContainerView {
    protected LabelSetting mLabelSetting;

    protected LabelSettingEventListenerInterface mLabelSettingEventListener;

    public LabelSettingFloatingView(Context context) {
        super(context);
    }

    public LabelSettingFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelSettingFloatingView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(
            LabelSettingEventListenerInterface labelSettingEventListener) {
        mLabelSettingEventListener = labelSettingEventListener;
    }

    public void setLabelSetting(LabelSetting labelSetting) {
        this.mLabelSetting = labelSetting;
    }
}
