/*
 * Reads label metadata from an LBX file path. The parent folder name chooses between template and
 * simple handling, and the file name chooses the paper type. Template content fields come from
 * LbxContentsExtractor, and the three results are bundled into StoredDataInLbxPath.
 */
package com.obvovan.ptouch.designandprint.logics

import com.obvovan.pns.labelmanager.Util
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper
import com.obvovan.ptouch.designandprint.entities.LabelType

/**
 * A LbxFilePathParser which can extract some value from the LBX file uri string.
 * eg> /data/data/com.obvovan.ptouch.designandprint/files/PL11A,01,011/fb_xxjpxxxl.lbx
 */
class LbxFilePathParser (private val path: String) {
    data class StoredDataInLbxPath(
            val labelType: LBXFileWrapper.LabelType,    //Simple or template
            val paperType: LabelType,                   //Normal or Ribbon or so
            val lbxContent: LbxContent                  //Content info of the lbx
    )


    fun extractStoredDataInLbxPath(): StoredDataInLbxPath? {
        /**
         * Trailing empty segments are dropped, so a path ending in "/" still ends with its file
         * name, while a leading "/" leaves an empty first item.
         */
        val pathItems: Array<String> = path.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()

        /**
         * At least three items are needed. For example, "/a/b.lbx" splits into "", "a" and "b.lbx"
         * and passes, but "a/b.lbx" gives two items and returns null.
         */
        if (pathItems.size <= 2) return null

        val lbxFileName = pathItems.last()
        val categoryFolderPath = pathItems[pathItems.size - 2]

        val labelType: LBXFileWrapper.LabelType =
                if(categoryFolderPath.startsWith("template")) LBXFileWrapper.LabelType.LABELTYPE_TEMPLATE
                else LBXFileWrapper.LabelType.LABELTYPE_SIMPLE

        /**
         * The same "template" prefix test as for labelType is used here, so the label type and the
         * extraction mode always agree.
         */
        val lbxContentExtractMode = if(categoryFolderPath.startsWith("template"))
            Util.Type.Template
        else
            Util.Type.SimpleLabel
        /**
         * The whole path is passed, and for templates the extractor matches only its last segment.
         */
        val lbxContent = LbxContentsExtractor.extract(lbxContentExtractMode, path)

        /**
         * The checks run in this order and the first match wins, so a name matching more than one
         * is treated as the earliest.
         */
        val paperType = when {
            EditLabel.isRibbonLBX(lbxFileName) -> LabelType.Ribbon
            EditLabel.isFabricLBX(lbxFileName) -> LabelType.Fabric
            EditLabel.isFlexibleLBX(lbxFileName) -> LabelType.Flexible
            else -> LabelType.Normal
        }

        return StoredDataInLbxPath(labelType, paperType, lbxContent)
    }
}
