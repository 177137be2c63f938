/*
 * Carries a user's profile fields and a session's id, data key, key IV and timestamp as a mutable
 * bean that is filled one setter at a time. Mobile, phone, sex, age, address and register time
 * have setters but no getters, so this class only ever writes them. String fields start as null
 * and sessionTimestamp as 0 until they are set.
 */
package com.branoro.api.model;

/**
 * The signed-in user's profile and session, kept as JSON text between starts (UserInfoHelper).
 */
public class UserInfo {

    private String id;
    private String email;
    private String nickName;
    private String profilePicUrl;
    private String mobile;
    private String phone;
    private String sex;
    private String age;
    private String address;
    private String registerTime;
    /**
     * The session id, data key and key IV are separate fields, and nothing here checks that they
     * are set together or belong to one another.
     */
    private String sessionId;
    private String sessionDataKey;
    private String sessionDataKeyIV;
    /**
     * No unit is fixed by this class, and the value reads 0 until setSessionTimestamp is called.
     */
    private long sessionTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    /**
     * This is the first of the setters that have no getter: these values can be stored but are
     * read by no method of this class.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionDataKey() {
        return sessionDataKey;
    }

    public void setSessionDataKey(String sessionDataKey) {
        this.sessionDataKey = sessionDataKey;
    }

    public String getSessionDataKeyIV() {
        return sessionDataKeyIV;
    }

    public void setSessionDataKeyIV(String sessionDataKeyIV) {
        this.sessionDataKeyIV = sessionDataKeyIV;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }
}
