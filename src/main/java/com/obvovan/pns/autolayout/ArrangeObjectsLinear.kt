/*
 * Runs the multi-text strategy if any object has a multiTextStructure, and the plain strategy
 * otherwise.
 */
package com.obvovan.pns.autolayout

import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase

class ArrangeObjectsLinear {
    fun adjustObjectPosition(objectList: List<LBXObjectBase>) {
        val containsLBXMultiText = objectList
            .asSequence().filter { it.multiTextStructure != null }.count() > 0

        // A new strategy on each call, so its running right-edge position starts at zero.
        val strategy: ArrangeObjectLinearStrategy =
            if (containsLBXMultiText) ArrangeObjectLinearContainsMultiText()
            else ArrangeObjectLinearNoMultiText()
        strategy.arrange(objectList)
    }
}
