/*
 * Holds one avatar row: a Long row id that the DAO uses as its key, the user id that the table
 * keeps unique, and the avatar text. All three are nullable and are not checked here.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table USERAVATAR: the avatar url last known for a user id.
 */
public class Useravatar implements Serializable {

    private Long id;
    private String uid;
    private String avatar;

    public Useravatar() {
    }

    public Useravatar(Long id) {
        this.id = id;
    }

    /**
     * Assigns the three values as given, nulls included.
     */
    public Useravatar(Long id, String uid, String avatar) {
        this.id = id;
        this.uid = uid;
        this.avatar = avatar;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
