/*
 * Backend stand-in: the thread screen's callbacks (P06): reading a thread with its replies in
 * pages, replying, commenting on a reply, likes, favourites, tips in fish coins (the balance rule:
 * a tip larger than the tipper's coins answers 3006), tag lists, reports and moderation (delete,
 * move, silence). A moderator is the first account that signed up with a mobile (or one marked
 * "isadmin"); a thread's or reply's author may delete it too.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThreadHandler implements Handler {

    /** the moderation screens' reason lists (server configuration) */
    static final List<String> DELETE_REASONS = Arrays.asList("广告或垃圾信息", "内容重复", "发布色情低俗内容", "人身攻击", "其他");
    static final List<String> MOVE_REASONS = Arrays.asList("发错版块", "内容与版块主题不符", "其他");
    static final List<String> REPORT_REASONS = Arrays.asList("广告或垃圾信息", "发布色情低俗内容", "隐私或人身攻击", "谣言或不实信息", "其他");

    /** reports received: type, target_id, up_id, reason, uid */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    private final Set<String> reported = new HashSet<>();

    private Backend b;
    private Threads threads;

    @Override
    public void register(final Backend b) {
        this.b = b;
        threads = b.shared("threads", Threads.class);

        b.on("quan.thread_info", req -> {
            Threads.Thread t = thread(req);
            Users.User viewer = req.user;
            int model = req.intParam("model", 0);
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("page_size", 10));
            if (page == 1) t.hits++;
            List<Threads.Post> posts = new ArrayList<>();
            for (Threads.Post p : t.posts) if (model != 1 || p.authorid == t.authorid) posts.add(p);
            if (model == 2) Collections.reverse(posts);
            if (model == 3) posts.sort((x, y) -> y.zans.size() - x.zans.size());
            int jumpPage = 0;
            if (req.has("pid")) {
                for (int i = 0; i < posts.size(); i++) if (posts.get(i).pid == req.intParam("pid", 0)) jumpPage = i / size + 1;
                if (jumpPage > 0) page = jumpPage;
            }
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(posts.size(), page * size); i++) list.add(reply(t, posts.get(i), viewer));
            List<Object> tuis = new ArrayList<>();
            for (Threads.Thread o : threads.all()) {
                if (o != t && o.qid == t.qid && tuis.size() < 5) {
                    tuis.add(map("title", o.subject, "url", Threads.threadUrl(o.tid), "hits", o.hits,
                            "uname", name(o.authorid), "time", o.postdate, "hit_reply", String.valueOf(o.posts.size()), "imgs", new ArrayList<>()));
                }
            }
            Map<String, Object> thread = threadInfo(t, viewer);
            thread.put("page", jumpPage);
            return map("thread", thread, "count", posts.size(), "list", list, "top", new ArrayList<>(), "tuis", tuis);
        });

        b.on("quan.post_reply", req -> {
            Users.User u = mayPost(req);
            Threads.Thread t = thread(req);
            String message = req.param("message", "").trim();
            if (message.isEmpty()) throw new ApiError(1, "请输入回复内容");
            Threads.Post p = threads.reply(t, u, req.param("subject"), message);
            p.imgs.addAll(req.fileUrls("img"));
            Map<String, Object> item = reply(t, p, u);
            item.put("err_message", "回复成功");
            return item;
        });

        b.on("quan.post_info", req -> {
            Threads.Thread t = thread(req);
            Threads.Post p = post(t, req);
            int page = Math.max(1, req.intParam("page", 1));
            Map<String, Object> item = reply(t, p, req.user);
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(p.comments.size(), page * 20); i++) list.add(comment(t, p.comments.get(i), req.user));
            item.put("list", list);
            return item;
        });

        b.on("quan.post_comment", req -> {
            Users.User u = mayPost(req);
            Threads.Thread t = thread(req);
            Threads.Post p = post(t, req);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new ApiError(1, "请输入评论内容");
            int atAuthor = 0;
            for (Threads.Comment c : p.comments) if (c.id == req.intParam("at_id", 0)) atAuthor = c.authorid;
            Map<String, Object> item = comment(t, threads.comment(p, u, atAuthor, content), u);
            item.put("err_message", "评论成功");
            return item;
        });

        b.on("quan.post_zan", req -> {
            Users.User u = req.requireUser();
            Threads.Post p = post(thread(req), req);
            if (!p.zans.add(u.uid)) throw new ApiError(1, "您已经赞过了");
            return ok("点赞成功", null);
        });

        b.on("quan.zan_thread", req -> {
            Users.User u = req.requireUser();
            Threads.Thread t = thread(req);
            if (req.intParam("action", 1) == 1) t.zans.add(u.uid);
            else t.zans.remove(u.uid);
            return map("zan_num", String.valueOf(t.zans.size()), "zan_user", avatars(t.zans),
                    "iscoll", t.favs.contains(u.uid) ? 1 : 0, "iszan", t.zans.contains(u.uid) ? 1 : 0);
        });

        Action favor = req -> {
            Users.User u = req.requireUser();
            Threads.Thread t = thread(req);
            if ("quan.favor_thread".equals(req.callback())) t.favs.add(u.uid);
            else t.favs.remove(u.uid);
            return map("iscoll", t.favs.contains(u.uid) ? 1 : 0, "iszan", t.zans.contains(u.uid) ? 1 : 0);
        };
        b.on("quan.favor_thread", favor);
        b.on("quan.unfavor_thread", favor);

        b.on("quan.san_thread", req -> {
            Users.User u = req.requireUser();
            Threads.Thread t = thread(req);
            int num = req.intParam("num", 0);
            if (num <= 0) throw new ApiError(1, "请选择打赏金额");
            if (t.authorid == u.uid) throw new ApiError(1, "不能给自己打赏哦~");
            if (u.money < num) throw new ApiError(3006, "您的鱼币余额不足（剩余" + u.money + "鱼币），请先充值");
            u.money -= num;
            Users.User author = b.users.byUid(t.authorid);
            if (author != null) author.money += num;
            Integer before = t.tips.remove(u.uid);
            t.tips.put(u.uid, (before == null ? 0 : before) + num);
            return ok("打赏成功", null);
        });

        b.on("quan.thread_thumbs", req -> map("list", thread(req).imgs));

        b.on("quan.tag_thread_list", req -> {
            int tagid = req.intParam("tagid", 0);
            int page = Math.max(1, req.intParam("page", 1));
            String name = "";
            List<Threads.Thread> tagged = new ArrayList<>();
            for (Threads.Thread t : threads.all()) {
                if (t.tags.containsKey(tagid)) {
                    tagged.add(t);
                    name = t.tags.get(tagid);
                }
            }
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * 20; i < Math.min(tagged.size(), page * 20); i++) list.add(Threads.listItem(tagged.get(i), b.users, req.user));
            return map("tag", name, "count", tagged.size(), "list", list);
        });

        // moderation

        b.on("quan.recovery_thread_reason", req -> map("list", DELETE_REASONS));
        b.on("quan.recovery_reply_reason", req -> map("list", DELETE_REASONS));
        b.on("quan.move_thread_reason", req -> map("list", MOVE_REASONS));

        b.on("quan.recovery_thread", req -> {
            Users.User u = req.requireUser();
            Threads.Thread t = thread(req);
            if (t.authorid != u.uid && !isAdmin(u)) throw new ApiError(1, "您没有删除该帖的权限");
            t.deleted = true;
            return ok("删除成功", null);
        });

        b.on("quan.recovery_reply", req -> {
            Users.User u = req.requireUser();
            Threads.Post p = post(thread(req), req);
            if (p.authorid != u.uid && !isAdmin(u)) throw new ApiError(1, "您没有删除该回复的权限");
            p.deleted = true;
            return ok("删除成功", null);
        });

        b.on("quan.delete_comment", req -> {
            Users.User u = req.requireUser();
            Threads.Post p = post(thread(req), req);
            for (Threads.Comment c : p.comments) {
                if (c.id == req.intParam("id", 0)) {
                    if (c.authorid != u.uid && !isAdmin(u)) throw new ApiError(1, "您没有删除该评论的权限");
                    p.comments.remove(c);
                    return ok("删除成功", null);
                }
            }
            throw new ApiError(1, "该评论不存在或已被删除");
        });

        b.on("quan.move_thread", req -> {
            Users.User u = req.requireUser();
            Threads.Thread t = thread(req);
            if (!isAdmin(u)) throw new ApiError(1, "您没有移帖的权限");
            CircleHandler.Circle to = b.shared("circles", CircleHandler.Circles.class).get(req.intParam("qid", 0));
            if (to == null || to.qid == t.qid) throw new ApiError(1, "请选择其他圈子");
            if (!req.has("reason")) throw new ApiError(1, "请填写移帖理由");
            t.qid = to.qid;
            t.qname = to.qname;
            return ok("移帖成功", null);
        });

        b.on("user.ban_user", req -> {
            Users.User u = req.requireUser();
            if (!isAdmin(u)) throw new ApiError(1, "您没有禁言的权限");
            Users.User target = b.users.byAnyUid(req.intParam("bbsuid", 0));
            if (target == null) throw new ApiError(1, "该用户不存在");
            int days = req.intParam("days", 0);
            boolean forever = req.intParam("type", 0) == 1;
            if (!forever && (days <= 0 || days > 60)) throw new ApiError(1, "禁言天数为1-60天");
            if (!req.has("reason")) throw new ApiError(1, "请填写禁言理由");
            target.extra.put("ban", map("forever", forever ? 1 : 0, "until", forever ? 0L : System.currentTimeMillis() + days * 86400000L,
                    "is_post", req.intParam("is_post", 0), "reason", req.param("reason")));
            return ok("禁言成功", null);
        });

        b.on("user.free_ban", req -> {
            Users.User u = req.requireUser();
            if (!isAdmin(u)) throw new ApiError(1, "您没有解除禁言的权限");
            Users.User target = b.users.byAnyUid(req.intParam("bbsuid", 0));
            if (target == null || target.extra.remove("ban") == null) throw new ApiError(1, "该用户未被禁言");
            return ok("已解除禁言", null);
        });

        // reports

        b.on("report.reason_list", req -> map("list", REPORT_REASONS));

        b.on("report.send", req -> {
            Users.User u = req.requireUser();
            String type = req.param("type", "");
            String target = req.param("target_id", "");
            String reason = req.param("reason", "").trim();
            if (reason.isEmpty()) throw new ApiError(1, "请填写举报理由");
            if (target.isEmpty() || type.isEmpty()) throw new ApiError(1, "举报对象不存在");
            if ("thread".equals(type) && threads.get(req.intParam("target_id", 0)) == null) throw new ApiError(1, "该帖子不存在或已被删除");
            if ("post".equals(type)) {
                Threads.Thread t = threads.get(req.intParam("up_id", 0));
                if (t == null || Threads.post(t, req.intParam("target_id", 0)) == null) throw new ApiError(1, "该回复不存在或已被删除");
            }
            if (!reported.add(u.uid + "/" + type + "/" + target)) throw new ApiError(1, "您已经举报过了，我们会尽快处理");
            reports.add(map("type", type, "target_id", target, "up_id", req.param("up_id", ""), "reason", reason, "uid", u.uid));
            return ok("举报成功，我们会尽快处理", null);
        });
    }

    // helpers

    /** An answer with errCode 0 and a message the app shows. */
    static Raw ok(String message, Object data) {
        return new Raw(map("errCode", 0, "errMessage", message, "data", data == null ? new LinkedHashMap<>() : data));
    }

    private Threads.Thread thread(Request req) throws ApiError {
        Threads.Thread t = threads.get(req.intParam("tid", 0));
        if (t == null) throw new ApiError(1, "该帖子不存在或已被删除");
        return t;
    }

    private static Threads.Post post(Threads.Thread t, Request req) throws ApiError {
        Threads.Post p = Threads.post(t, req.intParam("pid", 0));
        if (p == null || p.deleted) throw new ApiError(1, "该回复不存在或已被删除");
        return p;
    }

    /** the session user, unless a moderator has silenced them from posting */
    private static Users.User mayPost(Request req) throws ApiError {
        Users.User u = req.requireUser();
        Map<?, ?> ban = banOf(u);
        if (ban != null && ((Number) ban.get("is_post")).intValue() == 1) throw new ApiError(1, "您已被禁言，暂时不能发言");
        return u;
    }

    /** the user's silence, or null (an expired one is dropped) */
    static Map<?, ?> banOf(Users.User u) {
        Object ban = u == null ? null : u.extra.get("ban");
        if (!(ban instanceof Map)) return null;
        Map<?, ?> m = (Map<?, ?>) ban;
        if (((Number) m.get("forever")).intValue() == 0 && ((Number) m.get("until")).longValue() < System.currentTimeMillis()) {
            u.extra.remove("ban");
            return null;
        }
        return m;
    }

    /** the forum's moderator: marked "isadmin", or the first account that signed up with a mobile */
    boolean isAdmin(Users.User u) {
        if (u == null) return false;
        if (u.extra.containsKey("isadmin")) return true;
        for (Users.User x : b.users.all()) if (!x.mobile.isEmpty()) return x.uid == u.uid;
        return false;
    }

    private String name(int uid) {
        Users.User u = b.users.byUid(uid);
        return u == null ? "" : u.username;
    }

    private List<String> avatars(Collection<Integer> uids) {
        List<String> list = new ArrayList<>();
        for (int uid : uids) {
            Users.User u = b.users.byUid(uid);
            if (u != null) list.add(0, u.avatar);
        }
        return list;
    }

    /** whether the viewer follows the user (the follow list MineHandler keeps in extra "attentions") */
    private static boolean follows(Users.User viewer, int uid) {
        Object list = viewer == null ? null : viewer.extra.get("attentions");
        return list instanceof Collection && ((Collection<?>) list).contains(uid);
    }

    private Map<String, Object> permission(Users.User viewer, int authorid) {
        boolean admin = isAdmin(viewer);
        return map("remove", admin || viewer != null && viewer.uid == authorid ? 1 : 0,
                "ban", admin ? 1 : 0, "move", admin ? 1 : 0, "isadmin", admin ? 1 : 0);
    }

    private Map<String, Object> threadInfo(Threads.Thread t, Users.User viewer) {
        Users.User a = b.users.byUid(t.authorid);
        int uid = viewer == null ? 0 : viewer.uid;
        List<Object> attchs = new ArrayList<>();
        for (String img : t.imgs) attchs.add(map("pic", img, "size_w", 0, "size_h", 0));
        List<Object> tags = new ArrayList<>();
        for (Map.Entry<Integer, String> e : t.tags.entrySet()) tags.add(map("tagid", e.getKey(), "name", e.getValue()));
        Map<String, Object> m = map("tid", t.tid, "subject", t.subject, "content", html(t.content, t.imgs),
                "authorid", t.authorid, "author", name(t.authorid), "avatar", a == null ? "" : a.avatar,
                "bbsuid", a == null ? 0 : a.bbsuid, "home_url", Threads.homeUrl(t.authorid), "level", "",
                "postdate", t.postdate, "hits", t.hits, "replies", t.posts.size(), "qname", t.qname,
                "from", t.qid > 0 ? map("qid", t.qid, "qname", t.qname) : null,
                "talkid", t.talkid, "talk_title", t.talk_title, "tag", tags, "attchs", attchs, "ifbbs", 0,
                "iscoll", t.favs.contains(uid) ? 1 : 0, "iszan", t.zans.contains(uid) ? 1 : 0,
                "issan", t.tips.containsKey(uid) ? 1 : 0,
                "zan_num", t.zans.size(), "zan_user", avatars(t.zans),
                "san_num", t.tips.size(), "san_user", avatars(t.tips.keySet()),
                "isban", banOf(a) != null ? 1 : 0, "permission", permission(viewer, t.authorid),
                "is_attention", uid == t.authorid ? 3 : follows(viewer, t.authorid) ? 1 : 0,
                "is_show_att_banner", uid == t.authorid ? 0 : 1,
                "share_title", t.subject, "share_content", t.content, "share_url", Threads.threadUrl(t.tid),
                "share_img", t.imgs.isEmpty() ? "" : t.imgs.get(0), "share_circle", "2");
        return m;
    }

    private Map<String, Object> reply(Threads.Thread t, Threads.Post p, Users.User viewer) {
        Users.User a = b.users.byUid(p.authorid);
        List<Object> attchs = new ArrayList<>();
        for (String img : p.imgs) attchs.add(map("url", img, "aid", "", "size_w", "0", "size_h", "0"));
        List<Object> comments = new ArrayList<>();
        for (Threads.Comment c : p.comments) comments.add(comment(t, c, viewer));
        return map("pid", p.pid, "authorid", p.authorid, "author", name(p.authorid), "avatar", a == null ? "" : a.avatar,
                "home_url", Threads.homeUrl(p.authorid), "subject", p.subject, "content", p.deleted ? Threads.BLOCKED : p.content,
                "attchs", p.deleted ? new ArrayList<>() : attchs, "zans", p.zans.size(), "comments", p.comments.size(),
                "postdate", p.postdate, "qid", t.qid, "floor", p.floor, "level", "", "isban", banOf(a) != null ? 1 : 0,
                "permission", permission(viewer, p.authorid), "iszan", viewer != null && p.zans.contains(viewer.uid) ? 1 : 0,
                "list", comments);
    }

    private Map<String, Object> comment(Threads.Thread t, Threads.Comment c, Users.User viewer) {
        Users.User a = b.users.byUid(c.authorid);
        return map("id", c.id, "authorid", c.authorid, "author", name(c.authorid), "avatar", a == null ? "" : a.avatar,
                "author_url", Threads.homeUrl(c.authorid), "content", c.content, "postdate", c.postdate,
                "at_author", c.atAuthorid > 0 ? name(c.atAuthorid) : "", "at_author_url", c.atAuthorid > 0 ? Threads.homeUrl(c.atAuthorid) : "",
                "permission", permission(viewer, c.authorid));
    }

    private static final Pattern ATTACHMENT = Pattern.compile("\\[attachment=img(\\d+)]");

    /** The thread text as the content web view shows it: paragraphs, with [attachment=imgN] as images. */
    static String html(String text, List<String> imgs) {
        StringBuilder sb = new StringBuilder();
        Set<Integer> shown = new HashSet<>();
        Matcher m = ATTACHMENT.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(escape(text.substring(last, m.start())));
            int i = Integer.parseInt(m.group(1));
            if (i < imgs.size()) {
                sb.append("<img src=\"").append(imgs.get(i)).append("\"/>");
                shown.add(i);
            }
            last = m.end();
        }
        sb.append(escape(text.substring(last)));
        for (int i = 0; i < imgs.size(); i++) if (!shown.contains(i)) sb.append("<img src=\"").append(imgs.get(i)).append("\"/>");
        return "<p>" + sb.toString().replace("\n", "</p><p>") + "</p>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
