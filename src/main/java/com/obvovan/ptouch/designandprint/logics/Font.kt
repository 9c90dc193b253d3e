/*
 * Picks and adjusts label font settings. The allowed point sizes come from the fontsize
 * string-array resource, and the size helpers snap any size to a neighbouring entry of that list;
 * getDisplayFontSize uses nextUpperFontSize to replace an unsupported size in the given
 * FontParams. Typefaces are loaded from Storage.FONTPATH as the regular file of a family. The
 * companion reads font name, style, alignment, size and column from the selected object or the
 * first object of the label.
 */
package com.obvovan.ptouch.designandprint.logics

import android.content.Context
import android.graphics.Typeface
import com.obvovan.pns.labelmanager.LabelView
import com.obvovan.pns.lbxlibrarymanager.DateTimeObjectEditor
import com.obvovan.pns.lbxlibrarymanager.FontParams
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.ptouch.designandprint.R

internal class Font {

    private val UNDER_SCORE = "_"
    private val SUFFIX_REGULAR = UNDER_SCORE + "r"
    private val SUFFIX_BOLD = UNDER_SCORE + "b"
    private val SUFFIX_ITALIC = UNDER_SCORE + "i"
    private val SUFFIX_BOLD_ITARIC = UNDER_SCORE + "v"
    private val FONT_FILE_EXTENSION = ".ttf"

    private val SUFFIX_REGULAR_EXTENTION = SUFFIX_REGULAR + FONT_FILE_EXTENSION

    /**
     * Reads and parses the resource on every call; an entry that is not a number throws
     * NumberFormatException.
     */
    private fun getFontSizeList(context: Context):List<Float> = context.resources.getStringArray(R.array.fontsize).map { it.toFloat() }
    /**
     * Both sides are truncated to Int, so 10.5 counts as supported when the list holds 10.
     */
    private fun isSupportedFontSize(context: Context, currentFontSize: Int):Boolean = getFontSizeList(context).any { it.toInt() == currentFontSize }

    /**
     * A supported size is returned unchanged. Otherwise the next upper size is written back into
     * fontParams. Either is shown as a whole number, e.g. 11 with 9 and 12 listed becomes "12".
     */
    fun getDisplayFontSize(context: Context, fontParams: FontParams):String =
            (if(isSupportedFontSize(context, fontParams.fontSize.toInt())) fontParams.fontSize
            else nextUpperFontSize(context, fontParams.fontSize).apply { fontParams.fontSize = this }).toInt().toString()

    /**
     * With the list 6, 9, 12: 4 gives 6, 9 gives 12 and 10 gives 12, while 12 or 20 fall through
     * to the last entry, 12. An empty list throws IndexOutOfBoundsException.
     */
    fun nextUpperFontSize(context: Context, currentFontSize: Float):Float {
        val fontSizeList = getFontSizeList(context)
        var size: Int = fontSizeList.size

        if(size > 0 && fontSizeList.first() > currentFontSize) {
            return fontSizeList.first()
        } else {
            for (i in 0 until size) {
                if(fontSizeList[i] == currentFontSize && i + 1 < size) {
                    return fontSizeList[i + 1]
                }
            }
            size -= 1
            for (i in 0 until size) {
                if(fontSizeList[i] < currentFontSize && fontSizeList[i + 1] > currentFontSize) {
                    return fontSizeList[i + 1]
                }
            }
        }
        return fontSizeList[fontSizeList.size -1]
    }

    /**
     * Mirror of nextUpperFontSize. With 6, 9, 12: 20 gives 12, 9 gives 6 and 10 gives 9, while 6
     * or 3 fall through to the first entry, 6. An empty list throws IndexOutOfBoundsException.
     */
    fun nextLowerFontSize(context: Context, currentFontSize: Float):Float {
        val fontSizeList = getFontSizeList(context)
        var size: Int = fontSizeList.size

        if(size > 0 && fontSizeList.last() < currentFontSize) {
            return fontSizeList.last()
        } else {
            for (i in 0 until size) {
                if(fontSizeList[i] == currentFontSize && i - 1 >= 0) {
                    return fontSizeList[i - 1]
                }
            }
            size -= 1
            for (i in 0 until size) {
                if(fontSizeList[i] < currentFontSize && fontSizeList[i + 1] > currentFontSize) {
                    return fontSizeList[i]
                }
            }
        }
        return fontSizeList[0]
    }

    /**
     * Returns null for an empty name or when loading throws a RuntimeException.
     */
    fun getTypefaceFromFontParams(fontParams: FontParams): Typeface? {
        val fontName = fontParams.fontFileName

        if(fontName != "") {
            try {
                // Only the text before the first underscore is kept, so "aaa_b.ttf" loads FONTPATH
                // + "aaa_r.ttf"; bold and italic never pick another file.
                val systemFontName = fontName.split(UNDER_SCORE.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] //aaa_r.ttf -> aaa
                return Typeface.createFromFile(Storage.FONTPATH + systemFontName + SUFFIX_REGULAR_EXTENTION)
            }
            catch (event: RuntimeException ) {
                return null
            }
        }
        return null
    }

    companion object {
        /**
         * get a selected object font setting.
         * @param labelView: LabelView object.
         * @param lbx: LBXFileWrapper object.
         * @return FontParams object selected object
         */

        @JvmStatic fun getSelectedObjectFontParams(labelView: LabelView, lbx: LBXFileWrapper):FontParams {
            // With nothing selected, the first object of the label supplies type and font fields,
            // which needs a non-empty objectList.
            val selectedObject = labelView.selectedObject
            val objectType = selectedObject?.objectType ?: lbx.objectList[0].objectType
            val fontParams = FontParams()

            // Types other than Text and Datetime keep the FontParams defaults for name, style and
            // alignment.
            if(LBXObjectType.Text == objectType) {
                val text: LBXObjectBase = selectedObject ?: lbx.objectList[0]
                fontParams.fontFileName = text.textFontName ?: ""
                val textFontParams = text.textFontParams!!
                fontParams.isItalic = textFontParams.isItalic
                fontParams.isBold = textFontParams.isBold
                fontParams.align = text.textHorizontalAlignment ?: ""
            } else if(LBXObjectType.Datetime == objectType) {
                val datetime: LBXObjectBase = selectedObject ?: lbx.objectList[0]
                fontParams.fontFileName = LBXObjectExtendMethod.getDatetimeFontName(datetime)
                fontParams.isItalic = LBXObjectExtendMethod.getDatetimeItalic(datetime)
                fontParams.isBold = LBXObjectExtendMethod.getDatetimeBold(datetime)
                fontParams.align = DateTimeObjectEditor.getTextHorizontalAlignment(datetime)
            }

            // Size and column come only from a selected object; the first-object fallback does not
            // supply them.
            fontParams.fontSize = selectedObject?.drawTextSizePT ?: fontParams.fontSize
            fontParams.fontPath = Storage.FONTPATH
            selectedObject?.run {
                fontParams.column = this.column
            }
            return fontParams
        }
    }
}
