/*
 * Holds one player's profile as a plain serializable value: the full constructor sets all seven
 * fields at once, the empty constructor leaves every field null, and the class offers getters
 * only, so a built User is never changed through its own methods.
 */
package com.eltavio.snakefight.model;

import java.io.Serializable;

/**
 * User - a player's profile as the server keeps it under "users/<uid>".
 */
public class User implements Serializable {
    private String uid;
    private String displayname;
    private String profileimage;
    private String email;
    private String phonenumber;
    /**
     * The score and level are boxed Long rather than long, so a profile with no score or level
     * keeps null instead of zero, and a caller that unboxes either must check for null first.
     */
    private Long highScore;
    private Long level;

    /**
     * Needed by the server to build a user from its data.
     */
    public User() {
    }

    public User(String uid, String displayname, String profileimage, String email,
                String phonenumber, Long highScore, Long level) {
        this.uid = uid;
        this.displayname = displayname;
        this.profileimage = profileimage;
        this.email = email;
        this.phonenumber = phonenumber;
        this.highScore = highScore;
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getEmail() {
        return email;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public Long getHighScore() {
        return highScore;
    }

    public Long getLevel() {
        return level;
    }
}
