/*
 * Callbacks from a frame picker for choosing a frame by index and category, deleting it, switching
 * category and opening the category dialog.
 */
package com.obvovan.ptouch.designandprint.views.notifications;

import com.obvovan.ptouch.designandprint.entities.FrameSelectViewInfo;

import java.util.EventListener;

public interface FrameEventListenerInterface extends EventListener {
    void onFrameSelected(int frameIndex, String frameCategory);
    void onFrameDeleted();
    void changeFrameCategory(int categoryId);
    void showFrameCategoryDialog(int checkedIndex, FrameSelectViewInfo frameSelectViewInfo);
}
