/*
 * Mutable bean with a no-argument constructor and one getter/setter pair per field; nothing is
 * validated, so a record holds whatever the caller set. It is Serializable with no explicit
 * serialVersionUID, so the stream identity is derived from the class shape, and copies serialized
 * before a field change can no longer be read afterwards.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_user, stored through common.db.UserDao. */
public class UserInfo implements java.io.Serializable {
    private String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String iconUrl;
    /**
     * getBirthday hands out the stored Date object itself, so changing that Date changes this
     * record too.
     */
    private java.util.Date birthday;
    private boolean gender;
    private float height;
    private float weight;
    private int max_heart;
    private int exerciseType;
    /**
     * Every field starts at its Java default (null, false or zero), so a new record has metric
     * false and height, weight and max_heart at 0 until they are set.
     */
    private boolean metric;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getMax_heart() {
        return max_heart;
    }

    public void setMax_heart(int max_heart) {
        this.max_heart = max_heart;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public boolean isMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }
}
