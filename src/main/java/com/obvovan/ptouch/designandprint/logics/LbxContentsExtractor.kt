package com.obvovan.ptouch.designandprint.logics

import com.obvovan.pns.labelmanager.Util

/**
 * A extractor from filepath to the content info of the project.
 */
object LbxContentsExtractor {

    @JvmStatic
    fun extract(type: Util.Type, filePath: String): LbxContent {
        return when(type) {
            Util.Type.SimpleLabel -> LbxContent(contentName = "simplelabel")
            Util.Type.Template -> extractForTemplate(filePath)
            else -> LbxContent()
        }
    }

    @JvmStatic
    private fun extractForTemplate(filePath: String): LbxContent {
        val pathItems = filePath.split("/")
        val fileName = pathItems.lastOrNull() ?: return LbxContent() //invalidate

        // Greedy groups: extra commas stay in the name, and the version runs to the last
        // underscore before being cut at its first one.
        val funcTemplateCodeRegx = Regex("(.*),(.*),(.*)_(.*)")
        // Only the last path segment is matched; a file name without two commas and an underscore
        // yields an empty LbxContent.
        val result = funcTemplateCodeRegx.matchEntire(fileName) ?: return LbxContent() //invalidate
        //groupValues contain
        // - (entire matched string)
        // - contentname group GROUP1
        // - content_id group GROUP2
        // - version group GROUP3
        // - the rest of the file name GROUP4

        return result.groupValues.let {
            // For "PL11A,01,011_abc.lbx" this gives name "PL11A", id "01", version "011".
            LbxContent(
                contentName = it[1],
                contentId = it[2],
                version = it[3].split("_").firstOrNull() ?: ""
            )
        }
    }
}
