/*
 * Opens the SQLite file for upload records through Anko's managed helper and creates the single
 * table on first open.
 */
package com.obvovan.ptouch.cubetag.entities

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.createTable

class DataInDropboxOpenHelper(val context: Context) :
        ManagedSQLiteOpenHelper(context,
                DataInDropboxOpenHelper.databasePath,
                null,
                DataInDropboxDB.version) {

    companion object {
        /**
         * Read once when the companion is first initialised, so rootDir must be set before the
         * first helper is built; later changes have no effect, and an empty rootDir leaves only
         * the bare database name.
         */
        private val databasePath =
                CubeTagCustomSettings.rootDir + DataInDropboxDB.name
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // The ifNotExists flag is true, so running this again on an existing table does not fail;
        // every column is TEXT and no key is declared.
        db?.createTable(DataInDropboxDB.UploadDataTable.name,
                true,
                DataInDropboxDB.UploadDataTable.originalUrlColumn to TEXT,
                DataInDropboxDB.UploadDataTable.shortUrlColumn to TEXT,
                DataInDropboxDB.UploadDataTable.linkedFileIdColumn to TEXT,
                DataInDropboxDB.UploadDataTable.tokenColumn to TEXT
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
