/*
 * Resolves a content or file Uri into a file name and an open InputStream, both filled in during
 * construction. On API levels above 28 both come straight from the content resolver. On older
 * levels it first tries to turn the Uri into a filesystem path, using the document-provider
 * authority or the MediaStore data column, and then opens that file. A content Uri that yields no
 * path falls back to reading name and stream from the provider. Either property can stay null when
 * no branch matches, and a FileNotFoundException from opening the stream propagates out of the
 * constructor.
 */
package com.obvovan.ptouch.cubetag.logics

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.documentfile.provider.DocumentFile

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class UriHelpers @Throws(FileNotFoundException::class) constructor(val context: Context, val uri: Uri) {

    var inputStream: InputStream? = null
    var fileName: String? = null

    init{
        // Greater than 28 means API 29 and up; here no path lookup is attempted at all.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            fileName = DocumentFile.fromSingleUri(context, uri)?.name
            inputStream = context.getContentResolver().openInputStream(uri)
        }
        else
            getImage()
    }

    @Throws(FileNotFoundException::class)
    private fun getImage() {

        var imagePath: String? = null

        // Only document Uris are dispatched by authority; an unknown authority yields null, so the
        // general content handling below still runs.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            imagePath = when {
                isExternalStorageDocument() -> parseExternalStorageDocument()
                isDownloadsDocument() -> parseDownloadsDocument()
                isMediaDocument() -> parseMediaDocument()
                else -> null
            }

        }

        // MediaStore (and general)
        if (imagePath == null && uri.scheme.equals("content", ignoreCase = true)) {
            // A provider without a data column makes getColumnIndexOrThrow throw
            // IllegalArgumentException, which is logged and treated as "no path".
            imagePath = try { getDataColumn(uri, null, null) } catch (ex: IllegalArgumentException) { println(ex.message.toString()); null }
            if (imagePath == null)
                // imagePath stays null here, so the file-opening block below is skipped and the
                // provider stream set by getCloudData is kept.
                getCloudData()
        }
        // File
        else if (imagePath == null && uri.scheme.equals("file", ignoreCase = true))
            imagePath = uri.path

        // The name is the last path segment; FileInputStream throws FileNotFoundException if the
        // path cannot be opened.
        imagePath?.let {
            val targetFile = File(it)
            fileName = targetFile.name
            inputStream = FileInputStream(targetFile)
        }
    }

    /**
     * External storage
     */
    @TargetApi(19)
    private fun parseExternalStorageDocument(): String? {
        try {
            val documentId = DocumentsContract.getDocumentId(uri) ?: return null

            // For example, "primary:DCIM/a.jpg" splits into ["primary", "DCIM/a.jpg"]; trailing
            // empty parts are dropped, so "primary:" leaves one element and returns null.
            val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (split.size < 2)
                return null

            // Only the primary volume maps to a path; any other volume id returns null.
            return if ("primary".equals(split[0], ignoreCase = true)) {
                Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            } else null
        } catch (ex: IllegalArgumentException) {
            println(ex.message.toString())
        }

        return null
    }

    /**
     * Downloads
     */
    @TargetApi(19)
    private fun parseDownloadsDocument(): String? {
        try {
            val id = DocumentsContract.getDocumentId(uri)
            val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
            return getDataColumn(contentUri,null, null)
        } catch (ex: IllegalArgumentException) {
            println(ex.message.toString())
        }

        return null
    }

    /**
     * MediaProvider
     */
    @TargetApi(19)
    private fun parseMediaDocument(): String? {

        try {

            val documentId = DocumentsContract.getDocumentId(uri)

            if (documentId != null) {

                val split = documentId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (split.size < 2)
                    return null

                val type = split[0]

                // The id prefix picks the MediaStore table; for "image:1234" the images table is
                // queried with _id=1234, and an unknown prefix returns null without a query.
                val contentUri: Uri? = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                return contentUri?.let { getDataColumn(it, "_id=?", arrayOf(split[1])) }
            }

        } catch (ex: IllegalArgumentException) {
            println(ex.message.toString())
        }

        return null
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null if the cursor is
     * null or empty.
     */
    private fun getDataColumn(uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {

        var cursor: Cursor? = null

        val column = MediaStore.Files.FileColumns.DATA
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            // Closing in finally releases the cursor even when getColumnIndexOrThrow throws.
            cursor?.close()
        }

        return null
    }

    /**
     * Content without a file path: read name and stream straight from the provider
     */
    @Throws(FileNotFoundException::class)
    private fun getCloudData() {

        // The name may be null if the provider reports none; openInputStream throws
        // FileNotFoundException when the provider cannot open the Uri.
        fileName = DocumentFile.fromSingleUri(context, uri)?.name
        inputStream = context.getContentResolver().openInputStream(uri)
    }

    /**
     * URI Type Helpers
     */

    private fun isExternalStorageDocument(): Boolean {
        // Exact string compare against the authority; a Uri with a null authority matches none of
        // these checks.
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
