/*
 * Plain holder for one ENTERPRISES row; every field is a boxed type, so any column may come back
 * null.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table ENTERPRISES: one company of the logged-in account, or the personal
 * entry whose enterpriseid is the account id.
 */
public class Enterprises implements Serializable {

    private Long id;
    private String enterpriseid;
    private String name;
    private String bootanimation;
    /**
     * "0", "1" or "2": which private phone numbers of colleagues are shown.
     */
    private String phoneshowtype;
    /**
     * 1 for the enterprise in use, otherwise 0.
     */
    private Integer iscurrent;
    private String accountid;
    private Long updatetime;

    public Enterprises() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public Enterprises(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field order from id to updatetime, so two swapped String arguments go
     * unnoticed.
     */
    public Enterprises(Long id, String enterpriseid, String name, String bootanimation, String phoneshowtype, Integer iscurrent, String accountid, Long updatetime) {
        this.id = id;
        this.enterpriseid = enterpriseid;
        this.name = name;
        this.bootanimation = bootanimation;
        this.phoneshowtype = phoneshowtype;
        this.iscurrent = iscurrent;
        this.accountid = accountid;
        this.updatetime = updatetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getBootanimation() {
        return bootanimation;
    }

    public void setBootanimation(String bootanimation) {
        this.bootanimation = bootanimation;
    }

    /**
     * Because this is a String, compare it with equals("1") and not with ==.
     */
    public String getPhoneshowtype() {
        return phoneshowtype;
    }

    public void setPhoneshowtype(String phoneshowtype) {
        this.phoneshowtype = phoneshowtype;
    }

    /**
     * Boxed, so the value can be null as well as 0 or 1: iscurrent == 1 throws on null, so check
     * for null or compare with equals.
     */
    public Integer getIscurrent() {
        return iscurrent;
    }

    public void setIscurrent(Integer iscurrent) {
        this.iscurrent = iscurrent;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    /**
     * A Long that may be null; unboxing it without a check throws NullPointerException.
     */
    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

}
