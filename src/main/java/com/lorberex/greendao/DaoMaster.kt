package com.lorberex.greendao

import android.content.Context
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.identityscope.IdentityScopeType

/**
 * Master of DAO (schema version 1): knows all DAOs, in the form greenDAO's generator gives it.
 */
class DaoMaster(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {

    init {
        registerDaoClass(TableHotSearchDao::class.java)
    }

    override fun newSession(): DaoSession = DaoSession(db, IdentityScopeType.Session, daoConfigMap)

    override fun newSession(type: IdentityScopeType): DaoSession = DaoSession(db, type, daoConfigMap)

    /**
     * Calls createTable on all tables when the database is created.
     */
    abstract class OpenHelper(context: Context, name: String) : DatabaseOpenHelper(context, name, SCHEMA_VERSION) {
        override fun onCreate(db: Database) {
            createAllTables(db, false)
        }
    }

    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    class DevOpenHelper(context: Context, name: String) : OpenHelper(context, name) {
        override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
            dropAllTables(db, true)
            onCreate(db)
        }
    }

    companion object {
        const val SCHEMA_VERSION = 1

        /** Creates underlying database table using DAOs. */
        @JvmStatic
        fun createAllTables(db: Database, ifNotExists: Boolean) {
            TableHotSearchDao.createTable(db, ifNotExists)
        }

        /** Drops underlying database table using DAOs. */
        @JvmStatic
        fun dropAllTables(db: Database, ifExists: Boolean) {
            TableHotSearchDao.dropTable(db, ifExists)
        }
    }
}
