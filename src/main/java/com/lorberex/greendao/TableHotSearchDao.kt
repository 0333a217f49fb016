/*
 * Maps TableHotSearch entities to the TABLE_HOT_SEARCH table for greenDAO. The two bindValues
 * methods write an entity into statement parameters 1 to 4. readKey and both readEntity methods
 * read the same four columns from a cursor, starting at offset. The companion creates or drops the
 * table. Column order must stay the same in Properties, createTable, the bind calls and the cursor
 * reads.
 */
package com.lorberex.greendao

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.lorberex.model.TableHotSearch
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig
import java.util.Date

/**
 * DAO for table "TABLE_HOT_SEARCH" (entity TableHotSearch), in the form greenDAO's generator
 * gives it.
 */
class TableHotSearchDao : AbstractDao<TableHotSearch, Long> {

    /**
     * Properties of entity TableHotSearch.
     * Can be used for QueryBuilder and for referencing column names.
     */
    object Properties {
        /**
         * The first argument of each Property is its column ordinal, the same number added to
         * offset in the cursor reads; Id is the primary key, kept in column _id.
         */
        @JvmField
        val Id = Property(0, Long::class.javaObjectType, "id", true, "_id")
        @JvmField
        val SearchContent = Property(1, String::class.java, "searchContent", false, "SEARCH_CONTENT")
        @JvmField
        val SearchDate = Property(2, Date::class.java, "searchDate", false, "SEARCH_DATE")
        @JvmField
        val SearchNum = Property(3, Int::class.java, "searchNum", false, "SEARCH_NUM")
    }

    constructor(config: DaoConfig) : super(config)

    constructor(config: DaoConfig, daoSession: DaoSession) : super(config, daoSession)

    override fun bindValues(stmt: DatabaseStatement, entity: TableHotSearch) {
        // Clearing first means a null id leaves parameter 1 as SQL NULL instead of a value left
        // from the previous entity, so SQLite picks the row id for the INTEGER PRIMARY KEY column.
        stmt.clearBindings()
        val id = entity.id
        if (id != null) {
            stmt.bindLong(1, id)
        }
        stmt.bindString(2, entity.searchContent)
        // The date is stored as epoch milliseconds, and readEntity turns it back with Date(long).
        stmt.bindLong(3, entity.searchDate.time)
        stmt.bindLong(4, entity.searchNum.toLong())
    }

    /**
     * Same binding as above, for a plain Android SQLiteStatement.
     */
    override fun bindValues(stmt: SQLiteStatement, entity: TableHotSearch) {
        stmt.clearBindings()
        val id = entity.id
        if (id != null) {
            stmt.bindLong(1, id)
        }
        stmt.bindString(2, entity.searchContent)
        stmt.bindLong(3, entity.searchDate.time)
        stmt.bindLong(4, entity.searchNum.toLong())
    }

    override fun readKey(cursor: Cursor, offset: Int): Long? =
        if (cursor.isNull(offset + 0)) null else cursor.getLong(offset + 0)

    /**
     * Builds a new entity from four columns starting at offset; with offset 0 they are 0 _id, 1
     * SEARCH_CONTENT, 2 SEARCH_DATE, 3 SEARCH_NUM.
     */
    override fun readEntity(cursor: Cursor, offset: Int): TableHotSearch = TableHotSearch(
        if (cursor.isNull(offset + 0)) null else cursor.getLong(offset + 0), // id
        cursor.getString(offset + 1), // searchContent
        Date(cursor.getLong(offset + 2)), // searchDate
        cursor.getInt(offset + 3) // searchNum
    )

    override fun readEntity(cursor: Cursor, entity: TableHotSearch, offset: Int) {
        entity.id = if (cursor.isNull(offset + 0)) null else cursor.getLong(offset + 0)
        entity.searchContent = cursor.getString(offset + 1)
        entity.searchDate = Date(cursor.getLong(offset + 2))
        entity.searchNum = cursor.getInt(offset + 3)
    }

    /**
     * Stores the row id of the insert as the entity's id and returns it as the key.
     */
    override fun updateKeyAfterInsert(entity: TableHotSearch, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: TableHotSearch?): Long? = entity?.id

    override fun hasKey(entity: TableHotSearch): Boolean = entity.id != null

    override fun isEntityUpdateable(): Boolean = true

    companion object {
        const val TABLENAME = "TABLE_HOT_SEARCH"

        /** Creates the underlying database table. */
        @JvmStatic
        fun createTable(db: Database, ifNotExists: Boolean) {
            // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
            // nothing when the table already exists.
            val constraint = if (ifNotExists) "IF NOT EXISTS " else ""
            db.execSQL("CREATE TABLE " + constraint + "\"TABLE_HOT_SEARCH\" (" +
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"SEARCH_CONTENT\" TEXT NOT NULL ," + // 1: searchContent
                    "\"SEARCH_DATE\" INTEGER NOT NULL ," + // 2: searchDate
                    "\"SEARCH_NUM\" INTEGER NOT NULL );") // 3: searchNum
        }

        /** Drops the underlying database table. */
        @JvmStatic
        fun dropTable(db: Database, ifExists: Boolean) {
            val sql = "DROP TABLE " + (if (ifExists) "IF EXISTS " else "") + "\"TABLE_HOT_SEARCH\""
            db.execSQL(sql)
        }
    }
}
