/*
 * Callbacks that a font and text editing view raises toward its owner. Column, font and font size
 * picks carry FontParams, and the done buttons close the value or text editors. Edits report the
 * new text, the font with its size, or whether text input is active.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.ptouch.designandprint.entities.FontValueSettingViewType;

import java.util.EventListener;

public interface FontEventListenerInterface extends EventListener {
    void onClickColumnSelect(FontParams fontParams);

    void onClickFontSelect(FontParams fontParams);

    void onClickFontSizeSelect(FontParams fontParams);

    void onClickFontValueSelectViewDoneButton(FontValueSettingViewType fontValueSettingViewType);

    void onClickTextEditViewDoneButton();

    void onColumnChanged(FontParams fontParams);

    void onFontChanged(FontParams fontParams, float fontSize);

    void onTextValueChanged(String str);

    void showDateDialog();

    void onChangeTextInputState(boolean isInputing);
}
