/*
 * Plain data holder for one contact record as stored in the saved contact list, with a nested
 * Level object for membership data. Fields are only read and written through paired getters and
 * setters, with no checks, so any field, including level, can be null.
 */
package com.hyphenate.chatuidemo.domain;

public class Users {

    private String nikename;
    private String userid;
    private String avatar;
    private Level level;
    /**
     * The account name used in chat; DataHelper.getUserByName matches a requested name against
     * this field.
     */
    private String imUsername;
    /**
     * Held as a String, not a boolean, so callers compare its text value.
     */
    private String isFocus;

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getNikename() {
        return nikename;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername;
    }

    public String getImUsername() {
        return imUsername;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsFocus() {
        return isFocus;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing instance, as in
     * users.new Level().
     */
    public class Level {
        private int memberLevel;        // 会员等级
        private String levelName;

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
