/*
 * Backend stand-in: the callbacks of the mine, personal, message and account screens (user.* but
 * login/register/logout, msg.*, home.sign*, quan.share_addmoney). Private messages, follows, the
 * blacklist, addresses, check-ins and profile details are kept here; the notices of the message
 * centre are computed from what other users did to the viewer's threads, replies and profile.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineHandler implements Handler {

    /** the interest tags users pick from: tagid, name */
    static final Object[][] HOBBY_TAGS = {{1, "美食"}, {2, "旅行"}, {3, "摄影"}, {4, "亲子"}, {5, "运动"}, {6, "电影"}, {7, "房产"}, {8, "数码"}};
    /** msg.set_push_status action -> switch */
    static final String[] PUSH_SWITCHES = {"", "newreply", "newpm", "newfans", "newreward", "newzan", "exempt"};
    /** what each switch is called on the screen */
    static final String[] PUSH_NAMES = {"", "新回复提醒", "私信提醒", "新粉丝提醒", "打赏提醒", "点赞提醒", "夜间免打扰"};
    static final int PAGE_SIZE = 20;
    /** the words of the sex codes 0, 1, 2 */
    static final String[] SEXES = {"保密", "男", "女"};

    /** one private message */
    static class Pm {
        int pmid, from, to, type;
        String content;
        long time;
        boolean read;
        final Set<Integer> deletedFor = new LinkedHashSet<>();
    }

    /** one notice of the message centre, made from the stores when it is asked for */
    static class Notice {
        int id, type, from;
        long time;
        String pattern = "", content = "", object = "";
    }

    private final List<Pm> pms = new ArrayList<>();
    /** when each follow happened: "from:to" -> seconds */
    private final Map<String, Long> followTimes = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> addresses = new HashMap<>();
    /** uid -> days checked in, as yyyy-MM-dd */
    private final Map<Integer, Set<String>> signs = new HashMap<>();
    private final Map<Integer, String> shares = new HashMap<>();
    /** notice keys -> stable ids, and the notices each user deleted */
    private final Map<String, Integer> noticeIds = new HashMap<>();
    private final Map<Integer, Set<Integer>> deletedNotices = new HashMap<>();
    /** the notices each user has seen, counted when a list of that type was opened */
    private final Map<String, Integer> seenCounts = new HashMap<>();
    private int nextPmid = 1, nextAddress = 1;
    private Backend backend;

    @Override
    public void register(final Backend b) {
        backend = b;
        registerProfile(b);
        registerFriends(b);
        registerMessages(b);
        registerMine(b);
        registerAccount(b);
    }

    // ---------------------------------------------------------------- profile

    private void registerProfile(final Backend b) {
        b.on("user.index", req -> userIndex(b, req.requireUser()));
        b.on("user.get_mine", req -> req.requireUser().info(req.param("token")));
        b.on("user.mine", req -> {
            int uid = req.intParam("uid", req.user == null ? 0 : req.user.uid);
            Users.User u = b.users.byAnyUid(uid);
            if (u == null) throw new ApiError(1, "用户不存在");
            List<Object> list = new ArrayList<>();
            for (Threads.Thread t : threads(b).all()) if (t.authorid == u.uid) list.add(Threads.listItem(t, b.users, req.user));
            Map<String, Object> data = page(list, req);
            data.put("info", personalInfo(b, u, req.user));
            return data;
        });
        b.on("user.setinfo", req -> {
            Users.User u = req.requireUser();
            if (req.params.containsKey("sex")) u.sex = req.intParam("sex", u.sex);
            if (req.params.containsKey("birthday")) u.birthday = req.param("birthday", "");
            if (req.params.containsKey("signature")) u.signature = req.param("signature", "");
            return null;
        });
        b.on("user.rename", req -> {
            Users.User u = req.requireUser();
            String name = req.param("username", "").trim();
            checkUsername(b, u, name);
            u.username = name;
            return null;
        });
        b.on("user.setavatar", req -> {
            Users.User u = req.requireUser();
            List<String> urls = req.fileUrls("icon");
            if (urls.isEmpty()) throw new ApiError(1, "请选择头像");
            u.avatar = urls.get(0);
            return map("avatar", u.avatar);
        });
        b.on("user.hobby_tag", req -> {
            Users.User u = req.user;
            List<Object> list = new ArrayList<>();
            for (Object[] t : HOBBY_TAGS) {
                if (req.intParam("ifcheck", 0) == 1 && !hobbies(u).contains(t[0])) continue;
                list.add(map("tagid", t[0], "name", t[1], "is_select", hobbies(u).contains(t[0]) ? 1 : 0));
            }
            return map("list", list);
        });
        b.on("user.sethobby", req -> {
            Users.User u = req.requireUser();
            u.extra.put("hobby", parseIds(req.param("tag", "")));
            return null;
        });
        b.on("user.get_more_info", req -> {
            Users.User u = req.requireUser();
            Map<String, Object> info = moreInfo(u);
            // as the forms show and send them: sex as its word ("" unknown), birthday as epoch seconds ("" unset)
            info.put("sex", u.sex > 0 && u.sex < SEXES.length ? SEXES[u.sex] : "");
            info.put("birthday", u.birthday.isEmpty() ? "" : String.valueOf(seconds(u.birthday + " 00:00:00")));
            info.put("mobile", u.mobile);
            return map("info", info);
        });
        b.on("user.save_more_info", req -> {
            Users.User u = req.requireUser();
            Map<String, Object> info = moreInfo(u);
            for (String k : new String[]{"marry_status", "edu", "occupation", "salary"}) {
                if (req.params.containsKey(k)) info.put(k, req.param(k, ""));
            }
            for (String k : new String[]{"height", "weight"}) {
                if (req.params.containsKey(k)) info.put(k, req.intParam(k, 0));
            }
            if (req.has("hobby")) {
                List<String> hobby = new ArrayList<>();
                for (String h : req.param("hobby").split("、")) if (!h.trim().isEmpty()) hobby.add(h.trim());
                info.put("hobby", hobby);
            }
            if (req.has("origin_id")) info.put("origin", origin(req.param("origin_id")));
            // the forms send sex as its word, birthday as epoch seconds
            if (Arrays.asList(SEXES).contains(req.param("sex", ""))) u.sex = Arrays.asList(SEXES).indexOf(req.param("sex"));
            String birthday = req.param("birthday", "");
            if (birthday.matches("-?\\d+")) u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(birthday) * 1000L));
            return null;
        });
        b.on("user.first_post", req -> {
            Users.User u = req.requireUser();
            List<Object> tags = new ArrayList<>();
            for (Object[] t : HOBBY_TAGS) tags.add(map("tagid", t[0], "name", t[1], "is_select", hobbies(u).contains(t[0]) ? 1 : 0));
            return map("username", needsUsername(u) ? "" : u.username, "avatar", u.avatar, "sex", u.sex,
                    "if_upload", u.hasAvatar() ? 0 : 1, "tags", tags);
        });
        b.on("user.save_first_post", req -> {
            Users.User u = req.requireUser();
            String name = req.param("username", "").trim();
            List<String> icon = req.fileUrls("icon");
            if (icon.isEmpty() && !u.hasAvatar()) throw new ApiError(1, "请选择头像");
            if (!name.equals(u.username)) checkUsername(b, u, name);
            u.username = name;
            if (!icon.isEmpty()) u.avatar = icon.get(0);
            if (req.has("tag")) u.extra.put("hobby", parseIds(req.param("tag")));
            return null;
        });
        b.on("user.search", req -> {
            String keyword = req.param("keyword", "").trim();
            if (keyword.isEmpty()) throw new ApiError(1, "请输入关键字");
            List<Object> list = new ArrayList<>();
            for (Users.User u : b.users.all()) if (u.username.contains(keyword)) list.add(member(b, u, req.user));
            Map<String, Object> data = page(list, req);
            data.put("tui_members", new ArrayList<>());
            return data;
        });
    }

    private Map<String, Object> userIndex(Backend b, Users.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("username", u.username);
        m.put("avatar", u.avatar);
        m.put("sex", u.sex);
        m.put("signature", u.signature);
        m.put("level", "");
        m.put("level_num", 1);
        m.put("address", defaultAddress(u));
        m.put("attentions", following(u.uid).size());
        m.put("fans", fans(u.uid).size());
        m.put("is_livemaker", u.is_livemaker);
        m.put("liveroom_url", "");
        m.put("newpms", unreadPms(u.uid));
        int tnum = 0;
        for (Threads.Thread t : threads(b).all()) if (t.authorid == u.uid) tnum++;
        m.put("tnum", tnum);
        int cnum = 0;
        for (Threads.Thread t : threads(b).all()) if (t.favs.contains(u.uid)) cnum++;
        m.put("cnum", cnum);
        m.put("mobile", u.mobile);
        m.put("birthday", birthday(u));
        m.put("is_need_username", needsUsername(u) ? 1 : 0);
        m.put("is_need_mobile", u.mobile.isEmpty() ? 1 : 0);
        m.put("money", u.money);
        m.put("money_index", b.url() + "/h5/money/index");
        m.put("after_post_thread_msg", "");
        m.put("pre_post_thread_msg", u.mobile.isEmpty() ? "发帖前请先绑定手机号" : "");
        m.put("post_thread_check_mobile", u.mobile.isEmpty() ? 1 : 0);
        m.put("shop_url", "");
        m.put("is_bind_wechat", u.unionid.isEmpty() ? 0 : 1);
        m.put("wechat_username", u.unionid.isEmpty() ? "" : String.valueOf(u.extra.get("wechat_username")));
        m.put("b_qrcode", qrcode(b, u));
        return m;
    }

    /** the URL of a PNG QR code of the user's home link, made on first use */
    private static String qrcode(Backend b, Users.User u) {
        Object url = u.extra.get("b_qrcode");
        if (url == null) {
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(Threads.homeUrl(u.uid), BarcodeFormat.QR_CODE, 240, 240);
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            u.extra.put("b_qrcode", url = b.savePng("qrcode.png", image));
        }
        return (String) url;
    }

    private Map<String, Object> personalInfo(Backend b, Users.User u, Users.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("bbsuid", u.bbsuid);
        m.put("username", u.username);
        m.put("avatar", u.avatar);
        m.put("lastact", "");
        m.put("signature", u.signature);
        m.put("attentions", String.valueOf(following(u.uid).size()));
        m.put("fans", String.valueOf(fans(u.uid).size()));
        m.put("level", "");
        m.put("isban", ThreadHandler.banOf(u) != null ? 1 : 0);
        m.put("sex", u.sex);
        m.put("birthday", birthday(u));
        m.put("mobile", viewer != null && viewer.uid == u.uid ? u.mobile : "");
        m.put("address", "");
        // the moderator is the first account, as ThreadHandler has it
        boolean admin = viewer != null && b.users.all().get(0).uid == viewer.uid;
        m.put("permission", map("remove", admin ? 1 : 0, "ban", admin ? 1 : 0, "move", admin ? 1 : 0, "isadmin", admin ? 1 : 0));
        m.put("quans_num", String.valueOf(joinedCircles(b, u).size()));
        // the follow button shows on other users' pages
        m.put("is_show_att_banner", viewer != null && viewer.uid == u.uid ? 0 : 1);
        m.put("is_attention", viewer != null && following(viewer.uid).contains(u.uid) ? 1 : 0);
        List<Object> tags = new ArrayList<>();
        for (Object[] t : HOBBY_TAGS) if (hobbies(u).contains(t[0])) tags.add(map("tagid", t[0], "name", t[1], "type", 0));
        m.put("tags", tags);
        m.put("is_need_username", needsUsername(u) ? 1 : 0);
        m.put("is_need_mobile", u.mobile.isEmpty() ? 1 : 0);
        return m;
    }

    private void checkUsername(Backend b, Users.User u, String name) throws ApiError {
        if (name.isEmpty()) throw new ApiError(1, "请输入您的昵称");
        if (name.length() > 15) throw new ApiError(1, "昵称不能超过15个字");
        for (Users.User x : b.users.all()) if (x != u && x.username.equals(name)) throw new ApiError(1, "该昵称已被使用");
    }

    /** the birthday, "0000-00-00" when it was never set (the screens read that as unset) */
    private static String birthday(Users.User u) {
        return u.birthday.isEmpty() ? "0000-00-00" : u.birthday;
    }

    private static boolean needsUsername(Users.User u) {
        return u.username.isEmpty() || u.username.equals("未设置");
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> hobbies(Users.User u) {
        Object h = u == null ? null : u.extra.get("hobby");
        return h == null ? new ArrayList<Integer>() : (List<Integer>) h;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> moreInfo(Users.User u) {
        Object o = u.extra.get("more_info");
        if (o == null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("occupation", "");
            m.put("height", 0);
            m.put("weight", 0);
            m.put("salary", "");
            m.put("edu", "");
            m.put("marry_status", "");
            m.put("hobby", new ArrayList<String>());
            u.extra.put("more_info", o = m);
        }
        return (Map<String, Object>) o;
    }

    /** the province, city and county of a county id of the area tree */
    private static Map<String, Object> origin(String countyId) throws ApiError {
        for (String[][] p : CoreHandler.AREAS) {
            for (int i = 1; i < p.length; i++) {
                for (int j = 2; j < p[i].length; j++) {
                    String[] c = p[i][j].split(":");
                    if (c[0].equals(countyId)) {
                        return map("province_id", Integer.parseInt(p[0][0]), "city_id", Integer.parseInt(p[i][0]),
                                "county_id", c[0], "area", p[0][1] + p[i][1] + c[1]);
                    }
                }
            }
        }
        throw new ApiError(1, "地区不存在");
    }

    /** "[3,7]" or "[3, 7]" -> [3, 7] */
    private static List<Integer> parseIds(String s) {
        List<Integer> ids = new ArrayList<>();
        for (String p : s.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
            if (p.matches("\\d+")) ids.add(Integer.parseInt(p));
        }
        return ids;
    }

    // ---------------------------------------------------------------- follows, blacklist

    private void registerFriends(final Backend b) {
        b.on("user.attention", req -> {
            Users.User me = req.requireUser();
            Users.User to = target(b, req);
            if (to.uid == me.uid) throw new ApiError(1, "不能关注自己");
            if (!following(me.uid).add(to.uid)) throw new ApiError(1, "已经关注过了");
            followTimes.put(me.uid + ":" + to.uid, now());
            return message("关注成功");
        });
        b.on("user.cancel_attention", req -> {
            Users.User me = req.requireUser();
            Users.User to = target(b, req);
            if (!following(me.uid).remove(to.uid)) throw new ApiError(1, "还没有关注");
            followTimes.remove(me.uid + ":" + to.uid);
            return message("已取消关注");
        });
        b.on("user.attentions_list", req -> {
            Users.User u = listOwner(b, req);
            List<Object> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(following(u.uid));
            Collections.reverse(ids);
            for (int id : ids) list.add(member(b, b.users.byUid(id), req.user));
            return friends(b, list, req);
        });
        b.on("user.fans_list", req -> {
            Users.User u = listOwner(b, req);
            List<Object> list = new ArrayList<>();
            for (int id : fans(u.uid)) list.add(member(b, b.users.byUid(id), req.user));
            Collections.reverse(list);
            return friends(b, list, req);
        });
        b.on("user.join_blacklist", req -> {
            Users.User me = req.requireUser();
            Users.User to = target(b, req);
            if (to.uid == me.uid) throw new ApiError(1, "不能屏蔽自己");
            Set<Integer> black = blacklist(me.uid);
            if (!black.remove(to.uid)) black.add(to.uid);
            return map("is_inblacklist", black.contains(to.uid) ? 1 : 0);
        });
        b.on("user.blacklist", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (int id : blacklist(me.uid)) {
                Users.User u = b.users.byUid(id);
                Map<String, Object> m = member(b, u, me);
                m.put("uid", String.valueOf(u.uid));
                m.put("bbsuid", String.valueOf(u.bbsuid));
                list.add(m);
            }
            Map<String, Object> data = page(list, req);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("errCode", 0);
            answer.put("errMessage", "");
            answer.put("count", data.remove("count"));
            answer.put("data", data);
            return new Raw(answer);
        });
    }

    /** the user named by touid, or by tobbsuid for a forum user */
    private static Users.User target(Backend b, Request req) throws ApiError {
        Users.User u = b.users.byAnyUid(req.has("touid") ? req.intParam("touid", 0) : req.intParam("tobbsuid", 0));
        if (u == null) throw new ApiError(1, "用户不存在");
        return u;
    }

    /** touid, or the viewer when touid is missing or 0 */
    private static Users.User listOwner(Backend b, Request req) throws ApiError {
        int touid = req.intParam("touid", 0);
        Users.User u = touid > 0 ? b.users.byAnyUid(touid) : req.requireUser();
        if (u == null) throw new ApiError(1, "用户不存在");
        return u;
    }

    private Map<String, Object> friends(Backend b, List<Object> list, Request req) {
        Map<String, Object> data = page(list, req);
        List<Object> tui = new ArrayList<>();
        if (list.isEmpty()) {
            // recommended members: the users with the most fans, the viewer left out
            List<Users.User> all = b.users.all();
            Collections.sort(all, (x, y) -> fans(y.uid).size() - fans(x.uid).size());
            for (Users.User u : all) {
                if (req.user != null && u.uid == req.user.uid) continue;
                if (tui.size() < 10) tui.add(member(b, u, req.user));
            }
        }
        data.put("tui_members", tui);
        return data;
    }

    /** a user in a member list (CircleUser.ListItem) */
    private Map<String, Object> member(Backend b, Users.User u, Users.User viewer) {
        return map("uid", u.uid, "bbsuid", u.bbsuid, "username", u.username, "avatar", u.avatar,
                "home_url", Threads.homeUrl(u.uid), "signature", u.signature, "level", "",
                "is_attention", viewer != null && following(viewer.uid).contains(u.uid) ? 1 : 0);
    }

    /** the uids the user follows, in follow order; kept in the user's extra "attentions", which other handlers read */
    @SuppressWarnings("unchecked")
    private Set<Integer> following(int uid) {
        Users.User u = backend.users.byUid(uid);
        Object s = u == null ? null : u.extra.get("attentions");
        if (s == null) {
            s = new LinkedHashSet<Integer>();
            if (u != null) u.extra.put("attentions", s);
        }
        return (Set<Integer>) s;
    }

    private List<Integer> fans(int uid) {
        List<Integer> list = new ArrayList<>();
        for (Users.User u : backend.users.all()) if (following(u.uid).contains(uid)) list.add(u.uid);
        return list;
    }

    private Set<Integer> blacklist(int uid) {
        Set<Integer> s = blacklists.get(uid);
        if (s == null) blacklists.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    // ---------------------------------------------------------------- messages

    private void registerMessages(final Backend b) {
        b.on("msg.send_text", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new ApiError(1, "请输入发送内容");
            return map("pmid", send(b, req, 3, content).pmid);
        });
        b.on("msg.send_img", req -> {
            List<String> urls = req.fileUrls("img");
            if (urls.isEmpty()) throw new ApiError(1, "请选择图片");
            return map("pmid", send(b, req, 4, urls.get(0)).pmid);
        });
        b.on("msg.get_pm_list", req -> {
            Users.User me = req.requireUser();
            Map<Integer, Pm> last = new LinkedHashMap<>();
            Map<Integer, Integer> unread = new HashMap<>();
            for (Pm p : pms) {
                if (p.deletedFor.contains(me.uid) || (p.from != me.uid && p.to != me.uid)) continue;
                int other = p.from == me.uid ? p.to : p.from;
                last.remove(other);
                last.put(other, p);
                if (p.to == me.uid && !p.read) unread.put(other, (unread.containsKey(other) ? unread.get(other) : 0) + 1);
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Pm> e : last.entrySet()) {
                Users.User other = b.users.byUid(e.getKey());
                Pm p = e.getValue();
                list.add(0, map("pmid", p.pmid, "uid", other.uid, "username", other.username, "avatar", other.avatar,
                        "content", p.type == 4 ? "[图片]" : p.content, "lastpost", String.valueOf(p.time), "is_sys", 0,
                        "unread_count", unread.containsKey(other.uid) ? unread.get(other.uid) : 0));
            }
            return page(list, req);
        });
        b.on("msg.get_session", req -> {
            Users.User me = req.requireUser();
            if (req.has("type") && !req.has("touid")) return notices(b, me, req.intParam("type", 0), req);
            Users.User other = b.users.byAnyUid(req.intParam("touid", 0));
            if (other == null) throw new ApiError(1, "用户不存在");
            List<Object> list = new ArrayList<>();
            for (Pm p : pms) {
                if (p.deletedFor.contains(me.uid)) continue;
                if (!(p.from == me.uid && p.to == other.uid) && !(p.from == other.uid && p.to == me.uid)) continue;
                if (p.to == me.uid) p.read = true;
                // newest first: the screen reverses each page
                list.add(0, map("id", p.pmid, "action", p.from == me.uid ? "S" : "R", "type", p.type, "content", p.content,
                        "lastpost", String.valueOf(p.time), "hasatt", p.type == 4 ? "1" : "0", "state", 1));
            }
            Map<String, Object> data = page(list, req);
            data.put("user", map("uid", String.valueOf(other.uid), "username", other.username, "avatar", other.avatar,
                    "home_url", Threads.homeUrl(other.uid), "signature", other.signature,
                    "is_attention", following(me.uid).contains(other.uid) ? 1 : 0,
                    "is_inblacklist", blacklist(me.uid).contains(other.uid) ? 1 : 0));
            return data;
        });
        b.on("msg.delete_pm", req -> {
            Users.User me = req.requireUser();
            int pmid = req.intParam("pmid", 0);
            for (Pm p : pms) {
                if (p.pmid == pmid && (p.from == me.uid || p.to == me.uid)) {
                    p.deletedFor.add(me.uid);
                    return null;
                }
            }
            throw new ApiError(1, "消息不存在");
        });
        b.on("msg.delete_session", req -> {
            Users.User me = req.requireUser();
            int other = req.intParam("touid", 0);
            for (Pm p : pms) if ((p.from == me.uid && p.to == other) || (p.from == other && p.to == me.uid)) p.deletedFor.add(me.uid);
            return null;
        });
        b.on("msg.delete_notice", req -> {
            Users.User me = req.requireUser();
            int id = req.intParam("id", 0);
            if (!noticeIds.containsValue(id)) throw new ApiError(1, "通知不存在");
            Set<Integer> deleted = deletedNotices.get(me.uid);
            if (deleted == null) deletedNotices.put(me.uid, deleted = new LinkedHashSet<>());
            deleted.add(id);
            return message("删除成功");
        });
        b.on("msg.index", req -> {
            Users.User me = req.requireUser();
            List<Object> items = new ArrayList<>();
            {
                for (int type : new int[]{2, 3, 5, 6, 7, 8, 9}) {
                    List<Notice> list = noticeList(b, me, type);
                    if (list.isEmpty()) continue;
                    Integer seen = seenCounts.get(me.uid + ":" + type);
                    Notice n = list.get(0);
                    Users.User from = b.users.byUid(n.from);
                    items.add(map("type", type, "num", Math.max(0, list.size() - (seen == null ? 0 : seen)),
                            "descrip", (from == null ? "" : from.username + " ") + n.pattern, "lasttime", String.valueOf(n.time)));
                }
                Pm last = null;
                for (Pm p : pms) if (!p.deletedFor.contains(me.uid) && (p.from == me.uid || p.to == me.uid)) last = p;
                if (last != null) {
                    items.add(map("type", 1, "num", unreadPms(me.uid), "descrip", last.type == 4 ? "[图片]" : last.content,
                            "lasttime", String.valueOf(last.time)));
                }
            }
            return map("list", new ArrayList<>(), "pms", items);
        });
        b.on("msg.get_push_status", req -> pushStatus(req.requireUser()));
        b.on("msg.set_push_status", req -> {
            Users.User me = req.requireUser();
            int action = req.intParam("action", 0);
            if (action < 1 || action >= PUSH_SWITCHES.length) throw new ApiError(1, "参数错误");
            Map<String, Object> status = pushStatus(me);
            String key = PUSH_SWITCHES[action];
            status.put(key, (Integer) status.get(key) == 0 ? 1 : 0);
            return ThreadHandler.ok(((Integer) status.get(key) == 1 ? "已开启" : "已关闭") + PUSH_NAMES[action], status);
        });
    }

    private Pm send(Backend b, Request req, int type, String content) throws ApiError {
        Users.User me = req.requireUser();
        Users.User to = b.users.byAnyUid(req.intParam("touid", 0));
        if (to == null) throw new ApiError(1, "用户不存在");
        if (to.uid == me.uid) throw new ApiError(1, "不能给自己发私信");
        if (blacklist(to.uid).contains(me.uid)) throw new ApiError(1, "对方已将你屏蔽，无法发送私信");
        Pm p = new Pm();
        p.pmid = nextPmid++;
        p.from = me.uid;
        p.to = to.uid;
        p.type = type;
        p.content = content;
        p.time = now();
        pms.add(p);
        return p;
    }

    private int unreadPms(int uid) {
        int n = 0;
        for (Pm p : pms) if (p.to == uid && !p.read && !p.deletedFor.contains(uid)) n++;
        return n;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> pushStatus(Users.User u) {
        Object o = u.extra.get("push_status");
        if (o == null) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 1; i < PUSH_SWITCHES.length; i++) m.put(PUSH_SWITCHES[i], i == 6 ? 0 : 1);
            u.extra.put("push_status", o = m);
        }
        return (Map<String, Object>) o;
    }

    /** msg.get_session with a type: that type's notices, newest first; opening a list marks them seen */
    private Map<String, Object> notices(Backend b, Users.User me, int type, Request req) {
        List<Notice> notices = noticeList(b, me, type);
        seenCounts.put(me.uid + ":" + type, notices.size());
        List<Object> list = new ArrayList<>();
        for (Notice n : notices) {
            Users.User from = b.users.byUid(n.from);
            list.add(map("id", n.id, "lastpost", String.valueOf(n.time), "pattern", n.pattern, "content", n.content, "object", n.object,
                    "user", map("uid", from == null ? 0 : from.uid, "username", from == null ? "系统" : from.username, "avatar", from == null ? "" : from.avatar)));
        }
        return page(list, req);
    }

    /**
     * The notices of a type for a user, made from what others did: 2 replies to the user's threads
     * and comments on the user's replies, 3 new fans, 5 likes of the user's threads and replies,
     * 6 the user's replies removed by a moderator, 7 comments that @ the user, 8 tips, 9 comments
     * and likes on the user's fish-circle moments.
     */
    private List<Notice> noticeList(Backend b, Users.User me, int type) {
        List<Notice> list = new ArrayList<>();
        Threads store = threads(b);
        List<Threads.Thread> mine = new ArrayList<>(), all = store.all();
        for (Threads.Thread t : all) if (t.authorid == me.uid) mine.add(t);
        switch (type) {
            case 2:
                for (Threads.Thread t : mine) {
                    for (Threads.Post p : t.posts) {
                        if (p.authorid != me.uid && !p.deleted) list.add(notice("2:p:" + p.pid, 2, p.authorid, seconds(p.postdate), "回复了你的帖子", p.content, link(t)));
                    }
                }
                for (Threads.Thread t : all) {
                    for (Threads.Post p : t.posts) {
                        if (p.authorid != me.uid) continue;
                        for (Threads.Comment c : p.comments) {
                            if (c.authorid != me.uid) list.add(notice("2:c:" + c.id, 2, c.authorid, seconds(c.postdate), "评论了你的回复", c.content, link(t)));
                        }
                    }
                }
                break;
            case 3:
                for (int fan : fans(me.uid)) {
                    Long time = followTimes.get(fan + ":" + me.uid);
                    list.add(notice("3:" + fan, 3, fan, time == null ? 0 : time, "关注了你", "关注了你", ""));
                }
                break;
            case 5:
                for (Threads.Thread t : mine) {
                    for (int uid : t.zans) if (uid != me.uid) list.add(notice("5:t:" + t.tid + ":" + uid, 5, uid, seconds(t.postdate), "赞了你的帖子", "赞了你的帖子 " + link(t), link(t)));
                }
                for (Threads.Thread t : all) {
                    for (Threads.Post p : t.posts) {
                        if (p.authorid != me.uid) continue;
                        for (int uid : p.zans) if (uid != me.uid) list.add(notice("5:p:" + p.pid + ":" + uid, 5, uid, seconds(p.postdate), "赞了你的回复", "赞了你的回复：" + p.content, link(t)));
                    }
                }
                break;
            case 6:
                for (Threads.Thread t : all) {
                    for (Threads.Post p : t.posts) {
                        if (p.authorid == me.uid && p.deleted) list.add(notice("6:p:" + p.pid, 6, 0, seconds(p.postdate), "系统通知", "你在《" + t.subject + "》的回复已被管理员删除", ""));
                    }
                }
                break;
            case 7:
                for (Threads.Thread t : all) {
                    for (Threads.Post p : t.posts) {
                        for (Threads.Comment c : p.comments) {
                            if (c.atAuthorid == me.uid && c.authorid != me.uid) list.add(notice("7:" + c.id, 7, c.authorid, seconds(c.postdate), "@了你", c.content, link(t)));
                        }
                    }
                }
                break;
            case 9:
                for (FishCircleHandler.Moment m : moments(b).all()) {
                    if (m.authorid != me.uid) continue;
                    String object = "<a href=\"" + FishCircleHandler.momentUrl(m.aid) + "\">" + m.content + "</a>";
                    for (FishCircleHandler.Comment c : m.comments) {
                        if (c.authorid != me.uid) list.add(notice("9:c:" + c.pid, 9, c.authorid, seconds(c.postdate), "评论了你的鱼鱼冒泡", c.content, object));
                    }
                    for (int uid : m.zans) if (uid != me.uid) list.add(notice("9:z:" + m.aid + ":" + uid, 9, uid, seconds(m.postdate), "赞了你的鱼鱼冒泡", "赞了你的鱼鱼冒泡 " + object, object));
                }
                break;
            case 8:
                for (Threads.Thread t : mine) {
                    for (Map.Entry<Integer, Integer> e : t.tips.entrySet()) {
                        list.add(notice("8:" + t.tid + ":" + e.getKey(), 8, e.getKey(), seconds(t.postdate), "打赏了你的帖子", e.getValue() + "鱼币", link(t)));
                    }
                }
                break;
            default:
                break;
        }
        Set<Integer> deleted = deletedNotices.get(me.uid);
        List<Notice> kept = new ArrayList<>();
        for (Notice n : list) if (deleted == null || !deleted.contains(n.id)) kept.add(n);
        Collections.sort(kept, (x, y) -> Long.compare(y.time, x.time) != 0 ? Long.compare(y.time, x.time) : y.id - x.id);
        return kept;
    }

    private Notice notice(String key, int type, int from, long time, String pattern, String content, String object) {
        Integer id = noticeIds.get(key);
        if (id == null) noticeIds.put(key, id = noticeIds.size() + 1);
        Notice n = new Notice();
        n.id = id;
        n.type = type;
        n.from = from;
        n.time = time;
        n.pattern = pattern;
        n.content = content == null ? "" : content;
        n.object = object;
        return n;
    }

    private static String link(Threads.Thread t) {
        return "<a href=\"" + Threads.threadUrl(t.tid) + "\">" + t.subject + "</a>";
    }

    // ---------------------------------------------------------------- mine: posts, favourites, addresses, check-in

    private void registerMine(final Backend b) {
        b.on("user.thread_list", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Threads.Thread t : threads(b).all()) if (t.authorid == me.uid) list.add(Threads.listItem(t, b.users, me));
            return page(list, req);
        });
        b.on("user.reply_list", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Threads.Thread t : threads(b).all()) {
                for (Threads.Post p : t.posts) {
                    if (p.authorid != me.uid || p.deleted) continue;
                    Map<String, Object> item = Threads.listItem(t, b.users, me);
                    item.put("content", p.content);
                    item.put("descrip", p.content);
                    item.put("postdate", p.postdate);
                    list.add(item);
                }
            }
            return page(list, req);
        });
        b.on("user.favor_thread_list", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (Threads.Thread t : threads(b).all()) {
                if (t.favs.contains(me.uid)) {
                    list.add(map("tid", t.tid, "title", t.subject, "flag", t.qname, "ifbbs", 0, "url", Threads.threadUrl(t.tid), "item_id", 0));
                }
            }
            return page(list, req);
        });
        b.on("user.favor_service_list", req -> {
            Users.User me = req.requireUser();
            Set<Integer> ids = b.shared("cards", CardHandler.Store.class).collects.get(me.uid);
            List<Object> list = new ArrayList<>();
            for (Object[] i : CardHandler.ITEMS) {
                if (ids != null && ids.contains((Integer) i[0])) {
                    list.add(0, map("item_id", i[0], "title", i[1], "flag", i[7], "ifbbs", 0, "tid", 0, "url", "http://m.cards.example/card?entity&id=" + i[0]));
                }
            }
            return page(list, req);
        });
        b.on("user.quan_list", req -> {
            Users.User u = listOwner(b, req);
            List<Object> list = new ArrayList<>(), tui = new ArrayList<>();
            for (CircleHandler.Circle c : b.shared("circles", CircleHandler.Circles.class).byQid.values()) {
                Map<String, Object> q = map("qid", c.qid, "qname", c.qname, "descrip", c.descrip, "icon", "", "ifbbs", 0, "styleid", 0,
                        "ifjoin", req.user != null && c.members.contains(req.user.uid) ? 1 : 0);
                (c.members.contains(u.uid) ? list : tui).add(q);
            }
            Map<String, Object> data = page(list, req);
            data.put("tui_list", list.isEmpty() ? tui : new ArrayList<>());
            return data;
        });
        b.on("user.fcircle_post_list", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (FishCircleHandler.Moment m : moments(b).all()) {
                if (m.authorid == me.uid) list.add(momentItem(b, m, me, m.content, m.postdate));
            }
            return page(list, req);
        });
        b.on("user.fcircle_reply_list", req -> {
            Users.User me = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (FishCircleHandler.Moment m : moments(b).all()) {
                for (FishCircleHandler.Comment c : m.comments) {
                    if (c.authorid == me.uid) list.add(momentItem(b, m, me, c.content, c.postdate));
                }
            }
            return page(list, req);
        });
        b.on("user.address_list", req -> map("list", addressList(req.requireUser())));
        b.on("user.add_address", req -> {
            Users.User me = req.requireUser();
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("address_id", nextAddress++);
            fillAddress(a, req);
            List<Map<String, Object>> list = addressList(me);
            a.put("status", list.isEmpty() ? "1" : "0");
            list.add(a);
            return a;
        });
        b.on("user.update_address", req -> {
            Map<String, Object> a = address(req);
            fillAddress(a, req);
            return a;
        });
        b.on("user.remove_address", req -> {
            Map<String, Object> a = address(req);
            List<Map<String, Object>> list = addressList(req.user);
            list.remove(a);
            if ("1".equals(a.get("status")) && !list.isEmpty()) list.get(0).put("status", "1");
            return message("删除成功");
        });
        b.on("user.set_address_default", req -> {
            Map<String, Object> a = address(req);
            for (Map<String, Object> x : addressList(req.user)) x.put("status", x == a ? "1" : "0");
            return message("已设为默认地址");
        });
        b.on("home.signstatus", req -> signStatus(b, req.requireUser(), 0));
        b.on("home.sign", req -> {
            Users.User me = req.requireUser();
            Set<String> days = signDays(me.uid);
            if (!days.add(day(0))) throw new ApiError(1, "今天已经签到过了");
            int credit = reward(streak(days, 0));
            me.money += credit;
            Map<String, Object> status = signStatus(b, me, credit);
            // 1: checked in just now
            status.put("status", 1);
            return status;
        });
        b.on("home.sign_record", req -> {
            Users.User me = req.requireUser();
            Calendar c = Calendar.getInstance();
            String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            List<Object> list = new ArrayList<>();
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                list.add(map("day", d, "status", signDays(me.uid).contains(month + String.format("-%02d", d)) ? 1 : 0));
            }
            return map("year_month", month, "week", String.valueOf(c.get(Calendar.DAY_OF_WEEK)), "today", c.get(Calendar.DAY_OF_MONTH),
                    "status", signDays(me.uid).contains(day(0)), "month", list);
        });
        b.on("quan.share_addmoney", req -> {
            Users.User me = req.requireUser();
            if (day(0).equals(shares.get(me.uid))) return null;
            shares.put(me.uid, day(0));
            me.money += 2;
            return message("分享成功，获得2个鱼币");
        });
    }

    /** a fish-circle moment as the user's lists show it (MyFishCircleEntity.ListItem) */
    private Map<String, Object> momentItem(Backend b, FishCircleHandler.Moment m, Users.User viewer, String content, String postdate) {
        Users.User a = b.users.byUid(m.authorid);
        return map("tid", m.aid, "authorid", m.authorid, "author", a == null ? "" : a.username, "avatar", a == null ? "" : a.avatar,
                "home_url", Threads.homeUrl(m.authorid), "content", content, "postdate", postdate, "lastpost", postdate, "pos", m.pos,
                "imgs", m.imgs, "imgnum", m.imgs.size(), "replies", m.comments.size(), "zans", m.zans.size(),
                "iszan", m.zans.contains(viewer.uid) ? 1 : 0, "url", FishCircleHandler.momentUrl(m.aid), "level", "", "if_verified", 0, "ifcheck", 1);
    }

    private List<CircleHandler.Circle> joinedCircles(Backend b, Users.User u) {
        List<CircleHandler.Circle> list = new ArrayList<>();
        for (CircleHandler.Circle c : b.shared("circles", CircleHandler.Circles.class).byQid.values()) if (c.members.contains(u.uid)) list.add(c);
        return list;
    }

    private List<Map<String, Object>> addressList(Users.User u) {
        List<Map<String, Object>> list = addresses.get(u.uid);
        if (list == null) addresses.put(u.uid, list = new ArrayList<>());
        return list;
    }

    private Map<String, Object> address(Request req) throws ApiError {
        int id = req.intParam("address_id", 0);
        for (Map<String, Object> a : addressList(req.requireUser())) if ((Integer) a.get("address_id") == id) return a;
        throw new ApiError(1, "地址不存在");
    }

    private static void fillAddress(Map<String, Object> a, Request req) throws ApiError {
        String text = req.param("address", "").trim();
        if (text.isEmpty()) throw new ApiError(1, "请输入详细地址");
        Map<String, Object> origin = origin(req.param("county_id", ""));
        a.put("province_id", String.valueOf(origin.get("province_id")));
        a.put("city_id", String.valueOf(origin.get("city_id")));
        a.put("county_id", origin.get("county_id"));
        a.put("area", origin.get("area"));
        a.put("address", text);
        a.put("name", req.user.username);
        a.put("mobile", req.user.mobile);
        a.put("select", "0");
    }

    private String defaultAddress(Users.User u) {
        for (Map<String, Object> a : addressList(u)) if ("1".equals(a.get("status"))) return a.get("area") + " " + a.get("address");
        return "";
    }

    private Set<String> signDays(int uid) {
        Set<String> s = signs.get(uid);
        if (s == null) signs.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    /** days checked in a row up to the day offset days from today */
    private static int streak(Set<String> days, int offset) {
        int n = 0;
        while (days.contains(day(offset - n))) n++;
        return n;
    }

    /** 5 fish coins for the first day, one more for each further day in a row, at most 10 */
    static int reward(int streak) {
        return Math.min(10, 4 + Math.max(1, streak));
    }

    private Map<String, Object> signStatus(Backend b, Users.User u, int signcredit) {
        Set<String> days = signDays(u.uid);
        boolean today = days.contains(day(0));
        int streak = today ? streak(days, 0) : streak(days, -1);
        Map<String, Object> m = new LinkedHashMap<>();
        // 1: not checked in today yet (the screen then checks in at once)
        m.put("status", today ? 0 : 1);
        m.put("signcredit", String.valueOf(signcredit));
        m.put("credit", String.valueOf(u.money));
        m.put("signnum", String.valueOf(streak));
        m.put("tipscreditnum", String.valueOf(reward(streak + 1)));
        m.put("iconid", 1);
        m.put("img", "");
        m.put("shareimg", "");
        m.put("shop_url", "");
        m.put("rule_url", b.url() + "/h5/sign/rule");
        m.put("money_index", b.url() + "/h5/money/index");
        m.put("money_notice", "");
        m.put("money_raffle", 0);
        m.put("raffle_url", "");
        m.put("raffle_title", "");
        return m;
    }

    // ---------------------------------------------------------------- account: bindings and password

    private void registerAccount(final Backend b) {
        b.on("user.update_pwd", req -> {
            Users.User me = req.requireUser();
            String pwd = req.param("password", "");
            if (!me.password.equals(req.param("old_password"))) throw new ApiError(1, "原密码错误");
            if (pwd.length() < 6 || pwd.length() > 16) throw new ApiError(1, "请输入6-16位新密码");
            me.password = pwd;
            return null;
        });
        b.on("user.bind_mobile", req -> {
            Users.User me = req.requireUser();
            String mobile = req.param("mobile", "");
            Users.User other = b.users.byMobile(mobile);
            if (other != null && other != me) throw new ApiError(1, "该手机号已绑定其他帐号");
            checkSms(b, mobile, req.param("code"));
            me.mobile = mobile;
            return null;
        });
        b.on("user.bind_wechat", req -> {
            String unionid = wechat(b, req);
            String mobile = req.param("mobile", "");
            checkSms(b, mobile, req.param("code"));
            Users.User u = b.users.byMobile(mobile);
            if (u == null) u = b.users.create(mobile, "", req.param("nickname", ""));
            bindWechat(u, unionid, req);
            return u.info(b.users.login(u));
        });
        b.on("user.bind_wechat_by_account", req -> {
            String unionid = wechat(b, req);
            Users.User u = b.users.byAccount(req.param("account", ""));
            if (u == null || !u.password.equals(req.param("password"))) throw new ApiError(1, "帐号或密码错误");
            bindWechat(u, unionid, req);
            return u.info(b.users.login(u));
        });
    }

    /** the unionid of a WeChat sign-in, which must not belong to another account yet */
    private static String wechat(Backend b, Request req) throws ApiError {
        String unionid = req.param("unionid", "");
        if (unionid.isEmpty() || unionid.equals("null")) throw new ApiError(1, "微信授权失败，请重试");
        if (b.users.byUnionid(unionid) != null) throw new ApiError(1, "该微信已绑定其他帐号");
        return unionid;
    }

    private static void bindWechat(Users.User u, String unionid, Request req) throws ApiError {
        if (!u.unionid.isEmpty()) throw new ApiError(1, "该帐号已绑定微信");
        u.unionid = unionid;
        u.extra.put("wechat_username", req.param("nickname", ""));
        if (!u.hasAvatar() && req.has("headimgurl")) u.avatar = req.param("headimgurl");
    }

    /** the SMS code util.send_sms issued to the mobile (CoreHandler keeps them in b.shared("smsCodes")) */
    @SuppressWarnings("unchecked")
    private static void checkSms(Backend b, String mobile, String code) throws ApiError {
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
        Map<String, String> codes = b.shared("smsCodes", HashMap.class);
        if (code == null || !code.equals(codes.get(mobile))) throw new ApiError(1, "验证码错误");
        codes.remove(mobile);
    }

    // ---------------------------------------------------------------- helpers

    static FishCircleHandler.Moments moments(Backend b) {
        return b.shared("fishcircle", FishCircleHandler.Moments.class);
    }

    static Threads threads(Backend b) {
        return b.shared("threads", Threads.class);
    }

    /** one page (page, page_size) of the list, with the whole count */
    static Map<String, Object> page(List<?> list, Request req) {
        int size = req.intParam("page_size", PAGE_SIZE);
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", list.size());
        data.put("list", new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
        return data;
    }

    /** a success whose message the screen shows */
    static Raw message(String msg) {
        return ThreadHandler.ok(msg, null);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static long seconds(String postdate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(postdate).getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** yyyy-MM-dd of the day offset days from today */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static Map<String, Object> map(Object... kv) {
        return CoreHandler.map(kv);
    }
}
