/*
 * Exposes the CObject that backs a wrapped label object.
 */
package com.obvovan.pns.lbxlibrarymanager

import com.obvovan.ptouch.ptdocument.CObject

interface ObjectProperty {
    val cObject: CObject
}
