/*
 * The contact list reply. "d.l" holds the groups, each with a type and its list of Users.
 */
package com.melmebex.taobaoer.bean;

import com.hyphenate.chatuidemo.domain.Users;

import java.util.List;

public class ContactListResult extends BaseBean {

    private D d;

    public D getD() {
        return d;
    }

    public static class D {
        private List<UserDataBean> l;

        public List<UserDataBean> getL() { return l; }
    }

    public static class UserDataBean {
        /**
         * Declared as Object, so callers must convert it to a String before passing it to a String
         * lookup such as DisplayUtils.getGroupName.
         */
        private Object type;
        private List<Users> users;

        public Object getType() { return type; }
        public List<Users> getUsers() { return users; }
    }
}
