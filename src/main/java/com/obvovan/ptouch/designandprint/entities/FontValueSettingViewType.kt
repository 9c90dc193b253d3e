/*
 * Names two modes for a font-value setting view: default and column selection.
 */
package com.obvovan.ptouch.designandprint.entities

enum class FontValueSettingViewType {
    Default,
    ColumnSelect
}
