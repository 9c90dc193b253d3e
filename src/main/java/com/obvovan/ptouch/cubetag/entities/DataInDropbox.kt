package com.obvovan.ptouch.cubetag.entities

/**
 * Dropboxへのアップロードデータマスタ
 */
data class DataInDropbox(
    var originalUrl: String = "",
    var shortUrl: String = "",
    var linkedFileId: String = "",
    var token: String = ""
)
