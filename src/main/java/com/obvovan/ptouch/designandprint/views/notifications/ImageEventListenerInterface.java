package com.obvovan.ptouch.designandprint.views.notifications;

import java.util.EventListener;

/**
 * Callbacks from the image editing controls.
 */
public interface ImageEventListenerInterface extends EventListener {
    /**
     * marginPercent is the size setting while it changes; completeChangeImageSize follows when it
     * is done.
     */
    void changeImageSize(int marginPercent);

    void completeChangeImageSize();

    void onClickedImageRotation();

    void onClickedImageChange();

    void onClickedImageCrop();
}
