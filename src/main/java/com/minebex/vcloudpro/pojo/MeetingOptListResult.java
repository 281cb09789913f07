/*
 * HTTP result whose messageList holds MeetingOpts entries. Each entry names an account, its
 * picture, a receive time and a status, all kept as private strings behind plain getters and
 * setters.
 */
package com.minebex.vcloudpro.pojo;

import com.minebex.common.utils.http.HttpResult;

import java.io.Serializable;
import java.util.List;

public class MeetingOptListResult extends HttpResult {
	private static final long serialVersionUID = 1860330543930564128L;
	public List<MeetingOpts> messageList;

	/**
	 * Static nested class, so entries can be created without an outer result instance; all of its
	 * fields start as null.
	 */
	public static class MeetingOpts implements Serializable {
		private static final long serialVersionUID = -5523768084484483897L;
		private String accountId;
		private String accountName;
		private String pic;
		private String receiveTime;
		private String status;

		public String getAccountId() {
			return accountId;
		}

		public String getAccountName() {
			return accountName;
		}

		public String getPic() {
			return pic;
		}

		public String getReceiveTime() {
			return receiveTime;
		}

		public String getStatus() {
			return status;
		}

		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setReceiveTime(String receiveTime) {
			this.receiveTime = receiveTime;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	}
}
