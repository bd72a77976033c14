/*
 * Holds one account's profile and sign-in data as plain fields with getters and setters; apart
 * from toString the class has no logic. Code elsewhere fills it after sign-in or guest entry and
 * reads it back to decide sign-in state, guide progress, units and which providers are bound. It
 * implements Serializable with no custom handling, so every field, the tokens included, belongs to
 * its serialized form.
 */
package com.dorlebex.hitfitpro.login.account;

import java.io.Serializable;

/**
 * The signed-in (or guest) account, kept as an object in the current_account preference.
 * accountState: 0 signed out, 1/2 guest (before/after the guide), 3/4 signed in (before/after the
 * guide). progress: the guide step reached (0-4). loginType: 0 email, 1 Google, 2 Facebook,
 * 4 Instagram, 5 e-mail code. birth is "yyyy-MM-dd"; genderCode 1 is male; metric 1 is metric units.
 */
public class UserInfo implements Serializable {
    /**
     * The four non-zero codes combine two facts, guest or signed in and guide done or not, so
     * finishing the guide moves a guest from 1 to 2 and a signed-in user from 3 to 4.
     */
    private int accountState;
    private String userId;
    private int progress;
    private String firstName;
    private String lastName;
    private int exerciseType;
    private int maxHeart;
    private float weight;
    private float height;
    /**
     * Kept as text; nothing in this class parses or checks it, so the yyyy-MM-dd format holds only
     * if callers keep it.
     */
    private String birth;
    private int genderCode;
    private String headUrl;
    private String loginToken;
    private String thirdToken;
    private int loginType;
    private int metric;
    private int goalSteps;
    private String googleToken;
    private String facebookToken;
    private String instagramToken;
    /**
     * The three bind flags are independent booleans: nothing here ties them to loginType or to the
     * provider token fields, so a flag and its token agree only if callers set both.
     */
    private boolean googleBindState;
    private boolean facebookBindState;
    private boolean instagramBindState;

    public int getAccountState() {
        return accountState;
    }

    /**
     * Like every setter here it stores the value as given, with no range check, so a code outside
     * the documented set is kept and returned unchanged.
     */
    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setGoalSteps(int goalSteps) {
        this.goalSteps = goalSteps;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setInstagramToken(String instagramToken) {
        this.instagramToken = instagramToken;
    }

    public boolean isGoogleBindState() {
        return googleBindState;
    }

    public void setGoogleBindState(boolean googleBindState) {
        this.googleBindState = googleBindState;
    }

    public boolean isFacebookBindState() {
        return facebookBindState;
    }

    public void setFacebookBindState(boolean facebookBindState) {
        this.facebookBindState = facebookBindState;
    }

    public boolean isInstagramBindState() {
        return instagramBindState;
    }

    public void setInstagramBindState(boolean instagramBindState) {
        this.instagramBindState = instagramBindState;
    }

    @Override
    public String toString() {
        // Lists every field except loginToken, thirdToken and the Google, Facebook and Instagram
        // tokens, so printing the object leaves those out; a new field appears here only if it is
        // added by hand.
        return "UserInfo{accountState=" + accountState + ", userId=" + userId + ", progress=" + progress + ", firstName=" + firstName + ", lastName=" + lastName + ", exerciseType=" + exerciseType + ", maxHeart=" + maxHeart + ", weight=" + weight + ", height=" + height + ", birth=" + birth + ", genderCode=" + genderCode + ", headUrl=" + headUrl + ", loginType=" + loginType + ", metric=" + metric + ", goalSteps=" + goalSteps + ", googleBindState=" + googleBindState + ", facebookBindState=" + facebookBindState + ", instagramBindState=" + instagramBindState + "}";
    }
}
