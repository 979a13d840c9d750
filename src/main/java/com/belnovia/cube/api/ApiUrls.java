package com.belnovia.cube.api;

import com.belnovia.cube.content.User;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Every server address is built from one setting, the system property cube.server.
 */
public final class ApiUrls {
    public static final String BASE = base(System.getProperty("cube.server", "http://127.0.0.1:8080/"));

    public static final String LOGIN = BASE + "login";
    public static final String REGISTER = BASE + "register";
    public static final String USER_INFO = BASE + "user_info";
    public static final String CHANGE_NAME = BASE + "change_name";
    public static final String UPDATE_USER = BASE + "update_user";
    public static final String CHANGE_EMAIL = BASE + "change_email";
    public static final String UPDATE_PASSWORD = BASE + "update_password";
    public static final String RESET_PASSWORD = BASE + "reset_password";
    public static final String MODIFY_USER = BASE + "modify_user";
    public static final String UPLOAD_TOKEN = BASE + "upload_token";
    public static final String PHOTO = BASE + "photo";
    public static final String POST_BACKUP = BASE + "post_backup";
    public static final String GET_USER_BACKUP = BASE + "get_user_backup";
    public static final String USER_RECORDS = BASE + "user_records";
    public static final String RECORD_LIST = BASE + "record_list";
    public static final String GET_RANKING = BASE + "get_ranking";
    public static final String SCRAMBLE = BASE + "scramble";
    public static final String GET_SCRAMBLE = BASE + "get_scramble";
    public static final String ADD_FORMULA = BASE + "add_formula";
    public static final String SET_DEFAULT_FORMULA = BASE + "set_default_formula";
    public static final String DELETE_FORMULA = BASE + "delete_formula";
    public static final String FEEDBACK = BASE + "feedback";
    public static final String CHECK_VERSION = BASE + "check_version";
    public static final String SYSTEM_MESSAGES = BASE + "system_messages";
    public static final String STORE_LIST = BASE + "store_list";
    public static final String ARENA_LIST = BASE + "arena_list";
    public static final String CREATE_ARENA = BASE + "create_arena";
    public static final String ARENA_JOIN = BASE + "arena_join";
    public static final String ARENA_JOIN_FAILED = BASE + "arena_join_failed";
    public static final String ARENA_LEAVE = BASE + "arena_leave";
    public static final String ARENA_DESTROY = BASE + "arena_destroy";
    public static final String ARENA_NEXT = BASE + "arena_next";
    public static final String ARENA_KICK_USER = BASE + "arena_kick_user";
    public static final String ARENA_CREATOR_CHANGE = BASE + "arena_creator_change";
    public static final String ARENA_CHANGE_INFO = BASE + "arena_change_info";
    public static final String RONG_TOKEN = BASE + "user/getToken.json";

    private ApiUrls() {
    }

    private static String base(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Form fields of the IM token request; Volley rejects null values.
     */
    public static Map<String, String> tokenParams(User user) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + user.user_id);
        params.put("name", user.username == null ? "" : user.username);
        params.put("portraitUri", user.photo == null ? "" : user.photo);
        return params;
    }

    /**
     * Uploads go to the same host as the API: the SDK posts to "http://" + the zone's domain.
     */
    public static Configuration uploadConfiguration() {
        String domain = URI.create(BASE).getRawAuthority() + "/upload";
        return new Configuration.Builder().zone(new FixedZone(new String[]{domain})).useHttps(false).build();
    }
}
