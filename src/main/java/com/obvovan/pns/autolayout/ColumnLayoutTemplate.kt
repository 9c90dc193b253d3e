/*
 * Holds a ratio direction and a list of per-part weights.
 */
package com.obvovan.pns.autolayout

data class ColumnLayoutTemplate(
    val direction: RatioDirection,
    val weight: List<Float>
)
