/*
 * Builds the list of decorative frame types and resolves the raw resources for the four image
 * parts named for each of them.
 */
package com.obvovan.pns.lbxlibrarymanager

import android.content.Context

import com.obvovan.ptouch.ptdocument.CFrame

import java.util.Locale

object DecorativeFrameCategoryRepository {

    @JvmStatic
    val decorativeFrames =
        (arrayOfNulls<CFrame.FrameType>(1) + CFrame.FrameType.values().filter { it.category == "DECORATIVE" }).toList()

    private val partsNameList =
        decorativeFrames.filterNotNull().map { it.partsName }.flatten()

    @JvmStatic
    fun decorativeFrameIds(context: Context): List<Int> {
        return partsNameList.map {
            context.resources.getIdentifier(it, "raw", context.packageName)
        }.filter {
            it != 0
        }
    }
}

val CFrame.FrameType.partsName: List<String>
    get() {
        // The id is shifted by one and zero-padded under Locale.US, e.g. id 4 gives df_005_a_128
        // through df_005_d_128.
        val id = String.format(Locale.US, "%03d", this.id + 1)
        val a = "df_${id}_a_128"
        val b = "df_${id}_b_128"
        val c = "df_${id}_c_128"
        val d = "df_${id}_d_128"
        return listOf(a, b, c, d)
    }
