/*
 * Callback reporting a SelectedPrinter on success, or an error without details.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;

public interface PrinterParingNotification {
    void notifySuccess(SelectedPrinter selectedPrinter);

    void notifyError();
}
