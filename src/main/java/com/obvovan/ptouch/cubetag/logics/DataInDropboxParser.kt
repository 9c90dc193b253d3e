/*
 * Turns one row from an Anko select into a DataInDropbox by reading four columns by name; a
 * missing or null column throws on the String cast.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.entities.DataInDropbox
import org.jetbrains.anko.db.MapRowParser

class DataInDropboxParser : MapRowParser<DataInDropbox> {
    override fun parseRow(columns: Map<String, Any?>): DataInDropbox {
        return DataInDropbox(
            columns["originalUrl"] as String,
            columns["shortUrl"] as String,
            columns["linkedFileId"] as String,
            columns["token"] as String
        )
    }
}
