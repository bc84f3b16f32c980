/*
 * Backend stand-in: the forum's threads, their replies and the comments on replies, shared by the
 * handlers (CircleHandler/FishCircleHandler post threads, HomeHandler lists them, ThreadHandler
 * reads, replies, likes, tips and moderates them). Get it with b.shared("threads", Threads.class).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Threads {

    /** text a deleted reply shows in place of its content */
    public static final String BLOCKED = "该帖已被屏蔽";

    public static class Thread {
        public int tid, qid, authorid, talkid, hits, if_ask;
        public String qname = "", subject = "", content = "", postdate = "", talk_title = "";
        public final List<String> imgs = new ArrayList<>();
        /** tagid -> tag name */
        public final Map<Integer, String> tags = new LinkedHashMap<>();
        /** uids who liked / favoured it */
        public final Set<Integer> zans = new LinkedHashSet<>(), favs = new LinkedHashSet<>();
        /** fish coins tipped, by uid, in tipping order */
        public final Map<Integer, Integer> tips = new LinkedHashMap<>();
        public final List<Post> posts = new ArrayList<>();
        public boolean deleted;
    }

    public static class Post {
        public int pid, tid, authorid, floor;
        public String subject = "", content = "", postdate = "";
        public final List<String> imgs = new ArrayList<>();
        public final Set<Integer> zans = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public boolean deleted;
    }

    public static class Comment {
        public int id, pid, authorid, atAuthorid;
        public String content = "", postdate = "";
    }

    private final Map<Integer, Thread> byTid = new LinkedHashMap<>();
    private int nextTid = 1, nextPid = 1, nextComment = 1;

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** the main-site home page of a user, as UrlParse reads uids from it */
    public static String homeUrl(int uid) {
        return "http://m.portal.example/u/" + uid;
    }

    /** the thread link UrlParse opens in the thread screen */
    public static String threadUrl(int tid) {
        return "http://m.portal.example/h5/thread/info?tid=" + tid;
    }

    public synchronized Thread post(Users.User author, int qid, String qname, String subject, String content) {
        Thread t = new Thread();
        t.tid = nextTid++;
        t.authorid = author.uid;
        t.qid = qid;
        t.qname = qname == null ? "" : qname;
        t.subject = subject == null ? "" : subject;
        t.content = content == null ? "" : content;
        t.postdate = now();
        byTid.put(t.tid, t);
        return t;
    }

    public synchronized Post reply(Thread t, Users.User author, String subject, String content) {
        Post p = new Post();
        p.pid = nextPid++;
        p.tid = t.tid;
        p.authorid = author.uid;
        p.floor = t.posts.size() + 1;
        p.subject = subject == null ? "" : subject;
        p.content = content == null ? "" : content;
        p.postdate = now();
        t.posts.add(p);
        return p;
    }

    public synchronized Comment comment(Post p, Users.User author, int atAuthorid, String content) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.pid = p.pid;
        c.authorid = author.uid;
        c.atAuthorid = atAuthorid;
        c.content = content;
        c.postdate = now();
        p.comments.add(c);
        return c;
    }

    /** the thread, or null when there is none or it was deleted */
    public synchronized Thread get(int tid) {
        Thread t = byTid.get(tid);
        return t == null || t.deleted ? null : t;
    }

    /** all threads that are not deleted, newest first */
    public synchronized List<Thread> all() {
        List<Thread> list = new ArrayList<>();
        for (Thread t : byTid.values()) if (!t.deleted) list.add(0, t);
        return list;
    }

    public static Post post(Thread t, int pid) {
        for (Post p : t.posts) if (p.pid == pid) return p;
        return null;
    }

    /** A thread as the lists show it (CommonTheme.ListItem). */
    public static Map<String, Object> listItem(Thread t, Users users, Users.User viewer) {
        Users.User a = users.byUid(t.authorid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", t.tid);
        m.put("title", t.subject);
        m.put("content", t.content);
        m.put("descrip", t.content);
        m.put("author", a == null ? "" : a.username);
        m.put("authorid", t.authorid);
        m.put("avatar", a == null ? "" : a.avatar);
        m.put("home_url", homeUrl(t.authorid));
        m.put("qid", t.qid);
        m.put("qname", t.qname);
        m.put("from", t.qname);
        m.put("postdate", t.postdate);
        m.put("hits", String.valueOf(t.hits));
        m.put("replies", t.posts.size());
        m.put("zans", t.zans.size());
        m.put("iszan", viewer != null && t.zans.contains(viewer.uid) ? 1 : 0);
        m.put("imgs", t.imgs);
        m.put("thumb", t.imgs);
        m.put("img", t.imgs);
        m.put("imgnum", String.valueOf(t.imgs.size()));
        m.put("talkid", t.talkid);
        m.put("talk_title", t.talk_title);
        m.put("if_ask", t.if_ask);
        m.put("url", threadUrl(t.tid));
        m.put("share_url", threadUrl(t.tid));
        return m;
    }
}
