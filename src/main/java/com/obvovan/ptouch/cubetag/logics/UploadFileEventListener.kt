/*
 * Callbacks for an upload: completion with URL and linked file id, progress as current of max, or
 * failure.
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.entities.CubeTagError

interface UploadFileEventListener {

    fun onUploadComplete(url: String, linkedFileId: String)
    fun notifyProgress(current: Int, max: Int)
    fun onUploadingError(error: CubeTagError)
}
