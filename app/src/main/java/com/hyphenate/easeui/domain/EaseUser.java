/*
 * A plain holder whose username is fixed at construction. Nickname and avatar stay null until
 * their setters are called.
 */
package com.hyphenate.easeui.domain;

/** An easeui contact: the IM username with the nickname and avatar the chat shows for it. */
public class EaseUser {
    /**
     * Final, so a contact keeps its username; a different account needs a new EaseUser.
     */
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
