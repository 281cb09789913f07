/*
 * Plain serializable holder for one row of the COMPANY_FAV table, which CompanyFavDao fills from a
 * cursor and reads back when it binds insert or update statements; every field is a nullable
 * wrapper, so a NULL column stays null.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

public class CompanyFav implements Serializable{
    private Long  id;
    private String uid;
    private String companyid;
    private String sourcetype;
    private Integer count;

    public CompanyFav(){

    }

    public CompanyFav(Long id){
        this.id=id;
    }

    /**
     * Argument order matches the column order id, uid, companyid, sourcetype, count that
     * CompanyFavDao.readEntity passes in.
     */
    public CompanyFav(Long id, String uid, String companyid, String sourcetype,Integer count){
        this.id=id;
        this.uid=uid;
        this.companyid=companyid;
        this.sourcetype=sourcetype;
        this.count=count;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String company_id) {
        this.companyid = company_id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
