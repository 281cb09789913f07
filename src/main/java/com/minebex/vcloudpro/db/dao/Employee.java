/*
 * Holds one EMPLOYEE row as a plain Serializable bean with no logic of its own. EmployeeDao builds
 * it from a cursor through the full constructor or the setters, and reads the getters back when
 * binding statement parameters. Each field lines up with one table column. A user who appears in
 * several departments is stored as several objects that share a uid but differ in deptid and
 * uidhash.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table EMPLOYEE: one user as listed under one department.
 */
public class Employee implements Serializable {

    /**
     * Stays null until the object is inserted, when the DAO writes the new row id here. Updates
     * and deletes locate the row by this value.
     */
    private Long id;
    /**
     * The user's account id.
     */
    private String uid;
    /**
     * hash(deptid + uid), the row's unique key.
     */
    private String uidhash;
    /**
     * Stored and returned exactly as set, with no check on its format.
     */
    private String enterpriseid;
    private String name;
    private String remark;
    /**
     * The department the row is listed under.
     */
    private String deptid;
    /**
     * Like the other text fields, a null here becomes a NULL column when the object is saved.
     */
    private String cophone;
    /**
     * An integer string, compared numerically by EmployeeSortComparator.
     */
    private String sort;
    /**
     * Saved in the AVATAR column as plain text.
     */
    private String avatar;
    /**
     * Each spell or map field has a matching index field. The class sets no link between the two,
     * so a caller must set both.
     */
    private String firstspell;
    private String firstspellindex;
    private String fullspell;
    private String fullspellindex;
    private String firstmap;
    private String firstmapindex;
    private String fullmap;
    private String fullmapindex;

    /**
     * Every field starts null, so saving this object as it is inserts a row of NULL columns and
     * the database assigns a new id.
     */
    public Employee() {
    }

    /**
     * Only the key is set, and every other field is null.
     */
    public Employee(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, because readEntity passes cursor values to
     * it by position.
     */
    public Employee(Long id, String uid, String uidhash, String enterpriseid, String name, String remark, String deptid, String cophone, String sort, String avatar, String firstspell, String firstspellindex, String fullspell, String fullspellindex, String firstmap, String firstmapindex, String fullmap, String fullmapindex) {
        // Fields are assigned directly with no copying or validation, so a null argument stays
        // null.
        this.id = id;
        this.uid = uid;
        this.uidhash = uidhash;
        this.enterpriseid = enterpriseid;
        this.name = name;
        this.remark = remark;
        this.deptid = deptid;
        this.cophone = cophone;
        this.sort = sort;
        this.avatar = avatar;
        this.firstspell = firstspell;
        this.firstspellindex = firstspellindex;
        this.fullspell = fullspell;
        this.fullspellindex = fullspellindex;
        this.firstmap = firstmap;
        this.firstmapindex = firstmapindex;
        this.fullmap = fullmap;
        this.fullmapindex = fullmapindex;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing the id changes which row a later update or delete writes to.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUidhash() {
        return uidhash;
    }

    /**
     * This does not recompute anything. A call to setDeptid or setUid leaves this value unchanged.
     */
    public void setUidhash(String uidhash) {
        this.uidhash = uidhash;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeptid() {
        return deptid;
    }

    /**
     * Only deptid changes. The uidhash column, which keys the row, keeps its old value unless it
     * is reset.
     */
    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getCophone() {
        return cophone;
    }

    public void setCophone(String cophone) {
        this.cophone = cophone;
    }

    public String getSort() {
        return sort;
    }

    /**
     * Takes any string. Callers that compare it as a number need it to parse as an integer.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFirstspell() {
        return firstspell;
    }

    /**
     * Stored as is, like the other spell and map setters below.
     */
    public void setFirstspell(String firstspell) {
        this.firstspell = firstspell;
    }

    public String getFirstspellindex() {
        return firstspellindex;
    }

    public void setFirstspellindex(String firstspellindex) {
        this.firstspellindex = firstspellindex;
    }

    public String getFullspell() {
        return fullspell;
    }

    public void setFullspell(String fullspell) {
        this.fullspell = fullspell;
    }

    public String getFullspellindex() {
        return fullspellindex;
    }

    public void setFullspellindex(String fullspellindex) {
        this.fullspellindex = fullspellindex;
    }

    public String getFirstmap() {
        return firstmap;
    }

    public void setFirstmap(String firstmap) {
        this.firstmap = firstmap;
    }

    public String getFirstmapindex() {
        return firstmapindex;
    }

    public void setFirstmapindex(String firstmapindex) {
        this.firstmapindex = firstmapindex;
    }

    public String getFullmap() {
        return fullmap;
    }

    public void setFullmap(String fullmap) {
        this.fullmap = fullmap;
    }

    public String getFullmapindex() {
        return fullmapindex;
    }

    /**
     * Sets the last column, at position 17.
     */
    public void setFullmapindex(String fullmapindex) {
        this.fullmapindex = fullmapindex;
    }

}
