/*
 * Builds one OrderListItemDao from the master's config, sets the identity scope to the requested
 * type, and registers the DAO for OrderListItem so session-level calls reach it.
 */
package com.dordeno.base_library.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orderListItemDaoConfig;
    private final OrderListItemDao orderListItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned, so the scope set up next belongs to this session only and other
        // sessions keep their own caches.
        orderListItemDaoConfig = daoConfigMap.get(OrderListItemDao.class).clone();
        orderListItemDaoConfig.initIdentityScope(type);
        orderListItemDao = new OrderListItemDao(orderListItemDaoConfig, this);
        registerDao(OrderListItem.class, orderListItemDao);
    }

    public void clear() {
        // Empties only this session's entity cache. Rows in the database are untouched.
        orderListItemDaoConfig.clearIdentityScope();
    }

    public OrderListItemDao getOrderListItemDao() {
        return orderListItemDao;
    }
}
