/*
 * Response listing the phone numbers bound to a user. Each row is an id and a phone held in a
 * nested serializable type, separate from the package's top-level User.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：获取用户绑定的手机号码实体<br/>
 */
public class UserPhoneResultV17 extends HttpResult {

    private static final long serialVersionUID = 7235855637379574186L;
    public List<User> users;

    public static class User implements Serializable {

        private static final long serialVersionUID = -5494656844455872022L;
        public String id;
        public String phone;
    }
}
