/*
 * Sends a recall request to the conference participants that pass an isConn check for the given
 * conference. Each participant that passes is copied into a Called entry with its id, name,
 * picture and phone. The logged-in account's id, nickname, phone and picture, plus the conference
 * and meeting ids, are serialized to JSON with Gson. The JSON and the Called list are then passed
 * to one of two ProApiClient calls, chosen by isInit.
 */
package com.minebex.vcloudpro.ui.Meeting.util;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.pojo.Called;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.receiver.CMDresult;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MeetingUtil {
    /*
    呼叫满足 isConn 条件的与会者
     */
    public static void recallParticipants(List<ResultStatus.Result> mAdapter,String conferenceid,String meetingid,String nickname,String avatar,boolean isInit,HttpCallback callback){
        // A null or empty list returns at once, and the callback is never invoked, so callers must
        // not wait on it in that case.
        if(mAdapter==null || mAdapter.size()==0){
            return;
        }
        Logger.log("MeetingUtil","recall: "+mAdapter.size());
        List<Called> list = new ArrayList<>();
        for (ResultStatus.Result r : mAdapter) {
            Logger.log("MeetingUtil","recall: "+r.participantname);
            if (r.isConn(conferenceid)) {
                Logger.log("MeetingUtil","recall2222: "+r.participantname);
                Called ca = new Called();
                ca.calledid = r.participantid;
                ca.calledname = r.participantname;
                ca.picurl = r.pic;
                ca.callPhone = r.callPhone;
                list.add(ca);
            }
        }
        // If no participant passes isConn, nothing is sent and the callback is likewise never
        // invoked; for example, three participants that all fail the check end here.
        if(list.size()==0){
            return;
        }

        // The payload describes the caller, not the recalled participants: each field is read from
        // the application's login result, which must be non-null by this point.
        CMDresult cm = new CMDresult();
        cm.accountid = ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid;
        cm.conferenceid =conferenceid;
        cm.meetingid = meetingid;
        cm.name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;
        cm.phone = ((App_Pro) App_Pro.getInstance()).getLoginResult().phone;
        cm.pic = ((App_Pro) App_Pro.getInstance()).getLoginResult().pic;
        Gson gson = new Gson();
        String temp  = gson.toJson(cm);
        // True uses fetchPhonesAndCall and false uses pushToMembers; both receive the same JSON,
        // nickname, avatar, a false flag, the filtered list and the callback.
        if(isInit){
            ProApiClient.fetchPhonesAndCall(conferenceid, meetingid, temp, nickname, avatar, false, list,callback);
        }else {
            ProApiClient.pushToMembers(conferenceid, meetingid, temp, nickname, avatar, false, list,callback);
        }
    }

}
