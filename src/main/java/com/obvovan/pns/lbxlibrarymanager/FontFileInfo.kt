/*
 * Pairs a bundled font's .ttf file name with its raw resource id.
 */
package com.obvovan.pns.lbxlibrarymanager

data class FontFileInfo(val fileName: String, val resId: Int)
