/*
 * Plain holder for one DEPARTMENT row: DepartmentDao binds each field to the column of the same
 * name on write, and builds objects through the full constructor on read.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table DEPARTMENT.
 */
public class Department implements Serializable {

    /**
     * Value of the _id primary key; null until the row is inserted, when DepartmentDao writes the
     * new row id back into it.
     */
    private Long id;
    /**
     * DEPTID is UNIQUE in the table, so two rows can never share a deptid.
     */
    private String deptid;
    private String enterpriseid;
    private String name;
    private String avatar;
    /**
     * "0" for the root department.
     */
    private String parentid;
    /**
     * An integer string, compared numerically by DepartmentSortComparator.
     */
    private String sort;
    /**
     * The sync time of the batch that stored the row, in milliseconds.
     */
    private Long updatetime;

    public Department() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Department(Long id) {
        this.id = id;
    }

    /**
     * Argument order is the column order 0 to 7 that DepartmentDao.readEntity passes, so swapping
     * two String parameters would silently swap their columns.
     */
    public Department(Long id, String deptid, String enterpriseid, String name, String avatar, String parentid, String sort, Long updatetime) {
        this.id = id;
        this.deptid = deptid;
        this.enterpriseid = enterpriseid;
        this.name = name;
        this.avatar = avatar;
        this.parentid = parentid;
        this.sort = sort;
        this.updatetime = updatetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

}
