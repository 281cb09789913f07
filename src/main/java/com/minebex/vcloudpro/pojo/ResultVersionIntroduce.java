/*
 * Response carrying a version's descriptive content string alongside the shared HttpResult fields.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

/**
 * 功能描述：版本描述实体<br/>
 */

public class ResultVersionIntroduce extends HttpResult {
    private static final long serialVersionUID = 8096143719638317144L;
    public String content;
}
