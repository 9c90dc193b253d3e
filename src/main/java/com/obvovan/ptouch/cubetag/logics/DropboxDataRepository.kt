/*
 * Stores DataInDropbox records in the uploadData table through DataInDropboxOpenHelper and looks
 * them up by original URL. add and appendShortUrl both check existing rows with findBy first, so
 * an insert skips duplicates and an update touches only rows that already exist.
 */
package com.obvovan.ptouch.cubetag.logics

import android.content.Context
import com.obvovan.ptouch.cubetag.entities.DataInDropbox
import com.obvovan.ptouch.cubetag.entities.DataInDropboxOpenHelper
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

class DropboxDataRepository(context: Context) {
    val context = context
    val databaseHelper = DataInDropboxOpenHelper(context)

    fun add(data: DataInDropbox) {
        // Rows with an empty original URL are never stored, and a second add for the same original
        // URL is ignored rather than overwriting the first.
        if ((data.originalUrl.isNotEmpty())&&(findBy(databaseHelper, data.originalUrl).size <= 0)) {
            databaseHelper.use {
                insert("uploadData",
                    "originalUrl" to data.originalUrl,
                    "shortUrl" to data.shortUrl,
                    "linkedFileId" to data.linkedFileId,
                    "token" to data.token
                )
            }
        }
    }

    fun appendShortUrl(originalUrl: String, shortUrl: String) {
        // If no row matches, nothing happens; the short URL is not inserted as a new row.
        val targetData = findBy(databaseHelper, originalUrl).firstOrNull()
        targetData?.let {
            databaseHelper.use {
                update(
                    "uploadData",
                    "shortUrl" to shortUrl
                )
                    .whereSimple("originalURL == ?", originalUrl)
                    .exec()
            }
        }
    }

    private fun findBy(helper: DataInDropboxOpenHelper, originalUrl: String): List<DataInDropbox> {
        return helper.use {
            helper.readableDatabase.select("uploadData").whereSimple("originalURL == ?", originalUrl).parseList(
                DataInDropboxParser()
            )
        }
    }
}
