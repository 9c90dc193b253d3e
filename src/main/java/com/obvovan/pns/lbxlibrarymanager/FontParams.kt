/*
 * Mutable text-style settings; fontFileName, isBold and isItalic decide the file that
 * FontFile.getFileName picks.
 */
package com.obvovan.pns.lbxlibrarymanager

data class FontParams(
    var fontFileName: String = "",
    var isBold: Boolean = false,
    var isItalic: Boolean = false,
    var fontSize: Float = 48F,
    var fontPath: String = "",
    var align: String = "LEFT",
    var column: Column = Column.None
)
