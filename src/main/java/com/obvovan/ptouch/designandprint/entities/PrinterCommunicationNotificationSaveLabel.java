package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;

public interface PrinterCommunicationNotificationSaveLabel {
    /**
     * mLabelInfoLength is passed alongside the array and is not checked against its length here.
     */
    void notifyPrinterSuccess(LBXFileWrapper lbxFileWrapper, String printerModel, String[] mLabelInfoList, int mLabelInfoLength, boolean isSavedListAll, String strImg);
}
