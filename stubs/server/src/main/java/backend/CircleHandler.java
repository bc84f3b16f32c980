/*
 * Backend stand-in: the circles (quan.*): the circle directory, joining and quitting, a circle's
 * threads, tags, members and topics ("talks"), publishing a thread into a circle, and the
 * community tab's hot threads. Circles (with the publish types of those that post through their
 * own forms), tags and talks are seed data; memberships, follows and
 * threads are what users did. The circle store is shared: b.shared("circles", CircleHandler.Circles.class).
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircleHandler implements Handler {

    static final int PAGE = 20;

    /** category id, name; then each circle of it: qid, name, description (185-188 open the house lists) */
    static final Object[][][] SEED = {
            {{1, "生活"}, {1, "厦门生活", "吃喝玩乐，生活百事"}, {2, "美食天地", "哪里好吃说一说"}, {7, "交友征婚", "交友、征婚信息"}},
            {{2, "兴趣"}, {3, "钓鱼达人", "钓友交流，渔获分享"}, {4, "摄影爱好", "晒照片，聊器材"}},
            {{3, "房产"}, {185, "出租房", "房屋出租"}, {186, "二手房", "二手房买卖"}, {187, "求租", "求租信息"}, {188, "求购", "求购信息"}}};

    /** the publish types of the circles that post through their own forms: qid, name, callback */
    static final Object[][] TYPES = {{7, "交友", "fuwu.post_friend"}, {7, "征婚", "fuwu.post_marry"}};

    /** the tags of every circle: tagid, name */
    static final Object[][] TAGS = {{1, "求助"}, {2, "分享"}, {3, "活动"}};

    /** seeded talks: talkid, qid, title, description */
    static final Object[][] TALKS = {
            {1, 1, "周末去哪儿", "说说你周末的好去处"},
            {2, 3, "今日渔获", "晒出你今天钓到的鱼"}};

    public static class Circle {
        public int qid, cid;
        public String qname, descrip, cname;
        /** uids of the members, in joining order */
        public final Set<Integer> members = new LinkedHashSet<>();
    }

    public static class Talk {
        public int talkid, qid;
        public String title, description;
        public int hits;
        /** uids who follow the talk */
        public final Set<Integer> fans = new LinkedHashSet<>();
    }

    /** The circles and talks, shared with the other handlers. */
    public static class Circles {
        public final Map<Integer, Circle> byQid = new LinkedHashMap<>();
        public final Map<Integer, Talk> talks = new LinkedHashMap<>();

        public Circles() {
            for (Object[][] cat : SEED) {
                for (int i = 1; i < cat.length; i++) {
                    Circle c = new Circle();
                    c.cid = (Integer) cat[0][0];
                    c.cname = (String) cat[0][1];
                    c.qid = (Integer) cat[i][0];
                    c.qname = (String) cat[i][1];
                    c.descrip = (String) cat[i][2];
                    byQid.put(c.qid, c);
                }
            }
            for (Object[] s : TALKS) {
                Talk t = new Talk();
                t.talkid = (Integer) s[0];
                t.qid = (Integer) s[1];
                t.title = (String) s[2];
                t.description = (String) s[3];
                talks.put(t.talkid, t);
            }
        }

        public Circle get(int qid) {
            return byQid.get(qid);
        }
    }

    private Backend b;
    private Circles circles;
    private Threads threads;

    @Override
    public void register(final Backend b) {
        this.b = b;
        circles = b.shared("circles", Circles.class);
        threads = b.shared("threads", Threads.class);

        b.on("quan.quan_list", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[][] cat : SEED) {
                List<Object> quans = new ArrayList<>();
                for (int i = 1; i < cat.length; i++) quans.add(circleJson(circles.get((Integer) cat[i][0]), req.user));
                list.add(map("id", cat[0][0], "name", cat[0][1], "quanlist", quans));
            }
            return map("list", list, "count", list.size());
        });
        // The circles one posts to: the joined ones, the others to try, and last the row that
        // opens the whole directory. Each entry is a circle and also a group holding it
        // (quanlist), the two shapes the pickers read.
        b.on("quan.post_quan_list", req -> {
            List<Object> list = new ArrayList<>(), joined = new ArrayList<>(), others = new ArrayList<>();
            for (Circle c : sortedByJoin(req.user)) {
                boolean in = isMember(c, req.user);
                if (!in && c.qid >= 185) continue;
                Map<String, Object> m = circleJson(c, req.user);
                m.put("tip", in ? "" : "推荐");
                m.put("id", c.qid);
                m.put("name", c.qname);
                m.put("quanlist", Collections.singletonList(circleJson(c, req.user)));
                list.add(m);
                Map<String, Object> q = map("qid", c.qid, "qname", c.qname, "icon", "", "qnum", String.valueOf(threadsOf(c.qid).size()),
                        "tnum", String.valueOf(threadsOf(c.qid).size()), "mnum", String.valueOf(c.members.size()), "day_tnum", String.valueOf(todayCount(c.qid)), "styleid", 0);
                (in ? joined : others).add(q);
            }
            return map("count", list.size(), "list", list, "join_quans", joined, "tui_quans", others);
        });
        b.on("quan.join_quan", req -> {
            Users.User u = req.requireUser();
            Circle c = circle(req);
            c.members.add(u.uid);
            return ok("加入成功", map("ifjoin", 1, "mnum", c.members.size()));
        });
        b.on("quan.quit_quan", req -> {
            Users.User u = req.requireUser();
            Circle c = circle(req);
            c.members.remove(u.uid);
            return ok("已退出", map("ifjoin", 0, "mnum", c.members.size()));
        });
        b.on("quan.get_quan_by_fid", req -> {
            Circle c = circles.get(req.intParam("fid", 0));
            if (c == null) throw new ApiError(1, "版块不存在");
            return circleJson(c, req.user);
        });
        b.on("quan.quan_info", req -> {
            Circle c = circle(req);
            Map<String, Object> quan = circleJson(c, req.user);
            quan.put("mnum", c.members.size());
            quan.put("tnum", threadsOf(c.qid).size());
            quan.put("admins", new ArrayList<>());
            List<Object> members = new ArrayList<>();
            for (int uid : c.members) members.add(userJson(b.users.byUid(uid)));
            return map("quan", quan, "list", page(members, req), "count", members.size());
        });
        b.on("quan.quan_thread_list", req -> {
            Circle c = circle(req);
            int tagid = req.intParam("tagid", 0);
            List<Threads.Thread> list = new ArrayList<>();
            int order = req.intParam("order", 0);
            for (Threads.Thread t : threadsOf(c.qid)) {
                if ((tagid <= 0 || t.tags.containsKey(tagid)) && (order != 5 || t.if_ask == 1)) list.add(t);
            }
            sort(list, order);
            List<Object> talks = new ArrayList<>();
            for (Talk t : circles.talks.values()) if (t.qid == c.qid) talks.add(talkItem(t));
            return map("quan", circleJson(c, req.user), "tops", new ArrayList<>(), "talks", talks,
                    "list", page(items(list, req.user), req), "count", list.size());
        });
        b.on("quan.quan_talk_list", req -> {
            Circle c = circle(req);
            List<Object> list = new ArrayList<>();
            for (Talk t : circles.talks.values()) {
                if (t.qid != c.qid) continue;
                Map<String, Object> m = talkItem(t);
                m.put("talk_title", t.title);
                m.put("replies", threadsOfTalk(t.talkid).size());
                list.add(m);
            }
            return map("list", page(list, req));
        });
        b.on("quan.quan_tag_list", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] t : TAGS) list.add(map("tagid", t[0], "name", t[1], "ifchecked", 0, "is_select", 0));
            return map("list", list);
        });
        // isjoin 0: every talk (of the circle when qid is given); 1: the talks the user follows
        b.on("quan.talks", req -> {
            int qid = req.intParam("qid", 0);
            boolean mine = req.intParam("isjoin", 0) == 1;
            Users.User u = mine ? req.requireUser() : req.user;
            List<Object> list = new ArrayList<>();
            for (Talk t : circles.talks.values()) {
                if (qid > 0 && t.qid != qid) continue;
                if (mine && !t.fans.contains(u.uid)) continue;
                list.add(talkItem(t));
            }
            return map("count", list.size(), "list", page(list, req));
        });
        b.on("quan.talk_thread_list", req -> {
            Talk t = talk(req);
            t.hits++;
            List<Threads.Thread> list = threadsOfTalk(t.talkid);
            sort(list, req.intParam("order", 0) == 1 ? 3 : 1);
            Circle c = circles.get(t.qid);
            Map<String, Object> talk = map("talkid", t.talkid, "styleid", 0, "qname", c == null ? "" : c.qname, "qid", t.qid,
                    "iscoll", req.user != null && t.fans.contains(req.user.uid) ? 1 : 0, "hits", String.valueOf(t.hits),
                    "mnum", String.valueOf(participants(t).size()), "tnum", list.size(), "title", t.title,
                    "description", t.description, "img", "", "url", talkUrl(t.talkid), "share_circle", "");
            List<Object> users = new ArrayList<>();
            for (Users.User p : participants(t)) if (users.size() < 3) users.add(map("avatar", p.avatar, "uid", p.uid));
            return map("count", list.size(), "talk", talk, "list", page(items(list, req.user), req),
                    "mnum", participants(t).size(), "hots", new ArrayList<>(), "users", users);
        });
        b.on("quan.favor_talk", req -> {
            Users.User u = req.requireUser();
            talk(req).fans.add(u.uid);
            return map("iscoll", 1);
        });
        b.on("quan.unfavor_talk", req -> {
            Users.User u = req.requireUser();
            talk(req).fans.remove(u.uid);
            return map("iscoll", 0);
        });
        b.on("quan.talk_member_list", req -> {
            List<Object> list = new ArrayList<>();
            for (Users.User p : participants(talk(req))) list.add(userJson(p));
            return map("count", list.size(), "list", page(list, req), "tui_members", new ArrayList<>());
        });
        b.on("quan.post_thread", req -> {
            Users.User u = req.requireUser();
            Circle c = circle(req);
            String message = req.param("message", "");
            if (message.trim().isEmpty()) throw new ApiError(1, "内容不能为空");
            if (!isMember(c, u)) c.members.add(u.uid);
            Threads.Thread t = threads.post(u, c.qid, c.qname, req.param("subject", ""), message);
            t.imgs.addAll(req.fileUrls("img"));
            t.if_ask = req.intParam("if_ask", 0);
            for (String id : req.param("tag", "").replaceAll("[\\[\\]\\s]", "").split(",")) {
                for (Object[] tag : TAGS) if (String.valueOf(tag[0]).equals(id)) t.tags.put((Integer) tag[0], (String) tag[1]);
            }
            Talk talk = circles.talks.get(req.intParam("talkid", 0));
            if (talk != null) {
                t.talkid = talk.talkid;
                t.talk_title = talk.title;
            }
            Map<String, Object> item = Threads.listItem(t, b.users, u);
            item.put("err_message", "发布成功");
            return item;
        });
        // the newcomer's first post: a thread in no circle, tagged with the chosen tag's name
        b.on("quan.newcome_task", req -> {
            Users.User u = req.requireUser();
            String message = req.param("message", "");
            if (message.trim().isEmpty()) throw new ApiError(1, "内容不能为空");
            Threads.Thread t = threads.post(u, 0, "", "", message);
            t.imgs.addAll(req.fileUrls("img"));
            if (req.has("tag")) t.tags.put(0, req.param("tag"));
            Map<String, Object> item = Threads.listItem(t, b.users, u);
            item.put("err_message", "发布成功");
            return item;
        });
        // the community tab: its header (banner, my circles, a recommended group) and the hot list
        b.on("quan.index", req -> index(req));
        b.on("quan.tui_quans", req -> index(req));
        b.on("quan.hots", req -> {
            long window = req.intParam("type", 1) == 3 ? 30 : req.intParam("type", 1) == 2 ? 7 : 1;
            long since = System.currentTimeMillis() - window * 24 * 3600 * 1000L;
            List<Threads.Thread> list = new ArrayList<>();
            for (Threads.Thread t : threads.all()) if (t.qid > 0 && time(t.postdate) >= since) list.add(t);
            sort(list, 3);
            List<Object> hot = new ArrayList<>();
            for (Threads.Thread t : list) hot.add(hotItem(t));
            return map("list", page(hot, req), "count", hot.size(), "tui", new ArrayList<>(), "icons", new ArrayList<>(), "cates", new ArrayList<>());
        });
        b.on("quan.special_quan", req -> map("quans", new ArrayList<>(), "list", new ArrayList<>(), "count", 0));
        // the threads of the circles the user joined, newest first
        b.on("quan.friends", req -> {
            List<Threads.Thread> list = new ArrayList<>();
            for (Threads.Thread t : threads.all()) {
                Circle c = circles.get(t.qid);
                if (c != null && isMember(c, req.user)) list.add(t);
            }
            return map("list", page(items(list, req.user), req), "count", list.size(), "tui_members", new ArrayList<>(), "users", new ArrayList<>());
        });
    }

    private Object index(Request req) {
        List<Object> join = new ArrayList<>(), promote = new ArrayList<>();
        for (Circle c : circles.byQid.values()) {
            if (isMember(c, req.user)) {
                join.add(circleJson(c, req.user));
            } else if (c.qid < 185) {
                promote.add(map("subject", c.qname, "description", c.descrip, "url", circleUrl(c.qid), "imgs", new ArrayList<>()));
            }
        }
        List<Threads.Thread> list = new ArrayList<>();
        for (Threads.Thread t : threads.all()) if (t.qid > 0) list.add(t);
        sort(list, 3);
        List<Object> hot = new ArrayList<>();
        for (Threads.Thread t : list) hot.add(hotItem(t));
        Map<String, Object> recommend = map("subject", "推荐版块", "description", "", "url", "", "imgs", new ArrayList<>(), "list", promote);
        return map("banner", new ArrayList<>(), "icons", new ArrayList<>(), "talks", new ArrayList<>(), "tags", new ArrayList<>(),
                "join_quans", join, "recommend_cate", recommend, "list", page(hot, req), "count", hot.size(),
                "hits_ranking", new ArrayList<>(), "replies_ranking", new ArrayList<>(), "replies_ranking_more", "",
                "thread_list", new ArrayList<>(), "title", "社区");
    }

    // answers

    private Map<String, Object> circleJson(Circle c, Users.User viewer) {
        List<Object> tags = new ArrayList<>();
        for (Object[] t : TAGS) tags.add(map("tagid", t[0], "name", t[1], "is_select", 0));
        List<Object> types = new ArrayList<>();
        for (Object[] t : TYPES) if ((Integer) t[0] == c.qid) types.add(map("qid", c.qid, "name", t[1], "callback", t[2]));
        // tab bit 1: the circle has topics (话题); bit 2 (附近的) stays off, the app sends no location for it
        int tabstatus = 0;
        for (Talk t : circles.talks.values()) if (t.qid == c.qid) tabstatus = 1;
        return map("qid", c.qid, "qname", c.qname, "descrip", c.descrip, "icon", "", "fname", c.cname,
                "ifjoin", isMember(c, viewer) ? 1 : 0, "mnum", String.valueOf(c.members.size()),
                "tnum", String.valueOf(threadsOf(c.qid).size()), "day_tnum", String.valueOf(todayCount(c.qid)),
                "tags", tags, "admins", new ArrayList<>(), "children", new ArrayList<>(), "links", new ArrayList<>(),
                "types", types, "ifshowtag", 1, "iftrequire", 0, "iftcheck", 0, "ifalert", 0, "ifbbs", 0,
                "is_father", 0, "styleid", 0, "tabstatus", tabstatus, "near_sort", 0, "quan_type", types.isEmpty() ? 0 : 1, "open_ask", 1,
                "url", circleUrl(c.qid));
    }

    private Map<String, Object> talkItem(Talk t) {
        List<Threads.Thread> list = threadsOfTalk(t.talkid);
        List<String> imgs = new ArrayList<>();
        for (Threads.Thread th : list) imgs.addAll(th.imgs);
        return map("qid", String.valueOf(t.qid), "talkid", t.talkid, "title", t.title, "hits", String.valueOf(t.hits),
                "tnum", String.valueOf(participants(t).size()), "mnum", String.valueOf(participants(t).size()),
                "description", t.description, "imgnum", String.valueOf(imgs.size()), "img", imgs,
                "thumb", imgs, "url", talkUrl(t.talkid));
    }

    /** a thread as the hot lists show it (HotTodayEntity.HotItem) */
    private Map<String, Object> hotItem(Threads.Thread t) {
        Users.User a = b.users.byUid(t.authorid);
        List<Object> imgs = new ArrayList<>();
        for (String url : t.imgs) imgs.add(map("pic", url, "picWidth", 400, "picHeight", 300));
        return map("tid", t.tid, "tsid", String.valueOf(t.tid), "title", t.subject.isEmpty() ? t.content : t.subject,
                "subject", t.subject, "description", t.content, "hits", String.valueOf(t.hits),
                "uname", a == null ? "" : a.username, "uid", String.valueOf(t.authorid), "avatar", a == null ? "" : a.avatar,
                "home_url", Threads.homeUrl(t.authorid), "qid", t.qid, "qname", t.qname, "qurl", circleUrl(t.qid),
                "time", t.postdate, "url", Threads.threadUrl(t.tid), "imgs", imgs, "showType", 0,
                "hit_reply", t.posts.size() + "回复");
    }

    private Map<String, Object> userJson(Users.User u) {
        return map("uid", u.uid, "bbsuid", u.bbsuid, "username", u.username, "avatar", u.avatar,
                "home_url", Threads.homeUrl(u.uid), "signature", u.signature, "is_attention", 0, "level", "");
    }

    private List<Object> items(List<Threads.Thread> list, Users.User viewer) {
        List<Object> out = new ArrayList<>();
        for (Threads.Thread t : list) out.add(Threads.listItem(t, b.users, viewer));
        return out;
    }

    // queries

    private Circle circle(Request req) throws ApiError {
        Circle c = circles.get(req.intParam("qid", 0));
        if (c == null) throw new ApiError(1, "请选择版块");
        return c;
    }

    private Talk talk(Request req) throws ApiError {
        Talk t = circles.talks.get(req.intParam("talkid", 0));
        if (t == null) throw new ApiError(1, "话题不存在");
        return t;
    }

    private static boolean isMember(Circle c, Users.User u) {
        return u != null && c.members.contains(u.uid);
    }

    /** the circles the user joined first, then the others, each in seed order */
    private List<Circle> sortedByJoin(Users.User u) {
        List<Circle> list = new ArrayList<>();
        for (Circle c : circles.byQid.values()) if (isMember(c, u)) list.add(c);
        for (Circle c : circles.byQid.values()) if (!isMember(c, u)) list.add(c);
        return list;
    }

    private List<Threads.Thread> threadsOf(int qid) {
        List<Threads.Thread> list = new ArrayList<>();
        for (Threads.Thread t : threads.all()) if (t.qid == qid) list.add(t);
        return list;
    }

    private List<Threads.Thread> threadsOfTalk(int talkid) {
        List<Threads.Thread> list = new ArrayList<>();
        for (Threads.Thread t : threads.all()) if (t.talkid == talkid) list.add(t);
        return list;
    }

    /** who posted in the talk or follows it */
    private List<Users.User> participants(Talk talk) {
        Set<Integer> uids = new LinkedHashSet<>();
        for (Threads.Thread t : threadsOfTalk(talk.talkid)) uids.add(t.authorid);
        uids.addAll(talk.fans);
        List<Users.User> list = new ArrayList<>();
        for (int uid : uids) if (b.users.byUid(uid) != null) list.add(b.users.byUid(uid));
        return list;
    }

    private int todayCount(int qid) {
        String today = Threads.now().substring(0, 10);
        int n = 0;
        for (Threads.Thread t : threadsOf(qid)) if (t.postdate.startsWith(today)) n++;
        return n;
    }

    /**
     * Orders threads (the list comes newest first): 0 by the latest reply, 3 (热帖) by replies and
     * likes; any other order keeps the newest first.
     */
    private static void sort(List<Threads.Thread> list, int order) {
        if (order == 0) {
            Collections.sort(list, new Comparator<Threads.Thread>() {
                @Override
                public int compare(Threads.Thread x, Threads.Thread y) {
                    return lastPost(y).compareTo(lastPost(x));
                }
            });
        } else if (order == 3) {
            Collections.sort(list, new Comparator<Threads.Thread>() {
                @Override
                public int compare(Threads.Thread x, Threads.Thread y) {
                    return (y.posts.size() + y.zans.size()) - (x.posts.size() + x.zans.size());
                }
            });
        }
    }

    private static String lastPost(Threads.Thread t) {
        return t.posts.isEmpty() ? t.postdate : t.posts.get(t.posts.size() - 1).postdate;
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** the requested page (param page, 1-based) of 20 */
    static List<Object> page(List<Object> all, Request req) {
        int page = Math.max(1, req.intParam("page", 1));
        int size = req.intParam("page_size", PAGE);
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String circleUrl(int qid) {
        return "http://m.portal.example/h5/quan/index?qid=" + qid;
    }

    static String talkUrl(int talkid) {
        return "http://m.portal.example/h5/talk/tlist?talkid=" + talkid;
    }

    /** an answer whose errMessage the screen shows */
    static Raw ok(String msg, Object data) {
        return new Raw(map("errCode", 0, "errMessage", msg, "data", data));
    }

    static Map<String, Object> map(Object... kv) {
        return CoreHandler.map(kv);
    }
}
