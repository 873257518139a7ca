/*
 * The getUserInfo reply: Gson fills the private fields from the JSON by name, so d holds the
 * user's profile and its level, read through getters only since nothing here sets them.
 */
package com.melmebex.taobaoer.bean;

public class UserBean extends BaseBean {

    private D d;

    /**
     * Null when the JSON has no d, so callers check it before reading the profile.
     */
    public D getD() {
        return d;
    }

    public static class D {
        private String code;
        private String faquan;
        private String name;
        private String nickName;
        private String avatar;
        private String fuliUrl;
        private String phone;
        /**
         * Boxed, so an absent key stays null instead of 0; unboxing it unchecked would throw.
         */
        private Integer showCoupon;
        private Level level;

        public String getCode() { return code; }
        public String getFaquan() { return faquan; }
        public String getName() { return name; }
        public String getNickName() { return nickName; }
        public String getAvatar() { return avatar; }
        public String getFuliUrl() { return fuliUrl; }
        public String getPhone() { return phone; }
        public Integer getShowCoupon() { return showCoupon; }
        public Level getLevel() { return level; }
    }

    public static class Level {
        private String levelName;
        /**
         * Primitive, so an absent key reads as 0.
         */
        private int memberLevel;

        public String getLevelName() { return levelName; }
        public int getMemberLevel() { return memberLevel; }
    }
}
