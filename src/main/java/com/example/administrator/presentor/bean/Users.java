/*
 * Mutable profile of one user, from credentials and contact fields through avatar, location and
 * sign-in counters. FragmentMainActivity and UserDetailActivity read it from SharedPreferences as
 * Gson JSON, and UserDetailActivity writes it back. Gson maps the JSON keys to these field names,
 * so renaming a field breaks reading users already saved. It is Serializable, so it can also
 * travel inside an intent or bundle.
 */
package com.example.administrator.presentor.bean;

import java.io.Serializable;

public class Users implements Serializable {
    private int id;
    private String username;
    private String password;
    private String email;
    private String gender;
    /**
     * Birthday is free text taken from a form field, not a parsed date.
     */
    private String birthday;
    private String telnumber;
    private String occupation;
    /**
     * Holds the avatar as the Base64 JPEG string that UserDetailActivity produces, or null when
     * none was saved.
     */
    private String headimage;
    private String collection;
    private String location;
    /**
     * These counters read as 0 when absent from the saved JSON, since they are primitive ints.
     */
    private int signindays;
    private int integral;
    private String lastsignin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTelnumber() {
        return telnumber;
    }

    public void setTelnumber(String telnumber) {
        this.telnumber = telnumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSignindays() {
        return signindays;
    }

    public void setSignindays(int signindays) {
        this.signindays = signindays;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getLastsignin() {
        return lastsignin;
    }

    public void setLastsignin(String lastsignin) {
        this.lastsignin = lastsignin;
    }
}
