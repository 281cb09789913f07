/*
 * Holds one row of the GROUPINTRO table as a mutable bean: a Long row id plus text, number and
 * flag fields. GroupintroDao binds these fields into statements and fills them back from cursors
 * in declaration order. Every field uses a boxed type, so a SQL NULL can stay null instead of
 * turning into 0 or false. Implementing Serializable lets instances go through standard Java
 * serialization.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GROUPINTRO.
 */
public class Groupintro implements Serializable {

    /**
     * Null until the object is inserted; GroupintroDao then stores the row id assigned by SQLite
     * here.
     */
    private Long id;
    /**
     * Kept in a UNIQUE column, so two saved objects cannot share the same non-null value.
     */
    private String groupid;
    private String groupname;
    private String avatar;
    private String attr;
    private String createid;
    private String accountid;
    private String groupimid;
    private String indexletter;
    /**
     * Saved as a whole number in an INTEGER column, unlike issaved and isdelete, which are saved
     * as 1 or 0 and read back as Boolean.
     */
    private Integer isshared;
    private String remarkname;
    private Boolean issaved;
    private Boolean isdelete;

    public Groupintro() {
    }

    /**
     * Sets only the id. All other fields stay null and are written as NULL if the object is saved
     * as it is.
     */
    public Groupintro(Long id) {
        this.id = id;
    }

    /**
     * The parameter order is the column order in which GroupintroDao.readEntity passes cursor
     * values, so reordering the parameters here silently swaps fields.
     */
    public Groupintro(Long id, String groupid, String groupname, String avatar, String attr, String createid, String accountid, String groupimid, String indexletter, Integer isshared, String remarkname, Boolean issaved, Boolean isdelete) {
        this.id = id;
        this.groupid = groupid;
        this.groupname = groupname;
        this.avatar = avatar;
        this.attr = attr;
        this.createid = createid;
        this.accountid = accountid;
        this.groupimid = groupimid;
        this.indexletter = indexletter;
        this.isshared = isshared;
        this.remarkname = remarkname;
        this.issaved = issaved;
        this.isdelete = isdelete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getGroupimid() {
        return groupimid;
    }

    public void setGroupimid(String groupimid) {
        this.groupimid = groupimid;
    }

    public String getIndexletter() {
        return indexletter;
    }

    public void setIndexletter(String indexletter) {
        this.indexletter = indexletter;
    }

    public Integer getIsshared() {
        return isshared;
    }

    public void setIsshared(Integer isshared) {
        this.isshared = isshared;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public Boolean getIssaved() {
        return issaved;
    }

    public void setIssaved(Boolean issaved) {
        this.issaved = issaved;
    }

    public Boolean getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(Boolean isdelete) {
        this.isdelete = isdelete;
    }

}
