/*
 * Backend stand-in: the house callbacks (fangzi.*, fuwu.form_data and the publish callbacks it
 * names, fuwu.post_friend / fuwu.post_marry) and the place searches of the Baidu map stand-in
 * (lbs.poi, lbs.regeo). The districts, roads and estates are the server's configuration; the
 * listings, their replies and favourites, and the agents are what users post. A listing's contact
 * phone and a make-friends post's phone are checked against the SMS code util.send_sms issued
 * (b.shared("smsCodes")). Make-friends posts become threads of their circle (b.shared("threads")).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CoreHandler.map;

public class HouseHandler implements Handler {

    static final int PAGE_SIZE = 20;
    /** district id, name; its roads: road id, name */
    static final Object[][] AREAS = {{1, "思明区", new Object[][]{{11, "湖滨南路"}, {12, "厦禾路"}}},
            {2, "湖里区", new Object[][]{{21, "仙岳路"}, {22, "金尚路"}}},
            {3, "集美区", new Object[][]{{31, "集美大道"}}}};
    /** estates: villid, name, road id, lat, lng, address */
    static final Object[][] VILLAGES = {{101, "阳光花园", 11, 24.4752, 118.1003, "湖滨南路188号"},
            {102, "海湾公寓", 11, 24.4718, 118.0951, "湖滨南路66号"},
            {103, "莲花新城", 12, 24.4856, 118.0982, "厦禾路520号"},
            {201, "枋湖小区", 21, 24.5049, 118.1498, "仙岳路900号"},
            {202, "金尚小区", 22, 24.5003, 118.1602, "金尚路301号"},
            {301, "集美新城", 31, 24.5902, 118.1005, "集美大道1号"}};
    /** list kind: src_type, circle qid, name, price unit, publish callback */
    static final String[][] KINDS = {{"hire", "185", "租房", "元/月", "fangzi.post_hire"},
            {"sell2", "186", "二手房", "万", "fangzi.post_sell2"},
            {"behire", "187", "求租", "元/月", "fangzi.post_behire"},
            {"buy2", "188", "求购", "万", "fangzi.post_buy2"},
            {"apartment", "189", "品牌公寓", "元/月", "fangzi.post_apartment"}};
    /** the kinds the publish menus of the rent and sale lists offer, in the menus' order */
    static final String[][] PUBLISH_MENUS = {{"hire", "apartment", "behire"}, {"sell2", "buy2"}};
    static final String[] ROOMS = {"", "一室", "二室", "三室", "四室及以上"};
    /** price filter: id -> [min, max) in the listing's unit; rent in yuan, sale in 10k yuan */
    static final double[][] RENT_PRICES = {{0, 1e12}, {0, 1500}, {1500, 3000}, {3000, 1e12}};
    static final double[][] SALE_PRICES = {{0, 1e12}, {0, 200}, {200, 400}, {400, 1e12}};
    static final String[] SORTS = {"默认排序", "价格从低到高", "价格从高到低", "最新发布"};
    static final List<String> REPORT_REASONS = Arrays.asList("房源已出租/出售", "虚假房源", "中介冒充个人", "价格不实", "其他");

    static class House {
        int id, villid, room, authorid, hits, type;
        /** postdate: epoch seconds, as the detail screen formats it */
        String src, title = "", content = "", price = "", acreage = "", mobile = "", postdate;
        boolean mobilePublic;
        long time;
        final List<String> imgs = new ArrayList<>();
        final List<Reply> replies = new ArrayList<>();
        final Set<Integer> collectors = new LinkedHashSet<>();
    }

    static class Reply {
        int id, authorid;
        String content, postdate;
    }

    static class Agent {
        int uid, level, alone;
        String name, shop, email, mobile;
        List<String> idImgs;
    }

    private final List<House> houses = new ArrayList<>();
    private final Map<Integer, Agent> agents = new LinkedHashMap<>();
    /** reports: src_type, id, reason, uid */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    private int nextHouse = 1, nextReply = 1;
    private Backend b;

    @Override
    public void register(final Backend b) {
        this.b = b;
        b.on("fangzi.get_area", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] a : AREAS) {
                List<Object> roads = new ArrayList<>();
                for (Object[] r : (Object[][]) a[2]) roads.add(map("roadid", r[0], "name", r[1]));
                list.add(map("id", a[0], "name", a[1], "road", roads));
            }
            return map("list", list);
        });
        b.on("fangzi.get_villages", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] v : VILLAGES) list.add(map("villid", v[0], "name", v[1]));
            return map("list", list);
        });
        b.on("fangzi.get_map_info", req -> mapInfo(req.intParam("type", 2) == 1 ? "hire" : "sell2"));
        for (final String[] kind : KINDS) {
            String list = kind[0].equals("buy2") ? "buy" : kind[0];
            b.on("fangzi." + list + "_list", req -> houseList(req, kind));
            b.on(kind[4], req -> publish(req, kind));
        }
        b.on("fangzi.search_list", req -> {
            String keyword = req.param("keyword", "");
            String[] kind = kindByQid(req.intParam("qid", 0));
            List<Object> list = new ArrayList<>();
            for (House h : newestFirst()) {
                if ((kind == null || kind[0].equals(h.src)) && (h.title + h.content + villageName(h.villid)).contains(keyword)) {
                    list.add(listItem(h));
                }
            }
            Map<String, Object> data = page(list, req);
            data.put("title", "搜索：" + keyword);
            return data;
        });
        b.on("fangzi.broker_map_info", req -> {
            List<Object> list = new ArrayList<>();
            for (Agent a : agents.values()) {
                Object[] v = agentVillage(a.uid);
                if (v != null) list.add(agentItem(a, v));
            }
            return map("list", list);
        });
        b.on("fangzi.search_broker", req -> {
            String keyword = req.param("keyword", "");
            List<Object> list = new ArrayList<>();
            for (Agent a : agents.values()) {
                if ((a.name + a.shop).contains(keyword)) list.add(agentItem(a, agentVillage(a.uid)));
            }
            return page(list, req);
        });
        b.on("fangzi.fang_info", req -> detail(req));
        b.on("fangzi.collect", req -> {
            Users.User u = req.requireUser();
            House h = house(req.intParam("id", 0));
            if (req.intParam("del", 0) == 1) h.collectors.remove(u.uid);
            else h.collectors.add(u.uid);
            return map("is_collected", h.collectors.contains(u.uid) ? 1 : 0);
        });
        b.on("fangzi.post_reply", req -> {
            Users.User u = req.requireUser();
            House h = house(req.intParam("id", 0));
            String message = req.param("message", "").trim();
            List<String> imgs = req.fileUrls("img");
            if (message.isEmpty() && imgs.isEmpty()) throw new ApiError(1, "请输入回复内容");
            Reply r = new Reply();
            r.id = nextReply++;
            r.authorid = u.uid;
            StringBuilder content = new StringBuilder(escape(message));
            for (String img : imgs) content.append("<br><img src=\"").append(img).append("\">");
            r.content = content.toString();
            r.postdate = Threads.now();
            h.replies.add(r);
            return reply(h, r);
        });
        b.on("fangzi.config", req -> map("feedback", REPORT_REASONS));
        b.on("fangzi.feedback", req -> {
            Users.User u = req.requireUser();
            house(req.intParam("ftoid", 0));
            String reason = req.param("reason", "");
            if (reason.isEmpty()) throw new ApiError(1, "请选择举报原因");
            reports.add(map("src_type", req.param("src_type", ""), "id", req.intParam("ftoid", 0), "reason", reason, "uid", u.uid));
            return ThreadHandler.ok("举报成功，我们会尽快处理", null);
        });
        b.on("fuwu.form_data", req -> {
            String callback = req.param("callback", "");
            for (String[] kind : KINDS) if (kind[4].equals(callback)) return map("callback", callback, "form", form(kind, req.user));
            throw new ApiError(1, "没有这种发布类型");
        });
        b.on("fangzi.apply_broker", req -> applyBroker(req));
        // MyServiceActivity's 发布 and 回复 pages: MyServiceWrapperEntity reads the list beside errCode, not under data
        b.on("fangzi.service_post_list", req -> new Raw(map("errCode", 0, "errMessage", "", "list", page(mine(req.requireUser()), req).get("list"))));
        b.on("fangzi.service_reply_list", req -> {
            Users.User u = req.requireUser();
            List<Object> list = new ArrayList<>();
            for (House h : newestFirst()) for (Reply r : h.replies) if (r.authorid == u.uid) list.add(reply(h, r));
            return new Raw(map("errCode", 0, "errMessage", "", "list", page(list, req).get("list")));
        });
        b.on("fuwu.post_friend", req -> postFriend(req, "交友"));
        b.on("fuwu.post_marry", req -> postFriend(req, "征婚"));
        // the Baidu map stand-in's place searches, answered from the estates
        b.on("lbs.poi", req -> {
            String keyword = req.param("keyword", "");
            boolean near = req.has("lat") && req.has("lng");
            List<Object[]> found = new ArrayList<>();
            for (Object[] v : VILLAGES) {
                if (!(v[1] + "" + v[5]).contains(keyword)) continue;
                if (near && distance(req, v) > req.intParam("radius", 1000)) continue;
                found.add(v);
            }
            if (near) found.sort(Comparator.comparingDouble(v -> distance(req, v)));
            int size = Math.max(1, req.intParam("page_size", 10));
            int from = Math.max(0, req.intParam("page", 0)) * size;
            List<Object> list = new ArrayList<>();
            for (int i = from; i < Math.min(found.size(), from + size); i++) list.add(place(found.get(i)));
            return map("list", list, "total_page", (found.size() + size - 1) / size);
        });
        // The point's reverse geocoding is answered only from the configured estates: every estate
        // within 2000 metres of lat/lng, sorted nearest first, on a single page, with no street
        // address for the point itself, whereas Baidu's reverse geocoding resolves any coordinate
        // to an address.
        b.on("lbs.regeo", req -> {
            List<Object[]> found = new ArrayList<>();
            for (Object[] v : VILLAGES) if (distance(req, v) <= 2000) found.add(v);
            found.sort(Comparator.comparingDouble(v -> distance(req, v)));
            List<Object> list = new ArrayList<>();
            for (Object[] v : found) list.add(place(v));
            return map("list", list, "total_page", 1);
        });
    }

    // ---------------------------------------------------------------- lists and map

    private Map<String, Object> houseList(Request req, String[] kind) throws ApiError {
        int canton = req.intParam("canton_id", 0), road = req.intParam("road_id", 0), vill = req.intParam("vallid", 0);
        Map<String, Integer> selections = new HashMap<>();
        if (req.has("selections") && !"null".equals(req.param("selections"))) {
            try {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(req.param("selections")).getAsJsonObject().entrySet()) {
                    selections.put(e.getKey(), e.getValue().getAsInt());
                }
            } catch (RuntimeException e) {
                throw new ApiError(1, "筛选条件有误");
            }
        }
        double[][] prices = kind[3].equals("万") ? SALE_PRICES : RENT_PRICES;
        Integer priceSel = selections.get("price"), roomSel = selections.get("room");
        List<House> found = new ArrayList<>();
        for (House h : newestFirst()) {
            if (!h.src.equals(kind[0])) continue;
            Object[] v = village(h.villid);
            if (vill > 0 && h.villid != vill) continue;
            if (road > 0 && (v == null || (int) v[2] != road)) continue;
            if (canton > 0 && (v == null || (int) v[2] / 10 != canton)) continue;
            if (priceSel != null && priceSel > 0 && priceSel < prices.length
                    && (number(h.price) < prices[priceSel][0] || number(h.price) >= prices[priceSel][1])) continue;
            if (roomSel != null && roomSel > 0 && h.room != roomSel) continue;
            found.add(h);
        }
        int order = req.intParam("order_id", 0);
        if (order == 1) found.sort(Comparator.comparingDouble(h -> number(h.price)));
        if (order == 2) found.sort((x, y) -> Double.compare(number(y.price), number(x.price)));
        List<Object> list = new ArrayList<>();
        for (House h : found) list.add(listItem(h));
        Map<String, Object> data = page(list, req);
        List<Object> sort = new ArrayList<>();
        for (int i = 0; i < SORTS.length; i++) sort.add(map("id", i, "name", SORTS[i], "isChecked", i == order));
        List<Object> priceValues = new ArrayList<>();
        String unit = kind[3];
        String[] priceNames = unit.equals("万") ? new String[]{"不限", "200万以下", "200-400万", "400万以上"}
                : new String[]{"不限", "1500元以下", "1500-3000元", "3000元以上"};
        for (int i = 0; i < priceNames.length; i++) priceValues.add(map("id", i, "name", priceNames[i]));
        List<Object> roomValues = new ArrayList<>();
        roomValues.add(map("id", 0, "name", "不限"));
        for (int i = 1; i < ROOMS.length; i++) roomValues.add(map("id", i, "name", ROOMS[i]));
        data.put("sort", sort);
        data.put("selections", Arrays.asList(map("name", unit.equals("万") ? "售价" : "租金", "key", "price", "value", priceValues),
                map("name", "户型", "key", "room", "value", roomValues)));
        data.put("tops", new ArrayList<>());
        data.put("if_post", 1);
        data.put("title", kind[2]);
        List<Object> types = new ArrayList<>();
        List<String> offered = Arrays.asList(kind[0]);
        for (String[] menu : PUBLISH_MENUS) if (menu[0].equals(kind[0])) offered = Arrays.asList(menu);
        for (String src : offered) types.add(map("name", "发布" + kind(src)[2], "callback", kind(src)[4], "tip", "个人免费发布"));
        data.put("quan", map("qid", Integer.parseInt(kind[1]), "qname", kind[2], "icon", "", "descrip", kind[2] + "信息", "ifjoin", 0,
                "types", types));
        return data;
    }

    private Map<String, Object> mapInfo(String src) {
        List<Object> areas = new ArrayList<>();
        for (Object[] a : AREAS) {
            List<Object> roads = new ArrayList<>();
            int[] areaCount = new int[2];
            double[] areaPos = new double[3];
            for (Object[] r : (Object[][]) a[2]) {
                List<Object> villages = new ArrayList<>();
                int[] roadCount = new int[2];
                double[] roadPos = new double[3];
                for (Object[] v : VILLAGES) {
                    if (!v[2].equals(r[0])) continue;
                    int hire = count((int) v[0], "hire"), sell2 = count((int) v[0], "sell2");
                    villages.add(map("id", v[0], "name", v[1], "lat", v[3], "lng", v[4], "hire_num", hire, "sell2_num", sell2,
                            "list", new ArrayList<>()));
                    roadCount[0] += hire;
                    roadCount[1] += sell2;
                    roadPos[0] += (double) v[3];
                    roadPos[1] += (double) v[4];
                    roadPos[2]++;
                }
                roads.add(map("id", r[0], "name", r[1], "lat", roadPos[0] / roadPos[2], "lng", roadPos[1] / roadPos[2],
                        "hire_num", roadCount[0], "sell2_num", roadCount[1], "list", villages));
                areaCount[0] += roadCount[0];
                areaCount[1] += roadCount[1];
                areaPos[0] += roadPos[0];
                areaPos[1] += roadPos[1];
                areaPos[2] += roadPos[2];
            }
            areas.add(map("id", a[0], "name", a[1], "lat", areaPos[0] / areaPos[2], "lng", areaPos[1] / areaPos[2],
                    "hire_num", areaCount[0], "sell2_num", areaCount[1], "list", roads));
        }
        return map("list", areas);
    }

    private int count(int villid, String src) {
        int n = 0;
        for (House h : houses) if (h.villid == villid && h.src.equals(src)) n++;
        return n;
    }

    private Map<String, Object> listItem(House h) {
        String kindName = kind(h.src)[3];
        List<Object> tags = new ArrayList<>();
        tags.add(map("name", agents.containsKey(h.authorid) ? "经纪人" : "个人", "color", "#3B8CF2"));
        if (!h.imgs.isEmpty()) tags.add(map("name", "有图", "color", "#FD605B"));
        StringBuilder content = new StringBuilder(villageName(h.villid));
        if (h.room > 0) content.append(" | ").append(ROOMS[h.room]);
        if (!h.acreage.isEmpty()) content.append(" | ").append(h.acreage).append("㎡");
        return map("id", String.valueOf(h.id), "src_type", h.src, "title", h.title, "content", content.toString(), "price", h.price,
                "unit", kindName, "img", h.imgs.isEmpty() ? "" : h.imgs.get(0), "type", h.type, "tags", tags,
                "price_title", h.src.equals("behire") || h.src.equals("buy2") ? "预算：" : "");
    }

    // ---------------------------------------------------------------- detail

    private Map<String, Object> detail(Request req) throws ApiError {
        House h = house(req.intParam("id", 0));
        Users.User viewer = req.user;
        int size = Math.max(1, req.intParam("page_size", 10));
        int page = Math.max(1, req.intParam("page", 1));
        int model = req.intParam("model", 0);
        if (page == 1) h.hits++;
        List<Reply> replies = new ArrayList<>();
        for (Reply r : h.replies) if (model != 1 || r.authorid == h.authorid) replies.add(r);
        if (model == 2) java.util.Collections.reverse(replies);
        int jumpPage = 0;
        if (req.has("pid")) {
            for (int i = 0; i < replies.size(); i++) if (replies.get(i).id == req.intParam("pid", 0)) jumpPage = i / size + 1;
            if (jumpPage > 0) page = jumpPage;
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(replies.size(), page * size); i++) list.add(reply(h, replies.get(i)));
        Users.User author = b.users.byUid(h.authorid);
        Agent agent = agents.get(h.authorid);
        String name = author == null ? "" : author.username;
        String unit = kind(h.src)[3];
        List<Object> table = new ArrayList<>();
        table.add(map("title", "小区", "value", villageName(h.villid)));
        if (h.room > 0) table.add(map("title", "户型", "value", ROOMS[h.room]));
        if (!h.acreage.isEmpty()) table.add(map("title", "面积", "value", h.acreage + "㎡"));
        table.add(map("title", h.src.equals("behire") || h.src.equals("buy2") ? "预算" : "价格", "value", h.price + unit));
        table.add(map("title", "联系电话", "value", h.mobilePublic ? h.mobile : "仅发布人可见"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", h.title);
        d.put("content", h.content);
        d.put("author", name);
        d.put("username", name);
        d.put("avatar", author == null ? "" : author.avatar);
        d.put("authorid", h.authorid);
        d.put("bbsuid", author == null ? 0 : author.bbsuid);
        d.put("home_url", Threads.homeUrl(h.authorid));
        d.put("level", "");
        d.put("postdate", h.postdate);
        d.put("ifcheck", 0);
        d.put("page", jumpPage);
        d.put("count", replies.size());
        d.put("broker_name", agent != null ? agent.name : name);
        d.put("broker_mobile", h.mobilePublic ? h.mobile : "");
        d.put("is_broker", agent != null ? 1 : 0);
        d.put("ifbbs", 0);
        d.put("qid", Integer.parseInt(kind(h.src)[1]));
        d.put("qname", kind(h.src)[2]);
        d.put("is_attention", 0);
        d.put("is_collected", viewer != null && h.collectors.contains(viewer.uid) ? 1 : 0);
        d.put("permission", map("remove", 0, "ban", 0, "move", 0, "isadmin", 0));
        d.put("icons", new ArrayList<>());
        d.put("table", table);
        d.put("list", list);
        d.put("imgs", h.imgs);
        d.put("isban", 0);
        d.put("hits", h.hits);
        String url = houseUrl(h);
        d.put("share_title", h.title);
        d.put("share_content", villageName(h.villid) + " " + h.price + unit);
        d.put("share_img", h.imgs.isEmpty() ? "" : h.imgs.get(0));
        d.put("share_url", url);
        d.put("share_circle", "");
        return d;
    }

    private Map<String, Object> reply(House h, Reply r) {
        Users.User a = b.users.byUid(r.authorid);
        return map("id", r.id, "content", r.content, "postdate", r.postdate, "author", a == null ? "" : a.username,
                "avatar", a == null ? "" : a.avatar, "authorid", r.authorid, "home_url", Threads.homeUrl(r.authorid),
                "level", "", "isauthor", r.authorid == h.authorid ? 1 : 0);
    }

    /** the link UrlParse opens the detail screen with */
    static String houseUrl(House h) {
        return h.src.equals("apartment") ? "http://fangzi.forum.example/web/ap/info_apartment_" + h.id + ".html"
                : "http://fangzi.forum.example/web/info_" + (h.src.equals("buy2") ? "besell2" : h.src) + "_" + h.id + ".html";
    }

    // ---------------------------------------------------------------- publishing

    private Map<String, Object> form(String[] kind, Users.User u) {
        boolean request = kind[0].equals("behire") || kind[0].equals("buy2");
        List<Object> inputs = new ArrayList<>();
        if (!request) {
            inputs.add(map("type", "image", "name", "imgs", "title", "房源照片（最多8张）", "group", "house", "max_num", 8, "is_require", false));
        }
        inputs.add(map("type", "subject", "name", "subject", "title", "标题", "placeholder", "请输入标题", "is_require", true));
        List<Object> villages = new ArrayList<>();
        for (Object[] v : VILLAGES) villages.add(map("title", v[1], "value", v[1]));
        inputs.add(map("type", "search", "name", "village", "title", request ? "期望小区" : "小区", "placeholder", "请选择小区",
                "is_require", true, "data", villages));
        List<Object> rooms = new ArrayList<>();
        for (int i = 1; i < ROOMS.length; i++) rooms.add(map("title", ROOMS[i], "value", String.valueOf(i), "isSelect", 0));
        inputs.add(map("type", "select", "name", "room", "title", "户型", "placeholder", "请选择户型", "is_require", true, "data", rooms));
        if (!request) {
            inputs.add(map("type", "text", "name", "acreage", "title", "面积", "unit", "㎡", "format", 1, "placeholder", "请输入面积", "is_require", false));
        }
        inputs.add(map("type", "text", "name", "price", "title", request ? "预算" : kind[0].equals("sell2") ? "售价" : "租金",
                "unit", kind[3], "format", 1, "placeholder", "请输入金额", "is_require", true));
        inputs.add(map("type", "textarea", "name", "content", "title", "描述", "placeholder", "请描述一下房子的情况", "is_require", true));
        inputs.add(map("type", "auth_mobile", "name", "mobile", "title", "联系电话", "placeholder", "请输入手机号",
                "value", u == null ? "" : u.mobile, "show_status", true, "status_data", Arrays.asList("公开显示", "仅自己可见")));
        return map("title", "发布" + kind[2], "tips", "请如实填写房源信息", "format", 0, "type", kind[0], "inputs", inputs);
    }

    private Map<String, Object> publish(Request req, String[] kind) throws ApiError {
        // fuwu.form_data sends its own param "callback", which the plain transport sends in place
        // of the action name: a publish callback without form_data is asking for its form
        if (!req.params.containsKey("form_data")) return map("callback", kind[4], "form", form(kind, req.user));
        Users.User u = req.requireUser();
        JsonObject form;
        try {
            form = new JsonParser().parse(req.param("form_data", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(1, "表单数据有误");
        }
        House h = new House();
        h.src = kind[0];
        h.title = string(form, "subject");
        if (h.title.isEmpty()) throw new ApiError(1, "标题不能为空");
        String villageName = string(form, "village");
        for (Object[] v : VILLAGES) if (v[1].equals(villageName)) h.villid = (int) v[0];
        if (h.villid == 0) throw new ApiError(1, "请选择小区");
        h.room = (int) number(string(form, "room"));
        if (h.room < 1 || h.room >= ROOMS.length) throw new ApiError(1, "请选择户型");
        h.price = string(form, "price");
        if (number(h.price) <= 0) throw new ApiError(1, "请输入正确的金额");
        h.acreage = string(form, "acreage");
        h.content = escape(string(form, "content"));
        if (h.content.isEmpty()) throw new ApiError(1, "描述不能为空");
        JsonElement mobile = form.get("mobile");
        if (mobile == null || !mobile.isJsonObject()) throw new ApiError(1, "请输入手机号");
        h.mobile = string(mobile.getAsJsonObject(), "value");
        checkSms(h.mobile, string(mobile.getAsJsonObject(), "code"));
        h.mobilePublic = !"仅自己可见".equals(string(mobile.getAsJsonObject(), "status"));
        JsonElement imgs = form.get("imgs");
        if (imgs != null && imgs.isJsonArray()) for (JsonElement img : (JsonArray) imgs) h.imgs.add(img.getAsString());
        h.id = nextHouse++;
        h.authorid = u.uid;
        h.postdate = String.valueOf(System.currentTimeMillis() / 1000);
        houses.add(h);
        return map("need_check", 0, "title", "发布成功", "content", "您发布的" + kind[2] + "信息已上线<br>可在“我的发布”中查看和推广",
                "tips", "", "button", map("title", "查看房源", "url", houseUrl(h)));
    }

    private Map<String, Object> applyBroker(Request req) throws ApiError {
        Users.User u = req.requireUser();
        String name = req.param("brokername", "").trim(), mobile = req.param("mobile", "");
        if (name.isEmpty()) throw new ApiError(1, "请输入真实姓名");
        if (!req.param("uemail", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(1, "请输入正确的邮箱");
        if (req.param("password", "").length() < 6) throw new ApiError(1, "密码至少6位");
        if (!req.param("password", "").equals(req.param("cupw"))) throw new ApiError(1, "两次输入的密码不一致");
        int alone = req.intParam("alone", 0);
        if (alone == 0 && !req.has("shopname")) throw new ApiError(1, "请输入公司名称");
        List<String> idImgs = req.fileUrls("img");
        if (idImgs.size() < 2) throw new ApiError(1, "请上传身份证正反面照片");
        checkSms(mobile, req.param("code"));
        if (agents.containsKey(u.uid)) throw new ApiError(1, "您已经是经纪人了");
        Agent a = new Agent();
        a.uid = u.uid;
        a.name = name;
        a.shop = req.param("shopname", "");
        a.email = req.param("uemail");
        a.mobile = mobile;
        a.level = req.intParam("level", 0);
        a.alone = alone;
        a.idImgs = idImgs;
        agents.put(u.uid, a);
        return map("msg", "已提交审核，等待审核中", "isnotify", 0);
    }

    private Map<String, Object> postFriend(Request req, String type) throws ApiError {
        Users.User u = req.requireUser();
        String subject = req.param("subject", "").trim();
        if (subject.isEmpty()) throw new ApiError(1, "标题不能为空");
        if (!req.has("sex") || !req.has("birthday")) throw new ApiError(1, "请填写性别和出生日期");
        checkSms(req.param("mobile", ""), req.param("authcode"));
        StringBuilder content = new StringBuilder();
        line(content, "类型", type);
        line(content, "性别", req.param("sex"));
        // the forms send the birthday as epoch seconds; the post shows it as the profile does, yyyy-MM-dd
        String birthday = req.param("birthday");
        line(content, "出生日期", birthday.matches("-?\\d+") ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(birthday) * 1000L)) : birthday);
        line(content, "身高", req.has("height") ? req.param("height") + "cm" : null);
        line(content, "体重", req.has("weight") ? req.param("weight") + "kg" : null);
        line(content, "婚姻状况", req.param("marry_status"));
        line(content, "学历", req.param("edu"));
        line(content, "职业", req.param("occupation"));
        line(content, "月收入", req.param("salary"));
        line(content, "兴趣爱好", req.param("hobby"));
        line(content, type.equals("征婚") ? "征婚宣言" : "交友宣言", req.param("descrip"));
        line(content, "择偶学历", req.param("target_edu"));
        line(content, "择偶收入", req.param("target_salary"));
        if (req.has("target_height_min") || req.has("target_height_max")) {
            line(content, "择偶身高", req.param("target_height_min", "") + "-" + req.param("target_height_max", "") + "cm");
        }
        if (req.intParam("mobile_status", 1) == 0) line(content, "手机", req.param("mobile"));
        if (req.intParam("qq_status", 1) == 0) line(content, "QQ", req.param("qq"));
        if (req.intParam("wechat_status", 1) == 0) line(content, "微信", req.param("wechat"));
        Threads threads = b.shared("threads", Threads.class);
        Threads.Thread t = threads.post(u, req.intParam("qid", 0), type, subject, content.toString().trim());
        t.imgs.addAll(req.fileUrls("imgs"));
        Map<String, Object> data = Threads.listItem(t, b.users, u);
        data.put("err_message", "发布成功");
        return data;
    }

    private static void line(StringBuilder sb, String title, String value) {
        if (value != null && !value.isEmpty()) sb.append(title).append("：").append(value).append('\n');
    }

    @SuppressWarnings("unchecked")
    private void checkSms(String mobile, String code) throws ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号码");
        Map<String, String> codes = b.shared("smsCodes", HashMap.class);
        if (code == null || !code.equals(codes.get(mobile))) throw new ApiError(1, "验证码错误");
        codes.remove(mobile);
    }

    // ---------------------------------------------------------------- helpers

    private List<Object> mine(Users.User u) {
        List<Object> list = new ArrayList<>();
        for (House h : newestFirst()) if (h.authorid == u.uid) list.add(listItem(h));
        return list;
    }

    private List<House> newestFirst() {
        List<House> list = new ArrayList<>(houses);
        java.util.Collections.reverse(list);
        return list;
    }

    private House house(int id) throws ApiError {
        for (House h : houses) if (h.id == id) return h;
        throw new ApiError(1, "房源不存在或已删除");
    }

    private Object[] agentVillage(int uid) {
        for (House h : newestFirst()) if (h.authorid == uid) return village(h.villid);
        return null;
    }

    private Map<String, Object> agentItem(Agent a, Object[] v) {
        Users.User u = b.users.byUid(a.uid);
        int hire = 0, sell2 = 0;
        for (House h : houses) {
            if (h.authorid != a.uid) continue;
            if (h.src.equals("hire")) hire++;
            if (h.src.equals("sell2")) sell2++;
        }
        return map("uid", a.uid, "username", a.name, "avatar", u == null ? "" : u.avatar, "mobile", a.mobile,
                "home_url", Threads.homeUrl(a.uid), "lat", v == null ? 0 : v[3], "lng", v == null ? 0 : v[4],
                "hire_count", hire, "sell2_count", sell2);
    }

    static String[] kind(String src) {
        for (String[] k : KINDS) if (k[0].equals(src)) return k;
        return KINDS[0];
    }

    static String[] kindByQid(int qid) {
        for (String[] k : KINDS) if (Integer.parseInt(k[1]) == qid) return k;
        return null;
    }

    static Object[] village(int villid) {
        for (Object[] v : VILLAGES) if ((int) v[0] == villid) return v;
        return null;
    }

    static String villageName(int villid) {
        Object[] v = village(villid);
        return v == null ? "" : (String) v[1];
    }

    private static Map<String, Object> place(Object[] v) {
        return map("uid", "v" + v[0], "name", v[1], "address", v[5], "lat", v[3], "lng", v[4]);
    }

    private static double distance(Request req, Object[] v) {
        double lat1 = Math.toRadians(number(req.param("lat"))), lat2 = Math.toRadians((double) v[3]);
        double dLng = Math.toRadians((double) v[4] - number(req.param("lng")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }

    static Map<String, Object> page(List<Object> list, Request req) {
        int size = Math.max(1, req.intParam("page_size", PAGE_SIZE));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", list.size());
        data.put("list", new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
        return data;
    }
}
