/*
 * Backend stand-in for the IOU credit service (com.dorsaza.iou's own backend, not the product's
 * server). It serves the transactions 1001-1025 at /cfp-sdk-api/<tranCode> with their real
 * protocol: a JSON {head, body} whose body.data is RSA-encrypted with the service's public key
 * (the setting sydaria.iou.publicKey, which ApiConfig hands to SdkConfig), signed SHA1withRSA by
 * the client's session key that 1001 registers, and answered signed by the service and encrypted
 * with that client key. The service is billing: it keeps what the app sends (identity, bank
 * cards, trade password, base info, ID-card pictures) but grants no credit: limits stay 0 and
 * applications stay under review, so statements and transactions come back empty. Only a test
 * may change an Account's fields.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class IouHandler implements Handler {

    public static final String PATH = "/cfp-sdk-api/";
    public static final String KEY_SETTING = "sydaria.iou.publicKey";
    static final String OK = "0000";

    @Override
    public void register(final Backend b) {
        final Credit credit = b.shared("iou", Credit.class);
        credit.backend = b;
        // the app's setting for the service key it trusts (its address follows Backend's "sydaria.server")
        System.setProperty(KEY_SETTING, credit.publicKey());
        credit.ads.add(map("advTitle", "白条 先消费后还款", "advPicURL", b.saveFile("iou_ad.png", banner()),
                "advContentURL", b.url() + "/iou/protocol?name=白条", "seq", "1"));
        for (int code = 1001; code <= 1025; code++) {
            final String tranCode = String.valueOf(code);
            b.onPath(PATH + tranCode, req -> new Raw(credit.serve(tranCode, jsonBody(req))));
        }
        b.onPath("/iou/zmf", req -> new Raw("<html><body><h3>芝麻信用授权</h3><a href=\"" + b.url()
                + "/iou/zmf/callback?bizContent=" + req.param("appUserId", "") + "\">同意授权</a></body></html>"));
        b.onPath("/iou/zmf/callback", req -> new Raw("<html><body>授权完成</body></html>"));
        b.onPath("/iou/protocol", req -> new Raw("<html><body><h3>" + req.param("name", "协议") + "</h3></body></html>"));
    }

    /** A plain blue banner picture for the home ad. */
    static byte[] banner() {
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E88E5));
        g.fillRect(0, 0, 320, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Backend parses every plain body as a form, so the JSON arrives as one pair cut at its first
     * '=' with '+' decoded to ' '. JSON, base64 and the head values hold no space or '&', so
     * joining the pair back gives the body.
     */
    static String jsonBody(Request req) {
        if (req.params.isEmpty()) return "";
        Map.Entry<String, List<String>> pair = req.params.entrySet().iterator().next();
        return (pair.getKey() + "=" + pair.getValue().get(0)).replace(' ', '+');
    }

    /** Thrown by a transaction to answer with respCode and respMsg. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One credit customer, keyed by the host app's appUserId. */
    public static class Account {
        public String appUserId, userId, mobilePhone, realName = "", certId = "", virAcctNo;
        /** 5 check ID, 0 set trade password, 1 bind card, 2 perfect info, 3 applied, 6 ID used elsewhere */
        public String regStatus = "5";
        /** 0 under review, 1 granted, 2 refused, 3 failed */
        public String limitApplyResult = "0";
        public String zhiMaFen = "", zhiMaScore = "", tradePassword = "";
        public String limitTotal = "0", limitBalance = "0";
        public final String accountId;
        public final List<Map<String, String>> cards = new ArrayList<>();
        public final Map<String, String> baseInfo = new LinkedHashMap<>();
        public final Map<String, String> certPictures = new LinkedHashMap<>();
        /** StatementInfo fields; "transactions" is not sent in the list */
        public final List<Map<String, Object>> statements = new ArrayList<>();
        /** AllTranItemInfo / TranInfo fields, newest first; "statementNo" ties it to its statement */
        public final List<Map<String, String>> transactions = new ArrayList<>();
        /** "" none, "01" limit raise under review */
        public String mentionStatus = "";

        public Account(String appUserId, int seq) {
            this.appUserId = appUserId;
            this.mobilePhone = appUserId;
            this.userId = "U" + seq;
            this.virAcctNo = "6" + String.format("%015d", seq);
            this.accountId = "A" + seq;
        }
    }

    /** The credit service's state: its key pair, customers, client sessions and SMS codes. */
    public static class Credit {
        Backend backend;
        final KeyPair keys;
        final Gson gson = new Gson();
        public final Map<String, Account> accounts = new LinkedHashMap<>();
        /** deviceNo -> the client's session public key (base64 X.509) from 1001 */
        final Map<String, String> sessions = new HashMap<>();
        /** mobile + smsType -> last code sent */
        public final Map<String, String> smsCodes = new HashMap<>();
        /** advTitle, advPicURL, advContentURL, seq of the home ads */
        public final List<Map<String, Object>> ads = new ArrayList<>();
        static final String[][] BANKS = {
                // name, card number prefix, single limit, daily limit
                {"工商银行", "622202", "50000", "50000"}, {"建设银行", "622700", "50000", "100000"},
                {"中国银行", "621661", "20000", "50000"}, {"农业银行", "622848", "50000", "50000"},
                {"交通银行", "622262", "20000", "20000"}};
        private int seq = 1000;

        public Credit() {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                keys = g.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** base64 X.509 public key: the value SdkConfig.publicKey must hold */
        public String publicKey() {
            return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        }

        public synchronized Account account(String appUserId) {
            return accounts.get(appUserId);
        }

        synchronized String serve(String tranCode, String body) {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            JsonObject head = json.getAsJsonObject("head");
            String data = json.getAsJsonObject("body").get("data").getAsString();
            Map<String, String> answerHead = new TreeMap<>();
            answerHead.put("tranCode", tranCode);
            answerHead.put("tranNo", head.has("tranNo") ? head.get("tranNo").getAsString() : "");
            answerHead.put("tranTime", head.has("tranTime") ? head.get("tranTime").getAsString() : "");
            String clientKey = null;
            String out = "";
            try {
                Map<String, String> params = parseParams(decrypt(data));
                clientKey = "1001".equals(tranCode) ? params.get("key") : sessions.get(params.get("deviceNo"));
                if (clientKey == null) throw new Refused("2002", "会话已失效，请重新进入");
                TreeMap<String, String> signed = new TreeMap<>();
                for (String k : head.keySet()) if (!k.equals("signature")) signed.put(k, head.get(k).getAsString());
                signed.put("data", data);
                if (!head.has("signature") || !verify(signString(signed), head.get("signature").getAsString(), clientKey)) {
                    throw new Refused("3002", "验签失败");
                }
                Object result = handle(tranCode, params);
                if ("1001".equals(tranCode)) sessions.put(params.get("deviceNo"), clientKey);
                if (result != null) out = encrypt(gson.toJson(result), clientKey);
                answerHead.put("respCode", OK);
                answerHead.put("respMsg", "交易成功");
            } catch (Refused e) {
                answerHead.put("respCode", e.code);
                answerHead.put("respMsg", e.getMessage());
            }
            TreeMap<String, String> signed = new TreeMap<>(answerHead);
            signed.put("data", out);
            answerHead.put("signature", sign(signString(signed)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("head", answerHead);
            answer.put("body", map("data", out));
            return gson.toJson(answer);
        }

        private Object handle(String tranCode, Map<String, String> p) throws Refused {
            if ("1001".equals(tranCode)) {
                Users.User user = backend.users.bySession(p.get("token"));
                String appUserId = p.get("appUserId");
                if (user == null || appUserId == null || !appUserId.equals(user.mobile)) throw new Refused("2001", "用户认证失败");
                if (!accounts.containsKey(appUserId)) accounts.put(appUserId, new Account(appUserId, ++seq));
                return null;
            }
            if ("1016".equals(tranCode)) {
                List<String> names = new ArrayList<>();
                for (String[] bank : BANKS) names.add(bank[0]);
                return map("availableBankList", names);
            }
            if ("1018".equals(tranCode)) {
                List<Object> list = new ArrayList<>();
                for (String name : new String[]{"《白条服务协议》", "《个人信息授权书》"}) {
                    list.add(map("protocolName", name, "protocolURL", backend.url() + "/iou/protocol?name=" + name.substring(1, name.length() - 1)));
                }
                return map("protocolList", list);
            }
            if ("1019".equals(tranCode)) return map("advList", ads);
            if ("1024".equals(tranCode)) {
                String[] bank = bankByName(p.get("bankName"));
                return map("bankName", bank[0], "singleCollLimit", bank[2], "everyDayLimit", bank[3]);
            }
            if ("1025".equals(tranCode)) {
                String[] bank = bankOf(p.get("acctNo"));
                return map("acctNo", p.get("acctNo"), "bankName", bank[0]);
            }
            Account a = find(p);
            switch (tranCode) {
                case "1002":
                    return userInfo(a);
                case "1003": {
                    String mobile = p.get("mobilePhone");
                    if (mobile == null || !mobile.matches("1\\d{10}")) throw new Refused("2001", "手机号码格式不正确");
                    // Nothing is sent to the phone in this stub: the six-digit code comes from the
                    // shared seq counter and is only stored here for checkSms, where the real
                    // service delivers the code by SMS.
                    smsCodes.put(mobile + p.get("smsType"), String.format("%06d", (++seq * 7919) % 1000000));
                    return null;
                }
                case "1014": {
                    String certId = p.get("certId") == null ? null : p.get("certId").toUpperCase();
                    if (certId == null || !certId.matches("\\d{17}[0-9X]")) throw new Refused("2001", "身份证号格式不正确");
                    if (p.get("realName") == null || p.get("realName").trim().isEmpty()) throw new Refused("2001", "请输入姓名");
                    for (Account other : accounts.values()) {
                        if (other != a && certId.equals(other.certId)) {
                            a.regStatus = "6";
                            return userInfo(a);
                        }
                    }
                    a.realName = p.get("realName");
                    a.certId = certId;
                    a.regStatus = "0";
                    return userInfo(a);
                }
                case "1013":
                    if (isEmpty(p.get("passwd")) || isEmpty(p.get("confirmPasswd"))) throw new Refused("2001", "请输入交易密码");
                    a.tradePassword = p.get("passwd");
                    a.regStatus = "1";
                    return null;
                case "1004": {
                    if (!a.realName.equals(p.get("realName")) || !a.certId.equalsIgnoreCase(p.get("certId"))) {
                        throw new Refused("2001", "姓名或身份证号与认证信息不一致");
                    }
                    checkSms(p.get("mobilePhone"), "01", p.get("smsVCode"));
                    addCard(a, p.get("acctNo"), p.get("mobilePhone"));
                    a.baseInfo.put("otherInfo", String.valueOf(p.get("otherInfo")));
                    a.zhiMaFen = backend.url() + "/iou/zmf?appUserId=" + a.appUserId;
                    a.regStatus = "2";
                    return null;
                }
                case "1005": {
                    List<Object> cards = new ArrayList<>(a.cards);
                    return map("acctList", cards);
                }
                case "1006":
                    if ("02".equals(p.get("operType"))) {
                        Map<String, String> card = card(a, p.get("acctId"));
                        if ("1".equals(card.get("defaultFlag"))) throw new Refused("2001", "默认还款卡不能解绑");
                        a.cards.remove(card);
                        return null;
                    }
                    checkSms(p.get("mobilePhone"), "05", p.get("smsVCode"));
                    addCard(a, p.get("acctNo"), p.get("mobilePhone"));
                    if ("4".equals(a.regStatus)) a.regStatus = "2";
                    return null;
                case "1023": {
                    Map<String, String> card = card(a, p.get("acctId"));
                    for (Map<String, String> c : a.cards) c.put("defaultFlag", "0");
                    card.put("defaultFlag", "1");
                    return null;
                }
                case "1010":
                    for (String k : new String[]{"inComeRange", "address", "contactName", "contactRelationship", "contactPhone", "otherInfo"}) {
                        a.baseInfo.put(k, p.get(k));
                    }
                    if (isEmpty(p.get("contactName")) || isEmpty(p.get("contactPhone")) || isEmpty(p.get("address"))) {
                        throw new Refused("2001", "请完善联系人信息");
                    }
                    a.regStatus = "3";
                    a.limitApplyResult = "0";
                    return null;
                case "1015":
                    if (isEmpty(p.get("certPicture"))) throw new Refused("2001", "请上传身份证照片");
                    try {
                        Base64.getDecoder().decode(p.get("certPicture"));
                    } catch (IllegalArgumentException e) {
                        throw new Refused("2001", "图片格式不正确");
                    }
                    a.certPictures.put(p.get("type"), p.get("certPicture"));
                    return null;
                case "1020":
                    if (a.certPictures.size() < 2) throw new Refused("2001", "请上传身份证正反面照片");
                    a.mentionStatus = "01";
                    return null;
                case "1021":
                    if (!"1".equals(a.limitApplyResult)) {
                        return map("applyStatus", "09", "applyStatusInfo", "额度审核中，暂不能提额");
                    }
                    if ("01".equals(a.mentionStatus)) return map("applyStatus", "01", "applyStatusInfo", "提额申请审核中");
                    return map("applyStatus", "00", "applyStatusInfo", "");
                case "1022":
                    return map("checkFlag", "3".equals(a.regStatus) ? "1" : "0", "checkInfo", "");
                case "1007":
                    return map("statementList", statements(a, "05".equals(p.get("statementType")), null, null));
                case "1011":
                    return map("statementList", statements(a, false, p.get("startDate"), p.get("endDate")));
                case "1008": {
                    Map<String, Object> statement = statement(a, p.get("statementNo"));
                    List<Map<String, String>> trans = new ArrayList<>();
                    for (Map<String, String> t : a.transactions) if (statement.get("statementNo").equals(t.get("statementNo"))) trans.add(t);
                    Map<String, Object> page = new LinkedHashMap<>(statement);
                    page.putAll(page(trans, intOf(p.get("currPage"), 1), 15, "statementList"));
                    return page;
                }
                case "1017":
                    return page(a.transactions, intOf(p.get("currPage"), 1), intOf(p.get("pageSize"), 15), "detailList");
                case "1012":
                    return map("detailList", instalments(transaction(a, p.get("sysTranId"))));
                case "1009":
                    repay(a, p.get("statementNoArray"), p.get("acctId"));
                    return null;
                default:
                    throw new Refused("9999", "不支持的交易");
            }
        }

        private Account find(Map<String, String> p) throws Refused {
            Account a = p.get("appUserId") == null ? null : accounts.get(p.get("appUserId"));
            if (a == null && p.get("userId") != null) {
                for (Account each : accounts.values()) if (each.userId.equals(p.get("userId"))) a = each;
            }
            if (a == null) throw new Refused("2004", "用户不存在");
            return a;
        }

        private Map<String, Object> userInfo(Account a) {
            Map<String, Object> m = map("mobilePhone", a.mobilePhone, "realName", a.realName, "userId", a.userId,
                    "certId", a.certId, "regStatus", a.regStatus, "zhiMaFen", a.zhiMaFen, "virAcctNo", a.virAcctNo,
                    "limitApplyResult", a.limitApplyResult);
            m.put("acctNo", a.cards.isEmpty() ? "" : a.cards.get(0).get("acctNo"));
            BigDecimal used = new BigDecimal(a.limitTotal).subtract(new BigDecimal(a.limitBalance));
            List<Object> limits = new ArrayList<>();
            limits.add(map("limitType", "01", "limitTotal", a.limitTotal, "limitBalance", a.limitBalance,
                    "limitUsed", used.toPlainString(), "accountId", a.accountId));
            m.put("limitList", limits);
            return m;
        }

        private void checkSms(String mobile, String type, String code) throws Refused {
            String sent = smsCodes.get(mobile + type);
            if (sent == null || !sent.equals(code)) throw new Refused("2003", "短信验证码错误");
            smsCodes.remove(mobile + type);
        }

        private void addCard(Account a, String acctNo, String mobile) throws Refused {
            String[] bank = bankOf(acctNo);
            for (Map<String, String> c : a.cards) if (c.get("acctNo").equals(acctNo)) throw new Refused("2001", "该银行卡已绑定");
            Map<String, String> card = new LinkedHashMap<>();
            card.put("acctId", "C" + (++seq));
            card.put("acctNo", acctNo);
            card.put("bankName", bank[0]);
            card.put("acctName", a.realName);
            card.put("mobilePhone", mobile);
            card.put("defaultFlag", a.cards.isEmpty() ? "1" : "0");
            a.cards.add(card);
        }

        private static Map<String, String> card(Account a, String acctId) throws Refused {
            for (Map<String, String> c : a.cards) if (c.get("acctId").equals(acctId)) return c;
            throw new Refused("2001", "银行卡不存在");
        }

        static String[] bankOf(String acctNo) throws Refused {
            if (acctNo == null || !acctNo.matches("\\d{16,19}")) throw new Refused("2001", "银行卡号格式不正确");
            for (String[] bank : BANKS) if (acctNo.startsWith(bank[1])) return bank;
            throw new Refused("2001", "暂不支持该银行卡");
        }

        static String[] bankByName(String name) throws Refused {
            for (String[] bank : BANKS) if (name != null && name.contains(bank[0])) return bank;
            throw new Refused("2001", "暂不支持该银行");
        }

        private List<Map<String, Object>> statements(Account a, boolean unpaidOnly, String start, String end) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> s : a.statements) {
                if (unpaidOnly && "已结清".equals(s.get("statementPayStatus"))) continue;
                String date = String.valueOf(s.get("statementDate")).replace("-", "");
                if (start != null && date.compareTo(start) < 0 || end != null && date.compareTo(end) > 0) continue;
                list.add(s);
            }
            return list;
        }

        private static Map<String, Object> statement(Account a, String statementNo) throws Refused {
            for (Map<String, Object> s : a.statements) if (s.get("statementNo").equals(statementNo)) return s;
            throw new Refused("2001", "账单不存在");
        }

        private static Map<String, String> transaction(Account a, String sysTranId) throws Refused {
            for (Map<String, String> t : a.transactions) if (t.get("sysTranId").equals(sysTranId)) return t;
            throw new Refused("2001", "交易不存在");
        }

        /** Equal instalments of the amount, the last one taking the rounding rest, due monthly. */
        private static List<Map<String, String>> instalments(Map<String, String> t) {
            int periods = intOf(t.containsKey("totalPeriods") ? t.get("totalPeriods") : t.get("periods"), 1);
            BigDecimal amount = new BigDecimal(t.get("tranAmt"));
            BigDecimal each = amount.divide(BigDecimal.valueOf(periods), 2, RoundingMode.DOWN);
            BigDecimal fee = amount.multiply(new BigDecimal("0.006")).setScale(2, RoundingMode.HALF_UP);
            String start = t.getOrDefault("tranTime", "20240101000000");
            int year = Integer.parseInt(start.substring(0, 4)), month = Integer.parseInt(start.substring(4, 6));
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 1; i <= periods; i++) {
                BigDecimal principal = i < periods ? each : amount.subtract(each.multiply(BigDecimal.valueOf(periods - 1)));
                int m = month + i, y = year + (m - 1) / 12;
                Map<String, String> d = new LinkedHashMap<>();
                d.put("instalmentsAmt", principal.toPlainString());
                d.put("fee", fee.toPlainString());
                d.put("dueAmt", principal.add(fee).toPlainString());
                d.put("dueDate", String.format("%04d%02d10", y, (m - 1) % 12 + 1));
                list.add(d);
            }
            return list;
        }

        private static Map<String, Object> page(List<Map<String, String>> all, int page, int size, String key) {
            int total = Math.max(1, (all.size() + size - 1) / size);
            int from = Math.min(all.size(), (page - 1) * size);
            return map(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))),
                    "currPage", page, "totalPageSize", total, "totalRowSize", all.size());
        }

        /** Settles the statements and gives their amount back to the limit, as a repayment from the card. */
        private void repay(Account a, String statementNos, String acctId) throws Refused {
            if (isEmpty(statementNos)) throw new Refused("2001", "没有待还账单");
            Map<String, String> card = card(a, acctId);
            BigDecimal paid = BigDecimal.ZERO;
            String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            for (String no : statementNos.split(",")) {
                Map<String, Object> s = statement(a, no.trim());
                if ("已结清".equals(s.get("statementPayStatus"))) continue;
                BigDecimal amount = new BigDecimal(String.valueOf(s.get("currentTotal"))).add(new BigDecimal(String.valueOf(s.getOrDefault("overduePayment", "0"))));
                paid = paid.add(amount);
                s.put("statementPayStatus", "已结清");
                s.put("statementPayStatusCode", "01");
                s.put("actualPayment", amount.toPlainString());
                Map<String, String> t = new LinkedHashMap<>();
                t.put("sysTranId", "T" + (++seq));
                t.put("orderNo", "R" + seq);
                t.put("tranType", "还款");
                t.put("tranTypeCode", "1007");
                t.put("merName", card.get("bankName"));
                t.put("tranAmt", amount.toPlainString());
                t.put("statementNo", no.trim());
                t.put("tranDate", now);
                t.put("tranTime", now);
                a.transactions.add(0, t);
            }
            a.limitBalance = new BigDecimal(a.limitBalance).add(paid).min(new BigDecimal(a.limitTotal)).toPlainString();
        }

        // crypto

        private String decrypt(String base64) throws Refused {
            try {
                return new String(crypt(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new Refused("3003", "报文解密失败");
            }
        }

        private static String encrypt(String text, String clientKey) throws Refused {
            try {
                return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, publicKey(clientKey), text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new Refused("3003", "报文加密失败");
            }
        }

        /** RSA PKCS#1 over data of any length: 245-byte blocks in, 256 out for a 2048-bit key. */
        private static byte[] crypt(int mode, Key key, byte[] in) throws Exception {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(mode, key);
            int size = ((RSAKey) key).getModulus().bitLength() / 8;
            int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
            return out.toByteArray();
        }

        private String sign(String text) {
            try {
                Signature s = Signature.getInstance("SHA1WithRSA");
                s.initSign(keys.getPrivate());
                s.update(text.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(s.sign());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static boolean verify(String text, String signature, String clientKey) {
            try {
                Signature s = Signature.getInstance("SHA1WithRSA");
                s.initVerify(publicKey(clientKey));
                s.update(text.getBytes(StandardCharsets.UTF_8));
                return s.verify(Base64.getDecoder().decode(signature));
            } catch (Exception e) {
                return false;
            }
        }

        private static PublicKey publicKey(String base64) throws Exception {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
        }

        private static String signString(TreeMap<String, String> fields) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            return sb.toString();
        }

        private Map<String, String> parseParams(String json) {
            Map<String, String> params = new HashMap<>();
            JsonObject o = new JsonParser().parse(json).getAsJsonObject();
            for (String k : o.keySet()) params.put(k, o.get(k).isJsonNull() ? null : o.get(k).getAsString());
            return params;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
