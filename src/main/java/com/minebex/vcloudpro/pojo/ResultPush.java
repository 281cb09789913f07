/*
 * Push message reply: a type string plus a Content body holding the meeting, sender and invitee
 * details. Content is serializable, lazily turns a null picture into an empty string, and compares
 * by conferenceid alone, so a set of contents keeps one entry for each conference.
 */
package com.minebex.vcloudpro.pojo;

import com.lormeza.base.http.base.HttpResult;

import java.io.Serializable;

public class ResultPush extends HttpResult {

	private static final long serialVersionUID = 8096143719638317144L;
	public String type;
	
	/**
	 * Null until filled in; callers should check it before reading the fields inside.
	 */
	public Content content;
	/**
	 * 内容
	 */
	public static class Content implements Serializable{
		
		/**
		 * Content needs its own serialVersionUID because it is serialized as a separate class from
		 * the outer result.
		 */
		private static final long serialVersionUID = -8556645415883444300L;

		public String conferenceid;

        /** 会议编号，加入地面会议的会议ID */
        public String meetingid;
        /**
         * 会议主题
         */
        public String topic;
        /**
         * 消息内容
         */
        public String content;
        /**
         * 会议开始时间，类型2表示当前服务器时间
         */
        public String startTime;
        /** 会议类型 */
        public String type;
        /** 头像 */
        public String pic;
        /* 会议通知(邀请)参会人 */
        public String name;
        public String phone;
        /** 会议议密码 */
        public String password;
        public String uuid;
        public String accountid;
        public String companyName;
        public String attribute;
        /**
         * 发送时间
         */
        public String sendTime;
        /**
         * 主持人名
         */
        public String hostName;
        public String time;
        /**
         * 是否为主持人 0：否，1：是，可能为空字符串
         */
        public String isCompere;

        /**
         * Exposes the private constant; it is static, so no Content instance is needed.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        public String getConferenceid() {
            return conferenceid;
        }

        public void setConferenceid(String conferenceid) {
            this.conferenceid = conferenceid;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Per the field note, for one type this holds the server's current time rather than a
         * meeting start.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Replaces a null picture with an empty string and stores it, so the field itself changes
         * after the first call.
         */
        public String getPic() {
            if (pic == null) {
                pic = "";
            }
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getAccountid() {
            return accountid;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * getIscompere and setIscompere here, and setIsCompere and getIsCompere below, both read
         * and write the one isCompere field, so either spelling of the accessor works.
         */
        public String getIscompere() {
            return isCompere;
        }

        public void setIscompere(String iscompere) {
            this.isCompere = iscompere;
        }
        
        public void setIsCompere(String isCompere) {
            this.isCompere = isCompere;
        }
        
        public String getIsCompere() {
            return isCompere;
        }
        
        @Override
        public boolean equals(Object o) {
			// Equality rests on conferenceid alone. Anything that is not a Content is unequal,
			// and two null conferenceids count as equal.
			if (this == o) {
				return true;
			}
			// Because this uses instanceof, a subclass of Content with the same conferenceid also
			// counts as equal.
			if (!(o instanceof Content)) {
				return false;
			}
			String other = ((Content) o).conferenceid;
			// For example, two contents with conferenceid "A" are equal whatever their other
			// fields hold, while "A" and null are not.
			return conferenceid == null ? other == null : conferenceid.equals(other);
		}

		@Override
		public int hashCode() {
			// Matches equals: the hash depends only on conferenceid, so two contents for the same
			// conference count as one entry in sets and maps. A null conferenceid hashes to 0.
			return conferenceid == null ? 0 : conferenceid.hashCode();
		}
    }
}
