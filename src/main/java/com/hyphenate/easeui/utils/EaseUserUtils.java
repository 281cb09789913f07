/*
 * Resolves display names and avatars for chat users and groups and writes them into Android views
 * or an EaseTitleBar. Each lookup tries in-memory maps first, then local stores (ContactUtils,
 * UserContactService, GroupIntroService, GroupInfoStore), then the server through ProApiClient.
 * Results live in static maps. users holds Contact objects, while nickMap and avatarMap hold both
 * user nicknames and group names and avatars keyed by the raw id, so user ids and group IM ids
 * share one key space. Many lookups finish in asynchronous callbacks that write into the views
 * passed in, so a view can change after the call returns, and some paths draw it twice: a cached
 * value first, then a fresher one. The private setUsr overloads are the common sink for the user
 * paths: they render the users entry, or fall back to the raw id and a default avatar.
 */
package com.hyphenate.easeui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.App_Pro;
import com.minebex.common.utils.callback.HttpCallback;
import com.minebex.common.utils.http.HttpRequest;
import com.minebex.vcloudpro.Utils.ContactUtils;
import com.minebex.vcloudpro.Utils.GroupInfoComparator;
import com.minebex.vcloudpro.Utils.IndexLetterUtils;
import com.minebex.vcloudpro.Utils.ProApiClient;
import com.minebex.vcloudpro.db.dao.Employee;
import com.minebex.vcloudpro.db.dao.Groupintro;
import com.minebex.vcloudpro.db.dao.Useravatar;
import com.minebex.vcloudpro.db.dao.Usercontact;
import com.minebex.vcloudpro.db.service.EmployeeStore;
import com.minebex.vcloudpro.db.service.GroupIntroService;
import com.minebex.vcloudpro.db.service.UserContactService;
import com.minebex.vcloudpro.pojo.CompanyMailing;
import com.minebex.vcloudpro.pojo.Contact;
import com.minebex.vcloudpro.pojo.GroupInfo;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.minebex.vcloudpro.pojo.GroupInfoResult;
import com.minebex.vcloudpro.pojo.ResultUser;
import com.minebex.vcloudpro.ui.Contacts.group.GroupInfoStore;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.lormeza.base.db.AppPrefs;
import com.lormeza.base.pinyin.PinyinConverter;
import com.lormeza.base.utils.Logger;
import com.lormeza.vcloud.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * All members are static. The maps other than deletedGroup are created lazily by their getters, so
 * code must reach them through getNickNameCash, getAvatarCash and getUsers rather than the fields,
 * which may still be null.
 */
public class EaseUserUtils {

    /**
     * Assigned only once, in the static block when the class loads. A provider registered on
     * EaseUI after that is not seen here.
     */
    static EaseUI.EaseUserProfileProvider userProvider;

    static {
        userProvider = EaseUI.getInstance().getUserProfileProvider();
    }

    /**
     * Returns whatever the captured provider gives for the name, or null when no provider was
     * present at class load.
     */
    public static EaseUser getUserInfo(String username){
        if(userProvider != null)
            return userProvider.getUser(username);

        return null;
    }
    public static long groupnametime=0L;
    /**
     * groupnick and groupavatar are reached only through getgroupNickNameCash and
     * getgroupAvatarCash. The group names and avatars written by this class go into nickMap and
     * avatarMap instead.
     */
    private static  Map<String, String> groupnick;
    private static  Map<String,String> groupavatar;
    /**
     * Keyed by the username that was asked for, not by Contact.uid. Filled from ContactUtils or
     * from the server and never cleared here, so the first Contact found for an id stays for the
     * life of the process.
     */
    private static Map<String,Contact> users;
    /**
     * Written by the callers of getNickName (user nicknames) and by the group lookups (group names
     * keyed by IM group id).
     */
    private static Map<String, String> nickMap;
    private static Map<String, String> avatarMap;
    /**
     * Holds IM group ids whose server lookup came back with no group. setGroupInfo skips the
     * server request for these ids from then on, and nothing here removes an entry.
     */
    private static List<String> deletedGroup=new ArrayList<>();

