/*
 * Holds one row of the COMPANY_FAV table as nine nullable fields with plain getters and setters.
 * CompanyFavDao builds it from a cursor through the all-argument constructor, binds its getter
 * values into insert and update statements, and writes the generated row id back through
 * setEntryId. The field types decide the column affinity there: deptName is stored as INTEGER 1 or
 * 0, companyName and phone as REAL, and the rest as TEXT, apart from the key.
 */
package com.minebex.vcloudpro.db.dao.enterprise;

public class CompanyFav2 {

    /**
     * Primary key; stays null on a new object until CompanyFavDao.updateKeyAfterInsert stores the
     * row id assigned by the insert.
     */
    private Long entryId;
    private String name;
    private String deptId;
    private Boolean deptName;
    private Float companyName;
    private Float phone;
    private String avatar;
    private String localNick;
    private String count;

    public CompanyFav2() {
    }

    /**
     * Parameter order matches column positions 0 to 8, which readEntity relies on when it passes
     * cursor values positionally.
     */
    public CompanyFav2(Long entryId, String name, String deptId, Boolean dept_name, Float company_name, Float phone, String avator, String local_nick, String count) {
        this.entryId = entryId;
        this.name = name;
        this.deptId = deptId;
        this.deptName = dept_name;
        this.companyName = company_name;
        this.phone = phone;
        this.avatar = avator;
        this.localNick = local_nick;
        this.count = count;
    }


    public Long getEntryId() {
        return entryId;
    }

    public void setDeptName(Boolean deptName) {
        this.deptName = deptName;
    }

    public void setCompanyName(Float companyName) {
        this.companyName = companyName;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(Float phone) {
        this.phone = phone;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Boolean getDeptName() {
        return deptName;
    }

    public void setLocalNick(String localNick) {
        this.localNick = localNick;
    }

    public Float getCompanyName() {
        return companyName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Float getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLocalNick() {
        return localNick;
    }

    public String getCount() {
        return count;
    }


}
