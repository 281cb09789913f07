/*
 * Holds one row of MSG_HISTORY as a plain bean. MsgHistoryDao fills it from a cursor through the
 * positional constructor or the setters, and reads it through the getters when it binds insert and
 * update statements. The String fields may be null and are then stored as NULL. The int and long
 * fields are primitive because their columns are NOT NULL, so they are always bound and default to
 * 0 on a new object. The id stays null until an insert, after which the DAO writes the assigned
 * row id back.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table MSG_HISTORY: one chat message with a contact.
 */
public class MsgHistory implements Serializable {

    /**
     * Null on a new message, so bindValues leaves parameter 1 unbound and SQLite picks the INTEGER
     * PRIMARY KEY; an update relies on the id that updateKeyAfterInsert set.
     */
    private Long id;
    private String objectName;
    private String objectId;
    private String content;
    private String url;
    private String accountId;
    /**
     * Stored in READ_FLAG INTEGER NOT NULL, so a message built with the no-argument constructor is
     * saved with 0 unless it is set first.
     */
    private int readFlag;
    /**
     * 1 for a sent message, 2 for a received one.
     */
    private int nature;
    /**
     * 0 for text.
     */
    private int msgType;
    /**
     * Milliseconds since the epoch.
     */
    private long time;

    public MsgHistory() {
    }

    public MsgHistory(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, because readEntity passes cursor values to
     * it by position.
     */
    public MsgHistory(Long id, String objectName, String objectId, String content, String url, String accountId, int readFlag, int nature, int msgType, long time) {
        this.id = id;
        this.objectName = objectName;
        this.objectId = objectId;
        this.content = content;
        this.url = url;
        this.accountId = accountId;
        this.readFlag = readFlag;
        this.nature = nature;
        this.msgType = msgType;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getNature() {
        return nature;
    }

    public void setNature(int nature) {
        this.nature = nature;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
