/*
 * Backend stand-in (not the product's server): the home area and search. Seeded: the channels,
 * the start-up ad, the icon menu, the editorial collections and the events. Kept per user (or per
 * device while logged out): the channel order and the hobby tags. The release record (the newest
 * version the update check offers, b.shared("release", HomeHandler.Release.class)) starts at
 * version -Dbackend.release.version, 1 when unset. Feeds, collections, guides,
 * circle lists and search are computed from the shared thread and circle stores; a few editor
 * threads are posted at start so a new install has a feed to show.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class HomeHandler implements Handler {

    static final String PORTAL = "http://m.portal.example";

    /** typeid, name, status (1: may be removed), the circles it lists (none: every circle) */
    static final Object[][] CHANNELS = {
            {1, "推荐", 0, new int[0]},
            {2, "关注", 0, new int[0]},
            {3, "生活", 1, new int[]{1}},
            {4, "美食", 1, new int[]{2}},
            {5, "钓鱼", 1, new int[]{3}},
            {6, "摄影", 1, new int[]{4}},
            {7, "房产", 1, new int[]{185, 186, 187, 188}}};
    static final List<Integer> DEFAULT_CHANNELS = Arrays.asList(1, 2, 3, 4, 5);
    /** the "关注" channel: threads of the circles the viewer joined */
    static final int FOLLOW_CHANNEL = 2;

    /** group title, then tagid:name of its hobby tags */
    static final String[][] HOBBY_TAGS = {
            {"生活", "1:美食", "2:旅游", "3:摄影"},
            {"家庭", "4:亲子", "5:教育", "6:情感"},
            {"兴趣", "7:汽车", "8:运动", "9:宠物"},
            {"资讯", "10:本地", "11:房产"}};

    /** title, link of the home icon menu (the links the app opens natively) */
    static final String[][] ICONS = {
            {"热帖", "http://portal.example/h5/quan/hot"},
            {"话题", "http://portal.example/h5/talk/index"},
            {"攻略", PORTAL + "/h5/gonglue?tabid=1"},
            {"活动", PORTAL + "/h5/huodong?tabid=1"},
            {"精选", "http://portal.example/cmsarticle/lists?cat_id=1&qid=2&tag=美食"},
            {"专题", "http://portal.example/h5/tui/coll?cid=1"},
            {"签到", "http://portal.example/h5/quan/check"},
            {"生活", "http://m.cards.example/life"}};

    /** cid, title, description, the word its threads contain */
    static final String[][] COLLECTIONS = {
            {"1", "吃货地图", "本地人私藏的美食去处，一篇看够", "美食"},
            {"2", "周末带娃去哪儿", "亲子好去处合集", "亲子"}};

    /** the editor's threads: qid, circle, subject, content, tag */
    static final String[][] SEED_THREADS = {
            {"2", "美食天地", "老街里的沙茶面，十年味道没变", "汤头浓，料给得足，早上七点就排队。", "美食"},
            {"1", "厦门生活", "环岛路周末交通管制提醒", "本周六上午马拉松训练，部分路段临时封闭。", "本地"},
            {"1", "厦门生活", "周末带娃去植物园，攻略在这里", "雨林世界和多肉园最受小朋友欢迎。", "亲子"},
            {"3", "钓鱼达人", "五缘湾夜钓，收获两条黄翅", "潮水不错，记得带头灯。", "钓鱼"},
            {"2", "美食天地", "夜市新开的烤生蚝，值得一试", "蒜蓉味最好，记得早点去。", "美食"},
            {"4", "摄影爱好", "雨后的鼓浪屿，随手拍几张", "光线很柔，适合人像。", "摄影"}};

    /** events: title, days from now it starts, days it lasts, how many joined */
    static final Object[][] EVENTS = {
            {"城市夜跑团第12期报名", 3, 1, 86},
            {"周末亲子手工市集", -1, 3, 240},
            {"美食探店达人招募", -20, 5, 57}};

    /** The newest release: its version code, what it changes and where its package is downloaded. */
    public static class Release {
        public int versionCode = Integer.getInteger("backend.release.version", 1);
        public String updateInfo = "修复已知问题，提升使用体验";
        public String downloadUrl = "";
    }

    private Backend b;
    private Threads threads;
    /** channel order and hobby tags, by uid (0: the logged-out device) */
    private final Map<Integer, List<Integer>> channelOrder = new HashMap<>();
    private final Map<Integer, Set<Integer>> hobbyTags = new HashMap<>();
    private String adPic;
    private final long startSeconds = System.currentTimeMillis() / 1000;

    @Override
    public void register(final Backend b) {
        this.b = b;
        threads = b.shared("threads", Threads.class);
        seedThreads();
        adPic = b.saveFile("ad.png", png(new Color(0x09, 0xAD, 0xED)));
        final Release release = b.shared("release", Release.class);
        // the stand-in holds no package: the download is an empty placeholder file
        release.downloadUrl = b.saveFile("release.apk", new byte[0]);

        b.on("home.banner", req -> map("pic", adPic, "url", "http://portal.example/h5/tui/coll?cid=1",
                "click_url", "", "count_url", "", "md5", "", "show_time", 3, "interval", 0, "if_live", 1,
                "end_time", startSeconds + 30L * 24 * 3600, "cityid", req.param("cityid", "350200"), "posttip", 1,
                "version_code", release.versionCode, "update_info", release.updateInfo, "download_url", release.downloadUrl));
        b.on("home.tui_types", req -> {
            List<Integer> mine = channels(req);
            List<Object> coll = new ArrayList<>(), others = new ArrayList<>();
            for (int id : mine) coll.add(channel(id, req));
            for (Object[] c : CHANNELS) if (!mine.contains((Integer) c[0])) others.add(channel((Integer) c[0], req));
            return map("coll_types", coll, "types", others, "tui", new ArrayList<>(), "icons", new ArrayList<>(), "cates", new ArrayList<>());
        });
        b.on("home.set_tui_types", req -> {
            List<Integer> ids = idList(req.param("typeids"));
            for (Object[] c : CHANNELS) {
                if ((Integer) c[2] == 0 && !ids.contains((Integer) c[0])) throw new ApiError(1, "频道“" + c[1] + "”不能删除");
            }
            for (int id : ids) if (row(CHANNELS, id) == null) throw new ApiError(1, "没有这个频道");
            channelOrder.put(uid(req), ids);
            return null;
        });
        b.on("home.tuitype_info", req -> {
            Object[] c = row(CHANNELS, req.intParam("typeid", 0));
            if (c == null) throw new ApiError(1, "没有这个频道");
            Map<String, Object> result = channel((Integer) c[0], req);
            List<Object> quans = new ArrayList<>();
            for (Map.Entry<Integer, String> q : circles(c, req.user).entrySet()) {
                quans.add(map("qid", q.getKey(), "qname", q.getValue(), "icon", ""));
            }
            result.put("quans", quans);
            return map("result", result);
        });
        b.on("home.hot", req -> {
            Object[] c = row(CHANNELS, req.intParam("typeid", 1));
            if (c == null) throw new ApiError(1, "没有这个频道");
            List<Threads.Thread> list = inChannel(c, req.user);
            long lasttime = req.intParam("lasttime", 0);
            int update = 0;
            for (Threads.Thread t : list) if (lasttime > 0 && seconds(t.postdate) > lasttime) update++;
            int page = Math.max(1, req.intParam("page", 1));
            Map<String, Object> data = map("count", list.size(), "update_num", update,
                    "lasttime", System.currentTimeMillis() / 1000, "readtime", System.currentTimeMillis() / 1000,
                    "list", page(list, page, req.intParam("page_size", 20), true));
            if (page == 1) {
                List<Object> tui = new ArrayList<>();
                for (Threads.Thread t : list.subList(0, Math.min(3, list.size()))) {
                    tui.add(map("title", t.subject, "thumb", t.imgs.isEmpty() ? "" : t.imgs.get(0), "url", Threads.threadUrl(t.tid), "tid", t.tid));
                }
                List<Object> icons = new ArrayList<>();
                for (int i = 0; i < ICONS.length; i++) {
                    icons.add(map("id", i + 1, "index", i, "title", ICONS[i][0], "url", ICONS[i][1], "icon", "", "descrip", "", "typeid", c[0], "status", 1, "sort", i));
                }
                Users.User u = req.user;
                data.put("tui", tui);
                data.put("icons", icons);
                data.put("cates", Arrays.asList(
                        map("id", 1, "title", "每日签到", "descrip", u == null ? "登录后签到领鱼币" : "签到领鱼币，已有" + u.money + "鱼币", "url", "http://portal.example/h5/quan/check", "icon", ""),
                        map("id", 2, "title", "逛鱼圈", "descrip", "身边新鲜事，" + threads.all().size() + "条", "url", b.url() + "/h5/fcircle/index", "icon", "")));
            }
            return data;
        });
        b.on("home.hobby_tags", req -> {
            Set<Integer> chosen = hobbyTags.get(uid(req));
            List<Object> list = new ArrayList<>();
            for (String[] g : HOBBY_TAGS) {
                List<Object> tags = new ArrayList<>();
                for (String t : Arrays.copyOfRange(g, 1, g.length)) {
                    int id = Integer.parseInt(t.split(":")[0]);
                    tags.add(map("type", g[0], "name", t.split(":")[1], "tagid", String.valueOf(id), "selected", chosen != null && chosen.contains(id) ? 1 : 0));
                }
                list.add(map("title", g[0], "icon", "", "tags", tags));
            }
            String tip = chosen == null ? "选择你感兴趣的内容，为你推荐相关帖子" : "你已选择" + chosen.size() + "个标签，可以重新选择";
            return CircleHandler.ok(tip, map("list", list));
        });
        b.on("home.set_hobby_tags", req -> {
            List<Integer> ids = idList(req.param("tagids"));
            if (ids.isEmpty()) throw new ApiError(1, "请至少选择一个标签");
            hobbyTags.put(uid(req), new LinkedHashSet<>(ids));
            return null;
        });
        b.on("home.tui_collect", req -> {
            String[] col = null;
            for (String[] c : COLLECTIONS) if (c[0].equals(req.param("cid"))) col = c;
            if (col == null) throw new ApiError(1, "专题不存在");
            List<Threads.Thread> list = new ArrayList<>();
            Set<Integer> authors = new LinkedHashSet<>();
            int hits = 0;
            for (Threads.Thread t : threads.all()) {
                if ((t.subject + t.content + t.qname + t.tags.values()).contains(col[3])) {
                    list.add(t);
                    authors.add(t.authorid);
                    hits += t.hits;
                }
            }
            String share = "http://portal.example/h5/tui/coll?cid=" + col[0];
            return map("title", col[1], "descrip", col[2], "img", "", "count", list.size(),
                    "readcount", String.valueOf(hits), "partcount", String.valueOf(authors.size()),
                    "share_url", share, "share_title", col[1], "share_content", col[2], "share_img", "", "share_circle", col[1],
                    "list", page(list, Math.max(1, req.intParam("page", 1)), 20, false));
        });
        b.on("home.raiders", req -> {
            Object[] c = row(CHANNELS, req.intParam("tab", 1));
            List<Threads.Thread> list = c == null ? new ArrayList<Threads.Thread>() : inChannel(c, req.user);
            int page = Math.max(1, req.intParam("page", 1)), size = req.intParam("page_size", 20);
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                Threads.Thread t = list.get(i);
                items.add(map("title", t.subject, "subtitle", t.qname, "img", t.imgs.isEmpty() ? "" : t.imgs.get(0), "url", Threads.threadUrl(t.tid)));
            }
            return map("count", list.size(), "list", items);
        });
        b.on("home.activity", req -> {
            long now = System.currentTimeMillis() / 1000;
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < EVENTS.length; i++) {
                Object[] e = EVENTS[i];
                long start = startSeconds + (Integer) e[1] * 86400L, end = start + (Integer) e[2] * 86400L;
                String flag = now < start ? "报名中" : now < end ? "进行中" : "已结束";
                items.add(map("title", e[0], "img", "", "url", b.url() + "/h5/event?id=" + (i + 1),
                        "stime", String.valueOf(start), "etime", String.valueOf(end), "flag", flag,
                        "join_num", String.valueOf(e[3]), "is_show_num", 1));
            }
            int page = Math.max(1, req.intParam("page", 1));
            return map("count", items.size(), "list", page == 1 ? items : new ArrayList<>());
        });
        b.on("thread.index", req -> {
            int qid = req.intParam("qid", 0);
            String tag = "";
            if (req.has("tag")) {
                try {
                    JsonObject o = new JsonParser().parse(req.param("tag")).getAsJsonObject();
                    if (o.has("1") && !o.get("1").isJsonNull()) tag = o.get("1").getAsString();
                } catch (RuntimeException e) {
                    tag = req.param("tag");
                }
            }
            List<Threads.Thread> list = new ArrayList<>();
            String qname = "";
            for (Threads.Thread t : threads.all()) {
                if (qid != 0 && t.qid != qid) continue;
                if (qname.isEmpty()) qname = t.qname;
                if (tag.isEmpty() || t.tags.containsValue(tag) || (t.subject + t.content).contains(tag)) list.add(t);
            }
            int page = Math.max(1, req.intParam("page", 1));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(list.size(), page * 20); i++) {
                Threads.Thread t = list.get(i);
                Users.User a = b.users.byUid(t.authorid);
                items.add(map("tid", t.tid, "title", t.subject, "descrip", t.content, "url", Threads.threadUrl(t.tid),
                        "uname", a == null ? "" : a.username, "avatar", a == null ? "" : a.avatar, "time", t.postdate,
                        "reply_count", t.posts.size(), "scan_count", t.hits, "pic", t.imgs.isEmpty() ? "" : t.imgs.get(0),
                        "pic_count", t.imgs.size(), "hasphoto", t.imgs.isEmpty() ? 0 : 1, "ishot", t.hits >= 100 ? 1 : 0));
            }
            return map("count", list.size(), "quan", map("qid", qid, "qname", tag.isEmpty() ? qname : tag, "icon", "", "descrip", ""),
                    "list", items, "top", new ArrayList<>());
        });
        b.on("quan.search_quan", req -> {
            String keyword = req.param("keyword", "");
            List<Object> list = new ArrayList<>();
            for (CircleHandler.Circle q : b.shared("circles", CircleHandler.Circles.class).byQid.values()) {
                if ((q.qname + q.descrip).contains(keyword)) list.add(map("qid", q.qid, "qname", q.qname, "icon", "", "descrip", q.descrip));
            }
            int page = Math.max(1, req.intParam("page", 1)), size = req.intParam("page_size", 20);
            return map("count", list.size(), "list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
        });
        b.on("quan.search_thread", req -> {
            String keyword = req.param("keyword", "");
            int qid = req.intParam("qid", 0), tagid = req.intParam("tagid", 0);
            List<Object> list = new ArrayList<>();
            for (Threads.Thread t : threads.all()) {
                if (qid != 0 && t.qid != qid) continue;
                if (tagid != 0 && !t.tags.containsKey(tagid)) continue;
                if (!keyword.isEmpty() && !(t.subject + t.content).contains(keyword)) continue;
                list.add(Threads.listItem(t, b.users, req.user));
            }
            int page = Math.max(1, req.intParam("page", 1)), size = req.intParam("page_size", 20);
            return map("count", list.size(), "list", list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
        });
    }

    private void seedThreads() {
        if (!threads.all().isEmpty()) return;
        Users.User editor = b.users.create("", "", "小鱼编辑");
        for (String[] s : SEED_THREADS) {
            Threads.Thread t = threads.post(editor, Integer.parseInt(s[0]), s[1], s[2], s[3]);
            t.tags.put(0, s[4]);
        }
    }

    /** the caller's channel ids, in their order */
    private List<Integer> channels(Request req) {
        List<Integer> ids = channelOrder.get(uid(req));
        return ids == null ? DEFAULT_CHANNELS : ids;
    }

    private Map<String, Object> channel(int id, Request req) {
        Object[] c = row(CHANNELS, id);
        return map("typeid", id, "name", c[1], "status", c[2], "sort", channels(req).indexOf(id) + 1, "list_type", 2,
                "pos", "2", "url", "", "settings", "", "source", 1, "cityid", Integer.parseInt(req.param("cityid", "350200")),
                "addtime", "0", "updatetime", "0");
    }

    /** the circles a channel lists: its own, or for 关注 those the viewer joined */
    private Map<Integer, String> circles(Object[] c, Users.User viewer) {
        Map<Integer, String> m = new LinkedHashMap<>();
        int[] qids = (int[]) c[3];
        for (CircleHandler.Circle q : b.shared("circles", CircleHandler.Circles.class).byQid.values()) {
            boolean in = (Integer) c[0] == FOLLOW_CHANNEL ? viewer != null && q.members.contains(viewer.uid) : contains(qids, q.qid);
            if (in) m.put(q.qid, q.qname);
        }
        return m;
    }

    private List<Threads.Thread> inChannel(Object[] c, Users.User viewer) {
        int[] qids = (int[]) c[3];
        Set<Integer> follow = (Integer) c[0] == FOLLOW_CHANNEL ? circles(c, viewer).keySet() : null;
        List<Threads.Thread> list = new ArrayList<>();
        for (Threads.Thread t : threads.all()) {
            if (follow != null ? follow.contains(t.qid) : qids.length == 0 || contains(qids, t.qid)) list.add(t);
        }
        return list;
    }

    /** one page of threads as the home feed rows (HotTodayEntity.HotItem) */
    private List<Object> page(List<Threads.Thread> list, int page, int size, boolean withAuthor) {
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            Threads.Thread t = list.get(i);
            Users.User a = b.users.byUid(t.authorid);
            List<Object> imgs = new ArrayList<>();
            for (String pic : t.imgs) imgs.add(map("pic", pic, "pic_width", 0, "pic_height", 0));
            items.add(map("tsid", "t" + t.tid, "title", t.subject, "subject", t.subject, "description", t.content,
                    "qid", t.qid, "qname", t.qname, "hits", String.valueOf(t.hits), "time", t.postdate,
                    "uname", withAuthor && a != null ? a.username : "", "uid", String.valueOf(t.authorid),
                    "avatar", a == null ? "" : a.avatar, "home_url", Threads.homeUrl(t.authorid),
                    "url", Threads.threadUrl(t.tid), "flag", "", "flagcolor", "", "fcircle", 0,
                    "imgs", imgs, "show_type", t.imgs.isEmpty() ? 0 : t.imgs.size() == 1 ? 1 : 3));
        }
        return items;
    }

    private static int uid(Request req) {
        return req.user == null ? 0 : req.user.uid;
    }

    /** "[3,7]" or "[3, 7]" to its ids */
    private static List<Integer> idList(String s) throws ApiError {
        List<Integer> ids = new ArrayList<>();
        if (s == null) return ids;
        for (String part : s.replace("[", "").replace("]", "").split(",")) {
            if (part.trim().isEmpty()) continue;
            try {
                ids.add(Integer.parseInt(part.trim().replace("\"", "")));
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误");
            }
        }
        return ids;
    }

    private static Object[] row(Object[][] table, int id) {
        for (Object[] r : table) if ((Integer) r[0] == id) return r;
        return null;
    }

    private static boolean contains(int[] a, int v) {
        for (int x : a) if (x == v) return true;
        return false;
    }

    private static long seconds(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** a small solid picture: the ad the stand-in serves */
    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        return CoreHandler.map(kv);
    }
}
