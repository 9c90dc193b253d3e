package com.obvovan.ptouch.sdk;

/**
 * Stand-in for the printer maker's SDK class PrinterStatus: the result of a printer operation.
 */
public class PrinterStatus {
    public PrinterInfo.ErrorCode errorCode = PrinterInfo.ErrorCode.ERROR_NONE;

    static PrinterStatus of(PrinterInfo.ErrorCode errorCode) {
        PrinterStatus status = new PrinterStatus();
        status.errorCode = errorCode;
        return status;
    }
}
