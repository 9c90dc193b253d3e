package com.obvovan.ptouch.sdk;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the printer maker's SDK class CustomPaperInfoCommandData: the printer command made
 * from a CustomPaperInfo, or the errors that kept it from being made.
 */
public class CustomPaperInfoCommandData {
    public final List<Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail>> errorInfo;
    public final byte[] command;

    CustomPaperInfoCommandData(List<Map<CustomPaperInfo.ErrorParameter, CustomPaperInfo.ErrorDetail>> errorInfo, byte[] command) {
        this.errorInfo = errorInfo;
        this.command = command;
    }
}
