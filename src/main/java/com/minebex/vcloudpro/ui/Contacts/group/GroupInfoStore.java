/*
 * Stores the group info list as one object in AppPrefs under "key_group_info" and finds a group in
 * it by its IM id.
 */
package com.minebex.vcloudpro.ui.Contacts.group;

import com.minebex.vcloudpro.pojo.GroupInfo;
import com.minebex.vcloudpro.pojo.GroupInfoList;
import com.lormeza.base.db.AppPrefs;

public class GroupInfoStore {

    public static GroupInfo findGroupInfo(String imid){
        // Each call to getGroupInfoList reads AppPrefs again. The first group whose groupimid
        // equals imid is returned; null means no list is stored or nothing matched.
        if (getGroupInfoList() != null){
            for (GroupInfo groupInfo : getGroupInfoList().getGroupList()){
                if (groupInfo.groupimid.equals(imid)){
                    return groupInfo;
                }
            }
        }
        return null;
    }

    public static GroupInfoList getGroupInfoList(){
        GroupInfoList groupInfoList = (GroupInfoList) AppPrefs.getObject("key_group_info", GroupInfoList.class);
        // Null when nothing has been saved yet, so callers must check before calling getGroupList.
        if (groupInfoList == null) {
            return null;
        } else {
            return groupInfoList;
        }
    }

    public static void saveGroupInfoList(GroupInfoList groupInfoList) {
        AppPrefs.putObject("key_group_info", groupInfoList);
    }
}
