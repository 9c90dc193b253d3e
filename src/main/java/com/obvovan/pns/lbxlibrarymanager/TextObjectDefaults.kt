/*
 * Fixed string attributes for newly added text objects.
 */
package com.obvovan.pns.lbxlibrarymanager

object TextObjectDefaults {
    // テキスト追加共通属性
    @JvmStatic
    fun getAddHorizontalAlign(): String = "LEFT"
    @JvmStatic
    fun getAddVerticalAlign(): String = "CENTER"
    @JvmStatic
    fun getAddFontName(): String = ""
    @JvmStatic
    fun getAddFontSize(): String = "48pt"
    @JvmStatic
    fun getAddTextControl(): String = "AUTOLEN"
}
