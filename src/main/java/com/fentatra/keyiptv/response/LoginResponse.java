/*
 * Gson target for a login reply, holding the user_info and server_info objects; only the user part
 * has a getter here.
 */
package com.fentatra.keyiptv.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentatra.keyiptv.model.ServerInfo;
import com.fentatra.keyiptv.model.UserInfo;

public class LoginResponse {

    @Expose
    @SerializedName("user_info")
    private UserInfo userInfo;
    @Expose
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
