/*
 * Builds and holds one DAO for each of the ten entity types, all sharing one SQLiteDatabase. For
 * each type, the constructor looks up the config that the caller supplied, makes a private copy,
 * gives that copy an identity scope of the requested type, wraps it in a DAO bound to this
 * session, and registers the DAO under its entity class. These steps have to run in that order for
 * each type, because the DAO takes the identity scope from the config when it is built. After
 * construction the session's state is fixed. clear() empties the per-type caches, and the getters
 * return the DAOs that the constructor built.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO for every DAO class that DaoMaster registers. Each session clones the configs, so
 * its identity scope (and the entities it caches) belongs to this session alone.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are kept after the DAOs are built so that clear() can reach each identity scope.
     * Each one is a clone, so clearing it does not touch the config in the caller's map or any
     * other session's copy.
     */
    private final DaoConfig usercontactDaoConfig;
    private final DaoConfig useravatarDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig groupintroDaoConfig;
    private final DaoConfig groupmemberDaoConfig;
    private final DaoConfig msgHistoryDaoConfig;
    private final DaoConfig companyFavDaoConfig;
    private final DaoConfig enterprisesDaoConfig;
    private final DaoConfig updatetimeDaoConfig;

    /**
     * Each DAO is built once in the constructor and never replaced, so every getter call returns
     * the same instance for the life of the session.
     */
    private final UsercontactDao usercontactDao;
    private final UseravatarDao useravatarDao;
    private final DepartmentDao departmentDao;
    private final EmployeeDao employeeDao;
    private final GroupintroDao groupintroDao;
    private final GroupmemberDao groupmemberDao;
    private final MsgHistoryDao msgHistoryDao;
    private final CompanyFavDao companyFavDao;
    private final EnterprisesDao enterprisesDao;
    private final UpdatetimeDao updatetimeDao;

    /**
     * The type argument applies to all ten identity scopes. The map is only read here, so changing
     * it afterwards has no effect on this session.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The map must hold an entry for each DAO class below, or clone() throws a
        // NullPointerException; DaoMaster registers all of them.
        usercontactDaoConfig = daoConfigMap.get(UsercontactDao.class).clone();
        // The scope has to be set on the clone before the DAO is created from it on the lines
        // below.
        usercontactDaoConfig.initIdentityScope(type);

        useravatarDaoConfig = daoConfigMap.get(UseravatarDao.class).clone();
        useravatarDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        groupintroDaoConfig = daoConfigMap.get(GroupintroDao.class).clone();
        groupintroDaoConfig.initIdentityScope(type);

        groupmemberDaoConfig = daoConfigMap.get(GroupmemberDao.class).clone();
        groupmemberDaoConfig.initIdentityScope(type);

        msgHistoryDaoConfig = daoConfigMap.get(MsgHistoryDao.class).clone();
        msgHistoryDaoConfig.initIdentityScope(type);

        companyFavDaoConfig = daoConfigMap.get(CompanyFavDao.class).clone();
        companyFavDaoConfig.initIdentityScope(type);

        enterprisesDaoConfig = daoConfigMap.get(EnterprisesDao.class).clone();
        enterprisesDaoConfig.initIdentityScope(type);

        updatetimeDaoConfig = daoConfigMap.get(UpdatetimeDao.class).clone();
        updatetimeDaoConfig.initIdentityScope(type);

        // Passing this gives each DAO a reference back to its owning session.
        usercontactDao = new UsercontactDao(usercontactDaoConfig, this);
        useravatarDao = new UseravatarDao(useravatarDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        groupintroDao = new GroupintroDao(groupintroDaoConfig, this);
        groupmemberDao = new GroupmemberDao(groupmemberDaoConfig, this);
        msgHistoryDao = new MsgHistoryDao(msgHistoryDaoConfig, this);
        companyFavDao = new CompanyFavDao(companyFavDaoConfig, this);
        enterprisesDao = new EnterprisesDao(enterprisesDaoConfig, this);
        updatetimeDao = new UpdatetimeDao(updatetimeDaoConfig, this);

        // Keyed by entity class, these entries let the base class's generic methods find the
        // matching DAO from an entity's class. An entity whose class is not registered here cannot
        // be handled by those methods.
        registerDao(Usercontact.class, usercontactDao);
        registerDao(Useravatar.class, useravatarDao);
        registerDao(Department.class, departmentDao);
        registerDao(Employee.class, employeeDao);
        registerDao(Groupintro.class, groupintroDao);
        registerDao(Groupmember.class, groupmemberDao);
        registerDao(MsgHistory.class, msgHistoryDao);
        registerDao(CompanyFav.class, companyFavDao);
        registerDao(Enterprises.class, enterprisesDao);
        registerDao(Updatetime.class, updatetimeDao);
    }

    /**
     * Only the caches are emptied and no rows are touched. Objects that were already returned stay
     * as they are, and later loads of the same keys build new objects.
     */
    public void clear() {
        // Drops the cached entities so later loads come from the database.
        usercontactDaoConfig.getIdentityScope().clear();
        useravatarDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        employeeDaoConfig.getIdentityScope().clear();
        groupintroDaoConfig.getIdentityScope().clear();
        groupmemberDaoConfig.getIdentityScope().clear();
        msgHistoryDaoConfig.getIdentityScope().clear();
        companyFavDaoConfig.getIdentityScope().clear();
        enterprisesDaoConfig.getIdentityScope().clear();
        updatetimeDaoConfig.getIdentityScope().clear();
    }

    /**
     * Like the other getters below, this returns the DAO built in the constructor and never null.
     */
    public UsercontactDao getUsercontactDao() {
        return usercontactDao;
    }

    public UseravatarDao getUseravatarDao() {
        return useravatarDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

    public GroupintroDao getGroupintroDao() {
        return groupintroDao;
    }

    public GroupmemberDao getGroupmemberDao() {
        return groupmemberDao;
    }

    public MsgHistoryDao getMsgHistoryDao() {
        return msgHistoryDao;
    }

    public CompanyFavDao getCompanyFavDao() {
        return companyFavDao;
    }

    public EnterprisesDao getEnterprisesDao() {
        return enterprisesDao;
    }

    public UpdatetimeDao getUpdatetimeDao() {
        return updatetimeDao;
    }

}
