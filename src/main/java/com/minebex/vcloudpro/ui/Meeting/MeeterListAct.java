/*
 * Shows the members of one meeting with their call status and polls the server every 4 s while the
 * screen is resumed. onResume sends a status request through refreshHandler at once; each
 * non-empty reply in onHttpOk rebuilds the list with the current account first and, while polling
 * is set, queues the next poll, while onPause and leaveActivity cancel any queued poll. Tapping a
 * member opens a dialog to call again, remove the member, or toggle speech, and the title buttons
 * add members or mute and unmute everyone. All server calls report back to this activity's
 * onHttpOk and onHttpError, which branch on the request tag.
 */
package com.minebex.vcloudpro.ui.Meeting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.http.HttpCallback;
import com.minebex.common.utils.http.HttpNotifier;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.DuplicateRequestGuard;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.Utils.ProgressHelper;
import com.minebex.vcloudpro.pojo.ResultStatus;
import com.minebex.vcloudpro.ui.BaseActivity;
import com.minebex.vcloudpro.ui.Contacts.Picker.ContactsPickAct;
import com.minebex.vcloudpro.ui.Meeting.adapter.MeetingMemberAdapter;
import com.minebex.vcloudpro.ui.Meeting.util.MeetingUtil;
import com.google.gson.Gson;
import com.lormeza.base.utils.Logger;
import com.lormeza.base.utils.ToastUtils;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪会议成员状态
 */
public class MeeterListAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpCallback {
    //----title---
    private LinearLayout addButtonLayout; //添加成员
    private TextView muteAllButton; //全部禁言
    private TextView unmuteAllButton; //全部解禁
    private ImageView muteStatusIcon; //静音图标按钮
    //----content---
    private ListView listView; //成员列表
    private SwipeRefreshLayout refreshLayout;
    private MeetingMemberAdapter participantAdapter; //成员列表适配器
    /**
     * Rebuilt from each status reply, with the current account at index 0 when it is present; the
     * same list goes to the adapter and is indexed by onItemClick positions.
     */
    private List<ResultStatus.Result> participants = new ArrayList<ResultStatus.Result>();
    //----data---
    private boolean meetingStatus;
    /**
     * Compared with "0" and "1"; it picks the option set and whether the mute-all buttons can
     * appear. It must be non-null, since equals is called on it.
     */
    private String meetingType;
    private String conferenceId;
    private String meetId; //会议id
    /**
     * Points at one of the three option arrays. onItemClick writes slot 2 of optionsAll through
     * it, so that label change stays in the shared array until the next tap rewrites it.
     */
    private String[] currentOptions;
    private String[] optionsWithKick = {"再次呼叫", "踢出"};
    private String[] optionsCallOnly = {"再次呼叫"};
    private String[] optionsAll = {"再次呼叫", "踢出", "解禁言"};
    private ResultStatus statusResult;
    /**
     * True between onResume and onPause; a status reply queues the next poll only while it is set.
     */
    private boolean polling;

