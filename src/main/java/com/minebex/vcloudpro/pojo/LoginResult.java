/*
 * HTTP result of a login: account id, token, user id, profile fields and app keys. Its accountid,
 * token and nickname match the fields that AccountInfo and MeetingInfo read from the app's login
 * result.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;

public class LoginResult extends HttpResult  implements Serializable{
	private static final long serialVersionUID = 4000614036773812653L;

    /**appsecret**/
    public String appsecret;
    /**uid**/
    public String id;
    /**phone**/
    public String phone;
    /**创建时间**/
    public String createTime;
    /**用户统一验证码**/
    public String token;
    /**用户账号Id**/
    public String accountid;
    /**个人头像**/
    public String pic;
    /**VOOV KEY**/
    public String appkey;
    /**开机图片**/
    public String bootScreen;
    /**个人昵称**/
    public String nickname;


}
