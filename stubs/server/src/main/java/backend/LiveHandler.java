/*
 * Backend stand-in: the live callbacks (P08): anchor applications, legacy and v2 lives (create,
 * edit, start, end, delete, reminders, lists by tag, by room and by friends), the photo-text
 * updates of a v2 live (replies of its article thread), the room's WebSocket relay and a small
 * stream ingest. The relay and the ingest listen on their own 127.0.0.1 ports: the relay speaks
 * RFC 6455 (text frames of {action, msg} from the app, LiveSocketEntity JSON back to the room);
 * the ingest takes "publish /live/<id>" from the streaming stand-in and "play /live/<id>" from
 * the player stand-in, and feeds players while the anchor publishes.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps applications, lives and rooms in memory, guarded by the handler's own monitor, while relay
 * frames are handled under a lock on the backend object. The HTTP callbacks and the ingest meet in
 * the publishing map. A live shows isalive 1, and check_maker reports status 3, only while an
 * ingest socket is open for it. When that socket closes, its duration is added to publishedMs. The
 * replay path then serves one "frame" line per 100 ms, so 2.5 s of publishing gives 25 lines.
 */
public class LiveHandler implements Handler {

    /** v2 states */
    public static final int NOT_BEGUN = 0, LIVING = 1, OVER = -1;
    /** the legacy lives' two channels */
    static final Object[][] TAGS = {{1, "美食"}, {2, "娱乐"}};

    public static class Live {
        public int liveid, authorid, tagid, tid, status, hits, maxViewers;
        public boolean legacy, removed;
        public String title = "", descrip = "", thumb = "", stime = "", reporter = "", postdate = "";
        public long publishedMs;
        public final Set<Integer> zans = new LinkedHashSet<>(), notify = new LinkedHashSet<>(), silenced = new LinkedHashSet<>();
        public final List<Map<String, Object>> chats = new ArrayList<>();
    }

    /** anchor applications: uid -> mobile applied with */
    public final Map<Integer, String> applications = new HashMap<>();
    public final Map<Integer, Live> lives = new LinkedHashMap<>();
    private final Map<Integer, List<Conn>> rooms = new HashMap<>();
    /** the lives whose anchor is publishing now: liveid -> the stream's connection */
    public final Map<Integer, Socket> publishing = new HashMap<>();
    private int nextLive = 1;
    private Backend b;
    private Threads threads;
    /** the room WebSocket relay and the stream ingest */
    public ServerSocket relay, ingest;