    /**
     * Shared by user avatars (setUserAvatarnew) and group avatars (setGroupInfo, settitleBar),
     * keyed by the raw id.
     */
    public static Map<String, String> getAvatarCash() {
        if (avatarMap==null){
            avatarMap=new HashMap<>();
        }
        return avatarMap;
    }

    /**
     * Delivers a display name through callback, in this order: the nickname cache, then the local
     * Usercontact row, then the server user record, then the first matching Employee, and finally
     * "". This method never writes the cache itself. Its callers store non-null results, so a name
     * found through the server is looked up again until a caller caches it.
     */
    public static void getNickName(final String username, final String perMobile, final boolean isFromPerInfo,final Context context, final Action1<String> callback) {
        // The test is get() == null rather than containsKey. A cached empty string therefore
        // counts as a hit and stops further lookups for that id.
        if (getNickNameCash().get(username)==null){
            new UserContactService().loadByUid(username, new Action1() {
                @Override
                public void call(Object usertact) {
                    // A null object means no local contact row for this uid, so the request falls
                    // through to the server. A non-null object is cast to Usercontact in the else
                    // branch.
                    if (usertact==null){
                        // On an HTTP error the callback receives null, which callers skip and
                        // do not cache, so a later call asks again.
                        ProApiClient.getUserById(username, new HttpCallback(context) {
                            @Override
                            public void onHttpError(HttpRequest httpRequest, String rspJson) {
                                super.onHttpError(httpRequest, rspJson);
                                callback.call(null);
                            }

                            @Override
                            public void onHttpOk(HttpRequest httpRequest, String rspJson) {
                                    // Only the first entry of result is used. An empty or missing
                                    // list goes to the employee fallback below.
                                    ResultUser resultUser = new Gson().fromJson(rspJson, ResultUser.class);
                                    UserContactService userContactService = new UserContactService();
                                    if (resultUser.result != null && resultUser.result.size() > 0) {
                                        ResultUser.User user = resultUser.result.get(0);
                                        // When isFromPerInfo is set, the server user is saved as a
                                        // non-friend contact (type 0) with perMobile as its
                                        // telephone. The index letter and pinyin are derived from
                                        // the nickname so local search and sorting find it. Later
                                        // calls are then answered by loadByUid without a request.
                                        // setUserNicknew passes true with an empty mobile, and
                                        // settitleBar passes false.
                                        if (isFromPerInfo){
                                            Usercontact usercontact = new Usercontact();
                                            usercontact.setUuid(user.accountid);
                                            usercontact.setIsfriends(false);
                                            usercontact.setNickname(user.nickname);
                                            usercontact.setName(user.nickname);
                                            usercontact.setType(0);
                                            usercontact.setTelephone(perMobile);
                                            usercontact.setLetter(IndexLetterUtils.getIndexLetter(user.nickname));
                                            userContactService.applyPinyinResult(usercontact, PinyinConverter.toPinyinResult(user.nickname));
                                            userContactService.saveEntity(usercontact);
                                        }
                                        callback.call(user.nickname);
                                    } else {
                                        // The server knows no such account, so the local employee
                                        // list is searched by the same id. The first match's name
                                        // is returned; with no match the result is "", which
                                        // callers cache.
                                        EmployeeStore employeeStore = new EmployeeStore();
                                        List<Employee> list = employeeStore.listEmployeesOf(username);
                                        Logger.d("employee:"+username);
                                        if (list.size()>0){
                                            Employee temp = list.get(0);
                                            Logger.d("employee...........");
                                            callback.call(temp.getName());
                                        }else {
                                            callback.call("");
                                        }
                                    }

                            }
                        });
                    }else {
                        Usercontact usercontact = (Usercontact)usertact;
                        // The name field wins over the nickname unless it is empty. For example,
                        // name "" with nickname "Sales" gives "Sales"; name "Ops" gives "Ops"
                        // whatever the nickname is.
                        String name = TextUtils.isEmpty(usercontact.getName())?usercontact.getNickname():usercontact.getName();
                        callback.call(name);
                    }
                }
            });

        }else {
            // A cache hit calls back synchronously, before getNickName returns, unlike the lookup
            // paths.
            callback.call(getNickNameCash().get(username));
        }

    }



