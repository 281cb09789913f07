/*
 * Request body that adds a company id to the account fields inherited from AccountInfo.
 */
package com.minebex.vcloudpro.pojo;

public class MeetingRoomPost extends AccountInfo {

    private static final long serialVersionUID = 3086845056424202910L;

    public String companyid;
}
