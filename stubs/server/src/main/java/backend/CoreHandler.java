/*
 * Backend stand-in: the core callbacks (app.*, util.*, city.*, user.login/register/logout and
 * the online time), the debug server-address service and the statistics hosts.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreHandler implements Handler {

    /** cityid, name, if_live */
    static final Object[][] CITIES = {
            {350200, "厦门", 1}, {350500, "泉州", 1}, {350600, "漳州", 0}, {350580, "晋江", 0}};

    /** province, its cities and their counties */
    static final String[][][] AREAS = {
            {{"350000", "福建省"}, {"350200", "厦门市", "350203:思明区", "350206:湖里区", "350211:集美区", "350205:海沧区"},
                    {"350500", "泉州市", "350502:鲤城区", "350503:丰泽区", "350582:晋江市"},
                    {"350600", "漳州市", "350602:芗城区", "350603:龙文区"}}};

    /** the SMS code last sent to each mobile, shared with the areas that check it (b.shared("smsCodes")) */
    private Map<String, String> smsCodes;
    private int smsSeq = 1000;

    @Override
    @SuppressWarnings("unchecked")
    public void register(final Backend b) {
        smsCodes = b.shared("smsCodes", HashMap.class);
        b.on("app.get_setting", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("if_invitecode", 0);
            data.put("card_h5_url", b.url() + "/h5/card/index");
            return data;
        });
        b.on("city.getlist", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] c : CITIES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cityid", c[0]);
                m.put("name", c[1]);
                m.put("if_live", c[2]);
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("posttip", 0);
            return data;
        });
        b.on("util.area_tree", req -> {
            List<Map<String, Object>> provinces = new ArrayList<>();
            for (String[][] p : AREAS) {
                List<Map<String, Object>> citys = new ArrayList<>();
                for (String[] c : Arrays.copyOfRange(p, 1, p.length)) {
                    List<Map<String, Object>> counties = new ArrayList<>();
                    for (String county : Arrays.copyOfRange(c, 2, c.length)) {
                        counties.add(map("county_id", county.split(":")[0], "county_name", county.split(":")[1], "is_selected", 0));
                    }
                    citys.add(map("city_id", c[0], "city_name", c[1], "counties", counties, "is_selected", 0));
                }
                provinces.add(map("province_id", p[0][0], "province_name", p[0][1], "citys", citys, "is_selected", 0));
            }
            return map("list", provinces);
        });
        b.on("util.send_sms", req -> {
            String mobile = req.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号码格式不正确");
            int action = req.intParam("action", 1);
            if (action == 1 && b.users.byMobile(mobile) != null) throw new ApiError(1, "该手机号已注册");
            String code = String.valueOf(++smsSeq).substring(0, 4);
            smsCodes.put(mobile, code);
            return ThreadHandler.ok("验证码已发送", map("code", code));
        });
        b.on("util.upload_image", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Request.Upload u : req.files.values()) list.add(map("value", u.url, "url", u.url));
            if (list.isEmpty()) throw new ApiError(1, "请选择图片");
            return map("list", list);
        });
        b.on("user.register", req -> {
            String mobile = req.param("mobile", "");
            String password = req.param("password", "");
            if (b.users.byMobile(mobile) != null) throw new ApiError(1, "该手机号已注册");
            String sent = smsCodes.get(mobile);
            if (sent == null || !sent.equals(req.param("code"))) throw new ApiError(1, "验证码错误");
            if (password.length() < 6) throw new ApiError(1, "密码至少6位");
            smsCodes.remove(mobile);
            Users.User u = b.users.create(mobile, password, null);
            return u.info(b.users.login(u));
        });
        b.on("user.login", req -> {
            Users.User u;
            if (req.has("unionid")) {
                u = b.users.byUnionid(req.param("unionid"));
                if (u == null) throw new ApiError(1027, "微信帐号未绑定");
            } else {
                u = b.users.byAccount(req.param("account", ""));
                if (u == null || !u.password.equals(req.param("password"))) throw new ApiError(1, "帐号或密码错误");
            }
            return u.info(b.users.login(u));
        });
        b.on("user.logout", req -> {
            req.requireUser();
            b.users.logout(req.param("token"));
            return null;
        });
        b.on("user.onlinetime", req -> {
            Users.User u = req.requireUser();
            Integer before = (Integer) u.extra.get("onlinetime");
            u.extra.put("onlinetime", (before == null ? 0 : before) + req.intParam("onlinetime", 0));
            return map("onlinetime", u.extra.get("onlinetime"));
        });
        // the debug build asks this service for its server root
        b.onPath("/api/fishurl", req -> new Raw(map("rs_code", 200, "url", b.url(), "status", 1)));
        // the statistics hosts: each hit stays in the request log
        Action stats = req -> new Raw("");
        b.onPath("/1.gif", stats);
        b.onPath("/5.gif", stats);
    }

    /** a map of key, value, key, value ... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
