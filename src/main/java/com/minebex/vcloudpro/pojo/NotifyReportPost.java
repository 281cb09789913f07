/*
 * Request body reporting a status, type and uuid for a conference, on top of the inherited account
 * fields.
 */
package com.minebex.vcloudpro.pojo;

public class NotifyReportPost extends AccountInfo {
	private static final long serialVersionUID = -3182505990778578001L;

	public String status;
    public String conferenceid;
    public String type;
    public String uuid;
}
