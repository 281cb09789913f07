/*
 * Serializable push payload with eight public string fields. Getters and setters cover six of
 * them; nickname and zoommeetingid are reached only as public fields.
 */
package com.minebex.vcloudpro.receiver;

import java.io.Serializable;

public class PushResult implements Serializable {
    /**
     * Fixing the version ID keeps Java serialization from deriving one from the class shape, so
     * adding fields does not break reading older serialized objects.
     */
    private static final long serialVersionUID = -292940888784834997L;
    public String meetingid;
    public String accountid;
    public String hostid;
    public String phone;
    public String pic;
    public String token;
    public String nickname;
    public String zoommeetingid;

    public String getAccountid() {
        return this.accountid;
    }

    public String getHostid() {
        return this.hostid;
    }

    public String getMeetingid() {
        return this.meetingid;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPic() {
        return this.pic;
    }

    public String getToken() {
        return this.token;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    public void setMeetingid(String meetingid) {
        this.meetingid = meetingid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
