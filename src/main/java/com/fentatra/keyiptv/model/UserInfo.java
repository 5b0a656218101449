/*
 * Gson fills these fields directly, since the class has only the default constructor and no
 * setters.
 */
package com.fentatra.keyiptv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account part of the panel's login reply.
 */
public class UserInfo {

    @Expose
    @SerializedName("username")
    private String username;
    /**
     * The password is read back from the reply and kept exactly as sent.
     */
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("auth")
    private String auth;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * exp_date, is_trial and created_at stay as text, so any date or yes/no meaning has to be
     * parsed by the caller.
     */
    @Expose
    @SerializedName("exp_date")
    private String expDate;
    @Expose
    @SerializedName("is_trial")
    private String isTrial;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMessage() {
        return message;
    }

    public String getAuth() {
        return auth;
    }

    public String getStatus() {
        return status;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getIsTrial() {
        return isTrial;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
