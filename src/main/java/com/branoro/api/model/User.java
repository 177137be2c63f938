/*
 * Holds the signed-in user's id and nickname as a plain mutable bean; both stay null until their
 * setters are called.
 */
package com.branoro.api.model;

/**
 * The signed-in user.
 */
public class User {

    private String userId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