    @Override
    public void register(final Backend b) {
        this.b = b;
        threads = b.shared("threads", Threads.class);
        try {
            relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            ingest = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accept(relay, this::serveSocket);
        accept(ingest, this::serveStream);

        b.on("live.apply_maker", req -> {
            Users.User u = req.requireUser();
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号码");
            if (req.files.isEmpty()) throw new ApiError(1, "请添加一张正面合照");
            synchronized (this) {
                applications.put(u.uid, mobile);
            }
            return map("msg", "申请已提交，审核结果可在直播频道查看", "isnotify", 0);
        });

        b.on("live.check_maker", req -> {
            Users.User u = req.requireUser();
            List<Object> tags = new ArrayList<>();
            for (Object[] t : TAGS) tags.add(map("id", t[0], "tag", t[1], "title", t[1], "url", "http://m.portal.example/live/tag?tagid=" + t[0]));
            Map<String, Object> data = map("status", 1, "msg", "", "liveid", 0, "json_str", "", "tags", tags);
            synchronized (this) {
                String applied = applications.get(u.uid);
                if (u.is_livemaker != 1 && applied == null) {
                    data.put("status", -1);
                } else if (u.is_livemaker != 1 && !applied.equals(u.mobile)) {
                    data.put("status", -2);
                    data.put("msg", "申请未通过：所填手机号与账号绑定的手机号不一致");
                } else {
                    u.is_livemaker = 1;
                    for (Live l : lives.values()) {
                        if (l.legacy && l.authorid == u.uid && l.status == LIVING && !l.removed) {
                            data.put("status", publishing.containsKey(l.liveid) ? 3 : 2);
                            data.put("msg", publishing.containsKey(l.liveid) ? "您正在其他设备上直播" : "");
                            data.put("liveid", l.liveid);
                            data.put("json_str", streamJson(l));
                        }
                    }
                }
            }
            return data;
        });

        b.on("live.new_live", req -> {
            Users.User u = req.requireUser();
            if (u.is_livemaker != 1) throw new ApiError(1, "您还不是主播，请先申请");
            String title = req.param("title", "").trim();
            if (title.isEmpty()) throw new ApiError(1, "请输入直播标题");
            Live l = new Live();
            synchronized (this) {
                l.liveid = nextLive++;
                lives.put(l.liveid, l);
            }
            l.authorid = u.uid;
            l.title = title;
            l.postdate = Threads.now();
            l.legacy = req.has("tagid") && !req.has("descrip");
            final Live recorded = l;
            b.onPath("/replay/" + l.liveid, r -> {
                StringBuilder sb = new StringBuilder();
                for (long i = 0; i < recorded.publishedMs / 100; i++) sb.append("frame\n");
                return new Raw(sb.toString());
            });
            l.tagid = req.intParam("tagid", 0);
            List<String> cover = req.fileUrls("cover_img");
            l.thumb = cover.isEmpty() ? u.avatar : cover.get(0);
            if (l.legacy) {
                l.status = LIVING;
                return map("liveid", l.liveid, "json_str", streamJson(l), "share_info", share(l));
            }
            l.status = NOT_BEGUN;
            edit(l, req);
            l.tid = threads.post(u, 0, "", l.title, l.descrip).tid;
            return map("msg", "直播已创建", "isnotify", 0, "liveid", l.liveid);
        });

        b.on("live.update_live", req -> {
            Live l = own(req);
            if (req.has("title")) l.title = req.param("title").trim();
            edit(l, req);
            List<String> cover = req.fileUrls("cover_img");
            if (!cover.isEmpty()) l.thumb = cover.get(0);
            return map("msg", "修改成功", "isnotify", 0);
        });

        b.on("live.start_live", req -> {
            Live l = own(req);
            if (l.status == OVER) throw new ApiError(1, "直播已结束");
            l.status = LIVING;
            return map("status", 1, "json_str", streamJson(l));
        });

        b.on("live.done_live", req -> {
            Live l = own(req);
            l.status = OVER;
            Socket publisher;
            synchronized (this) {
                publisher = publishing.remove(l.liveid);
            }
            close(publisher);
            return map("mnum", Math.max(l.maxViewers, l.hits), "zans", l.zans.size(), "thumb", l.thumb,
                    "msg", l.publishedMs > 0 ? "" : "直播时间太短，未生成回放", "share_info", share(l));
        });

        b.on("live.remove_live", req -> {
            Live l = own(req);
            if (l.status == LIVING && !l.legacy) throw new ApiError(1, "请先结束直播");
            l.removed = true;
            return map("msg", "删除成功", "isnotify", 0);
        });

        b.on("live.notify_live", req -> {
            Users.User u = req.requireUser();
            Live l = live(req.intParam("liveid", 0));
            boolean on = l.notify.add(u.uid);
            if (!on) l.notify.remove(u.uid);
            return map("msg", on ? "开启提醒成功" : "已关闭提醒", "isnotify", on ? 1 : 0);
        });

        b.on("live.live_info", req -> info(live(req.intParam("liveid", 0)), req.user, Math.max(1, req.intParam("page", 1))));

        b.on("live.index", req -> {
            int tagid = req.intParam("tagid", 0);
            List<Live> list = new ArrayList<>();
            for (Live l : all()) if (tagid > 0 ? l.legacy && l.tagid == tagid : !l.legacy) list.add(l);
            Map<String, Object> data = page(list, req, req.user, tagid > 0);
            data.put("title", tagid > 0 ? tagName(tagid) : "小鱼直播");
            data.put("banner", new ArrayList<>());
            return data;
        });

        b.on("live.friend_live_list", req -> {
            Users.User u = req.requireUser();
            Object follows = u.extra.get("attentions");
            List<Live> list = new ArrayList<>();
            for (Live l : all()) if (l.legacy && follows instanceof java.util.Collection && ((java.util.Collection<?>) follows).contains(l.authorid)) list.add(l);
            return page(list, req, u, true);
        });

        b.on("live.type_live_list", req -> {
            int typeid = req.intParam("typeid", 0);
            Users.User owner = b.users.byUid(typeid);
            if (owner == null) throw new ApiError(1, "直播间不存在");
            List<Live> list = new ArrayList<>();
            for (Live l : all()) if (!l.legacy && l.authorid == typeid) list.add(l);
            Map<String, Object> data = page(list, req, req.user, false);
            data.put("title", owner.username + "的直播间");
            data.put("username", owner.username);
            data.put("avatar", owner.avatar);
            data.put("home_url", Threads.homeUrl(owner.uid));
            data.put("isadmin", req.user != null && req.user.uid == typeid && owner.is_livemaker == 1 ? 1 : 0);
            data.put("share_title", data.get("title"));
            data.put("share_content", owner.username + "的直播间");
            data.put("share_url", b.url() + "/h5/live/type_list?typeid=" + typeid);
            data.put("share_img", owner.avatar);
            return data;
        });

        b.on("live.post_content", req -> {
            Users.User u = req.requireUser();
            Live l = null;
            for (Live x : all()) if (x.tid == req.intParam("tid", 0)) l = x;
            if (l == null) throw new ApiError(1, "贴子无效");
            if (!isReporter(l, u)) throw new ApiError(1, "您不是本场直播的记者");
            if (l.status == OVER) throw new ApiError(1, "直播已结束");
            String message = req.param("message", "").trim();
            if (message.isEmpty()) throw new ApiError(1, "请输入回复内容");
            Threads.Thread t = threads.get(l.tid);
            Threads.Post p = threads.reply(t, u, "", message);
            p.imgs.addAll(req.fileUrls("img"));
            Map<String, Object> item = article(p);
            item.put("err_message", "发布成功");
            return item;
        });
    }

    // the data the screens read

    private Map<String, Object> info(Live l, Users.User viewer, int page) {
        Users.User a = b.users.byUid(l.authorid);
        Map<String, Object> m = item(l, viewer);
        List<Object> list = new ArrayList<>();
        Threads.Thread t = l.tid > 0 ? threads.get(l.tid) : null;
        if (t != null) {
            List<Threads.Post> posts = new ArrayList<>(t.posts);
            java.util.Collections.reverse(posts);
            for (int i = (page - 1) * 10; i < Math.min(posts.size(), page * 10); i++) list.add(article(posts.get(i)));
            m.put("count", posts.size());
            m.put("replies", posts.size());
            m.put("thread_url", Threads.threadUrl(l.tid));
        }
        m.put("list", list);
        m.put("tid", l.tid);
        m.put("descrip", l.descrip);
        m.put("reporter", l.reporter);
        m.put("isreporter", viewer != null && isReporter(l, viewer) ? 1 : 0);
        m.put("isadmin", 0);
        m.put("zans", l.zans.size());
        m.put("is_zan", viewer != null && l.zans.contains(viewer.uid) ? 1 : 0);
        m.put("websocket", "ws://127.0.0.1:" + relay.getLocalPort() + "/live/" + l.liveid);
        m.put("mnum", Math.max(l.maxViewers, l.hits));
        m.put("livemaker", member(a, l));
        m.put("share_info", share(l));
        for (Map.Entry<String, Object> e : share(l).entrySet()) m.put(e.getKey(), e.getValue());
        // the legacy room reads 0 living, 1 ended
        if (l.legacy) m.put("status", l.status == LIVING ? 0 : 1);
        return m;
    }

    /** a live as the lists show it (LiveItem, and CommonTheme.ListItem for the legacy channels) */
    private Map<String, Object> item(Live l, Users.User viewer) {
        Users.User a = b.users.byUid(l.authorid);
        boolean playing;
        synchronized (this) {
            playing = publishing.containsKey(l.liveid);
        }
        return map("liveid", l.liveid, "typeid", String.valueOf(l.authorid), "title", l.title, "authorid", l.authorid,
                "author", a == null ? "" : a.username, "avatar", a == null ? "" : a.avatar, "home_url", Threads.homeUrl(l.authorid),
                "status", l.status, "thumb", l.thumb, "imgs", l.thumb.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(l.thumb),
                "introduce", l.descrip, "descrip", l.descrip, "stime", l.stime, "menbers", l.reporter, "hits", l.hits, "mnum", l.hits,
                "url", l.status == OVER || l.legacy && l.status != LIVING ? (l.publishedMs > 0 ? b.url() + "/replay/" + l.liveid : "")
                        : "rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/" + l.liveid,
                "isalive", l.status == LIVING && playing ? 1 : 0, "isnotify", viewer != null && l.notify.contains(viewer.uid) ? 1 : 0,
                "isauthor", viewer != null && viewer.uid == l.authorid ? 1 : 0, "postdate", l.postdate,
                "typename", l.legacy ? tagName(l.tagid) : "", "live_typeid", l.tagid, "replies", l.chats.size());
    }

    /** a page of lives; the channels' lists (thread items) give the cover as a list of images */
    private Map<String, Object> page(List<Live> lives, Request req, Users.User viewer, boolean channel) {
        int page = Math.max(1, req.intParam("page", 1)), size = Math.max(1, req.intParam("page_size", 20));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(lives.size(), page * size); i++) {
            Map<String, Object> item = item(lives.get(i), viewer);
            if (channel) item.put("thumb", item.get("imgs"));
            list.add(item);
        }
        return map("count", lives.size(), "list", list, "thread_list", list);
    }

