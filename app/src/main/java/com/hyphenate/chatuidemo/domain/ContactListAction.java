/*
 * Holds the contact list as two parallel lists, where index i of group pairs with index i of
 * friend; nothing here checks that both lists have the same length.
 */
package com.hyphenate.chatuidemo.domain;

import java.util.List;

/** The stored contact list: group i's type code at group[i], its friends at friend[i]. */
public class ContactListAction {
    private List<String> group;
    private List<List<Users>> friend;

    public List<String> getGroup() {
        return group;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    public List<List<Users>> getFriend() {
        return friend;
    }

    public void setFriend(List<List<Users>> friend) {
        this.friend = friend;
    }
}
