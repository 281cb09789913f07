/*
 * Request body that adds a list of participants, as MeetingOptResult entries, to the inherited
 * account fields.
 */
package com.minebex.vcloudpro.pojo;

import java.util.List;

/**
 * 会议管理相关提交数据
 */
public class MeetingSetOptPost extends AccountInfo {

    private static final long serialVersionUID = -3728725925144248889L;

    public List<MeetingOptResult> participants; // 参会人员

}
