/*
 * Builds the session's only DAO: it copies the TableHotSearchDao config from the given map, gives
 * the copy an identity scope of the given type, creates the DAO with it and registers it for the
 * TableHotSearch entity class.
 */
package com.lorberex.greendao

import com.lorberex.model.TableHotSearch
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Manages the DAO instances of one session, in the form greenDAO's generator gives it.
 */
class DaoSession(
    db: Database,
    type: IdentityScopeType,
    daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>
) : AbstractDaoSession(db) {

    /**
     * getValue throws NoSuchElementException when the map has no entry for TableHotSearchDao.
     */
    private val tableHotSearchDaoConfig: DaoConfig = daoConfigMap.getValue(TableHotSearchDao::class.java).clone()

    val tableHotSearchDao: TableHotSearchDao

    init {
        tableHotSearchDaoConfig.initIdentityScope(type)
        tableHotSearchDao = TableHotSearchDao(tableHotSearchDaoConfig, this)
        registerDao(TableHotSearch::class.java, tableHotSearchDao)
    }
}