    private final int requestCodeKick = 0x457;
    /**
     * Message code used for every queued status poll.
     */
    private final int refreshMessage = 0x458;
    private final int requestCodeMute = 0x459;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * polls run on the main thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            switch ( msg.what ) {
                // The reply to this status request, in onHttpOk, queues the next poll.
                case refreshMessage:
                    requestAnswerStatus();
                    break;
            }
        }
    };

    /**
     * Any queued poll is removed first, so at most one is pending. now=true sends it immediately;
     * otherwise it fires after 4000 ms.
     */
    public void scheduleRefresh( boolean now ) {
        refreshHandler.removeMessages( refreshMessage );
        if ( now ) {
            refreshHandler.sendEmptyMessage( refreshMessage );
        } else {
            refreshHandler.sendEmptyMessageDelayed(refreshMessage, 4000);
        }
    }

    public void cancelRefresh() {
        // Cancels only the queued refresh. A status request already sent still replies, but a
        // non-empty reply re-arms the 4 s poll only while the activity is resumed.
        refreshHandler.removeMessages( refreshMessage );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // The contact picker returns its selection under result code 559240 with the "recaller"
        // extra. Those contacts are recalled, and an immediate poll follows so their new status
        // shows.
        if ( resultCode == 559240 ) {
            List<ResultStatus.Result> contacts = ( List<ResultStatus.Result> ) data.getSerializableExtra( "recaller" );
            Logger.d( "---" + new Gson().toJson( contacts ) );
            MeetingUtil.recallParticipants( contacts, conferenceId, meetId, "0", meetingType, true, this );
            scheduleRefresh( true );
        }
    }

    /**
     * Builds a one-element list holding a new Result with this meeting's conference and meeting
     * ids plus the member's id, name, phone and picture; status fields are not copied.
     */
    private List<ResultStatus.Result> copyParticipant( ResultStatus.Result participant ) {
        List<ResultStatus.Result> participants = new ArrayList<ResultStatus.Result>();
        ResultStatus.Result result = new ResultStatus.Result();
        result.conferenceid = this.conferenceId;
        result.meetingid = this.meetId;
        result.participantid = participant.participantid;
        result.participantname = participant.participantname;
        result.callPhone = participant.callPhone;
        result.pic = participant.pic;
        participants.add( result );
        return participants;
    }

    private void muteAll( boolean mute ) {
        // "1" mutes and "0" unmutes. userIds has one slot per participant, and the current
        // account's slot stays null. For participants [me, A, B], the array sent is [null, A, B].
        String muteStatus = mute ? "1" /* 禁言 */ : "0" /* 解除禁言 */;
        String[] userIds = new String[participants.size()];
        for ( int i = 0; i < participants.size(); i++ ) {
            if ( !participants.get( i ).participantid.equals( ( ( App_Pro ) App_Pro.getInstance() ).getLoginResult().accountid ) ) {
                userIds[i] = participants.get( i ).participantid;
            }
        }
        ProApiClient.banSpeech( conferenceId, meetId, muteStatus, userIds, MeeterListAct.this );
    }

    @Override
    protected void onBack( View paramView ) {
        // Cancels polling and finishes before the superclass handles back.
        leaveActivity();
        super.onBack(paramView);
    }

    private void requestAnswerStatus() {
        ProApiClient.checkAnswerStatus( this.conferenceId, meetId, this );
    }

    /**
     * Called with meIn from each status reply. Only when the current account's own status is "3"
     * do the add button, item taps and, outside meeting type "0", the mute-all buttons become
     * available.
     */
    private void setControlsVisible( boolean show ) {
        if ( show ) {
            addButtonLayout.setVisibility( View.VISIBLE );
            if ( meetingType.equals( "0" ) ) {
                muteAllButton.setVisibility( View.GONE );
                unmuteAllButton.setVisibility( View.GONE );
            } else {
                muteAllButton.setVisibility( View.VISIBLE );
                unmuteAllButton.setVisibility( View.VISIBLE );
            }
            listView.setOnItemClickListener( this );
        } else {
            addButtonLayout.setVisibility( View.GONE );
            muteAllButton.setVisibility( View.GONE );
            unmuteAllButton.setVisibility( View.GONE );
            addButtonLayout.setVisibility( View.GONE );
            listView.setOnItemClickListener( null );
        }
    }

    /**
     * Reads meetingType and conferenceId, so it must run after onCreate loads the intent extras.
     * The mute buttons start hidden until the first status reply, and swipe-to-refresh is
     * disabled, so the list updates only through polling.
     */
    private void initViews() {
        findViewById( R.id.simplecallview ).setVisibility( View.GONE );
        findViewById( R.id.group_callview ).setVisibility( View.VISIBLE );

        addButtonLayout = ( LinearLayout ) findViewById( R.id.btn_right_add );
        addButtonLayout.setVisibility( View.GONE );
        addButtonLayout.setOnClickListener( this );
        findViewById( R.id.title_back ).setOnClickListener( this );
        muteAllButton = ( TextView ) findViewById( R.id.mute_all );
        unmuteAllButton = ( TextView ) findViewById( R.id.un_mute_all );
        muteAllButton.setVisibility( View.GONE );
        unmuteAllButton.setVisibility( View.GONE );

        if ( meetingType.equals( "0" ) ) {
            currentOptions = optionsWithKick;
        } else if ( meetingType.equals( "1" ) ) {
            currentOptions = optionsAll;
        }

        muteAllButton.setOnClickListener( this );
        unmuteAllButton.setOnClickListener( this );

        muteStatusIcon = ( ImageView ) findViewById( R.id.item_mute_status );
        ( ( TextView ) findViewById( R.id.title_name ) ).setText( "成员状态" );

        listView = ( ListView ) findViewById( R.id.listview );
        listView.setOnItemClickListener( this );

        participantAdapter = new MeetingMemberAdapter( this, conferenceId, R.layout.pro_meetingcallview_item );
        listView.setAdapter( participantAdapter );

        refreshLayout = ( SwipeRefreshLayout ) findViewById( R.id.group_callview );
        refreshLayout.setEnabled( false );
    }

    /**
     * Cancels the queued poll, detaches the adapter and finishes. It is reached from back, the
     * title back button and onDestroy, so it can run more than once.
     */
    private void leaveActivity() {
        cancelRefresh();
        listView.setAdapter( null );
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.pro_activity_callview );
        Intent intent = getIntent();
        conferenceId = intent.getStringExtra( "conferenceid" );
        meetId = intent.getStringExtra( "meetid" );
        meetingStatus = intent.getBooleanExtra( "meetingstatus", true );
        meetingType = intent.getStringExtra( "meetingtype" );

        initViews();
        // Sends a first status request; onResume will send another one immediately.
        requestAnswerStatus();
    }

    @Override
    public void onClick( View paramView ) {
        switch ( paramView.getId() ) {
            case R.id.btn_right_add:
                Intent intent = new Intent( this, ContactsPickAct.class );
                intent.putExtra( "isfrommeetcall", true );
                intent.putExtra( "isshowgroup", false );
                // Starts the picker with request code 99; its reply is matched by result code in
                // onActivityResult.
                startActivityForResult( intent, 99 );
                break;

            case R.id.title_back:
                leaveActivity();
                break;

            case R.id.mute_all:
                muteAll( true );
            break;

            case R.id.un_mute_all:
                muteAll( false );
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d( "-----取消刷新" );
        // polling is cleared before the queued poll is cancelled, so a reply still in flight does
        // not queue another poll.
        polling = false;
        cancelRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        polling = true;
        scheduleRefresh( true );
        Logger.d( "-----恢复并立即刷新" );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveActivity();
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        if ( parent.getId() == R.id.listview ) {
            // Index 0 holds the current account when it is in the list, so tapping your own row
            // does nothing.
            if ( position == 0 && participants.get( position ).participantid.equals(
                    ( ( App_Pro ) App_Pro.getInstance() ).getLoginResult().accountid ) ) {
                return;
            }

            // DuplicateRequestGuard, keyed on the list id, drops a repeated tap.
            if ( DuplicateRequestGuard.isRepeatedCall( 1000, R.id.listview ) ) return;
            final ResultStatus.Result result = participants.get( position );

            String name = result.participantname;
            View titleView = LayoutInflater.from( this ).inflate( R.layout.pro_dialog_title, null );
            ( ( TextView ) titleView.findViewById( R.id.d_title ) ).setText( name );

            // When nowAttribute is "0", a member with status "3" gets the call-again and remove
            // options, and any other member gets call-again only. Otherwise status "3" gets all
            // three options, with the third label taken from muteStatus. For example, nowAttribute
            // "1", status "3", muteStatus "0" gives {再次呼叫, 踢出, 禁言}.
            if ( result.nowAttribute.equals( "0" ) ) {
                if ( result.status.equals( "3" ) ) {
                    currentOptions = optionsWithKick;
                } else {
                    currentOptions = optionsCallOnly;
                }
            } else {
                if ( result.status.equals( "3" ) ) {
                    currentOptions = optionsAll;
                    if ( result.muteStatus.equals( "0" ) ) {
                        currentOptions[2] = "禁言";
                    } else {
                        currentOptions[2] = "解禁言";
                    }
                } else {
                    currentOptions = optionsCallOnly;
                }
            }

            new AlertDialog.Builder( this ).setCustomTitle( titleView ).setAdapter( new ArrayAdapter<String>( this,
                    R.layout.pro_dialog_item, R.id.item, currentOptions ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int which ) {
                    // which indexes currentOptions, so cases 1 and 2 appear only when the array
                    // has them; both still re-check status "3" before calling the server.
                    switch ( which ) {
                        case 0: //再次呼叫
                            MeetingUtil.recallParticipants( copyParticipant( result ), conferenceId, meetId, "0",
                                    meetingType, false, MeeterListAct.this );
                        break;

                        case 1: //踢出
                            if ( result.status.equals( "3" ) ) {
                                String[] chooseItems = new String[] {result.participantid};
                                ProApiClient.pushLeave( conferenceId, meetId, meetingType, chooseItems,
                                        MeeterListAct.this );
                            } else {
                                ToastUtils.showToast( result.participantname + " 不在会议中，无法操作" );
                            }
                        break;

                        case 2: //禁言/解禁言
                            if ( result.status.equals( "3" ) ) {
                                String[] chooseItems = new String[] {result.participantid};
                                // Sends the opposite of the member's current state: "0" sends "1",
                                // and any other value sends "0".
                                String muteStatus = result.muteStatus.equals( "0" ) ? "1" /* 禁言 */ : "0" /* 解除禁言 */;
                                ProApiClient.banSpeech( conferenceId, meetId, muteStatus, chooseItems, MeeterListAct.this );
                            } else {
                                ToastUtils.showToast( result.participantname + " 不在会议中，无法操作" );
                            }
                        break;
                    }
                }
            } ).show();
        }
    }

    @Override
    public void onHttpError( HttpRequest request, String error ) {
        super.onHttpError(request, error );
        // Errors from the status poll are ignored and queue no next poll, so polling stops until
        // onResume or scheduleRefresh starts it again.
        if ( !request.tag.equals( "checkAnswerStatusV173" ) ) {
            if ( request.tag.equals( "pushV17x" ) ) {
                Logger.log( "MeeterListAct", "onHttpError: " + error );
                ProgressHelper.dismissProgress();
                HttpNotifier.showMessage( error );
            } else if ( request.tag.equals( "pushV17x4Leave" ) ) {
                HttpNotifier.showMessage( error );
            } else if ( request.tag.equals( "bannedSpeech" ) ) {
                HttpNotifier.showMessage( error );
            }
        }
    }

    @Override
    public void onHttpOk( HttpRequest request, String result ) {
        super.onHttpOk( request, result );
        // A null reply or an empty result list leaves the list and controls as they were and
        // queues no further poll. Otherwise the current account is moved to the front, and meIn is
        // true only when its own status is "3".
        if ( request.tag.equals( "checkAnswerStatusV173" ) ) {
            statusResult = new Gson().fromJson( result, ResultStatus.class );
            if ( statusResult != null && statusResult.getResults().size() > 0 ) {
                participants.clear();
                boolean meIn = false;
                for ( ResultStatus.Result r : statusResult.getResults() ) {
                    if ( r.participantid.equals( ( ( App_Pro ) App_Pro.getInstance() ).getLoginResult().accountid ) ) {
                        participants.add( 0, r );
                        if ( r.status.equals( "3" ) ) meIn = true;
                    } else {
                        participants.add( r );
                    }
                }
                participantAdapter.setData( participants );
                setControlsVisible( meIn );
                if ( polling ) scheduleRefresh( false );
                Logger.d( "MeeterListAct---" + result );
            }
        } else if ( request.tag.equals( "pushV17x" ) ) {
            // Replies to the recall, remove and mute requests only dismiss progress or show a
            // toast; the member list changes with the next poll.
            ProgressHelper.dismissProgress();
            participantAdapter.notifyDataSetChanged();
            ToastUtils.showToast( "重拨成功" );
        } else if ( request.tag.equals( "pushV17x4Leave" ) ) {
            ToastUtils.showToast( "离会推送成功" );
        } else if ( request.tag.equals( "bannedSpeech" ) ) {
            ToastUtils.showToast( "操作成功" );
        }
    }
}
