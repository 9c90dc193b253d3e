/*
 * Checks DropboxDataRepository against its SQLite table: rows are added and short URLs appended
 * through the repository, then read back with a direct select on "uploadData".
 */
package com.obvovan.ptouch.cubetag.logics

import com.obvovan.ptouch.cubetag.entities.DataInDropbox
import com.obvovan.ptouch.cubetag.entities.DataInDropboxOpenHelper
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DropboxDataRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsOneRowPerLinkAndAddsTheShortUrlToIt() {
        val repository = DropboxDataRepository(context)

        // The second add repeats the link with id:2, and the third has an empty link. The single
        // expected row keeps id:1, so neither of these two was stored.
        repository.add(DataInDropbox("https://dbx/s/1", "", "id:1", "token"))
        repository.add(DataInDropbox("https://dbx/s/1", "", "id:2", "token"))
        repository.add(DataInDropbox("", "", "id:3", "token"))
        repository.appendShortUrl("https://dbx/s/1", "https://short/a")
        // A short URL for a link with no row must change nothing.
        repository.appendShortUrl("https://dbx/s/9", "https://short/b")

        // Read through the open helper rather than the repository, so the check sees the stored
        // rows themselves.
        val rows = DataInDropboxOpenHelper(context).use { select("uploadData").parseList(DataInDropboxParser()) }
        assertEquals(listOf(DataInDropbox("https://dbx/s/1", "https://short/a", "id:1", "token")), rows)
    }
}
