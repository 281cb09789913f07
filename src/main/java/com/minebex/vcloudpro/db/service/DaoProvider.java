package com.minebex.vcloudpro.db.service;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.db.DatabaseOpener;
import com.minebex.vcloudpro.db.dao.DaoMaster;
import com.minebex.vcloudpro.db.dao.DaoSession;
import com.minebex.vcloudpro.db.dao.DepartmentDao;
import com.minebex.vcloudpro.db.dao.EmployeeDao;
import com.minebex.vcloudpro.db.dao.EnterprisesDao;
import com.minebex.vcloudpro.db.dao.GroupintroDao;
import com.minebex.vcloudpro.db.dao.GroupmemberDao;
import com.minebex.vcloudpro.db.dao.MsgHistoryDao;
import com.minebex.vcloudpro.db.dao.UpdatetimeDao;
import com.minebex.vcloudpro.db.dao.UseravatarDao;
import com.minebex.vcloudpro.db.dao.UsercontactDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The DAOs of the stores and services, all from one session over the database that
 * DatabaseOpener opens, made on first use. The session keeps no identity scope: every load reads
 * the row afresh, so an entity a store changes after writing it (EnterprisesStore marks the
 * personal entry "1" after the insert) or that another thread holds never stands in for the
 * stored row.
 */
public class DaoProvider {
    private static DaoSession session;

    public synchronized static DaoSession getSession() {
        if (session == null) {
            session = new DaoMaster(DatabaseOpener.getDatabase(App_Pro.getInstance())).newSession(IdentityScopeType.None);
        }
        return session;
    }

    public static UsercontactDao getUsercontactDao() {
        return getSession().getUsercontactDao();
    }

    public static UseravatarDao getUseravatarDao() {
        return getSession().getUseravatarDao();
    }

    public static DepartmentDao getDepartmentDao() {
        return getSession().getDepartmentDao();
    }

    public static EmployeeDao getEmployeeDao() {
        return getSession().getEmployeeDao();
    }

    public static GroupintroDao getGroupintroDao() {
        return getSession().getGroupintroDao();
    }

    public static GroupmemberDao getGroupmemberDao() {
        return getSession().getGroupmemberDao();
    }

    public static MsgHistoryDao getMsgHistoryDao() {
        return getSession().getMsgHistoryDao();
    }

    public static EnterprisesDao getEnterprisesDao() {
        return getSession().getEnterprisesDao();
    }

    public static UpdatetimeDao getUpdatetimeDao() {
        return getSession().getUpdatetimeDao();
    }
}
