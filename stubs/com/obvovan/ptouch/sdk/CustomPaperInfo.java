package com.obvovan.ptouch.sdk;

import java.util.ArrayList;

/**
 * Stand-in for the printer maker's SDK class CustomPaperInfo (custom paper of mobile printers,
 * which this app doesn't drive): it holds no paper settings, so its command is empty and valid.
 */
public class CustomPaperInfo {

    public enum ErrorParameter {
    }

    public enum ErrorDetail {
    }

    public CustomPaperInfoCommandData createCommandData() {
        return new CustomPaperInfoCommandData(new ArrayList<>(), new byte[0]);
    }
}
