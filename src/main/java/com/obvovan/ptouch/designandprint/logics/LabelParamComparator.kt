/*
 * Orders label parameters so that ordinary labels come first, then type 17, then 19, with 18 last.
 * Among ordinary labels, a nonzero length precedes length 0, then paperWidth ascends, then
 * labelLength ascends.
 */
package com.obvovan.ptouch.designandprint.logics

import com.obvovan.ptouch.sdk.LabelParam

internal class LabelParamComparator : Comparator<LabelParam> {
    override fun compare(lhs: LabelParam, rhs: LabelParam): Int {
        // Types 18 and 19 are checked before type 17; two of the same kind compare as equal.
        if(lhs.labelType.toInt() == 18) {
            return if (rhs.labelType.toInt() == 18) 0 else 1
        } else if (rhs.labelType.toInt() == 18) {
            return -1
        }

        if(lhs.labelType.toInt() == 19) {
            return if (rhs.labelType.toInt() == 19) 0 else 1
        } else if (rhs.labelType.toInt() == 19) {
            return -1
        }

        // Type 17 entries are ordered among themselves only by paperWidth.
        if(lhs.labelType.toInt() == 17 && rhs.labelType.toInt() != 17) {
            return 1
        } else if (lhs.labelType.toInt() != 17 && rhs.labelType.toInt() == 17) {
            return -1
        } else if (lhs.labelType.toInt() == 17 && rhs.labelType.toInt() == 17) {
            return if (lhs.paperWidth < rhs.paperWidth) -1 else if (lhs.paperWidth == rhs.paperWidth) 0 else 1
        }

        // Example: ordinary (width 12, length 30) sorts before ordinary (24, 0), which sorts
        // before any type 17.
        if(lhs.labelLength == 0 && rhs.labelLength != 0) {
            return 1
        } else if (lhs.labelLength != 0 && rhs.labelLength == 0) {
            return -1
        }

        // Same-width labels fall to the final branch, where the shorter labelLength sorts first.
        if (lhs.paperWidth != rhs.paperWidth) {
            return if (lhs.paperWidth < rhs.paperWidth) -1 else 1
        } else if (lhs.paperWidth < rhs.paperWidth) {
            if (lhs.labelLength < rhs.labelLength) {
                return 1
            }
            return -1
        } else {
            if (lhs.labelLength < rhs.labelLength) {
                return -1
            }
            return 1
        }
    }
}
