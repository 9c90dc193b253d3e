/*
 * Callback pair telling a listener to show or hide a floating view.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import java.util.EventListener;

public interface FloatingViewEventListenerInterface extends EventListener {
    void show();
    void hide();
}
