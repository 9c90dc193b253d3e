package com.obvovan.ptouch.designandprint.entities;

import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;

/**
 * One symbol of the symbol picker: its character code in a symbol font.
 */
public class SymbolInfo {

    private final int mId;
    private final SymbolFrameUtility.SymbolFont mSymbolFont;

    public SymbolInfo(int id, SymbolFrameUtility.SymbolFont symbolFont) {
        mId = id;
        mSymbolFont = symbolFont;
    }

    public int getId() {
        return mId;
    }

    public SymbolFrameUtility.SymbolFont getSymbolFont() {
        return mSymbolFont;
    }

    /**
     * The font key a symbol object in a label names, i.e. the font file name.
     */
    public String getLocation() {
        return mSymbolFont.getFileName();
    }
}
