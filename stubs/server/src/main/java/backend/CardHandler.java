/*
 * Backend stand-in: the cards, coupons and pay callbacks (card.*) and the life channels (life.*).
 * The merchants, their offers and the member cards are the server's configuration; orders,
 * coupons (bought coupon codes and a new user's welcome voucher), member cards held, favourites,
 * likes and reviews are the users' data, kept in a CardHandler.Store (b.shared("cards")).
 * Payment is billing and is not rebuilt: every order stays unpaid unless a test marks it paid
 * through Store.markPaid, as the payment provider's notification would. A shop's till charges a
 * pay code through Store.charge.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.CoreHandler.map;

public class CardHandler implements Handler {

    static final String CARD_URL = "http://m.cards.example/";
    /** category id, name (life channels use the same ids) */
    static final Object[][] CATEGORIES = {{1, "美食"}, {2, "休闲娱乐"}, {3, "丽人"}, {4, "生活服务"}};
    static final String[] DISTRICTS = {"", "思明区", "湖里区", "集美区"};
    /** shops: id, name, district, address, lat, lng, tel */
    static final Object[][] SHOPS = {{201, "海景餐厅", 1, "湖滨南路200号", 24.4760, 118.1010, "0592-5550001"},
            {202, "老街咖啡", 1, "厦禾路300号", 24.4840, 118.0990, "0592-5550002"},
            {203, "星光影城", 2, "仙岳路100号", 24.5040, 118.1490, "0592-5550003"},
            {204, "美丽发廊", 2, "金尚路50号", 24.5010, 118.1610, "0592-5550004"},
            {205, "洁净洗衣", 3, "集美大道5号", 24.5910, 118.1010, "0592-5550005"}};
    /** offers: id, title, shop, category, kind (card: member discount, coupon: group deal, facepay), price, original, tag, introduction, shipped to the buyer */
    static final Object[][] ITEMS = {
            {301, "海景餐厅 会员8折", 201, 1, "card", "8折", "", "会员卡", "海景餐厅，临海用餐。持生活卡全单8折。", false},
            {302, "老街咖啡 双人下午茶", 202, 1, "coupon", "68", "98", "团购", "两杯手冲咖啡加两份甜点，周末通用。", false},
            {303, "星光影城 2D观影券", 203, 2, "coupon", "35", "60", "团购", "任意2D场次一张，需提前选座。", false},
            {304, "美丽发廊 优惠买单", 204, 3, "facepay", "手机买单", "", "买单", "到店消费用手机向商家买单，有代金券时自动抵扣。", false},
            {305, "洁净洗衣 会员9折", 205, 4, "card", "9折", "", "会员卡", "衣物干洗、熨烫，持生活卡9折。", false},
            {306, "老街咖啡 咖啡豆礼盒", 202, 1, "coupon", "88", "128", "团购", "两袋当季烘焙咖啡豆，下单后快递到家。", true}};
    /** the kinds of offer, in the order of the white-bar menu's level-two categories */
    static final String[] KINDS = {"card", "coupon", "facepay"};
    /** member cards: id, name, price, term, description, rights (title, desc) */
    static final Object[][] CARDS = {{1, "生活卡", "99", "年卡", "一卡在手，吃喝玩乐全城优惠",
            new String[][]{{"会员折扣", "合作商家买单享8-9折"}, {"专属活动", "每月会员日专享活动"}}}};
    /** discount codes for buying a card: code -> yuan off */
    static final Map<String, Integer> CARD_CODES = new HashMap<>();

    static {
        CARD_CODES.put("FISH10", 10);
        CARD_CODES.put("FISH99", 99);
    }

    public static class Order {
        public String id, title, comment = "", address = "";
        public int uid, buyType, itemId, cardId, num, couponId, status, recommend;
        public double price, total;
        public String date;
        public final List<String> commentImgs = new ArrayList<>();
        public final List<String> codes = new ArrayList<>();
    }

    public static class Voucher {
        int id, uid;
        String title, limit, price, endTime;
        double min;
        boolean used;
    }

    /** the users' card data; tests mark orders paid here, as the payment provider would */
    public static class Store {
        public final List<Order> orders = new ArrayList<>();
        final List<Voucher> vouchers = new ArrayList<>();
        /** uid -> ids of member cards held */
        final Map<Integer, Set<Integer>> cards = new HashMap<>();
        final Map<Integer, Set<Integer>> collects = new HashMap<>(), likes = new HashMap<>();
        final Map<String, String> postoneBound = new HashMap<>();
        /** pay code -> the shop's charge on it, an order once the code's user polls */
        final Map<String, Order> charges = new HashMap<>();
        int nextOrder = 1, nextVoucher = 1, nextCode = 100000;

        /** The payment of the order went through: a card becomes held, a coupon deal gets its codes. */
        public synchronized void markPaid(String orderId) {
            for (Order o : orders) {
                if (!o.id.equals(orderId) || o.status != 0) continue;
                o.status = 2;
                if (o.buyType == 1) set(cards, o.uid).add(o.cardId);
                if (o.buyType == 2) for (int i = 0; i < o.num; i++) o.codes.add(String.valueOf(nextCode++) + (int) (Math.random() * 90 + 10));
            }
        }

        /** A shop's till charges the amount to a pay code (its number or its bar code) a user shows. */
        public synchronized void charge(String code, int shopId, double amount) {
            Order o = new Order();
            o.buyType = 6;
            o.num = 1;
            o.title = shop(shopId)[1] + "买单";
            o.price = o.total = amount;
            charges.put(code, o);
        }
    }

    private Backend b;
    private Store store;

    @Override
    public void register(final Backend b) {
        this.b = b;
        store = b.shared("cards", Store.class);
        registerCards(b);
        registerOffers(b);
        registerOrders(b);
        registerPay(b);
        registerLife(b);
    }

    // ---------------------------------------------------------------- member cards and coupons

    private void registerCards(Backend b) {
        b.on("card.card.index", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] c : CARDS) list.add(map("img", "", "name", c[1], "desc", c[4], "url", CARD_URL + "legalright?pid=" + c[0]));
            return map("card_pic", "", "data", list);
        });
        b.on("card.card.right", req -> {
            Object[] c = card(req.intParam("id", 1));
            boolean has = req.user != null && set(store.cards, req.user.uid).contains((int) c[0]);
            List<Object> rights = new ArrayList<>();
            for (String[] r : (String[][]) c[5]) rights.add(map("img", "", "title", r[0], "desc", r[1]));
            return map("id", c[0], "name", c[1], "img", "", "logo_img", "", "has_card", has, "card_status", has ? 1 : 0,
                    "url", CARD_URL + "legalbuy?pid=" + c[0], "desc", c[4], "data", rights);
        });
        b.on("card.card.getPropertyList", req -> {
            Object[] c = card(req.intParam("pid", 0));
            return map("protocol_url", b.url() + "/h5/card/protocol",
                    "property", map("count", 1, "data", Arrays.asList(map("id", c[0], "name", c[3], "price", c[2], "desc", c[1] + "" + c[3] + "，有效期一年"))));
        });
        b.on("card.order.getCodeInfo", req -> {
            Object[] c = card(req.intParam("card_id", 0));
            Integer off = CARD_CODES.get(req.param("code", "").toUpperCase());
            if (off == null) return map("status", 1, "msg", "优惠码无效");
            double need = Math.max(0, Double.parseDouble((String) c[2]) - off);
            return map("status", 0, "price", money(off), "need_pay_price", money(need), "msg", "优惠码可用");
        });
        b.on("card.card.card_coupons", req -> {
            Users.User u = req.requireUser();
            welcome(u);
            // type: 0 the coupon codes bought, 1 the vouchers; status: 0 those still usable, 1 those used or expired
            boolean unusable = req.intParam("status", 0) == 1;
            Object[] item = req.has("id") ? item(req.intParam("id", 0)) : null;
            List<Object> list = new ArrayList<>();
            // no bought code is ever spent or out of date here
            if (req.intParam("type", 0) == 0) return coupons(unusable ? list : boughtCodes(u), req);
            for (Voucher v : store.vouchers) {
                boolean expired = v.endTime.compareTo(later(0)) < 0;
                if (v.uid != u.uid || unusable != (v.used || expired)) continue;
                list.add(map("id", v.id, "title", v.title, "img", "", "price", v.price, "desc", v.limit, "msg", v.limit,
                        "limit", v.limit, "end_time", v.endTime, "status", v.used ? 1 : expired ? 2 : 0, "num", "1", "discount", v.price,
                        "sevice_title", item == null ? "全场通用" : (String) item[1], "left_count", 1));
            }
            return coupons(list, req);
        });
        b.on("card.cardlist.getUserPocketCouponList", req -> coupons(boughtCodes(req.requireUser()), req));
        b.on("card.card.code_detail", req -> {
            Users.User u = req.requireUser();
            Order o = order("O" + req.param("id", ""), u);
            if (o.codes.isEmpty()) throw new ApiError(1, "该订单还没有券码");
            List<Object> codes = new ArrayList<>();
            for (String code : o.codes) codes.add(map("status", 0, "code", code, "msg", "未使用", "end_date", later(90)));
            return map("base_info", map("title", o.title, "price", money(o.price), "num", String.valueOf(o.num),
                            "category", categoryName(o.itemId), "img", ""),
                    "order_info", Arrays.asList(map("key", "订单号", "value", o.id), map("key", "下单时间", "value", o.date),
                            map("key", "实付金额", "value", money(o.total) + "元")),
                    "code_info", map("total", o.codes.size(), "available", o.codes.size(), "data", codes));
        });
    }

    // ---------------------------------------------------------------- offers

    private void registerOffers(Backend b) {
        b.on("card.cardlist.home", req -> {
            int category = req.intParam("category", 0), locate = req.intParam("locate", 0);
            List<Object> list = new ArrayList<>();
            for (Object[] i : ITEMS) {
                if (category > 0 && (int) i[3] != category) continue;
                if (locate > 0 && (int) shop((int) i[2])[2] != locate) continue;
                list.add(offer(i, req));
            }
            Map<String, Object> data = page(list, req);
            data.put("data", map("count", data.get("count"), "data", data.get("list")));
            data.put("title", category > 0 ? categoryName0(category) : "全部优惠");
            data.put("select_key", String.valueOf(category));
            data.put("select_sub_key", String.valueOf(locate));
            data.put("menu", menu());
            return data;
        });
        b.on("card.cardlist.search", req -> {
            String keyword = req.param("keyword", "");
            List<Object> list = new ArrayList<>();
            for (Object[] i : ITEMS) if (((String) i[1] + shop((int) i[2])[1] + i[7] + categoryName((int) i[0])).contains(keyword)) list.add(offer(i, req));
            Map<String, Object> data = page(list, req);
            if (list.isEmpty()) {
                List<Object> all = new ArrayList<>();
                for (Object[] i : ITEMS) all.add(offer(i, req));
                data.put("recommend", map("count", all.size(), "data", all));
            }
            return data;
        });
        b.on("card.cardlist.hot_search_word", req -> {
            List<Object> hot = new ArrayList<>();
            for (Object[] c : CATEGORIES) hot.add(map("name", c[1]));
            return map("hot", hot);
        });
        b.on("card.cardlist.wzk", req -> {
            List<Object> list = new ArrayList<>();
            for (Object[] i : ITEMS) if (i[4].equals("card")) list.add(offer(i, req));
            Map<String, Object> data = page(list, req);
            data.put("wzk", map("count", data.get("count"), "data", data.get("list")));
            List<Object> dates = new ArrayList<>();
            dates.add(map("week", "", "day", "全部", "date", ""));
            SimpleDateFormat day = new SimpleDateFormat("MM-dd"), week = new SimpleDateFormat("EEE", java.util.Locale.CHINA);
            for (int d = 0; d < 7; d++) {
                Date date = new Date(System.currentTimeMillis() + d * 86400000L);
                dates.add(map("week", week.format(date), "day", d == 0 ? "今天" : day.format(date), "date", new SimpleDateFormat("yyyy-MM-dd").format(date)));
            }
            data.put("date", dates);
            data.put("title", "会员折扣");
            return data;
        });
        b.on("card.cardlist.special", req -> {
            Object[] category = category(req.intParam("id", 0));
            List<Object> list = new ArrayList<>();
            for (Object[] i : ITEMS) if (i[3].equals(category[0])) list.add(offer(i, req));
            Map<String, Object> data = page(list, req);
            data.put("title", category[1] + "专题");
            return data;
        });
        b.on("card.item.detail", req -> detail(item(req.intParam("item_id", 0)), req.user));
        b.on("card.item.collect", req -> {
            Users.User u = req.requireUser();
            int id = (int) item(req.intParam("item_id", 0))[0];
            Set<Integer> mine = set(store.collects, u.uid);
            if (!mine.remove(id)) mine.add(id);
            return ThreadHandler.ok(mine.contains(id) ? "收藏成功" : "已取消收藏", map("is_collect", mine.contains(id)));
        });
        b.on("card.item.like", req -> {
            Users.User u = req.requireUser();
            int id = (int) item(req.intParam("item_id", 0))[0];
            Set<Integer> mine = set(store.likes, u.uid);
            if (!mine.remove(id)) mine.add(id);
            return likes(id, u);
        });
        b.on("card.item.shop_list", req -> {
            Object[] s = shop((int) item(req.intParam("item_id", 0))[2]);
            Map<String, Object> shop = map("id", s[0], "name", s[1], "lat", s[4], "lng", s[5], "address", DISTRICTS[(int) s[2]] + s[3], "tel", s[6]);
            if (req.has("lat") && HouseHandler.number(req.param("lat")) != 0) shop.put("geodist", distance(req, s));
            return map("count", 1, "data", Arrays.asList(shop));
        });
        // level-two ids: category * 100 + 0 for all its offers or 1 + the index of a kind of offer;
        // district * 100 + 0 for all of it or 1 + the index of one of its roads
        b.on("card.card.white_menu", req -> {
            List<Object> categories = new ArrayList<>();
            for (Object[] c : CATEGORIES) {
                List<Object> sub = new ArrayList<>();
                sub.add(map("id", (int) c[0] * 100, "name", "全部" + c[1]));
                for (int k = 0; k < KINDS.length; k++) {
                    for (Object[] i : ITEMS) {
                        if (!i[3].equals(c[0]) || !i[4].equals(KINDS[k])) continue;
                        sub.add(map("id", (int) c[0] * 100 + k + 1, "name", i[7]));
                        break;
                    }
                }
                categories.add(map("id", c[0], "name", c[1], "sub_cate", sub));
            }
            List<Object> areas = new ArrayList<>();
            for (int d = 1; d < DISTRICTS.length; d++) {
                List<Object> sub = new ArrayList<>();
                sub.add(map("id", d * 100, "name", "全部" + DISTRICTS[d]));
                List<String> roads = roads(d);
                for (int r = 0; r < roads.size(); r++) sub.add(map("id", d * 100 + r + 1, "name", roads.get(r)));
                areas.add(map("id", d, "name", DISTRICTS[d], "sub_area", sub));
            }
            return map("menu", map("category", categories, "area", areas));
        });
        b.on("card.card.white", req -> {
            int category = req.intParam("category", 0), area = req.intParam("area", 0);
            List<Object> shops = new ArrayList<>();
            for (Object[] s : SHOPS) {
                if (area > 0 && ((int) s[2] != area / 100 || area % 100 > 0 && !road(s).equals(roads(area / 100).get(area % 100 - 1)))) continue;
                if (category > 0) {
                    boolean sells = false;
                    for (Object[] i : ITEMS) {
                        sells |= i[2].equals(s[0]) && (int) i[3] == category / 100 && (category % 100 == 0 || i[4].equals(KINDS[category % 100 - 1]));
                    }
                    if (!sells) continue;
                }
                shops.add(map("shop_name", s[1], "area", DISTRICTS[(int) s[2]], "shop_address", s[3], "lat", String.valueOf(s[4]),
                        "lng", String.valueOf(s[5]), "distance", req.has("lat") ? distance(req, s) : ""));
            }
            return map("shops", shops);
        });
    }

    private Map<String, Object> detail(Object[] i, Users.User u) {
        Object[] s = shop((int) i[2]);
        boolean hasCard = u != null && !set(store.cards, u.uid).isEmpty();
        int status;
        String message;
        if (i[4].equals("coupon")) {
            status = 4;
            message = "立即抢购";
        } else if (i[4].equals("facepay")) {
            status = 5;
            message = "优惠买单";
        } else if (u == null) {
            status = 1;
            message = "登录后使用";
        } else if (!hasCard) {
            status = 2;
            message = "开通生活卡";
        } else {
            status = 0;
            message = "出示付款码";
        }
        int bought = 0;
        for (Order o : store.orders) if (o.itemId == (int) i[0] && o.status != 0) bought += Math.max(1, o.num);
        List<Object> guess = new ArrayList<>();
        for (Object[] other : ITEMS) if (other != i && other[3].equals(i[3])) guess.add(offer(other, null));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(i[0]));
        d.put("card_id", String.valueOf(CARDS[0][0]));
        d.put("title", i[1]);
        d.put("img", "");
        d.put("label", i[7]);
        d.put("real_price", i[4].equals("coupon") ? i[5] : "");
        d.put("original_price", i[6]);
        d.put("buy_count", bought);
        d.put("button", map("status", status, "message", message, "action", ""));
        d.put("tags", map("count", 2, "data", Arrays.asList(i[7], categoryName((int) i[0]))));
        d.put("shop_introduce", i[8]);
        d.put("shop", map("count", 1, "data", Arrays.asList(map("id", s[0], "name", s[1], "tag", categoryName((int) i[0]), "lat", s[4],
                "lng", s[5], "address", DISTRICTS[(int) s[2]] + s[3], "tel", s[6]))));
        // desc: the offer's recommendation as HTML text, shown on the screen and by "查看更多"
        d.put("recommend", map("url", CARD_URL + "card?category=" + i[3], "desc", "<p><b>" + i[1] + "</b></p><p>" + i[8] + "</p>"));
        d.put("likes", likes((int) i[0], u));
        d.put("guess_likes", map("count", guess.size(), "data", guess));
        d.put("share_info", map("share_title", i[1], "share_content", i[8], "share_url", CARD_URL + "card?entity&id=" + i[0],
                "share_img", "", "share_circle", ""));
        d.put("is_collect", u != null && set(store.collects, u.uid).contains((int) i[0]));
        return d;
    }

    private Map<String, Object> likes(int itemId, Users.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : store.likes.entrySet()) {
            if (!e.getValue().contains(itemId)) continue;
            Users.User u = b.users.byUid(e.getKey());
            list.add(map("user_id", String.valueOf(e.getKey()), "img", u == null ? "" : u.avatar, "home_url", Threads.homeUrl(e.getKey())));
        }
        return map("count", list.size(), "is_like", viewer != null && set(store.likes, viewer.uid).contains(itemId), "data", list);
    }

    private Map<String, Object> offer(Object[] i, Request req) {
        Object[] s = shop((int) i[2]);
        String kind = i[4].equals("card") ? "会员折扣" : i[4].equals("coupon") ? "团购" : "买单";
        return map("item_id", String.valueOf(i[0]), "title", i[1], "img", "", "brand_name", s[1], "tag", i[7], "price", i[5],
                "location", DISTRICTS[(int) s[2]] + s[3], "category", categoryName((int) i[0]), "item_type", kind,
                "date", "", "use_time", 0, "distance", req != null && req.has("lat") ? distance(req, s) : "");
    }

    private static List<Object> menu() {
        List<Object> categories = new ArrayList<>();
        categories.add(map("name", "全部分类", "key", "0", "total", String.valueOf(ITEMS.length), "sub", new ArrayList<>()));
        for (Object[] c : CATEGORIES) {
            int n = 0;
            for (Object[] i : ITEMS) if (i[3].equals(c[0])) n++;
            categories.add(map("name", c[1], "key", String.valueOf(c[0]), "total", String.valueOf(n), "sub", new ArrayList<>()));
        }
        List<Object> areas = new ArrayList<>();
        areas.add(map("name", "全城", "key", "0", "total", "", "sub", new ArrayList<>()));
        for (int d = 1; d < DISTRICTS.length; d++) areas.add(map("name", DISTRICTS[d], "key", String.valueOf(d), "total", "", "sub", new ArrayList<>()));
        return Arrays.asList(map("name", "全部分类", "label", "category", "option", categories),
                map("name", "全城", "label", "locate", "option", areas));
    }

    // ---------------------------------------------------------------- orders

    private void registerOrders(Backend b) {
        b.on("card.order.get_buy_item_info", req -> {
            Users.User u = req.requireUser();
            Object[] i = item(req.intParam("id", 0));
            return map("title", i[1], "sell_price", i[5], "mobile", u.mobile, "max_num", 10, "coupon", voucherList(u, i));
        });
        b.on("card.order.pre_order", req -> {
            Users.User u = req.requireUser();
            Object[] i = item(req.intParam("id", 0));
            List<Object> post = new ArrayList<>(Arrays.asList(map("required", 1, "type", 1, "key", "name", "placeholder", "请输入联系人", "value", "联系人"),
                    map("required", 1, "type", 0, "key", "mobile", "placeholder", "请输入手机号", "value", "手机号")));
            // type 4: the delivery address, picked from the user's addresses
            if ((boolean) i[9]) post.add(map("required", 1, "type", 4, "key", "address", "placeholder", "请选择收货地址", "value", "收货地址"));
            return map("title", i[1], "price", i[5], "img", "", "max_num", 10, "coupon", voucherList(u, i), "post_data", post,
                    "combo_price", Arrays.asList(map("id", 1, "name", "标准套餐", "price", i[5])));
        });
        b.on("card.order.get_facepay_item_info", req -> {
            Users.User u = req.requireUser();
            return facepayInfo(u, item(req.intParam("id", 0)));
        });
        b.on("card.scan.get_prepay", req -> {
            Users.User u = req.requireUser();
            return facepayInfo(u, facepayItem(req.intParam("shop_id", 0)));
        });
        b.on("card.order.buy", req -> {
            Users.User u = req.requireUser();
            int buyType = req.intParam("buy_type", 0);
            Order o = new Order();
            o.buyType = buyType;
            o.num = 1;
            if (buyType == 1) {
                Object[] c = card(req.intParam("card_id", 0));
                if (set(store.cards, u.uid).contains((int) c[0])) throw new ApiError(1, "您已开通" + c[1]);
                o.cardId = (int) c[0];
                o.title = (String) c[1];
                o.price = Double.parseDouble((String) c[2]);
                Integer off = req.has("code") ? CARD_CODES.get(req.param("code").toUpperCase()) : null;
                if (req.has("code") && off == null) throw new ApiError(1, "优惠码无效");
                o.total = Math.max(0, o.price - (off == null ? 0 : off));
            } else if (buyType == 2) {
                Object[] i = item(req.intParam("item_id", 0));
                if (!i[4].equals("coupon")) throw new ApiError(1, "该优惠不能购买");
                o.num = req.intParam("num", 1);
                if (o.num < 1 || o.num > 10) throw new ApiError(1, "购买数量为1-10份");
                o.itemId = (int) i[0];
                o.title = (String) i[1];
                o.price = Double.parseDouble((String) i[5]);
                o.total = o.price * o.num - useVoucher(u, req.intParam("coupon_id", 0), o.price * o.num);
            } else if (buyType == 3 || buyType == 6) {
                // 6: paid at a shop opened by its link, on the shop's face-pay terms
                Object[] i = buyType == 3 ? item(req.intParam("item_id", 0)) : facepayItem(req.intParam("shop_id", 0));
                // the till sends the amount with the chosen voucher already taken off
                double pay = HouseHandler.number(req.param("pay_price", ""));
                if (pay <= 0) throw new ApiError(1, "请输入消费金额");
                double voucher = voucherValue(u, req.intParam("coupon_id", 0));
                double spent = pay + voucher;
                o.itemId = (int) i[0];
                o.title = shopName(o.itemId) + "买单";
                o.price = spent;
                o.total = spent - useVoucher(u, req.intParam("coupon_id", 0), spent);
            } else {
                throw new ApiError(1, "不支持的购买类型");
            }
            return placed(u, o);
        });
        b.on("card.order.submit_order", req -> {
            Users.User u = req.requireUser();
            Order o = new Order();
            if (req.has("id")) {
                Object[] i = item(req.intParam("id", 0));
                if (!i[4].equals("coupon")) throw new ApiError(1, "该优惠不能购买");
                o.buyType = 2;
                o.num = req.intParam("num", 1);
                if (o.num < 1 || o.num > 10) throw new ApiError(1, "购买数量为1-10份");
                o.itemId = (int) i[0];
                o.title = (String) i[1];
                if ((boolean) i[9]) {
                    Object address = b.gson().fromJson(req.param("contact_info", "{}"), Map.class).get("address");
                    o.address = address == null ? "" : address.toString().trim();
                    if (o.address.isEmpty()) throw new ApiError(1, "请选择收货地址");
                }
                o.price = Double.parseDouble((String) i[5]);
                o.total = o.price * o.num - useVoucher(u, req.intParam("coupon_id", 0), o.price * o.num);
                Map<String, Object> data = placed(u, o);
                data.put("status", 1);
                return data;
            }
            // paid promotion of the user's posts: type 1 refresh, 2 top, 3 site-wide top, count times
            int count = req.intParam("count", 0);
            if (count < 1) throw new ApiError(1, "请输入购买数量");
            String[] names = {"", "刷新", "置顶", "全站置顶"};
            double[] prices = {0, 1, 5, 10};
            int type = req.intParam("type", 1);
            if (type < 1 || type > 3) type = 1;
            o.buyType = 5;
            o.num = count;
            o.title = "帖子推广-" + names[type];
            o.price = prices[type];
            o.total = prices[type] * count;
            Map<String, Object> data = placed(u, o);
            data.put("status", 1);
            return data;
        });
        b.on("card.order.get_order_list", req -> {
            Users.User u = req.requireUser();
            List<Object> rows = new ArrayList<>();
            for (int k = store.orders.size() - 1; k >= 0; k--) {
                Order o = store.orders.get(k);
                if (o.uid != u.uid) continue;
                List<Object> imgs = new ArrayList<>();
                for (String img : o.commentImgs) imgs.add(map("name", img));
                rows.add(map("order_id", o.id, "title", o.title, "subject", o.title, "item_id", String.valueOf(o.itemId),
                        "order_price", money(o.price * Math.max(1, o.num)), "real_price", money(o.total) + "元", "date", o.date,
                        "order_status", o.status, "shop_name", o.itemId > 0 ? shopName(o.itemId) : o.title, "order_no", o.id,
                        "real_price_msg", "实付：", "cost_price_msg", "订单金额：",
                        "show_msg", o.status == 0 ? "待支付" : o.status == 2 ? "已支付，待评价" : "已完成",
                        "comment", map("content", o.comment, "is_recommend", o.recommend, "comment_imgs", imgs)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            int size = req.intParam("page_size", 20), from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
            data.put("count", rows.size());
            data.put("rows", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
            return data;
        });
        b.on("card.order.comment", req -> {
            Users.User u = req.requireUser();
            Order o = order(req.param("order_id", ""), u);
            if (o.status == 0) throw new ApiError(1, "订单未支付，不能评价");
            if (o.status == 1) throw new ApiError(1, "该订单已评价");
            String content = req.param("content", "").trim();
            if (content.isEmpty()) throw new ApiError(1, "请输入评价内容");
            o.comment = content;
            o.recommend = req.intParam("is_recommend", 0);
            o.commentImgs.addAll(req.fileUrls("img"));
            o.status = 1;
            return map("msg", "评价成功");
        });
    }

    private Map<String, Object> placed(Users.User u, Order o) {
        synchronized (store) {
            o.id = "O" + store.nextOrder++;
            o.uid = u.uid;
            o.total = Math.max(0, Math.round(o.total * 100) / 100.0);
            o.date = Threads.now();
            store.orders.add(o);
        }
        if (o.total == 0) {
            store.markPaid(o.id);
            return map("status", 0, "msg", "购买成功", "comment_order_id", o.id);
        }
        return map("status", 0, "msg", "下单成功", "comment_order_id", o.id,
                "order_info", map("order_id", o.id, "title", o.title, "subject", o.title, "it_b_pay", "30m"));
    }

    private Map<String, Object> facepayInfo(Users.User u, Object[] i) {
        Object[] s = shop((int) i[2]);
        return map("title", i[1], "price", "", "item_id", String.valueOf(i[0]), "msg", i[8], "coupon", voucherList(u, i),
                "shop", map("count", "1", "data", Arrays.asList(map("id", s[0], "name", s[1]))));
    }

    // ---------------------------------------------------------------- pay

    private void registerPay(Backend b) {
        b.on("card.order.getPayOrderInfo", req -> {
            Users.User u = req.requireUser();
            String key = store.postoneBound.get(String.valueOf(u.uid));
            // gateway 2 (POS) pays from the verified payment phone
            if (req.intParam("gateway", 0) == 2 && key == null) throw new ApiError(5001, "请先验证付款手机号");
            Order o = req.has("order_id") ? order(req.param("order_id"), u) : null;
            if (o == null) {
                // pay-by-scan (mode given) or a face-to-face item: an order for the amount is made at the till
                o = new Order();
                o.buyType = 6;
                o.itemId = req.intParam("item_id", 0);
                o.title = o.itemId > 0 ? shopName(o.itemId) + "买单" : "扫码付款";
                o.num = 1;
                synchronized (store) {
                    o.id = "O" + store.nextOrder++;
                    o.uid = u.uid;
                    o.date = Threads.now();
                    store.orders.add(o);
                }
            }
            if (o.status != 0) throw new ApiError(1, "订单已支付");
            // The sign and wx_sign fields go out empty, and wx_appid and wx_partnerid are blank.
            // Alipay's mobile.securitypay.pay and WeChat Pay's app payment both require the
            // merchant's signature over these parameters, and an app id for WeChat Pay.
            return map("comment_order_id", o.id,
                    "alipay", map("out_trade_no", o.id, "subject", o.title, "body", o.title, "partner", "stand-in", "seller_id", "stand-in",
                            "service", "mobile.securitypay.pay", "_input_charset", "utf-8", "sign", "", "sign_type", "RSA",
                            "total_fee", money(o.total), "it_b_pay", "30m", "notify_url", b.url() + "/pay/notify"),
                    "wechat", map("wx_appid", "", "wx_partnerid", "", "wx_prepayid", o.id, "wx_package", "Sign=WXPay",
                            "wx_noncestr", o.id, "wx_timestamp", String.valueOf(System.currentTimeMillis() / 1000), "wx_sign", ""),
                    "pos", map("merOrderId", o.id, "amount", money(o.total), "sign", "", "merchantUserId", String.valueOf(u.uid),
                            "merchantId", "stand-in", "notifyUrl", b.url() + "/pay/notify", "mobile", key == null ? u.mobile : key,
                            "mode", req.intParam("mode", 2), "is_bind_pos", key == null ? 1 : 0, "is_verify", key == null ? 0 : 1));
        });
        b.on("card.facepay.get_payment", req -> {
            Users.User u = req.requireUser();
            String bound = store.postoneBound.get(String.valueOf(u.uid));
            String code = String.format("%06d", (u.uid * 7919 + System.currentTimeMillis() / 60000) % 1000000);
            return map("numcode", map("title", "数字码", "code", code),
                    "barcode", map("title", "付款码", "code", "28" + code + u.uid, "url", ""),
                    "postone", map("mode", 2, "channel_id", 2, "channel_msg", bound == null ? "绑定手机号后可使用全民付" : "全民付已开通",
                            "channel_info", map("bind_user_id", bound == null ? "0" : String.valueOf(u.uid), "is_bind_pos", bound == null ? 1 : 0,
                                    "is_verify", bound == null ? 0 : 1, "mobile", bound == null ? u.mobile : bound)));
        });
        // polled while the pay code is shown: status 0 until a shop charges the code, then 2 with the order
        b.on("card.facepay.get_forpay_order", req -> {
            Users.User u = req.requireUser();
            Order o;
            synchronized (store) {
                o = store.charges.get(req.param("numcode", ""));
                if (o == null) o = store.charges.get(req.param("alipay_code", ""));
                if (o != null && o.id == null) placed(u, o);
            }
            if (o == null) return map("status", 0);
            return map("status", 2, "order_info", map("comment_order_id", o.id, "out_trade_no", o.id, "subject", o.title, "body", o.title,
                    "total_fee", money(o.total), "partner", "stand-in", "seller_id", "stand-in", "sign", "", "it_b_pay", "30m",
                    "notify_url", b.url() + "/pay/notify", "order_status", o.status, "date", o.date));
        });
        b.on("card.order.third_create_order", req -> {
            Users.User u = req.requireUser();
            Order o = new Order();
            o.buyType = 7;
            o.num = 1;
            o.title = req.param("subject", "网页订单");
            o.price = HouseHandler.number(req.param("total_fee", ""));
            if (o.price <= 0) throw new ApiError(1, "订单金额有误");
            o.total = o.price;
            placed(u, o);
            return map("comment_order_id", o.id, "alipay", map("out_trade_no", req.param("out_trade_no", o.id), "subject", o.title,
                    "body", req.param("body", o.title), "partner", "stand-in", "service", "mobile.securitypay.pay", "sign", "",
                    "total_fee", money(o.total), "it_b_pay", req.param("it_b_pay", "30m"), "notify_url", req.param("notify_url", "")));
        });
        b.on("card.postone.getMobileCode", req -> {
            req.requireUser();
            String phone = req.param("phone", "");
            if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
            String code = String.valueOf(1000 + (int) (Math.random() * 9000));
            smsCodes().put(phone, code);
            return map("status", 0, "msg", "验证码已发送");
        });
        b.on("card.postone.verifyMobileCode", req -> {
            Users.User u = req.requireUser();
            String phone = req.param("phone", "");
            String sent = smsCodes().get(phone), code = req.param("code", "");
            // the account's own mobile was verified at sign-up: the app sends it without a code
            boolean own = phone.equals(u.mobile) && code.isEmpty();
            if (!own && (sent == null || !sent.equals(code))) throw new ApiError(1, "验证码错误");
            smsCodes().remove(phone);
            store.postoneBound.put(String.valueOf(u.uid), phone);
            return map("status", 0, "msg", "验证成功", "mobile_user_id", u.uid);
        });
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> smsCodes() {
        return b.shared("smsCodes", HashMap.class);
    }

    // ---------------------------------------------------------------- life channels

    private void registerLife(Backend b) {
        b.on("life.home_menu", req -> {
            List<Object> menu = new ArrayList<>();
            menu.add(map("id", 0, "name", "推荐"));
            for (Object[] c : CATEGORIES) menu.add(map("id", c[0], "name", c[1]));
            return map("menu", menu);
        });
        b.on("life.home", req -> life(req, req.intParam("id", 0)));
        b.on("life.index", req -> life(req, 0));
        b.on("card.cardlist.album", req -> {
            Object[] category = category(req.intParam("id", 0));
            Map<String, Object> data = life(req, (int) category[0]);
            data.put("album", map("img", "", "desc", category[1] + "精选优惠，持卡更省"));
            data.put("title", category[1] + "专题");
            return data;
        });
    }

    private Map<String, Object> life(Request req, int category) {
        List<Object> items = new ArrayList<>();
        for (Object[] i : ITEMS) {
            if (category > 0 && (int) i[3] != category) continue;
            Object[] s = shop((int) i[2]);
            items.add(map("type", 0, "id", i[0], "title", i[1], "img", "", "label", i[7], "price", i[5], "original", i[6],
                    "real_price", i[5], "real_price_tag", i[4].equals("coupon") ? "元" : "", "area", DISTRICTS[(int) s[2]],
                    "address", s[3], "distance", "", "url", CARD_URL + "card?entity&id=" + i[0]));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        int size = 20, from = (Math.max(1, req.intParam("page", 1)) - 1) * size;
        List<Object> pageItems = new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
        List<Object> icons = new ArrayList<>();
        for (Object[] c : CATEGORIES) {
            icons.add(map("img", "", "icon", "", "title", c[1], "descrip", c[1] + "优惠", "url", CARD_URL + "card?category=" + c[0]));
        }
        data.put("banner", new ArrayList<>());
        data.put("icons", icons);
        data.put("cates", icons);
        data.put("hot", Arrays.asList(map("img", "", "title", "会员折扣", "url", CARD_URL + "card?wz"),
                map("title", "我的卡包", "img", "", "url", CARD_URL + "cardpackage"), map("title", "我的订单", "img", "", "url", CARD_URL + "records")));
        data.put("life", pageItems);
        data.put("list", map("count", items.size(), "data", pageItems));
        data.put("count", items.size());
        data.put("title", category > 0 ? categoryName0(category) : "生活");
        return data;
    }

    // ---------------------------------------------------------------- helpers

    /** the coupon codes of the user's paid deals */
    private List<Object> boughtCodes(Users.User u) {
        List<Object> list = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.uid != u.uid || o.codes.isEmpty()) continue;
            list.add(map("id", Integer.parseInt(o.id.substring(1)), "title", o.title, "img", "", "price", money(o.price),
                    "num", String.valueOf(o.codes.size()), "left_count", o.codes.size(), "status", 0, "msg", "未使用",
                    "end_time", later(90), "sevice_title", shopName(o.itemId), "desc", "到店出示券码使用"));
        }
        return list;
    }

    private Map<String, Object> voucherList(Users.User u, Object[] item) {
        welcome(u);
        List<Object> list = new ArrayList<>();
        for (Voucher v : store.vouchers) if (v.uid == u.uid && !v.used) list.add(map("id", v.id, "price", v.price));
        return map("count", list.size(), "data", list);
    }

    /** a new user's welcome voucher, given once */
    private void welcome(Users.User u) {
        synchronized (store) {
            for (Voucher v : store.vouchers) if (v.uid == u.uid) return;
            Voucher v = new Voucher();
            v.id = store.nextVoucher++;
            v.uid = u.uid;
            v.title = "新人立减券";
            v.price = "10";
            v.min = 50;
            v.limit = "满50元可用";
            v.endTime = later(30);
            store.vouchers.add(v);
        }
    }

    /** the yuan the user's unused voucher takes off, 0 for none */
    private double voucherValue(Users.User u, int voucherId) {
        for (Voucher v : store.vouchers) if (v.id == voucherId && v.uid == u.uid && !v.used) return Double.parseDouble(v.price);
        return 0;
    }

    /** Spends the voucher on an amount and gives the yuan it takes off (0 for no voucher). */
    private double useVoucher(Users.User u, int voucherId, double amount) throws ApiError {
        if (voucherId <= 0) return 0;
        for (Voucher v : store.vouchers) {
            if (v.id != voucherId || v.uid != u.uid) continue;
            if (v.used) throw new ApiError(1, "该券已使用");
            if (amount < v.min) throw new ApiError(1, "未满足优惠券使用条件：" + v.limit);
            v.used = true;
            return Double.parseDouble(v.price);
        }
        throw new ApiError(1, "优惠券不存在");
    }

    /** A coupon list, or 2001 when it has nothing to show. */
    private static Map<String, Object> coupons(List<Object> list, Request req) throws ApiError {
        if (list.isEmpty()) throw new ApiError(2001, "暂时没有券哦~");
        Map<String, Object> page = page(list, req);
        return map("count", page.get("count"), "total", page.get("count"), "data", page.get("list"));
    }

    private Order order(String id, Users.User u) throws ApiError {
        for (Order o : store.orders) if (o.id.equals(id) && o.uid == u.uid) return o;
        throw new ApiError(1, "订单不存在");
    }

    static Set<Integer> set(Map<Integer, Set<Integer>> m, int uid) {
        Set<Integer> s = m.get(uid);
        if (s == null) m.put(uid, s = new LinkedHashSet<>());
        return s;
    }

    static Object[] item(int id) throws ApiError {
        for (Object[] i : ITEMS) if ((int) i[0] == id) return i;
        throw new ApiError(1, "该优惠已下线");
    }

    /** the shop's face-pay offer */
    static Object[] facepayItem(int shopId) throws ApiError {
        for (Object[] i : ITEMS) if ((int) i[2] == shopId && i[4].equals("facepay")) return i;
        throw new ApiError(1, "该门店暂不支持优惠买单");
    }

    static Object[] card(int id) throws ApiError {
        for (Object[] c : CARDS) if ((int) c[0] == id) return c;
        throw new ApiError(1, "该会员卡不存在");
    }

    static Object[] category(int id) throws ApiError {
        for (Object[] c : CATEGORIES) if ((int) c[0] == id) return c;
        throw new ApiError(1, "专题不存在");
    }

    static Object[] shop(int id) {
        for (Object[] s : SHOPS) if ((int) s[0] == id) return s;
        return SHOPS[0];
    }

    /** the road of a shop's address ("仙岳路100号": 仙岳路) */
    static String road(Object[] shop) {
        return ((String) shop[3]).replaceAll("\\d+号$", "");
    }

    /** the roads of a district's shops, in the order of the shops */
    static List<String> roads(int district) {
        Set<String> roads = new LinkedHashSet<>();
        for (Object[] s : SHOPS) if ((int) s[2] == district) roads.add(road(s));
        return new ArrayList<>(roads);
    }

    static String shopName(int itemId) {
        for (Object[] i : ITEMS) if ((int) i[0] == itemId) return (String) shop((int) i[2])[1];
        return "";
    }

    /** the category name of an offer */
    static String categoryName(int itemId) {
        for (Object[] i : ITEMS) if ((int) i[0] == itemId) return categoryName0((int) i[3]);
        return categoryName0(itemId);
    }

    static String categoryName0(int category) {
        for (Object[] c : CATEGORIES) if ((int) c[0] == category) return (String) c[1];
        return "";
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    static String later(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String distance(Request req, Object[] s) {
        double lat1 = Math.toRadians(HouseHandler.number(req.param("lat"))), lat2 = Math.toRadians((double) s[4]);
        double dLng = Math.toRadians((double) s[5] - HouseHandler.number(req.param("lng")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        double m = 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        return m >= 1000 ? String.format("%.1fkm", m / 1000) : (int) m + "m";
    }

    static Map<String, Object> page(List<Object> list, Request req) {
        return HouseHandler.page(list, req);
    }
}
