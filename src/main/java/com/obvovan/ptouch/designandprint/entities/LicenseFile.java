/*
 * Plain holder for a license title, its file path and extra paths, all starting null.
 */
package com.obvovan.ptouch.designandprint.entities;

import java.util.List;

public class LicenseFile {
    public String mTitle = null;
    public String mLicenseFilePath = null;
    public List<String> mExtraPath = null;
}
