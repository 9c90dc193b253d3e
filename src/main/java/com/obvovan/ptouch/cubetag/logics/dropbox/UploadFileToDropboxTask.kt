/*
 * Uploads a list of local content URIs to Dropbox on a background thread, makes a shared link for
 * the result and reports back through UploadFileEventListener. doInBackground calls createFolder,
 * then uploadImage, then createLink, and stops the chain as soon as one of them returns null. Each
 * helper records a failure in the shared error field. onPostExecute checks that field before
 * looking at the result, so a recorded error wins even when a link came back. Progress is
 * published once per file and forwarded to the listener as current and max counts.
 */
package com.obvovan.ptouch.cubetag.logics.dropbox

import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import com.obvovan.ptouch.cubetag.entities.CubeTagError
import com.obvovan.ptouch.cubetag.logics.UploadFileEventListener
import com.obvovan.ptouch.cubetag.logics.UriHelpers
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode
import com.dropbox.core.v2.sharing.CreateSharedLinkWithSettingsError
import com.dropbox.core.v2.sharing.CreateSharedLinkWithSettingsErrorException
import com.dropbox.core.v2.sharing.SharedLinkMetadata

import java.io.IOException

internal class UploadFileToDropboxTask(val context: Context, private val dbxClient: DbxClientV2, private val callback: UploadFileEventListener)
    : AsyncTask<Any, Int, SharedLinkMetadata>() {

    /**
     * Stays NONE unless a helper fails; it is set during doInBackground and read in onPostExecute.
     */
    private var error: CubeTagError = CubeTagError.NONE

    override fun onPostExecute(result: SharedLinkMetadata?) {
        super.onPostExecute(result)

        if (error != CubeTagError.NONE) {
            callback.onUploadingError(error)
            return
        }

        // A null result with no recorded error still counts as failure, for example when the
        // params have the wrong types, or when the list is empty and the folder path is "".
        result ?: run {
            callback.onUploadingError(CubeTagError.ERROR_DROP_BOX)
            return
        }

        val url = result.url
        // The listener takes a non-null id, so a missing id becomes an empty string.
        val id = result.id ?: ""
        this.callback.onUploadComplete(url, id)
    }

    /**
     * Takes a path without a leading slash and adds one. If a link already exists, it lists the
     * account's shared links and returns the first one whose name equals path; the return inside
     * forEach leaves createLink itself. Any other outcome sets the error and returns null.
     */
    private fun createLink(path: String): SharedLinkMetadata? {
        try {
            return dbxClient.sharing().createSharedLinkWithSettings("/$path")
        } catch (e: CreateSharedLinkWithSettingsErrorException) {
            // Only the already-exists error is recovered; every other error value goes straight to
            // logging and failure.
            if (e.errorValue == CreateSharedLinkWithSettingsError.SHARED_LINK_ALREADY_EXISTS) {
                // Reuse the link that already exists for this name
                val existingSharedLink = dbxClient.sharing().listSharedLinks()
                existingSharedLink.links.asSequence()
                        .filter({ sharedLinkMetadata -> sharedLinkMetadata.name == path })
                        .forEach { return it }
            }
            println(e.message.toString())
        } catch (e: DbxException) {
            println(e.message.toString())
        }

        error = CubeTagError.ERROR_DROP_BOX
        return null
    }

    /**
     * An empty path means the Dropbox root and is returned unchanged as "". Otherwise the folder
     * is created with autorename on, so an existing "photos" may come back as "photos (1)". The
     * name Dropbox actually used is returned, so the uploads go into that folder.
     */
    private fun createFolder(remoteFolderPath: String): String? {
        var updateRemoteFolderPath: String? = remoteFolderPath

        try {
            if (remoteFolderPath != "") {
                val createdFolder = dbxClient.files().createFolderV2("/$updateRemoteFolderPath", true)
                updateRemoteFolderPath = createdFolder.metadata.name
            }

            return updateRemoteFolderPath
        } catch (e: DbxException) {
            println(e.message.toString())
        }

        error = CubeTagError.ERROR_DROP_BOX
        return null
    }

    /**
     * Returns the name to share. When there is a folder, it is the folder name, set before any
     * upload. For the root it is the first uploaded file's name. Paths become "/name" for the root
     * and "/pics/name" for "pics".
     */
    private fun uploadImage(localUri: List<Uri>, remoteFolderPath: String): String? {
        var result: String? = null

        try {
            val newRemoteFolderPath = if (remoteFolderPath != "") {
                result = remoteFolderPath
                "/$remoteFolderPath"
            } else {
                remoteFolderPath
            }

            // Progress is published before each upload, e.g. 1 of 3 for the first of three files.
            localUri.forEachIndexed({ index, uri ->
                this.publishProgress(index + 1, localUri.size)

                val uriHelper = UriHelpers(this.context, uri)
                // One unreadable URI aborts the whole loop, and files uploaded before it stay in
                // Dropbox.
                if (uriHelper.fileName == null ||uriHelper.inputStream == null) {
                    error = CubeTagError.ERROR_DROP_BOX
                    return null
                }

                // ADD mode with autorename keeps existing files, and a clashing name is renamed
                // instead of overwritten.
                val file = dbxClient.files().uploadBuilder("$newRemoteFolderPath/${uriHelper.fileName}")
                        .withMode(WriteMode.ADD)
                        .withAutorename(true)
                        .uploadAndFinish(uriHelper.inputStream)
                if (result == null) {
                    result = file?.name
                }
            })
            return result
        } catch (e: DbxException) {
            println(e.message.toString())
        } catch (e: IOException) {
            println(e.message.toString())
        }

        // The partial result can still be linked by doInBackground, but the error set here makes
        // onPostExecute report failure.
        error = CubeTagError.ERROR_DROP_BOX
        return result
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // The order matches publishProgress(index + 1, size): values[0] is current and values[1]
        // is max.
        val current = values[0]
        val max = values[1]
        if (current != null && max != null) {
            callback.notifyProgress(current, max)
        }
    }

    override fun doInBackground(vararg params: Any?): SharedLinkMetadata? {
        // params[0] must be the URI list and params[1] the remote folder path; a wrong type
        // returns null without setting error.
        val localUri = params[0] as? List<Uri> ?: return null
        val remoteFolderPath = params[1] as? String ?: return null

        val folderName = createFolder(remoteFolderPath)
        return folderName ?.let {
            val fileName = uploadImage(localUri, it) ?: return null
            return createLink(fileName)
        }
    }
}
