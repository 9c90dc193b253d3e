/*
 * Builds short log strings from label objects. Each object type maps to a name, and an object
 * array becomes a comma-separated list of those names in array order.
 */
package com.obvovan.ptouch.designandprint.logics

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType
import com.obvovan.ptouch.ptdocument.CObject

/**
 * Only Image, Text, Symbol and Frame get a name; every other type yields an empty string.
 */
val LBXObjectType.logString: String
        get() = when (this) {
            LBXObjectType.Barcode -> ""
            LBXObjectType.Datetime -> ""
            LBXObjectType.Group -> ""
            LBXObjectType.Image -> "Image"
            LBXObjectType.Other -> ""
            LBXObjectType.Photo -> ""
            LBXObjectType.Poly -> ""
            LBXObjectType.Rect -> ""
            LBXObjectType.Table -> ""
            LBXObjectType.Text -> "Text"
            LBXObjectType.Symbol -> "Symbol"
            LBXObjectType.Frame -> "Frame"
        }

/**
 * An empty array gives "NONE". Unnamed types leave empty slots, so Text, Barcode, Image gives
 * "Text,,Image".
 */
val Array<LBXObjectBase>.logOrder: String
        get() = if(isEmpty()) "NONE"
        else map { it.objectType.logString }.joinToString(",")


private inline fun <reified T: CObject> Array<LBXObjectBase>.objectCount(): String {
        return mapNotNull { it.cObject as? T }.count().toString()
}
