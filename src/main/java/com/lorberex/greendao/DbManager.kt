package com.lorberex.greendao

import android.content.Context

/**
 * The app's one greenDAO database (the search history), opened on first use.
 */
class DbManager private constructor(private val context: Context) {
    private var daoSession: DaoSession? = null

    /**
     * The session of the database, which is created or opened on the first call.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getDaoSession(context: Context): DaoSession? {
        if (daoSession == null) {
            val helper = DaoMaster.DevOpenHelper(this.context, DB_NAME)
            daoSession = DaoMaster(helper.writableDb).newSession()
        }
        return daoSession
    }

    companion object {
        private const val DB_NAME = "search_history.db"
        @Volatile
        private var instance: DbManager? = null

        /**
         * The one manager, bound to the application context.
         */
        @JvmStatic
        fun getInstance(context: Context): DbManager? {
            if (instance == null) {
                synchronized(DbManager::class.java) {
                    if (instance == null) {
                        instance = DbManager(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }
}
