/*
 * Callback reporting whether a printer communication finished successfully or with an Error.
 */
package com.obvovan.ptouch.designandprint.entities;

public interface PrinterCommunicationNotification {
    void notifyPrinterCommunicationSuccess();

    void notifyPrinterCommunicationError(Error error);
}
