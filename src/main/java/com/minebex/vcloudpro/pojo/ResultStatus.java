/*
 * Server response listing meeting participants, plus handling and meeting status strings. Each
 * Result row turns its string status into button visibility, label text and drawable ids. The
 * methods that take a conference id compare it with the row's own conferenceid, so a participant
 * who answered in that conference shows differently from one answered elsewhere.
 */
package com.minebex.vcloudpro.pojo;

import android.view.View;

import com.lormeza.base.http.base.HttpResult;
import com.lormeza.vcloud.pro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultStatus extends HttpResult {

	private static final long serialVersionUID = -6605930126684655248L;

	public List<Result> results;
	public String isHandle;
	public String meetingStatus;

	/**
	 * Creates and keeps an empty list when the response had none, so callers can iterate without a
	 * null check.
	 */
	public List<Result> getResults() {
		if (results == null) {
			results = new ArrayList<Result>();
		}
		return results;
	}

	public static class Result implements Serializable{

		private static final long serialVersionUID = -5931307446530189557L;

		public String participantid;
		public String participantname;
		public String pic;
		public String callPhone;
		public String status;
		public String muteStatus;
		public String calleeType;
		public String meetingid;
		// 参会人员身份属性
		public String nowAttribute;
		public String conferenceid;

		// 根据status状态来判断
		public int getBtnVisible(String conferenceid) {
			if ("3".equals(status) || "0".equals(status)
					|| "7".equals(status)) {
				if (conferenceid.equals(this.conferenceid)) {
					return View.GONE;
				} else {
					return View.VISIBLE;
				}
			} else {
				return View.VISIBLE;
			}
		}
		public boolean isConn(String conferenceid){
			return getBtnVisible(conferenceid)==View.VISIBLE?true:false;
		}

		/**
		 * 已静音1 未静音0
		 */
		public String getMuteStatus(String conferenceid) {
			if ("0".equals(this.muteStatus)) {
				return "mic开启";
			} else if ("1".equals(this.muteStatus)) {
				return "静音状态";
			} else {
				return "";
			}
		}

		/**
		 * 已静音1 未静音0
		 */
		public int getMuteStatusImg(String conferenceid) {
			if (conferenceid.equals("0")) {
				return R.drawable.pro_mic_on;
			} else if (conferenceid.equals("1")) {
				return R.drawable.pro_mic_off;
			} else {
				return R.drawable.pro_mic_on;
			}
		}

		/**
		 * 呼叫状态 1呼叫中 2拒接 3已接听 4挂机
		 */
		public String getStatusText(String conferenceid) {
			// A null or unknown status keeps this default, which lacks the padding the matched
			// cases carry.
			String result = "呼叫中";
			if ("1".equals(this.status)) {
				result = "  呼叫中  ";
			} else if ("2".equals(this.status)) {
				result = "  拒接  ";
			} else if ("3".equals(this.status)) {
				// 3已接听
				if (conferenceid.equals(this.conferenceid)) {
					result = "已接听";
				} else {
					result = "  占线  ";
				}
			} else if ("4".equals(this.status)) {
				result = "  挂机  ";
			} 
			return result;
		}

		
		/**
		 * Status 1 and unknown codes keep the in-progress icon.
		 */
		public int getStatusImg(String conferenceid) {
			int result = R.drawable.pro_status_ing;
			if ("1".equals(this.status)) {
			} else if ("2".equals(this.status)) {
				result = R.drawable.pro_status_failed;
			} else if ("4".equals(this.status)) {
				result = R.drawable.pro_stauts_;
			} else if ("3".equals(this.status)) {
				// 3已接听
				if (!conferenceid.equals(this.conferenceid)) {
					result = R.drawable.pro_status_failed;
				} else {
					result = R.drawable.pro_status_yes;
				}
			}
			return result;
		}

	}

}
