/*
 * Lists the cube tag menu entries, each with a title, an icon (0 for the two entries that are not
 * in the create menu) and flags that decide where it appears. Callers use filterShowItem to pick
 * the entries for the current mode and locale.
 */
package com.obvovan.ptouch.designandprint.views.adapters

import com.obvovan.ptouch.cubetag.manager.isChina
import com.obvovan.ptouch.designandprint.R

import java.util.Locale

enum class CubeTagItem(val titleResId: Int, val imageResId: Int,
                       val isCreateMenu: Boolean,
                       private val isSupportByLanguage: Boolean) {

    LINK_IMAGE(R.string.cube_tag_link_images, R.drawable.ic_image, true, isSupportByLanguage = true),
    LINK_MOVIE(R.string.cube_tag_link_movie, R.drawable.ic_movie, true, isSupportByLanguage = true),
    LINK_URL(R.string.cube_tag_link_url, R.drawable.ic_url, true, isSupportByLanguage = false),
    LINK_MANUAL_URL(R.string.cube_tag_link_url_manually, R.drawable.ic_url, true, isSupportByLanguage = false),
    SEE_CONTENTS(R.string.cube_tag_see_contents, 0, false, isSupportByLanguage = false),
    CHANGE_CONTENTS(R.string.cube_tag_change_contents, 0, false, isSupportByLanguage = false);

    /**
     * An entry passes only when its menu kind matches createMode; for example, SEE_CONTENTS passes
     * with false, and LINK_IMAGE passes with true only outside China.
     */
    fun filterShowItem(createMode: Boolean): Boolean {
        if(isCreateMenu != createMode) {
            return false
        }

        // language-dependent items are hidden in the China locale
        return if(isSupportByLanguage) {
            val systemLocale = Locale.getDefault()
            !systemLocale.isChina()
        } else {
            true
        }

    }
}
