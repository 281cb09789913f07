/*
 * Request fields: accountid and token, copied from the cached login when an instance is built,
 * plus identity "1". LoginSession must already hold a result at that point.
 */
package com.minebex.MeetingAssistant;

import com.minebex.vcloudpro.pojo.ProHttpPost;

public class PostMeetingList extends ProHttpPost {

    private static final long serialVersionUID = -413535875607455861L;
    public String accountid = LoginSession.getLoginResult().accountid;
    public String token = LoginSession.getLoginResult().token;
    public String identity = "1";
}
