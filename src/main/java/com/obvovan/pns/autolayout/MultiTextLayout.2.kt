package com.obvovan.pns.autolayout

import android.graphics.RectF
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

/**
 * 変換データ固有の[MultiTextStructure]・[RectF]をキーにするExtensionFunctions
 */

/**
 * アイテムを右に移動する
 */
internal fun RectF.behindShiftedRect(
        x: Float = 0f,
        y: Float = 0f
): RectF {
    // Mutates and returns this same RectF, so callers that reassign rectPt still share the
    // instance.
    left += x
    right += x
    top += y
    bottom += y
    return this
}

/**
 * アイテムを左に移動する
 */
internal fun RectF.infrontShiftedRect(
        x: Float = 0f,
        y: Float = 0f
): RectF {
    left -= x
    right -= x
    top -= y
    bottom -= y
    return this
}

/**
 * Objects whose name carries no MultiText structure never match.
 */
internal fun List<LBXObjectBase>.sameGroupedObjectList(group: Int) =
        filter { it.multiTextStructure?.group == group }
