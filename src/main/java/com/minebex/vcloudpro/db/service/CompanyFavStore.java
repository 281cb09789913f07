package com.minebex.vcloudpro.db.service;

import android.content.Context;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.CompanyFav;
import com.minebex.vcloudpro.db.dao.CompanyFavDao;
import com.minebex.vcloudpro.db.dao.DaoMaster;
import com.minebex.vcloudpro.db.dao.DaoSession;

import java.util.List;

/**
 * Each instance opens its own DaoMaster session over the database from DatabaseOpener, so entities
 * loaded here belong to this store's session.
 */
public class CompanyFavStore {
    private DaoSession session;
    private CompanyFavDao companyFavDao;

    public CompanyFavStore(Context context) {
        DaoMaster daoMaster = new DaoMaster(DatabaseOpener.getDatabase(context));
        session = daoMaster.newSession();
        companyFavDao = session.getCompanyFavDao();
    }

    /**
     * 添加新的条目
     *
     * @param companyFav
     * @return
     */
    public long insert(CompanyFav companyFav) {
        return companyFavDao.insert(companyFav);
    }


    public void delete(String id) {

    }

    /**
     * 根据 id 查询唯一的收藏
     *
     * @param id
     * @return
     */
    public CompanyFav findFav(String id, String type) {
        // Matches uid, sourcetype and the company id from getEnterpriseId() on App_Pro. unique()
        // throws if more than one row matches, so these three fields together must stay unique.
        return companyFavDao.queryBuilder().where(CompanyFavDao.Properties.uid.eq(id),
                CompanyFavDao.Properties.companyid.eq(((App_Pro) App_Pro.getInstance())
                        .getEnterpriseId()), CompanyFavDao.Properties.sourcetype.eq(type))
                .unique();
    }

    /**
     * 按使用次数查出前 number 个
     *
     * @param companyId
     * @return
     */
    public List<CompanyFav> listRecent(String companyId, int number, String sourcetype) {
        // Highest count comes first, and number caps how many rows are returned.
        return companyFavDao.queryBuilder().where(CompanyFavDao.Properties.companyid.eq(companyId),
                CompanyFavDao.Properties.sourcetype.eq(sourcetype))
                .orderDesc(CompanyFavDao.Properties.count).limit(number).list();
    }

    /**
     * 添加 或者增量
     *
     * @param companyFav
     */
    public long addOrIncrement(CompanyFav companyFav) {
        long rows;
        // The lookup uses getEnterpriseId() as the company, not any company id set on companyFav.
        CompanyFav fav = findFav(companyFav.getUid(), companyFav.getSourcetype());
        if (fav == null) {
            //不存在重复
            companyFav.setCount(1);
            rows = insert(companyFav);
        } else {
            // A null count is treated as 1, so the stored value becomes 2 after the increment.
            int count = fav.getCount() == null ? 1 : fav.getCount();
            count++;
            fav.setCount(count);
            // update() returns nothing, so 1 stands for the changed row; the insert path returns
            // the new row id instead.
            rows = 1;
            companyFavDao.update(fav);
        }
        return rows;
    }
}
