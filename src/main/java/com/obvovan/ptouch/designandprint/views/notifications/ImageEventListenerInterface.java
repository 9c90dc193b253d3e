package com.obvovan.ptouch.designandprint.views.notifications;

import java.util.EventListener;

/**
 * Callbacks from the image editing controls.
 */
public interface ImageEventListenerInterface extends EventListener {
    /**
     * sizePercent is the size setting while it changes; completeChangeImageSize follows when it
     * is done.
     */
    void changeImageSize(int sizePercent);

    void completeChangeImageSize();

    void onClickedImageRotation();

    void onClickedImageChange();

    void onClickedImageCrop();
}
