/*
 * Callbacks from a label setting view that report changed settings, errors, an unsupported frame
 * width and text input state.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import java.util.EventListener;

public interface LabelSettingEventListenerInterface extends EventListener {
    void onChangeUnsupportedFrameWidth();

    void receiveError(com.obvovan.ptouch.designandprint.entities.Error error);

    void onLabelSettingChanged();

    void onChangeTextInputState(boolean isInputing);
}
