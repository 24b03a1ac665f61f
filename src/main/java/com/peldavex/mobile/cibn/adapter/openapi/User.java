/*
 * Parses a users/show JSON reply into public string fields, using empty defaults for missing keys.
 */
package com.peldavex.mobile.cibn.adapter.openapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo user profile fields the login uses, read from the users/show reply.
 */
public class User {
    public String id;
    public String screen_name;
    public String name;
    public String avatar_hd;
    public String profile_image_url;
    public String gender;

    public static User getUserData(String json) {
        User user = new User();
        try {
            JSONObject o = new JSONObject(json);
            // Prefers the string idstr and falls back to id, then to "".
            user.id = o.optString("idstr", o.optString("id", ""));
            user.screen_name = o.optString("screen_name", "");
            user.name = o.optString("name", "");
            user.avatar_hd = o.optString("avatar_hd", "");
            user.profile_image_url = o.optString("profile_image_url", "");
            // A missing gender becomes "n".
            user.gender = o.optString("gender", "n");
        } catch (JSONException e) {
            user.id = "";
            user.screen_name = "";
            user.avatar_hd = "";
            user.gender = "n";
        }
        return user;
    }
}
