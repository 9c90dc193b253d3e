/*
 * String constants that name the upload database, its schema version and the table and columns
 * that the open helper creates.
 */
package com.obvovan.ptouch.cubetag.entities

object DataInDropboxDB {
    const val name = "DataInDropbox"
    const val version = 1

    object UploadDataTable {
        const val name = "uploadData"
        const val originalUrlColumn = "originalUrl"
        const val shortUrlColumn = "shortUrl"
        const val linkedFileIdColumn = "linkedFileId"
        const val tokenColumn = "token"
    }
}
