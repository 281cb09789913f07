/*
 * Caches the login result in a static field and saves its raw JSON under the key "spkey_as_user".
 * When the cache is empty, it asks AppPrefs for the object stored under that same key.
 */
package com.minebex.MeetingAssistant;

import com.minebex.vcloudpro.pojo.LoginResult;
import com.lormeza.base.db.AppPrefs;

public class LoginSession {
    private static LoginResult loginResult ;

    public static LoginResult getLoginResult(){
        if(loginResult==null)
        loginResult =(LoginResult) AppPrefs.getObject("spkey_as_user",LoginResult.class);

        return loginResult;
    }

    public static void setLoginResult(LoginResult result,String regJson)
    {
        loginResult = result;
        AppPrefs.putString("spkey_as_user",regJson);
    }
}
