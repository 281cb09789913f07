/*
 * A plain serializable holder of a nullable Long id and four free-form strings, with no checks of
 * its own, so whatever reads or writes it decides what each text column means.
 */
package com.minebex.vcloudpro.db.dao;

import java.io.Serializable;

/**
 * A row of four text columns, mapped by CompanyListDao (text1 UID, text2 NAME, text3 ISCURRENT,
 * text4 ACCOUNTID).
 */
public class TextRecord implements Serializable {

    /**
     * Stays null until the one-argument or five-argument constructor or setId assigns it, and
     * nothing in this class assigns one on its own.
     */
    private Long id;
    private String text1;
    private String text2;
    private String text3;
    private String text4;

    public TextRecord() {
    }

    public TextRecord(Long id) {
        this.id = id;
    }

    /**
     * Copies the five values as given, nulls included.
     */
    public TextRecord(Long id, String text1, String text2, String text3, String text4) {
        this.id = id;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

}
