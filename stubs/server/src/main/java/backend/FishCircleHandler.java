/*
 * Backend stand-in: the fish circle (circle.*): posting a moment (photos, location, #topic#),
 * the feed (latest, near), a moment's detail with its comments and likes, topics, the users to
 * follow, and moderation (delete a moment, silence its author). Moments and comments are what
 * users posted; topics are seeded and also made by the #title# a moment names. The store is
 * shared: b.shared("fishcircle", FishCircleHandler.Moments.class).
 */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FishCircleHandler implements Handler {

    /** seeded topics: title, description */
    static final String[][] TOPICS = {{"晒渔获", "今天钓到了什么"}, {"钓点推荐", "分享好钓点"}};

    static final List<String> DELETE_REASONS = list("广告", "内容违规", "重复发布", "与钓圈无关");
    static final List<String> BAN_REASONS = list("发布广告", "恶意灌水", "人身攻击", "违规内容");

    static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    public static class Moment {
        public int aid, authorid;
        public String content = "", pos = "", postdate = "";
        public final List<String> imgs = new ArrayList<>();
        /** uids who liked it, in liking order */
        public final Set<Integer> zans = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public boolean deleted;
    }

    public static class Comment {
        public int pid, authorid;
        public String content = "", postdate = "";
    }

    public static class Topic {
        public int tpid;
        public String title, description = "";
        public int hits;
    }

    /** The moments and topics, shared with the other handlers (a user's own moments). */
    public static class Moments {
        public final Map<Integer, Moment> byAid = new LinkedHashMap<>();
        public final Map<String, Topic> topics = new LinkedHashMap<>();
        int nextAid = 1, nextPid = 1;

        public Moments() {
            for (String[] t : TOPICS) topic(t[0]).description = t[1];
        }

        /** the topic of the title, made on first use */
        public synchronized Topic topic(String title) {
            Topic t = topics.get(title);
            if (t == null) {
                t = new Topic();
                t.tpid = topics.size() + 1;
                t.title = title;
                topics.put(title, t);
            }
            return t;
        }

        /** the moments that are not deleted, newest first */
        public synchronized List<Moment> all() {
            List<Moment> list = new ArrayList<>();
            for (Moment m : byAid.values()) if (!m.deleted) list.add(0, m);
            return list;
        }
    }

    private Backend b;
    private Moments moments;

    @Override
    public void register(final Backend b) {
        this.b = b;
        moments = b.shared("fishcircle", Moments.class);

        b.on("circle.post_article", req -> {
            Users.User u = mayPost(req);
            String message = req.param("message", "");
            List<String> imgs = req.fileUrls("imgs");
            if (message.trim().isEmpty() && imgs.isEmpty()) throw new ApiError(1, "说点什么或者发张图片吧");
            Moment m = new Moment();
            synchronized (moments) {
                m.aid = moments.nextAid++;
                moments.byAid.put(m.aid, m);
            }
            m.authorid = u.uid;
            m.content = message;
            m.pos = req.param("pos", "");
            m.postdate = Threads.now();
            m.imgs.addAll(imgs);
            for (String title : topicsOf(m)) moments.topic(title);
            Map<String, Object> item = feedItem(m, u);
            item.put("tid", m.aid);
            item.put("title", "");
            item.put("share_url", item.get("url"));
            return item;
        });
        // type 0: the latest moments; 1: those near, the ones that name a place
        b.on("circle.index", req -> {
            boolean near = req.intParam("type", 0) == 1;
            List<Object> list = new ArrayList<>();
            for (Moment m : moments.all()) if (!near || !m.pos.isEmpty()) list.add(feedItem(m, req.user));
            List<Object> hot = new ArrayList<>();
            for (Topic t : hotTopics()) if (hot.size() < 5) hot.add(map("subject", "#" + t.title + "#", "description", t.description, "url", topicUrl(t.title), "imgs", new ArrayList<>()));
            hot.add(map("subject", "全部话题", "description", "", "url", "http://m.portal.example/h5/fcircle/topiclist", "imgs", new ArrayList<>()));
            return map("hot", map("subject", "热门话题", "description", "", "url", "", "imgs", new ArrayList<>(), "list", hot),
                    "count", list.size(), "list", CircleHandler.page(list, req));
        });
        b.on("circle.article_info", req -> {
            Moment m = moment(req.intParam("aid", 0));
            List<Object> comments = new ArrayList<>();
            for (Comment c : m.comments) comments.add(detail(m, c.pid, c.authorid, c.content, c.postdate, req.user));
            return map("info", detail(m, 0, m.authorid, m.content, m.postdate, req.user), "list", CircleHandler.page(comments, req));
        });
        b.on("circle.post_reply", req -> {
            Users.User u = mayPost(req);
            Moment m = moment(req.intParam("aid", 0));
            String message = req.param("message", "");
            if (message.trim().isEmpty()) throw new ApiError(1, "请输入评论内容");
            Comment c = new Comment();
            synchronized (moments) {
                c.pid = moments.nextPid++;
            }
            c.authorid = u.uid;
            c.content = message;
            c.postdate = Threads.now();
            int rid = req.intParam("rid", 0);
            for (Comment to : m.comments) {
                Users.User a = b.users.byUid(to.authorid);
                if (to.pid == rid && a != null) c.content = "回复" + a.username + "：" + message;
            }
            m.comments.add(c);
            return ok("评论成功", detail(m, c.pid, c.authorid, c.content, c.postdate, u));
        });
        // action 1 likes, 0 takes the like back
        b.on("circle.zan_article", req -> {
            Users.User u = req.requireUser();
            Moment m = moment(req.intParam("aid", 0));
            boolean like = req.intParam("action", 1) == 1;
            if (like) m.zans.add(u.uid);
            else m.zans.remove(u.uid);
            return ok(like ? "点赞成功" : "已取消点赞", map("zans", m.zans.size(), "iszan", m.zans.contains(u.uid) ? 1 : 0));
        });
        b.on("circle.all_topic", req -> {
            List<Object> list = new ArrayList<>();
            for (Topic t : hotTopics()) {
                list.add(map("tpid", String.valueOf(t.tpid), "title", t.title, "img", "", "hits", String.valueOf(t.hits),
                        "joins", momentsOf(t.title).size(), "url", topicUrl(t.title)));
            }
            return map("count", String.valueOf(list.size()), "list", CircleHandler.page(list, req));
        });
        // type 0: the topic's latest moments; 1: its most liked and commented
        b.on("circle.topic_info", req -> {
            String title = req.param("title", "").replace("#", "");
            if (title.isEmpty()) throw new ApiError(1, "话题不存在");
            Topic t = moments.topic(title);
            t.hits++;
            List<Moment> of = momentsOf(title);
            if (req.intParam("type", 0) == 1) {
                of.sort((x, y) -> (y.zans.size() + y.comments.size()) - (x.zans.size() + x.comments.size()));
            }
            List<Object> list = new ArrayList<>();
            for (Moment m : of) list.add(feedItem(m, req.user));
            return map("topic", map("tpid", String.valueOf(t.tpid), "title", t.title, "description", t.description, "joins", of.size()),
                    "list", CircleHandler.page(list, req), "count", String.valueOf(list.size()));
        });
        b.on("circle.get_topic", req -> {
            String keyword = req.param("keyword", "").replace("#", "").trim();
            List<Object> list = new ArrayList<>();
            for (Topic t : hotTopics()) if (t.title.contains(keyword)) list.add(t.title);
            return map("count", list.size(), "list", list);
        });
        // the users who posted most moments
        b.on("circle.hot_member_list", req -> {
            Map<Integer, Integer> count = new LinkedHashMap<>();
            for (Moment m : moments.all()) count.put(m.authorid, count.containsKey(m.authorid) ? count.get(m.authorid) + 1 : 1);
            List<Integer> uids = new ArrayList<>(count.keySet());
            uids.sort((x, y) -> count.get(y) - count.get(x));
            List<Object> list = new ArrayList<>();
            for (int uid : uids) {
                Users.User a = b.users.byUid(uid);
                if (a == null || req.user != null && uid == req.user.uid) continue;
                list.add(map("uid", a.uid, "bbsuid", a.bbsuid, "username", a.username, "avatar", a.avatar, "home_url", Threads.homeUrl(a.uid),
                        "signature", a.signature, "is_attention", follows(req.user, a.uid) ? 1 : 0, "level", ""));
            }
            return map("count", list.size(), "list", CircleHandler.page(list, req), "tui_members", new ArrayList<>());
        });

        // moderation
        b.on("circle.recovery_article_reason", req -> map("list", DELETE_REASONS));
        b.on("circle.ban_reason", req -> map("list", BAN_REASONS));
        b.on("circle.recovery_article", req -> {
            Users.User u = req.requireUser();
            Moment m = moment(req.intParam("aid", 0));
            if (m.authorid != u.uid && !isAdmin(u)) throw new ApiError(1, "您没有删除的权限");
            if (!req.has("reason")) throw new ApiError(1, "请选择删除理由");
            m.deleted = true;
            return ok("删除成功", null);
        });
        // type 1 silences for ever, 0 for the given days; is_post 1 also stops posting
        b.on("circle.ban_author", req -> {
            Users.User u = req.requireUser();
            if (!isAdmin(u)) throw new ApiError(1, "您没有禁言的权限");
            Users.User target = b.users.byAnyUid(req.intParam("uid", 0));
            if (target == null) throw new ApiError(1, "该用户不存在");
            boolean forever = req.intParam("type", 0) == 1;
            int days = req.intParam("days", 0);
            if (!forever && days <= 0) throw new ApiError(1, "请填写禁言天数");
            if (!req.has("reason")) throw new ApiError(1, "请选择禁言理由");
            target.extra.put("ban", map("forever", forever ? 1 : 0, "until", forever ? 0L : System.currentTimeMillis() + days * 86400000L,
                    "is_post", req.intParam("is_post", 0), "reason", req.param("reason")));
            return ok("禁言成功", null);
        });
        b.on("circle.free_ban", req -> {
            Users.User u = req.requireUser();
            if (!isAdmin(u)) throw new ApiError(1, "您没有解除禁言的权限");
            Users.User target = b.users.byAnyUid(req.intParam("uid", 0));
            if (target == null || target.extra.remove("ban") == null) throw new ApiError(1, "该用户未被禁言");
            return ok("已解除禁言", null);
        });
    }

    // answers

    /** a moment as the feeds show it (CommunityV2TalkDetailEntity.ListEntity) */
    private Map<String, Object> feedItem(Moment m, Users.User viewer) {
        Users.User a = b.users.byUid(m.authorid);
        List<Object> attachs = new ArrayList<>();
        for (String url : m.imgs) attachs.add(map("pic", url, "size_w", 400, "size_h", 300));
        return map("tid", String.valueOf(m.aid), "content", m.content, "author", a == null ? "" : a.username,
                "authorid", String.valueOf(m.authorid), "avatar", a == null ? "" : a.avatar, "home_url", Threads.homeUrl(m.authorid),
                "postdate", m.postdate, "lastpost", m.postdate, "replies", String.valueOf(m.comments.size()),
                "zans", String.valueOf(m.zans.size()), "iszan", viewer != null && m.zans.contains(viewer.uid) ? 1 : 0,
                "pos", m.pos, "level", "", "imgs", m.imgs, "imgnum", m.imgs.size(), "attachs", attachs,
                "ifcheck", "1", "if_verified", 0, "url", momentUrl(m.aid));
    }

    /** the moment itself (pid 0) or one of its comments (CircleDetailEntity.Detail) */
    private Map<String, Object> detail(Moment m, int pid, int authorid, String content, String postdate, Users.User viewer) {
        Users.User a = b.users.byUid(authorid);
        boolean admin = isAdmin(viewer);
        Map<String, Object> d = map("pid", pid, "author", a == null ? "" : a.username, "authorid", authorid,
                "avatar", a == null ? "" : a.avatar, "home_url", Threads.homeUrl(authorid), "content", content,
                "postdate", postdate, "level", "", "isauthor", authorid == m.authorid ? 1 : 0,
                "is_attention", viewer != null && viewer.uid == authorid ? 3 : follows(viewer, authorid) ? 1 : 0,
                "isban", ThreadHandler.banOf(a) != null ? 1 : 0,
                "permission", map("remove", admin || viewer != null && viewer.uid == m.authorid ? 1 : 0, "ban", admin ? 1 : 0,
                        "move", 0, "isadmin", admin ? 1 : 0));
        if (pid == 0) {
            List<Object> imgs = new ArrayList<>(), zanUsers = new ArrayList<>();
            for (String url : m.imgs) imgs.add(map("pic", url, "size_w", 400, "size_h", 300));
            for (int uid : m.zans) {
                Users.User z = b.users.byUid(uid);
                if (z != null) zanUsers.add(0, map("avatar", z.avatar, "home_url", Threads.homeUrl(uid), "username", z.username));
            }
            d.put("imgs", imgs);
            d.put("zan_user", zanUsers);
            d.put("zans", m.zans.size());
            d.put("iszan", viewer != null && m.zans.contains(viewer.uid) ? 1 : 0);
            d.put("replies", m.comments.size());
            d.put("share_title", "钓圈");
            d.put("share_content", content);
            d.put("share_img", m.imgs.isEmpty() ? "" : m.imgs.get(0));
            d.put("share_url", momentUrl(m.aid));
            d.put("share_circle", content);
        }
        return d;
    }

    // queries

    private Moment moment(int aid) throws ApiError {
        Moment m = moments.byAid.get(aid);
        if (m == null || m.deleted) throw new ApiError(1, "该动态不存在或已被删除");
        return m;
    }

    private static List<String> topicsOf(Moment m) {
        List<String> titles = new ArrayList<>();
        Matcher x = TOPIC.matcher(m.content);
        while (x.find()) titles.add(x.group(1));
        return titles;
    }

    /** the moments naming the topic, newest first */
    private List<Moment> momentsOf(String title) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : moments.all()) if (topicsOf(m).contains(title)) list.add(m);
        return list;
    }

    /** the topics, most used first */
    private List<Topic> hotTopics() {
        List<Topic> list;
        synchronized (moments) {
            list = new ArrayList<>(moments.topics.values());
        }
        list.sort((x, y) -> momentsOf(y.title).size() - momentsOf(x.title).size());
        return list;
    }

    /** the session user, unless a moderator has silenced them from posting */
    private static Users.User mayPost(Request req) throws ApiError {
        Users.User u = req.requireUser();
        Map<?, ?> ban = ThreadHandler.banOf(u);
        if (ban != null && ((Number) ban.get("is_post")).intValue() == 1) throw new ApiError(1, "您已被禁言，暂时不能发言");
        return u;
    }

    /** a moderator: marked "isadmin", or the first account that signed up with a mobile */
    private boolean isAdmin(Users.User u) {
        if (u == null) return false;
        if (u.extra.containsKey("isadmin")) return true;
        for (Users.User x : b.users.all()) if (!x.mobile.isEmpty()) return x.uid == u.uid;
        return false;
    }

    /** whether the viewer follows the user (the follow list kept in extra "attentions") */
    private static boolean follows(Users.User viewer, int uid) {
        Object list = viewer == null ? null : viewer.extra.get("attentions");
        return list instanceof Collection && ((Collection<?>) list).contains(uid);
    }

    static String momentUrl(int aid) {
        return "http://m.portal.example/h5/fcircle/info?aid=" + aid;
    }

    static String topicUrl(String title) {
        return "http://m.portal.example/h5/fcircle/topic?title=" + title;
    }

    private static Raw ok(String msg, Object data) {
        return CircleHandler.ok(msg, data == null ? new LinkedHashMap<>() : data);
    }

    private static List<String> list(String... s) {
        List<String> l = new ArrayList<>();
        for (String x : s) l.add(x);
        return l;
    }

    static Map<String, Object> map(Object... kv) {
        return CoreHandler.map(kv);
    }
}
