/*
 * Lists the error kinds for this feature, each carrying the string resource ID of its user
 * message; several kinds share one generic message, while image and URL link failures each have
 * their own.
 */
package com.obvovan.ptouch.cubetag.entities

import com.obvovan.ptouch.cubetag.R

enum class CubeTagError(val messageID: Int) {
    /**
     * -1 is not a resource ID, so NONE has no message to show.
     */
    NONE(-1),

    /**
     * Dropboxへのアップロードに失敗したとき用
     */
    ERROR_DROP_BOX(R.string.error_cube_tag),
    ERROR_PARAMETER(R.string.error_cube_tag),           // パラメータチェック
    ERROR_WEB_ACCESS(R.string.error_cube_tag),          // WEBアクセス
    ERROR_ACCOUNT(R.string.error_cube_tag),             // アカウント
    ERROR_IMAGE_LINK(R.string.error_cube_tag_image),    // 画像リンク失敗
    ERROR_URL_LINK(R.string.error_cube_tag_url)         // URLリンク失敗
}