    public static Map<String, String> getNickNameCash() {
        if (nickMap==null){
            nickMap=new HashMap<>();
        }
        return nickMap;
    }

    /**
     * Reports a Contact through IUserCallback.success from the users map, from ContactUtils, or
     * from the server. HTTP errors, an empty or absent result array and unparsable JSON go to
     * failed. Contacts found locally or remotely are stored in users, so the next call for the
     * same id succeeds at once.
     */
    public static void getUserInfo(final Context context, final String username, final IUserCallback callback) {
        if (getUsers().containsKey(username)) {
            callback.success(getUsers().get(username));
        } else {
            // A local contact is copied into users so later calls short-circuit on the containsKey
            // check above.
            Contact u = ContactUtils.getContact(username);
            if (u != null) {
                getUsers().put(username, u);
                callback.success(u);
            } else {
                ProApiClient.getUserById(username, new HttpCallback(context) {
                    @Override
                    public void onHttpError(HttpRequest httpRequest, String rspJson) {
                        super.onHttpError(httpRequest, rspJson);
                        callback.failed();
                    }

                    @Override
                    public void onHttpOk(HttpRequest httpRequest, String rspJson) {
                        Log.e("EaseUserUtils","onHttpOk: "+rspJson);
                        try {
                            JSONObject jsonObject = new JSONObject(rspJson);
                            // The raw JSON check is what keeps result.get(0) below from meeting an
                            // empty list. A missing "result" key makes get throw JSONException,
                            // which is logged and reported as failed.
                            JSONArray result = (JSONArray) jsonObject.get("result");
                            if (result == null || result.length() == 0) {
                                callback.failed();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.failed();
                            return;
                        }

                        // The JSON was checked above, so result is non-empty here unless Gson maps
                        // it to null. The Contact built from the first user carries avatar, uid
                        // and name only; unlike the setUserInfo paths, it has no telephone.
                        ResultUser resultUser = new Gson().fromJson(rspJson, ResultUser.class);
                        if (resultUser.result == null) {
                            callback.failed();
                        } else {
                            ResultUser.User user = resultUser.result.get(0);
                            Contact u = new Contact();
                            u.avatar = user.pic;
                            u.uid = user.accountid;
                            u.name = user.nickname;
                            getUsers().put(username, u);
                            callback.success(u);
                        }
                    }
                });
            }
        }
    }

    /**
     * Created on first use. Every user-info path reads and fills this map, and setUsr renders from
     * it.
     */
    public static Map<String, Contact> getUsers() {
        if (users==null){
            users=new HashMap<>();
        }
        return users;
    }

    public static Map<String, String> getgroupAvatarCash() {
        if (groupavatar==null){
            groupavatar=new HashMap<>();

        }
        return groupavatar;
    }
    public static Map<String, String> getgroupNickNameCash() {
        if (groupnick==null){
            groupnick   =new HashMap<>();
        }

        return groupnick;
    }


      /**
       * Shows a group's name and round avatar for an IM group id. It tries the shared nickname and
       * avatar caches, then the local Groupintro row, then the server. A server hit is cached and
       * also saved locally, and a group the server does not return is recorded in deletedGroup so
       * it is not requested again.
       */
      public static void setGroupInfo(final String imgroupId, final Context context, final TextView textView, final ImageView imageView){

          // The views are reset to an empty name and the default group icon first, so text or an
          // image left from an earlier call does not stay visible while the lookups below
          // complete.
          imageView.setBackgroundColor(Color.TRANSPARENT);
          imageView.setImageResource(R.drawable.pro_icon_contact_qun_default);
          textView.setText("");
          GroupIntroService groupIntroService= new GroupIntroService();
          Logger.d("setGroupInfo:"+imgroupId);
          // Both caches must hold the id. An id with only a nickname entry, such as a user id
          // written by getNickName callers, is not treated as a cached group.
          if (getAvatarCash().containsKey(imgroupId) && getNickNameCash().containsKey(imgroupId)){
              Logger.d("setGroupInfo:getAvatarCash ok");
              textView.setText(getNickNameCash().get(imgroupId));
              Glide.with(context).load(getAvatarCash().get(imgroupId)).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_icon_contact_qun_default).into(imageView);

          }
          // This runs even after a cache hit, since there is no return above. The views are then
          // drawn a second time from the local row, and the caches are refreshed from it.
          groupIntroService.loadGroupByGroupImId(imgroupId, new Action1() {
              @Override
              public void call(Object groupToObj) {
                  if (groupToObj!=null){
                      Logger.d("setGroupInfo:getItem ok");
                      Groupintro groupintro = (Groupintro) groupToObj;
                      textView.setText(groupintro.getGroupname());
                      Glide.with(context).load(groupintro.getAvatar()).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_icon_contact_qun_default).into(imageView);
                      getAvatarCash().put(imgroupId, groupintro.getAvatar());
                      getNickNameCash().put(imgroupId, groupintro.getGroupname());
                  }else{
                      // Ids the server already reported as missing leave the default icon and
                      // empty name in place, with no request.
                      if (!deletedGroup.contains(imgroupId)){

                          ProApiClient.getGroupByImid(imgroupId, new HttpCallback(context) {
                              @Override
                              public void onHttpError(HttpRequest httpRequest, String rspJson) {
                                  // On an HTTP error the reset views stay as they are. The id is
                                  // not added to deletedGroup, so the next call asks the server
                                  // again.
                                  super.onHttpError(httpRequest, rspJson);
                              }

                              @Override
                              public void onHttpOk(HttpRequest httpRequest, String rspJson) {

                                  GroupInfoResult groupInfoResult = new Gson().fromJson(rspJson, GroupInfoResult.class);
                                  // A null parse result, which Gson gives for an empty or "null"
                                  // body, is taken to mean the group does not exist.
                                  if (groupInfoResult != null) {
                                      textView.setText(groupInfoResult.groupName);
                                      Glide.with(context).load(groupInfoResult.groupPic).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_icon_contact_qun_default).into(imageView);
                                      getAvatarCash().put(imgroupId, groupInfoResult.groupPic);
                                      getNickNameCash().put(imgroupId, groupInfoResult.groupName);

                                      //本地数据库保存
                                      GroupIntroService groupIntroService = new GroupIntroService();
                                      // Stored under the logged-in account's id, so
                                      // loadGroupByGroupImId answers the next call for this IM id
                                      // without a server request.
                                      Groupintro groupintro=new Groupintro();
                                      groupintro.setAccountid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                                      groupintro.setGroupname(groupInfoResult.groupName);
                                      groupintro.setAvatar(groupInfoResult.groupPic);
                                      groupintro.setCreateid(groupInfoResult.createrid);
                                      groupintro.setGroupid(groupInfoResult.groupId);
                                      groupintro.setIndexletter(IndexLetterUtils.getIndexLetter(groupInfoResult.groupName));
                                      groupintro.setGroupimid(groupInfoResult.groupimid);
                                      groupintro.setRemarkname(groupInfoResult.currentRemarkName);
                                      groupintro.setIsshared(groupInfoResult.isShare);
                                      groupintro.setIssaved(false);
                                      groupintro.setIsdelete(true);
                                      groupIntroService.insertGroup(groupintro);
                                  }else{
                                      deletedGroup.add(imgroupId);

                                  }
                              }
                          });
                      }



                  }
              }
          });

      }

    /**
     * With a GroupInfo it sets both name and avatar. Without one, only the text is set, to the IM
     * SDK's group name or else the raw id, and the image keeps whatever the caller drew.
     */
    private static void setGroupResult(GroupInfo groupInfo, Context context,  String groupId, TextView textView, ImageView imageView) {
        if (groupInfo != null) {
            textView.setText(groupInfo.groupName);
            Glide.with(context).load(groupInfo.groupPic).transform(new GlideCircleTransform(App_Pro.getInstance())).placeholder(R.drawable.pro_icon_contact_qun_default).into(imageView);
        }
        else {
            EMGroup groupFromServer = EMClient.getInstance().groupManager().getGroup(groupId);
            textView.setText(groupFromServer!=null?groupFromServer.getGroupName():groupId);
        }
    }

    /**
     * Looks the group up in GroupInfoStore. On a miss it downloads the whole group list, sorts it,
     * saves it under "key_group_info" in AppPrefs and repeats the lookup. Both a second miss and
     * an HTTP error fall back to the SDK name or the id through setGroupResult.
     */
    public static void setGroupinfo(final Context context, final String groupId, final TextView textView, final ImageView imageView) {
        imageView.setImageResource(R.drawable.pro_icon_contact_qun_default);
        GroupInfo groupInfo =  GroupInfoStore.findGroupInfo(groupId);

        if (groupInfo != null) {
            setGroupResult(groupInfo,context,groupId,textView,imageView);
            Logger.d("from group get");
        } else {
            ProApiClient.getGroupList(new HttpCallback(context) {
                @Override
                public void onHttpOk(HttpRequest request, String rspJson) {

                    Logger.log("EaseUserUtils--群组:", rspJson);
                    GroupInfoList groupInfoList = new Gson().fromJson(rspJson, GroupInfoList.class);
                    // The list is ordered with GroupInfoComparator before it is saved, so the
                    // stored list keeps that order.
                    Collections.sort(groupInfoList.getGroupList(), new GroupInfoComparator());
                    AppPrefs.putObject("key_group_info", groupInfoList);

                    GroupInfo append_group_info= GroupInfoStore.findGroupInfo(groupId);
                    setGroupResult(append_group_info,context,groupId,textView,imageView);

                }

                @Override
                public void onHttpError(HttpRequest request, String rspJson) {
                    super.onHttpError(request, rspJson);
                    setGroupResult(null,context,groupId,textView,imageView);

                }
            });

        }

    }
    /**
     * Chooses the avatar source by identity. The logged-in account (ids compared after trimming
     * both sides) uses the login result's picture; other ids use the company directory entry's
     * avatar, and unknown ids get the default contact icon. This method uses no server call and no
     * cache.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setUserAvatar(final Context context, final String username, final ImageView imageView) {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (username.trim().equals( ((App_Pro) App_Pro.getInstance()).getLoginResult().accountid.trim()) ){
            Glide.with(context).
                    load(((App_Pro) App_Pro.getInstance()).getLoginResult().pic)
                    .transform(new GlideCircleTransform(App_Pro.getInstance()))
                    .placeholder(R.drawable.pro_icon_contact_geren_default)
                    .into(imageView);



        }else {
            // The directory branch sets no placeholder, so the view shows nothing until Glide
            // delivers the avatar or fails.
            CompanyMailing companyMailing = (CompanyMailing) ((App_Pro) App_Pro.getInstance()).getCompanyMailingMap().get(username);
            if (companyMailing!=null){

                Glide.with(context).
                        load(companyMailing.avatar)
                        .transform(new GlideCircleTransform(App_Pro.getInstance()))
                        .into(imageView);
            }else {
                Glide.with(context).
                        load(R.drawable.pro_icon_contact_geren_default)
                        .transform(new GlideCircleTransform(App_Pro.getInstance()))
                        .into(imageView);


            }
        }
    }

    /**
     * Draws a user's avatar from avatarMap, or asks ProApiClient.loadUserAvatar and caches the
     * result. The default contact icon is set first, so it shows until the image arrives.
     */
    public static void setUserAvatarnew(final Context context, final String username, final ImageView imageView) {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(R.drawable.pro_icon_contact_geren_default);
        if (getAvatarCash().get(username)==null){
            ProApiClient.loadUserAvatar(username, new Action1() {
                @Override
                public void call(Object userAvatarObj) {
                    // With no avatar object, an empty string is loaded, which leaves the
                    // placeholder. Nothing is cached, so the next call asks again.
                    String userAvatar="";
                    if (userAvatarObj!=null){
                        userAvatar = ((Useravatar) userAvatarObj).getAvatar();
                        getAvatarCash().put(username,userAvatar) ;

                    }

                    Glide.with(context).
                            load(userAvatar)
                            .transform(new GlideCircleTransform(App_Pro.getInstance()))
                            .placeholder(R.drawable.pro_icon_contact_geren_default)
                            .into(imageView);
                }
            });

        }else {
            Glide.with(context).
                    load(getAvatarCash().get(username))
                    .transform(new GlideCircleTransform(App_Pro.getInstance()))
                    .placeholder(R.drawable.pro_icon_contact_geren_default)
                    .into(imageView);
        }
    }
    /**
     * Fills the name and avatar views for a user id through the users map, then ContactUtils, then
     * the server. Every branch that reaches setUsr renders from users or falls back to the id and
     * the default icon. An empty username that is in neither local source leaves both views
     * untouched.
     */
    public static void setUserInfo(final Context context, final String username, final TextView textView, final  ImageView imageView) {
        if (getUsers().containsKey(username)){
            setUsr(context, username, textView, imageView);
            Logger.d("from get company user");
        }else {
            Contact u = ContactUtils.getContact(username);
            if (u != null) {
                getUsers().put(username, u);

                    setUsr(context, username, textView, imageView);
                Logger.d("from get person user");


            } else if (!TextUtils.isEmpty(username)) {
                // A failed HTTP call has no override here, so the views keep their previous
                // content.
                ProApiClient.getUserById(username, new HttpCallback(context) {
                    @Override
                    public void onHttpOk(HttpRequest httpRequest, String rspJson) {
                        Logger.log("EaseUserUtils--setUser", "onHttpOk: " + rspJson);
                        try {
                            JSONObject jsonObject = new JSONObject(rspJson);
                            JSONArray result = (JSONArray) jsonObject.get("result");
                            if (result == null || result.length() == 0) {
                                setUsr(context, username, textView, imageView);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a parse error the cached or default name and avatar are shown.
                            setUsr(context, username, textView, imageView);
                            return;
                        }
                        // Gson parsing runs only after the raw check found a non-empty result
                        // array. The Contact built from the first user also records the phone
                        // number.
                        ResultUser resultUser = new Gson().fromJson(rspJson, ResultUser.class);
                        if (resultUser.result == null) {
                            setUsr(context, username, textView, imageView);
                        } else {
                            ResultUser.User user = resultUser.result.get(0);
                            Contact u = new Contact();
                            u.avatar = user.pic;
                            u.uid = user.accountid;
                            u.name = user.nickname;
                            u.telephone = user.phone;
                            getUsers().put(username, u);
                            setUsr(context, username, textView, imageView);
                        }


                    }

                });
            }

        }
    }

    /**
     * In group chats the sender's nickname and picture are read from the message's own string
     * attributes, not looked up. For any other chat type, or with no message, it delegates to the
     * four-argument setUserInfo.
     */
    public static void setUserInfo(final Context context, final String username, final TextView textView, final  ImageView imageView, EMMessage message) {
        imageView.setBackgroundColor(Color.TRANSPARENT);
        if (message!=null&&message.getChatType() == ChatType.GroupChat) {
            // A missing attribute gives "", and an empty nickname selects the branch that shows
            // the raw username with the default icon, whatever the picture attribute holds.
            String userNick = message.getStringAttribute(USER_NAME, "");
            String pic = message.getStringAttribute(USER_PIC, "");

            if (!TextUtils.isEmpty(userNick)) {
                textView.setText(userNick);
                Glide.with(context).
                        load(pic)
                        .transform(new GlideCircleTransform(App_Pro.getInstance()))
                        .placeholder(R.drawable.pro_icon_contact_geren_default)
                        .into(imageView);
            } else {
                Glide.with(context).
                        load(R.drawable.pro_icon_contact_geren_default)
                        .transform(new GlideCircleTransform(App_Pro.getInstance()))
                        .into(imageView);
                textView.setText(username);
            }
        } else {
            setUserInfo(context,username, textView, imageView);
        }
    }

    /**
     * Sets the chat title. For a group the id is treated as a group id and resolved through
     * GroupInfoStore, then the IM SDK, then the id itself, with no server call. For a single chat
     * it follows the same users map, ContactUtils, then server order as the view overload.
     */
    public static void setUserInfo(final Context context, final String username, final EaseTitleBar tv, final ChatType chatType) {
        Log.e("EaseUserUtils","setUserInfo: "+username);
        if (chatType == ChatType.GroupChat) {
            GroupInfo groupInfo =    GroupInfoStore.findGroupInfo(username);
            if (groupInfo != null) {
                tv.setTitle(groupInfo.groupName);
            } else {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                tv.setTitle(group!=null?group.getGroupName():username);

            }
        } else if (getUsers().containsKey(username)){
            setUsr(username, tv);

        }else {
            Contact u = ContactUtils.getContact(username);
            if (u != null) {
                getUsers().put(username, u);
                setUsr(  username, tv);
            } else if (!TextUtils.isEmpty(username)) {
                ProApiClient.getUserById(username, new HttpCallback(context) {
                    @Override
                    public void onHttpOk(HttpRequest httpRequest, String rspJson) {
                        Log.e("EaseUserUtils","onHttpOk: "+rspJson);
                        try {
                            JSONObject jsonObject = new JSONObject(rspJson);
                            JSONArray result = (JSONArray) jsonObject.get("result");
                            if (result==null||result.length()==0){
                                setUsr(  username, tv);
                                return;
                            }
                        } catch (JSONException e) {
                            setUsr(  username, tv);
                            e.printStackTrace();
                            return;
                        }
                        ResultUser resultUser = new Gson().fromJson(rspJson, ResultUser.class);
                        if (resultUser.result==null){
                            setUsr(  username, tv);
                        }else {
                            ResultUser.User user = resultUser.result.get(0);
                            Contact u = new Contact();
                            u.avatar = user.pic;
                            u.uid = user.accountid;
                            u.name = user.nickname;
                            u.telephone = user.phone;
                            getUsers().put(username, u);
                            setUsr(  username, tv);
                        }
                    }
                });
            }
        }
    }



    /**
     * The local nickname wins over the account name unless it is empty. For example, localnick ""
     * with name "Sales" gives "Sales", and an id missing from users shows the raw id.
     */
    private static void setUsr( String username,EaseTitleBar te) {
        Contact usr = getUsers().get(username);

        if (usr != null) {
            String name = TextUtils.isEmpty(usr.localnick) ? usr.name : usr.localnick;
            te.setTitle(name);

        } else {
            te.setTitle(username);

        }
    }

    /**
     * Resolves a name without network or cache. The logged-in account uses the login nickname,
     * other ids use the company directory name, and unknown ids show the raw id. A null tv makes
     * it do nothing.
     */
    public static void setUserNick( String username, TextView tv) {
        if (tv != null) {
            String name;
            if (username.trim().equals(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid.trim())) {
                name = ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname!=null?
                        ((App_Pro) App_Pro.getInstance()).getLoginResult().nickname:((App_Pro) App_Pro.getInstance()).getLoginResult().nickname;

            } else {
                CompanyMailing companyMailing = (CompanyMailing) ((App_Pro) App_Pro.getInstance()).getCompanyMailingMap().get(username);
                if (companyMailing!=null){
                    name = companyMailing.name;
                }else {
                    name = username;
                    Log.e("EaseUserUtils","setUserNick: null:"+username);
                }
            }
            tv.setText(name);
        }
    }



    /**
     * Uses getNickName with isFromPerInfo set, so a server-found user is also saved as a local
     * contact. Each non-null result, including the "" fallback, is cached and shown, while a null
     * from an HTTP error leaves the view unchanged.
     */
    public static void setUserNicknew(final Context context, final String username, final TextView tv) {
        getNickName(username, "", true, context, new Action1<String>() {
            @Override
            public void call(String nick) {
                if (nick!=null){
                    getNickNameCash().put(username, nick);
                    tv.setText(nick);
                }
            }
        });

    }
    /**
     * Unlike setUserNicknew, this reads only the users map. It must run after the caller has
     * stored the Contact there, or the raw id and the default icon are shown.
     */
    private static void setUsr(  Context context,  String username,  TextView te, ImageView im) {
        Contact usr = getUsers().get(username);

        if (usr != null) {
            String name = TextUtils.isEmpty(usr.localnick)?usr.name:usr.localnick;
            te.setText(name);
            Glide.with(context).
                    load(usr.avatar)
                    .transform(new GlideCircleTransform(App_Pro.getInstance()))
                    .placeholder(R.drawable.pro_icon_contact_geren_default)
                    .into(im);
        } else {
            te.setText(username);
            Glide.with(context).
                    load(R.drawable.pro_icon_contact_geren_default)
                    .transform(new GlideCircleTransform(App_Pro.getInstance()))
                    .into(im);

        }
    }

    /**
     * The callback through which getUserInfo reports a Contact on success, or calls failed when no
     * user could be resolved.
     */
    public interface IUserCallback {
        void success(Contact user);

        void failed();
    }

    /**
     * Names of the message string attributes read by setUserInfo for group chat messages. An
     * absent attribute is read as an empty string.
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_PIC = "user_pic";

    /**
     * For group chats it resolves the title from the nickname cache, then the local Groupintro
     * row, then the server, caching the name and avatar and saving a server hit locally. Other
     * chat types treat imgroupId as a user id and use getNickName without saving a contact.
     */
    public static void settitleBar(final Context context, final String imgroupId, final EaseTitleBar titleBar, final ChatType chatType) {

        if (chatType == ChatType.GroupChat){
            if (getNickNameCash().containsKey(imgroupId)) {
                titleBar.setTitle(getNickNameCash().get(imgroupId));
            }else {
                GroupIntroService  groupIntroService= new GroupIntroService ();
                groupIntroService.loadGroupByGroupImId(imgroupId, new Action1() {
                    @Override
                    public void call(Object groupToObj) {
                        if (groupToObj!=null){
                            Groupintro groupintro = (Groupintro) groupToObj;
                            titleBar.setTitle(groupintro.getGroupname());
                            getAvatarCash().put(imgroupId, groupintro.getAvatar());
                            getNickNameCash().put(imgroupId, groupintro.getGroupname());
                        }else{

                            // Unlike setGroupInfo, this path does not consult or fill deletedGroup
                            // and handles no HTTP error, so a missing group leaves the title
                            // unchanged and is requested again on every call.
                            ProApiClient.getGroupByImid(imgroupId, new HttpCallback(context) {
                                @Override
                                public void onHttpOk(HttpRequest httpRequest, String rspJson) {
                                    GroupInfoResult groupInfoResult = new Gson().fromJson(rspJson, GroupInfoResult.class);
                                    if (groupInfoResult != null) {
                                        titleBar.setTitle(groupInfoResult.groupName);
                                        getAvatarCash().put(imgroupId, groupInfoResult.groupPic);
                                        getNickNameCash().put(imgroupId, groupInfoResult.groupName);
                                        //本地数据库保存
                                        GroupIntroService groupIntroService = new GroupIntroService();
                                        Groupintro groupintro=new Groupintro();
                                        groupintro.setAccountid(((App_Pro) App_Pro.getInstance()).getLoginResult().accountid);
                                        groupintro.setGroupname(groupInfoResult.groupName);
                                        groupintro.setAvatar(groupInfoResult.groupPic);
                                        groupintro.setCreateid(groupInfoResult.createrid);
                                        groupintro.setGroupid(groupInfoResult.groupId);
                                        groupintro.setIndexletter(IndexLetterUtils.getIndexLetter(groupInfoResult.groupName));
                                        groupintro.setGroupimid(groupInfoResult.groupimid);
                                        groupintro.setRemarkname(groupInfoResult.currentRemarkName);
                                        groupintro.setIsshared(groupInfoResult.isShare);
                                        groupintro.setIssaved(false);
                                        groupintro.setIsdelete(true);
                                        groupIntroService.insertGroup(groupintro);
                                    }
                                }
                            });
                        }

                    }
                });

            }

        }else {
            // A null nickname (an HTTP error in getNickName) leaves the title as it was. Any other
            // result, including "", is cached under this id and shown.
            getNickName(imgroupId, "", false, context, new Action1<String>() {
                @Override
                public void call(String nick) {
                    if (nick!=null){
                        getNickNameCash().put(imgroupId, nick);
                        titleBar.setTitle(nick);
                    }
                }
            });
        }

    }
}
