/*
 * Parses object names of the form "#MultiText group-pattern-id" into a value holding the three
 * numbers, so objects can be gathered into groups. Two structures belong together only when both
 * group and pattern match, and the id plays no part in that test.
 */
package com.obvovan.pns.autolayout

/**
 * #MultiText指定されているオブジェクトをグループにする
 * objectName: "#MultiText $group-$pattern-$id"
 */
class MultiTextStructure(
        /**
         * 同じGroup同士から構成されている
         */
        val group: Int,
        /**
         * 同じパターン同士から構成されている
         */
        val pattern: Int,
        val id: Int
) {
    /**
     * A null structure counts as a different group, so a possibly absent structure can be passed
     * straight in.
     */
    fun isSameGroup(structure: MultiTextStructure?): Boolean =
            structure != null && structure.group == group && structure.pattern == pattern

    companion object {
        /**
         * objectNameから一致する正規表現文字列をMultiTextオブジェクトに変換する
         */
        @JvmStatic
        fun convertFromName(objectName: String): MultiTextStructure? {
            // matchEntire needs the whole name to match, so extra text or a missing part gives
            // null. For example, "#MultiText 2-1-3" yields group 2, pattern 1 and id 3.
            val result = """#MultiText ([0-9]+)-([0-9]+)-([0-9]+)"""
                    .toRegex()
                    .matchEntire(objectName) ?: return null

            return result.groups[1]?.value?.let { group ->
                result.groups[2]?.value?.let { pattern ->
                    result.groups[3]?.value?.let { id ->
                        MultiTextStructure(group.toInt(), pattern.toInt(), id.toInt())
                    }
                }
            }
        }
    }
}
