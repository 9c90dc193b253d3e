/*
 * Eight positions on a three-by-three grid, leaving out the centre cell.
 */
package com.obvovan.pns.lbxlibrarymanager

enum class FramePartsPosition {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
