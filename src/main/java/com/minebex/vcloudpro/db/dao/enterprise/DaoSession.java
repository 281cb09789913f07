/*
 * Holds the one CompanyFavDao for a database connection and its own copy of that DAO's config with
 * an identity scope. The constructor expects daoConfigMap to contain an entry for
 * CompanyFavDao.class, otherwise get returns null and clone throws.
 */
package com.minebex.vcloudpro.db.dao.enterprise;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig companyFavDaoConfig;

    private final CompanyFavDao companyFavDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The shared config is cloned so the identity scope set up next belongs to this session
        // only.
        companyFavDaoConfig = daoConfigMap.get(CompanyFavDao.class).clone();
        companyFavDaoConfig.initIdentityScope(type);
        companyFavDao = new CompanyFavDao(companyFavDaoConfig, this);

        registerDao(CompanyFav2.class, companyFavDao);
    }

    public void clear() {
        // Empties only the cached entities of this session; table rows are untouched.
        companyFavDaoConfig.getIdentityScope().clear();
    }

    public CompanyFavDao getCompanyFavDao() {
        return companyFavDao;
    }

}
