/*
 * Holds one phone-book contact as a plain bean: uid keeps the device contact id, uuid the server
 * account id, and the name fields sit beside letter and eight spell and map strings. Every field
 * is a boxed object, so each one, type and isfriends included, may be null. Values enter through
 * the positional constructor or the setters and leave through the getters. The class makes no
 * checks or conversions, so any rule linking uuid, isfriends and type is kept by the calling code.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * Entity mapped to table USERCONTACT: a phone-book contact, with uuid set to the server account id
 * once the contact is known as registered.
 */
public class Usercontact implements Serializable {

    /**
     * Boxed, so it may be null; only the constructors and setId assign it.
     */
    private Long id;
    /**
     * The device contact id.
     */
    private String uid;
    /**
     * The server account id.
     */
    private String uuid;
    private String name;
    private String nickname;
    private String telephone;
    private String avatar;
    private String letter;
    /**
     * 0 for a normal row, 1 when the row is shown among the frequent contacts.
     */
    private Integer type;
    /**
     * True for a device contact matched with a registered account.
     */
    private Boolean isfriends;
    /**
     * These eight strings form four value and index pairs; nothing in this class derives one from
     * another or keeps a pair in step, so each must be set on its own.
     */
    private String firstspell;
    private String firstspellindex;
    private String fullspell;
    private String fullspellindex;
    private String firstmap;
    private String firstmapindex;
    private String fullmap;
    private String fullmapindex;

    public Usercontact() {
    }

    public Usercontact(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, because readEntity passes cursor values to
     * it by position.
     */
    public Usercontact(Long id, String uid, String uuid, String name, String nickname, String telephone, String avatar, String letter, Integer type, Boolean isfriends, String firstspell, String firstspellindex, String fullspell, String fullspellindex, String firstmap, String firstmapindex, String fullmap, String fullmapindex) {
        // Copies every argument as given, nulls included, with no defaults applied.
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
        this.name = name;
        this.nickname = nickname;
        this.telephone = telephone;
        this.avatar = avatar;
        this.letter = letter;
        this.type = type;
        this.isfriends = isfriends;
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

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Returns the boxed value as stored, so it can be null; unboxing it to compare with 0 or 1
     * throws NullPointerException when no type was set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Can return null as well as true or false; using it directly in a condition unboxes it and
     * throws NullPointerException when the field was never set.
     */
    public Boolean getIsfriends() {
        return isfriends;
    }

    public void setIsfriends(Boolean isfriends) {
        this.isfriends = isfriends;
    }

    public String getFirstspell() {
        return firstspell;
    }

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

    public void setFullmapindex(String fullmapindex) {
        this.fullmapindex = fullmapindex;
    }

}
