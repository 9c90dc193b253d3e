// Stand-in for the Anko SQLite helpers (org.jetbrains.anko:anko-sqlite, not served by any registry):
// only the members the app calls, written over Android's own SQLite.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the database for each [use] and closes it when the [use] ends. */
abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int)
    : SQLiteOpenHelper(ctx, name, factory, version) {

    /**
     * Anko counts nested uses and closes the database when the last one ends, but this one closes
     * it after every use, an inner one included.
     */
    @Synchronized
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return writableDatabase.f()
        } finally {
            close()
        }
    }
}

class SqlType(val name: String)

val TEXT = SqlType("TEXT")

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL("CREATE TABLE $ifNot\"$tableName\"(" +
            columns.joinToString(", ") { "\"${it.first}\" ${it.second.name}" } + ")")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
        insert(tableName, null, values.toContentValues())

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private var selection: String? = null
    private var args: Array<String>? = null

    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        this.args = arrayOf(*args)
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T = db.query(tableName, null, selection, args, null, null, null).use { it.f() }
}

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

fun <T : Any> SelectQueryBuilder.parseList(parser: MapRowParser<T>): List<T> = exec {
    val rows = mutableListOf<T>()
    while (moveToNext()) {
        // Every column arrives here as getString text or null, whereas Anko gives numbers and
        // blobs according to each column's type.
        rows += parser.parseRow((0 until columnCount).associate { i ->
            columnNames[i] to getString(i)
        })
    }
    rows
}

class UpdateQueryBuilder(private val db: SQLiteDatabase, private val tableName: String,
                         private val values: Array<out Pair<String, Any?>>) {
    private var selection: String? = null
    private var args: Array<String>? = null

    fun whereSimple(select: String, vararg args: String): UpdateQueryBuilder {
        selection = select
        this.args = arrayOf(*args)
        return this
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), selection, args)
}

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
        UpdateQueryBuilder(this, tableName, values)

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().also { cv ->
    forEach { (key, value) -> if (value == null) cv.putNull(key) else cv.put(key, value.toString()) }
}
