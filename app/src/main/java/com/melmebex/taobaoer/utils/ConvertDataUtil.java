/*
 * Flattens a contact-list response into two parallel lists, one group label per entry and one list
 * of users per entry, and stores both together through PreferenceManager as a ContactListAction.
 */
package com.melmebex.taobaoer.utils;

import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.hyphenate.chatuidemo.domain.Users;
import com.hyphenate.chatuidemo.utils.PreferenceManager;
import com.melmebex.taobaoer.bean.ContactListResult;

import java.util.ArrayList;
import java.util.List;

public class ConvertDataUtil {
    private static List<String> groups;
    private static List<List<Users>> friendList;
    /**
     * Both static lists are rebuilt from scratch on each call, so groups.get(i) always labels
     * friendList.get(i); an input of two entries with three and zero users yields two labels and
     * user lists of sizes three and zero.
     */
    public static void listToArray(List<ContactListResult.UserDataBean> lists) {
        int groupCount = lists.size();
        groups = new ArrayList<>();
        friendList = new ArrayList<>();
        for(int i=0;i<groupCount;i++){
            groups.add(String.valueOf(lists.get(i).getType()));
            int userCount = lists.get(i).getUsers().size();
            List<Users> friends=new ArrayList<>();
            for (int j=0;j<userCount;j++){
                //构造friends 联系人头像数据源
                friends.add(lists.get(i).getUsers().get(j));
            }
            friendList.add(friends);
        }

        ContactListAction contactListAction = new ContactListAction();
        contactListAction.setGroup(groups);
        contactListAction.setFriend(friendList);
        PreferenceManager.getInstance().saveContactListData(contactListAction);
    }


}
