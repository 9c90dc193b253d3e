package com.obvovan.ptouch.designandprint.logics

import android.graphics.Typeface
import androidx.collection.SimpleArrayMap

/**
 * Process-wide cache of typefaces keyed by file path; it is never cleared.
 */
internal class FontCacheUtility {
    companion object {
        private val cacheMap: SimpleArrayMap<String, Typeface> = SimpleArrayMap()

        /**
         * get Typeface instance from file path.
         * @param fontPath: font file path
         * @return Typeface instance
         */
        @JvmStatic fun get(fontPath:String): Typeface? {
            // A failed load throws before anything is cached, so the same path is tried again next
            // time.
            if (!cacheMap.containsKey(fontPath)) {
                cacheMap.put(fontPath, Typeface.createFromFile(fontPath))
            }
            return cacheMap[fontPath]
        }
    }
}