    private Map<String, Object> article(Threads.Post p) {
        Users.User a = b.users.byUid(p.authorid);
        List<Object> attchs = new ArrayList<>();
        StringBuilder content = new StringBuilder(p.content);
        for (String img : p.imgs) {
            attchs.add(map("url", img, "aid", "", "size_w", "0", "size_h", "0"));
            content.append("<img src=\"").append(img).append("\"/>");
        }
        return map("pid", p.pid, "postdate", p.postdate, "content", content.toString(), "author", a == null ? "" : a.username,
                "avatar", a == null ? "" : a.avatar, "home_url", Threads.homeUrl(p.authorid), "authorid", p.authorid, "attchs", attchs);
    }

    private Map<String, Object> member(Users.User u, Live l) {
        if (u == null) return map("uid", "0", "username", "游客", "avatar", "", "bbsuid", 0, "is_guest", 1, "user_type", 0, "liveid", l.liveid);
        boolean silenced = l.silenced.contains(u.uid);
        Object follows = u.extra.get("attentions");
        return map("uid", String.valueOf(u.uid), "username", u.username, "avatar", u.avatar, "bbsuid", u.bbsuid, "level", "",
                "home_url", Threads.homeUrl(u.uid), "isban", silenced ? 1 : 0, "is_livemaker", u.is_livemaker, "liveid", l.liveid,
                "is_livereporter", isReporter(l, u) ? 1 : 0, "attentions", String.valueOf(follows instanceof java.util.Collection ? ((java.util.Collection<?>) follows).size() : 0),
                "joindate", Threads.now(), "user_type", silenced ? -3 : 1, "is_guest", 0, "fans", 0, "fd", 0, "ifbbs", 0);
    }

