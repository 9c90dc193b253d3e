/*
 * Object kinds reported by LBXObjectBase.objectType, with Other as the fallback.
 */
package com.obvovan.pns.lbxlibrarymanager

enum class LBXObjectType {
    Photo,
    Text,
    Barcode,
    Rect,
    Symbol,
    Frame,
    Datetime,
    Image,
    Group,
    Poly,
    Table,

    Other
}
