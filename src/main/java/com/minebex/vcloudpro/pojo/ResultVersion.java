/*
 * Version-check response carrying a version string, a download url, remark text, an md5 string and
 * an integer size.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * 功能描述：版本检查实体<br/>
 */

public class ResultVersion extends HttpResult {
    private static final long serialVersionUID = 7380622023743353061L;
    public String version;
    public String url;
    public String remark;
    public String md5;
    public int size;
}
