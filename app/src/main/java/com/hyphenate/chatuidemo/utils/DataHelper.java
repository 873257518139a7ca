/*
 * Looks up a chat user by account name in the contact list kept by PreferenceManager, copying
 * nickname and avatar into a new EaseUser.
 */
package com.hyphenate.chatuidemo.utils;

import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.hyphenate.chatuidemo.domain.Users;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class DataHelper {
    private static DataHelper instance = null;

    public synchronized static DataHelper getInstance(){
        if (instance == null){
            instance = new DataHelper();
        }
        return instance;
    }

    public EaseUser getUserByName(String name){
        EaseUser user = null;

        ContactListAction action = PreferenceManager.getInstance().getContactListData();
        if (action != null && action.getFriend() != null){
            // The friend data is a list of lists, so every inner list is scanned.
            for (List<Users> listData : action.getFriend()) {
                for (Users u : listData){
                    if (u.getImUsername().equals(name)){
                        user = new EaseUser(name);
                        user.setNickname(u.getNikename());
                        user.setAvatar(u.getAvatar());
                        // The break only leaves the inner list, so a match in a later list
                        // replaces an earlier one.
                        break;
                    }
                }
            }
        }

        // Null when there is no stored data or no match.
        return user;
    }
}
