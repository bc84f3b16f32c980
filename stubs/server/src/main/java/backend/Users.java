/*
 * Backend stand-in: the users and their sessions, shared by every handler (CoreHandler creates
 * accounts and sessions, MineHandler edits profiles). Fields use the app's JSON names.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Users {

    public static class User {
        public int uid, bbsuid;
        public String mobile = "", password = "", username = "", avatar = "", signature = "", birthday = "";
        public String unionid = "";
        /** the default image avatar holds until the user uploads one */
        public String defaultAvatar = "";
        public int sex;
        public int money;
        public int is_livemaker;
        /** anything else a handler keeps per user (hobby tags, more info, push switches ...) */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        /** The UserInfoEntity.data of login/register/get_mine. */
        public Map<String, Object> info(String token) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("bbsuid", bbsuid);
            m.put("token", token);
            m.put("username", username);
            m.put("mobile", mobile);
            m.put("avatar", avatar);
            m.put("sex", sex);
            m.put("birthday", birthday);
            m.put("signature", signature);
            m.put("money", String.valueOf(money));
            m.put("gptype", "");
            m.put("newpms", 0);
            m.put("if_upload", hasAvatar() ? 0 : 1);
            m.put("if_task", hasAvatar() ? 0 : 1);
            m.put("posttip", 0);
            m.put("post_thread_check_mobile", mobile.isEmpty() ? 1 : 0);
            m.put("pre_post_thread_msg", mobile.isEmpty() ? "发帖前请先绑定手机号" : "");
            m.put("after_post_thread_msg", "");
            return m;
        }

        /** whether the user uploaded an avatar of their own */
        public boolean hasAvatar() {
            return !avatar.isEmpty() && !avatar.equals(defaultAvatar);
        }
    }

    /** URL of the default avatar new users get (set by Backend once it serves files) */
    public String defaultAvatar = "";

    private final Map<Integer, User> byUid = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private int nextUid = 10001;

    public synchronized User create(String mobile, String password, String username) {
        User u = new User();
        u.uid = nextUid++;
        u.bbsuid = u.uid + 500000;
        u.mobile = mobile == null ? "" : mobile;
        u.password = password == null ? "" : password;
        u.username = username == null || username.isEmpty() ? "用户" + u.uid : username;
        u.avatar = u.defaultAvatar = defaultAvatar;
        byUid.put(u.uid, u);
        return u;
    }

    public synchronized User byUid(int uid) {
        return byUid.get(uid);
    }

    /** by main-site uid or forum bbsuid */
    public synchronized User byAnyUid(int id) {
        User u = byUid.get(id);
        if (u != null) return u;
        for (User x : byUid.values()) if (x.bbsuid == id) return x;
        return null;
    }

    public synchronized User byMobile(String mobile) {
        for (User u : byUid.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** by mobile, else by user name */
    public synchronized User byAccount(String account) {
        User u = byMobile(account);
        if (u != null) return u;
        for (User x : byUid.values()) if (x.username.equals(account)) return x;
        return null;
    }

    public synchronized User byUnionid(String unionid) {
        for (User u : byUid.values()) if (!u.unionid.isEmpty() && u.unionid.equals(unionid)) return u;
        return null;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(byUid.values());
    }

    /** Opens a session and gives its token. */
    public synchronized String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    public synchronized User bySession(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }
}
