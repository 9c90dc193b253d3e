/*
 * Lists bundled symbol font files, pairing each file name with its raw resource ID in a
 * FontFileInfo built once per constant; getFontFileInfo returns that same instance every time.
 */
package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.pns.lbxlibrarymanager.FontFileInfo;
import com.obvovan.ptouch.designandprint.R;

/**
 * Enumeration of font files going when the application is installed
 */
public enum SymbolFontFile {
    PT_DINGBATS_1("ptmdingbats1.otf", R.raw.ptmdingbats1),
    PT_DINGBATS_2("ptmdingbats2.otf", R.raw.ptmdingbats2),
    PT_DINGBATS_3("ptmdingbats3.otf", R.raw.ptmdingbats3),
    PT_DINGBATS_4("ptmdingbats4.otf", R.raw.ptmdingbats4),
    PTC_DINGBATS_1("ptcdingbats1.otf", R.raw.ptcdingbats1),
    PTC_DINGBATS("ptcdingbats.otf", R.raw.ptcdingbats);
    /**
     * Created in the constructor and never reassigned.
     */
    private FontFileInfo mFontFileInfo;

    SymbolFontFile(final String fileName, final int resourceId) {
        mFontFileInfo = new FontFileInfo(fileName, resourceId);
    }

    public FontFileInfo getFontFileInfo() {
        return mFontFileInfo;
    }
}
