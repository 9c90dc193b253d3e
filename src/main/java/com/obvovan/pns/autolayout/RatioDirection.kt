/*
 * Names the two axes, horizontal and vertical.
 */
package com.obvovan.pns.autolayout

enum class RatioDirection {
    Horizontal,

    Vertical,
}
