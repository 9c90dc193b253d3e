package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;

public interface PrinterCommunicationNotificationSaveLabel {
    /**
     * The length of contentInfo is not checked here.
     */
    void notifyPrinterSuccess(LBXFileWrapper lbxFileWrapper, String labelType, String[] contentInfo, int paperType, boolean isLast, String printedPath);
}