    private Map<String, Object> share(Live l) {
        return map("share_title", l.title, "share_content", l.descrip.isEmpty() ? l.title : l.descrip,
                "share_url", b.url() + "/h5/live/info?liveid=" + l.liveid, "share_img", l.thumb, "share_circle", "2");
    }

    private String streamJson(Live l) {
        JsonObject json = new JsonObject();
        json.addProperty("id", "live-" + l.liveid);
        json.addProperty("publish", "rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live/" + l.liveid);
        return json.toString();
    }

    /** the anchor and the users named in the live's reporter list may post updates */
    private static boolean isReporter(Live l, Users.User u) {
        if (l.authorid == u.uid) return true;
        for (String id : l.reporter.split("[,，\\s]+")) if (id.equals(String.valueOf(u.uid)) || id.equals(u.username)) return true;
        return false;
    }

    private static void edit(Live l, Request req) throws ApiError {
        if (req.has("descrip")) l.descrip = req.param("descrip").trim();
        if (req.params.containsKey("reporter")) l.reporter = req.param("reporter", "").trim();
        if (req.has("stime")) {
            try {
                if (Long.parseLong(req.param("stime")) * 1000 < System.currentTimeMillis()) throw new ApiError(1, "请选择大于现在时刻的时间~");
            } catch (NumberFormatException e) {
                throw new ApiError(1, "开始时间不正确");
            }
            l.stime = req.param("stime");
        }
    }

    private static String tagName(int tagid) {
        for (Object[] t : TAGS) if ((int) t[0] == tagid) return (String) t[1];
        return "";
    }

    private synchronized List<Live> all() {
        List<Live> list = new ArrayList<>();
        for (Live l : lives.values()) if (!l.removed) list.add(0, l);
        return list;
    }

    private synchronized Live live(int liveid) throws ApiError {
        Live l = lives.get(liveid);
        if (l == null || l.removed) throw new ApiError(1, "直播不存在或已被删除");
        return l;
    }

