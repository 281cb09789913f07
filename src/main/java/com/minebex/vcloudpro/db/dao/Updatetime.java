/*
 * Holds one sync-time row: a row id, the enterprise id, a Long time value and a type code.
 * UpdateTimeService looks up the stored row by uid and type and copies its id onto the new entity,
 * so insertOrReplace overwrites that row instead of adding a second one.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table UPDATETIME: the last sync time of an enterprise's data.
 */
public class Updatetime implements Serializable {

    private Long id;
    /**
     * The enterprise id.
     */
    private String uid;
    /**
     * Every field is a boxed type, so null stands for a column with no value and UpdatetimeDao
     * writes it as NULL.
     */
    private Long updatetime;
    /**
     * 1 for the employee sync.
     */
    private Integer type;

    public Updatetime() {
    }

    public Updatetime(Long id) {
        this.id = id;
    }

    public Updatetime(Long id, String uid, Long updatetime, Integer type) {
        this.id = id;
        this.uid = uid;
        this.updatetime = updatetime;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
