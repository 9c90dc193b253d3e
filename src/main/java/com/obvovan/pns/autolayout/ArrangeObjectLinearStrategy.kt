/*
 * Contract for a strategy that repositions a list of objects in one row.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

interface ArrangeObjectLinearStrategy {
    fun arrange(objectList: List<LBXObjectBase>)
}
