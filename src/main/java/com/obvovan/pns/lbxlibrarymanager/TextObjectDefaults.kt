package com.obvovan.pns.lbxlibrarymanager

/**
 * Defaults applied to newly added text objects.
 */
object TextObjectDefaults {
    // テキスト追加共通属性
    @JvmStatic
    val AddHorizontalAlign: String = "LEFT"
    @JvmStatic
    val AddVerticalAlign: String = "CENTER"
    @JvmStatic
    val AddFontName: String = ""
    @JvmStatic
    val AddFontSize: String = "48pt"
    @JvmStatic
    val AddTextControl: String = "AUTOLEN"
}
