/*
 * Callback that reports each step of printer selection as one PrinterSelectEvent value, from
 * START_SELECT_PRINTER through SEARCHING, FOUND_PRINTER and PARING to FINISH.
 */
package com.obvovan.ptouch.designandprint.entities;

public interface PrinterSelectNotification {


    public enum PrinterSelectEvent {
        START_SELECT_PRINTER,
        GO_BT_SETTING,
        GO_APP_SETTING,
        SEARCHING,
        FOUND_PRINTER,
        PARING,
        IDLE,
        FINISH
    }

    void notifyPrinterSelectEvent(final PrinterSelectEvent event);
}