    /** the live named by liveid, when the session user is its anchor */
    private Live own(Request req) throws ApiError {
        Users.User u = req.requireUser();
        Live l = live(req.intParam("liveid", 0));
        if (l.authorid != u.uid) throw new ApiError(1, "您不是本场直播的主播");
        return l;
    }

    // sockets

    private interface Serve {
        void serve(Socket s) throws Exception;
    }

    private static void accept(final ServerSocket server, final Serve serve) {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    Thread c = new Thread(() -> {
                        try {
                            serve.serve(s);
                        } catch (Exception ignored) {
                        } finally {
                            close(s);
                        }
                    });
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "live-accept");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') out.write(c);
        if (c == -1 && out.size() == 0) return null;
        return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /** the ingest: "publish /live/<id>" holds the stream open, "play /live/<id>" reads it */
    private void serveStream(Socket s) throws Exception {
        // The ingest reads one text command line and answers "200" or "404". This is unlike RTMP,
        // which opens with a binary handshake, even though the URLs handed out here use the rtmp
        // scheme.
        String[] req = String.valueOf(line(s.getInputStream())).split(" ");
        int liveid = req.length == 2 && req[1].startsWith("/live/") ? Integer.parseInt(req[1].substring(6)) : 0;
        OutputStream out = s.getOutputStream();
        Live l;
        synchronized (this) {
            l = lives.get(liveid);
        }
        if ("publish".equals(req[0])) {
            synchronized (this) {
                if (l == null || l.removed || l.status != LIVING || publishing.containsKey(liveid)) {
                    out.write("404\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                publishing.put(liveid, s);
            }
            out.write("200\n".getBytes(StandardCharsets.UTF_8));
            long start = System.currentTimeMillis();
            try {
                while (s.getInputStream().read() != -1) {
                    // the camera sends nothing the stand-in keeps; the stream lasts until the socket closes
                }
            } catch (IOException ignored) {
            }
            synchronized (this) {
                if (publishing.get(liveid) == s) publishing.remove(liveid);
                l.publishedMs += System.currentTimeMillis() - start;
            }
        } else if ("play".equals(req[0])) {
            synchronized (this) {
                if (!publishing.containsKey(liveid)) {
                    out.write("404\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            out.write("200\n".getBytes(StandardCharsets.UTF_8));
            while (true) {
                synchronized (this) {
                    if (!publishing.containsKey(liveid)) return;
                }
                out.write("frame\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(100);
            }
        }
    }

    /** one WebSocket connection of a live room */
    private static final class Conn {
        final Socket socket;
        final OutputStream out;
        int liveid;
        Users.User user;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(String text) {
            try {
                byte[] data = text.getBytes(StandardCharsets.UTF_8);
                out.write(0x81);
                if (data.length < 126) {
                    out.write(data.length);
                } else if (data.length < 65536) {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) data.length >> (8 * i)) & 0xff);
                }
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close(socket);
            }
        }
    }

    private void serveSocket(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        String request = line(in);
        String key = null;
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            if (h.toLowerCase().startsWith("sec-websocket-key:")) key = h.substring(18).trim();
        }
        // Only the key header and a "/live/" path are checked, and a failed check just closes the
        // socket. RFC 6455 instead expects a GET request with Upgrade, Connection and
        // Sec-WebSocket-Version 13 headers, and a 400 response when they are wrong.
        if (request == null || key == null || !request.contains("/live/")) return;
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Conn conn = new Conn(s);
        conn.liveid = Integer.parseInt(request.split(" ")[1].replaceAll("\\D", ""));
        try {
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                // An unmasked client frame is accepted here and read with an all-zero mask. RFC
                // 6455 requires a server to close the connection when a client frame is not
                // masked.
                if ((b1 & 0x80) != 0) for (int i = 0; i < 4; i++) mask[i] = (byte) in.read();
                byte[] data = new byte[(int) len];
                for (int i = 0; i < len; i++) data[i] = (byte) (in.read() ^ mask[i % 4]);
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    synchronized (conn) {
                        out.write(new byte[]{(byte) 0x88, 2, data.length >= 2 ? data[0] : 0x03, data.length >= 2 ? data[1] : (byte) 0xe8});
                    }
                    break;
                } else if (opcode == 9) {
                    synchronized (conn) {
                        out.write(0x8a);
                        out.write(data.length);
                        out.write(data);
                    }
                } else if (opcode == 1 || opcode == 2) {
                    synchronized (b) {
                        onFrame(conn, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
        } finally {
            synchronized (b) {
                leave(conn, false);
            }
        }
    }

    private void leave(Conn conn, boolean announce) {
        List<Conn> room = rooms.get(conn.liveid);
        if (room != null && room.remove(conn) && announce && conn.user != null) {
            Live l = lives.get(conn.liveid);
            if (l != null) broadcast(l, frame("close", l, conn.user, null));
        }
    }

    private Map<String, Object> frame(String action, Live l, Users.User who, String message) {
        List<Conn> room = rooms.get(l.liveid);
        return map("action", action, "errCode", 0, "message", message == null ? "" : message, "timestamp", Threads.now(),
                "hits", room == null ? 0 : room.size(), "replies_num", l.chats.size(), "member", member(who, l));
    }

    private void broadcast(Live l, Map<String, Object> frame) {
        String text = b.gson().toJson(frame);
        List<Conn> room = rooms.get(l.liveid);
        if (room != null) for (Conn c : new ArrayList<>(room)) c.send(text);
    }

    private void reply(Conn conn, int code, String message) {
        conn.send(b.gson().toJson(map("action", "", "errCode", code, "message", message)));
    }

    /** one {action, msg} frame from the app */
    private void onFrame(Conn conn, String text) {
        JsonObject json = new JsonParser().parse(text).getAsJsonObject();
        String action = json.has("action") && !json.get("action").isJsonNull() ? json.get("action").getAsString() : "";
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        Live l = lives.get(conn.liveid);
        if (l == null || l.removed) {
            reply(conn, 1, "直播不存在或已被删除");
            return;
        }
        switch (action) {
            case "open": {
                String code = b.decrypt(msg);
                if (code != null) {
                    JsonObject who = new JsonParser().parse(code).getAsJsonObject();
                    conn.user = who.has("token") ? b.users.bySession(who.get("token").getAsString()) : null;
                }
                List<Conn> room = rooms.get(l.liveid);
                if (room == null) rooms.put(l.liveid, room = new ArrayList<>());
                if (!room.contains(conn)) room.add(conn);
                l.hits++;
                l.maxViewers = Math.max(l.maxViewers, room.size());
                broadcast(l, frame("open", l, conn.user, null));
                break;
            }
            case "message": {
                if (conn.user == null) {
                    reply(conn, 1001, "请先登录");
                } else if (l.silenced.contains(conn.user.uid)) {
                    reply(conn, 1, "您已经被禁言~");
                } else if (msg.trim().isEmpty()) {
                    reply(conn, 1, "请填写内容~");
                } else {
                    Map<String, Object> m = member(conn.user, l);
                    l.chats.add(map("author", conn.user.username, "authorid", conn.user.bbsuid, "content", msg,
                            "postdate", Threads.now(), "home_url", m.get("home_url"), "isban", 0, "avatar", conn.user.avatar));
                    broadcast(l, frame("message", l, conn.user, msg));
                }
                break;
            }
            case "replies": {
                int page = Math.max(1, parse(msg));
                List<Object> list = new ArrayList<>();
                for (int i = l.chats.size() - 1 - (page - 1) * 20; i >= 0 && i > l.chats.size() - 1 - page * 20; i--) list.add(l.chats.get(i));
                Map<String, Object> f = frame("replies", l, conn.user, null);
                f.put("replies", list);
                conn.send(b.gson().toJson(f));
                break;
            }
            case "zan":
                if (conn.user != null) l.zans.add(conn.user.uid);
                broadcast(l, frame("zan", l, conn.user, null));
                break;
            case "share":
            case "attention":
            case "attention_cancel":
                broadcast(l, frame(action, l, conn.user, null));
                break;
            case "ban":
            case "unban": {
                Users.User target = b.users.byAnyUid(parse(msg));
                if (conn.user == null || conn.user.uid != l.authorid) {
                    reply(conn, 1, "只有主播可以禁言");
                } else if (target == null) {
                    reply(conn, 1, "该用户不存在");
                } else {
                    if ("ban".equals(action)) l.silenced.add(target.uid);
                    else l.silenced.remove(target.uid);
                    broadcast(l, frame(action, l, target, null));
                }
                break;
            }
            case "close":
                leave(conn, true);
                break;
            default:
                reply(conn, 1, "未知的操作");
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
