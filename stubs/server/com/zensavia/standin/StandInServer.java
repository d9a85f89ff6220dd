// 替身服务器：SDK 自己的服务器（登录、账号、支付）在这里拿不到，测试用本机的这个替身代替。
package com.zensavia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zensavia.sdk.utils.AuthCodeUtils;
import com.zensavia.ui.bean.http.UpgradeInfoBean;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * 内存里的账号、会话、验证码、角色和订单；协议与 SignedRequestParams / CustomHttpCallback 一致
 */
public class StandInServer {

    private static final int PORT = 18511;
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgKFUsAKEB04ib4NBXp3w8+ZFUzWGMW85Wn84TL3yD9BKRdNaeuNezGNJoQm5RccZVjjBuy1jxj/CStG9SI7b+EE15rwfoB6zrtPMJH4JoAEA+2LLrwCskUmCZzhIAdFD2nYbALcB9OHXDeMKwJsB/7hBukEiWMnuPSgxGTMMxxeojTOKz4WHgGUMWQTsINMqIbovnT4rHTeIhH01XJDyYk0kbMtJva9KOeUSO4loyNXhpkAlyqz6R3KQooTy0qI7GnZWTW1AQ/4rW2iCOjOa0A5kSLAqdgobeuxJHJenRFHT+ACbeQ9tTZsBo8uPUPaYtECHNz2bjja8v5HtZLCKCcUVtvbBOSHT5HXhVD/2BICPVLatrD9MXhTNuBD6Gtuq9EmopwryM7kMQWjR4Tc2SvBWvnpGJQMbbaPPRpKkvJkIvrWNz6J2vMenkkll0hBfy9EERGaO04Rmor38JLUOCphlYYxmMPvNiM91w5JCU4dL0ie9hmm6vEEICb6PthTBWO5/lBvB8DzFh6GqH4b+70oEJDJAwYXp6lxUlajIiCkdSX/bAooVci7QtMv/tMKnvuvN8oJoarqAEQ/G7tjbFfutvneehyR3nPPI+bEPFWGVls0pV9/OIRWmoCPzWkdMdcEVP4R5MUvvt8PeVdVnwIPnhS5egj+gJYOx+KMvU69gJilF1V72LR1EoV/2+pJa6o8+TvvnqIj/rDIMpfB/eb1Q1zhB0GB21cASUgXM3Uz2dIWHEUf2hTuy+nfsz2AHafGpIvrxPvwDYzZCIjzLgEIqXr8nO2dP3OqeL==";
    private static final Map<String, String> CLIENT_KEYS = Map.of("20001", "k7Rq2xLm9PzT4vWc");
    private static final Set<String> NEED_USER = Set.of("user/uproleinfo", "user/online", "user/checkHasMobile",
            "pay/sdkpay", "pay/queryorder", "pay/getchannelpayflag", "pay/querychannelorder",
            "web/user/index", "web/indentify/index");

    private static final class Account {
        String username, password, mobile, memId, online;
        boolean needRealName;
    }

    private static final class Order {
        String id, user;
        float amount;
        boolean paid;
    }

    private static final class Call {
        String key, token;
        JsonObject in;
        Account user;
    }

    private static final class Reply {
        int code = 200;
        String msg = "ok", data = "", dkToken = "", html;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> roles = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> logs = new HashMap<>();
    private HttpServer server;
    private String notice = "";
    private UpgradeInfoBean upgrade;
    private int startupErrorCode;
    private String startupErrorMsg;
    private boolean badSignature, channelPaySwitch;
    private String lastOrderId;
    private int seq;

    private long timeOffset;

    public StandInServer() {
        try {
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        new StandInServer().start();
        System.out.println("[stand-in] listening on http://127.0.0.1:" + PORT + "/");
        Thread.currentThread().join();
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** 服务器时钟比本机快的毫秒数 */
    public synchronized void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    public synchronized void setNotice(String text) {
        notice = text == null ? "" : text;
    }

    public synchronized void setUpgrade(String downloadUrl, String fileMd5, String versionName, String versionContent, int isForce) {
        upgrade = new UpgradeInfoBean(downloadUrl, fileMd5, versionName, versionContent, false, isForce);
    }

    public synchronized void setStartupError(int code, String msg) {
        startupErrorCode = code;
        startupErrorMsg = msg;
    }

    public synchronized void setBadSignature(boolean bad) {
        badSignature = bad;
    }

    public synchronized void setChannelPaySwitch(boolean on) {
        channelPaySwitch = on;
    }

    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized List<String> roles() {
        return new ArrayList<>(roles);
    }

    /** 发到 gamelog/ 或 eventlog/ 的上报，按收到的顺序：查询串的 app_id 和表单字段 */
    public synchronized List<Map<String, String>> logs(String path) {
        return new ArrayList<>(logs.getOrDefault(path, List.of()));
    }

    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) order.paid = true;
    }

    /** 直接开一个账号 */
    public synchronized void addAccount(String username, String password) {
        newAccount(username, password, null);
    }

    /** 账号是否需要实名 */
    public synchronized void setNeedRealName(String username, boolean need) {
        accounts.get(username).needRealName = need;
    }

    /** 给已有账号绑定手机号（同一手机号可绑多个账号） */
    public synchronized void bindMobile(String username, String mobile) {
        Account account = accounts.get(username);
        if (account != null) account.mobile = mobile;
    }

    /** 账号最近一次上报的在线状态（1 在线，0 离线），未上报时为 null */
    public synchronized String online(String username) {
        return accounts.get(username).online;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Call c = new Call();
            if (path.equals("gamelog/") || path.equals("eventlog/")) {
                // 日志不签名，原样保存
                form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
                logs.computeIfAbsent(path, p -> new ArrayList<>()).add(form);
                reply = new Reply();
            } else if ((c.key = dataKey(form.get("key"))) == null) {
                reply = err(400, "key 无法解析");
            } else if ((c.in = readData(form.get("data"), c.key)) == null) {
                reply = err(400, "data 无法解析");
            } else {
                c.token = form.getOrDefault("dkToken", "");
                String name = sessions.get(c.token);
                c.user = name == null ? null : accounts.get(name);
                reply = NEED_USER.contains(path) && c.user == null ? err(1002, "登录已过期，请重新登录") : dispatch(path, c);
            }
        } catch (Exception e) {
            reply = err(400, "请求处理失败：" + e);
        }
        byte[] body;
        if (reply.html != null) {
            body = reply.html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            body = gson.toJson(obj("code", reply.code, "msg", reply.msg, "data", reply.data, "dkToken", reply.dkToken)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply dispatch(String path, Call c) throws Exception {
        JsonObject in = c.in;
        switch (path) {
            case "system/startup": {
                if (startupErrorCode != 0) return err(startupErrorCode, startupErrorMsg);
                return typed(c, obj("user_token", newToken(), "timestamp", System.currentTimeMillis() + timeOffset, "notice_info", notice,
                        "upgradeInfo", upgrade, "help", obj("qq", "800012345")));
            }
            case "user/registerone": {
                String name;
                do {
                    name = "dk" + String.format("%06d", random.nextInt(1000000));
                } while (accounts.containsKey(name));
                return typed(c, obj("username", name, "password", randomText(8, "abcdefghijkmnpqrstuvwxyz23456789")));
            }
            case "user/register":
                return register(c, str(in, "username"), str(in, "password"), null);
            case "user/login": {
                String name = str(in, "username"), pwd = str(in, "password");
                List<Account> found = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if ((name.equals(a.username) || name.equals(a.mobile)) && !pwd.isEmpty() && pwd.equals(a.password)) found.add(a);
                }
                if (found.isEmpty()) return err(402, "账号或密码错误");
                return login(c, found.get(0), found.size() > 1 ? found : null);
            }
            case "sms/send": {
                String mobile = str(in, "mobile");
                // No message is sent here. The code is only kept in memory and printed, and tests
                // read it back through lastSmsCode.
                String code = randomText(6, "0123456789");
                smsCodes.put(mobile, code);
                System.out.println("[stand-in] sms code for " + mobile + ": " + code);
                return typed(c, obj());
            }
            case "user/registermobile": {
                String mobile = str(in, "mobile"), code = smsCodes.get(mobile);
                if (code == null || !code.equals(str(in, "smscode"))) return err(403, "验证码错误");
                Reply r = register(c, mobile, str(in, "password"), mobile);
                if (r.code < 400) smsCodes.remove(mobile);
                return r;
            }
            case "user/uproleinfo":
                roles.add(String.valueOf(in.get("roleinfo")));
                return text(c, "ok");
            case "user/logout":
                // 无会话也按成功回复：1002 会让客户端再次登出，形成循环
                sessions.remove(c.token);
                return new Reply();
            case "user/online":
                c.user.online = str(in, "online");
                return new Reply();
            case "user/checkHasMobile": {
                String m = c.user.mobile;
                if (m == null || m.isEmpty()) return err(404, "未绑定手机号");
                return text(c, m.length() > 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m);
            }
            case "pay/sdkpay": {
                // No payment happens here. The order stays unpaid until a test calls markPaid.
                Order o = newOrder(c);
                Reply r = new Reply();
                r.html = "<html><body><p>订单 " + o.id + " 金额 " + o.amount + "</p>"
                        + "<script>if(window.zensavia){zensavia.dkPayOrderId('" + o.id + "');}</script></body></html>";
                return r;
            }
            case "pay/queryorder":
            case "pay/querychannelorder": {
                Order o = orders.get(str(in, "order_id"));
                if (o == null) return err(405, "订单不存在");
                String status = o.paid ? "2" : "1";
                return typed(c, path.equals("pay/queryorder") ? obj("status", status, "order_id", o.id) : obj("status", status));
            }
            case "user/verifyloginchannel": {
                boolean ok = false;
                try {
                    JsonObject ch = JsonParser.parseString(str(in, "channel_json_data")).getAsJsonObject();
                    ok = !str(ch, "uid").isEmpty() && !str(ch, "token").isEmpty();
                } catch (Exception ignored) {
                }
                return typed(c, obj("status", ok ? "1" : "0"));
            }
            case "user/loginchannel": {
                String openid = str(in, "openid");
                if (openid.isEmpty()) return err(406, "缺少openid");
                String name = str(in, "userfrom") + "_" + openid;
                Account a = accounts.get(name);
                return login(c, a != null ? a : newAccount(name, null, null), null);
            }
            case "pay/getchannelpayflag": {
                if (channelPaySwitch) return typed(c, obj("status", "1"));
                Order o = newOrder(c);
                return typed(c, obj("status", "0", "order_id", o.id, "order_json_data", gson.toJson(obj("order_id", o.id, "amount", o.amount))));
            }
            case "web/user/index":
                return page("用户中心", "账号：" + c.user.username + "<br>手机：" + (c.user.mobile == null ? "未绑定" : c.user.mobile));
            case "web/indentify/index":
                // The page always reports the account as verified, whatever needRealName holds.
                return page("实名认证", "账号 " + c.user.username + " 已实名");
            case "web/forgetpwd/index":
                return page("忘记密码", "请联系客服找回密码");
            default:
                return err(400, "接口不存在：" + path);
        }
    }

    private Reply register(Call c, String name, String pwd, String mobile) throws Exception {
        if (name.isEmpty() || accounts.containsKey(name)) return err(401, "账号已存在");
        return login(c, newAccount(name, pwd, mobile), null);
    }

    private Account newAccount(String name, String pwd, String mobile) {
        Account a = new Account();
        a.username = name;
        a.password = pwd;
        a.mobile = mobile;
        a.memId = String.valueOf(100000 + accounts.size() + 1);
        accounts.put(name, a);
        return a;
    }

    /** 新建会话，回复 LoginResultBean / RegisterResultBean 字段 */
    private Reply login(Call c, Account a, List<Account> list) throws Exception {
        String token = newToken();
        sessions.put(token, a.username);
        JsonObject r = obj("cp_user_token", newToken(), "mem_id", a.memId, "id", a.memId, "eid", "e" + a.memId,
                "mobile", a.mobile == null || a.mobile.isEmpty() ? "0" : "1", "idcard", a.needRealName ? "0" : "1", "online", 1, "nickname", "");
        if (list != null) {
            List<Map<String, String>> names = new ArrayList<>();
            for (Account x : list) names.add(Map.of("username", x.username));
            r.add("userlist", gson.toJsonTree(names));
        }
        Reply reply = typed(c, r);
        reply.dkToken = token;
        return reply;
    }

    private Order newOrder(Call c) {
        JsonObject info = c.in.has("orderinfo") && c.in.get("orderinfo").isJsonObject() ? c.in.getAsJsonObject("orderinfo") : new JsonObject();
        Order o = new Order();
        o.id = "DK" + System.currentTimeMillis() + String.format("%04d", ++seq);
        o.user = c.user.username;
        o.amount = info.has("product_price") ? info.get("product_price").getAsFloat() : 0f;
        orders.put(o.id, o);
        lastOrderId = o.id;
        return o;
    }

    /** 解出 key 中的 CLIENTID_timestamp_random16，返回数据密钥 CLIENTKEY + random16 */
    private String dataKey(String key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            String[] parts = new String(cipher.doFinal(Base64.getDecoder().decode(key)), StandardCharsets.UTF_8).split("_");
            String clientKey = CLIENT_KEYS.get(parts[0]);
            return parts.length == 3 && clientKey != null ? clientKey + parts[2] : null;
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject readData(String data, String key) {
        // 先检查格式，避免 AuthCodeUtils 走到要用 Android 日志的异常分支
        if (data == null || data.length() < 8 || !data.substring(4).matches("[A-Za-z0-9+/]*") || data.length() % 4 == 1) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(AuthCodeUtils.authcodeDecode(data, key));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Reply typed(Call c, JsonObject result) throws Exception {
        String responcedata = gson.toJson(result);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(privateKey);
        s.update((badSignature ? responcedata + " " : responcedata).getBytes(StandardCharsets.UTF_8));
        return text(c, gson.toJson(obj("sign", Base64.getEncoder().encodeToString(s.sign()), "responcedata", responcedata)));
    }

    private Reply text(Call c, String s) {
        Reply r = new Reply();
        r.data = AuthCodeUtils.authcodeEncode(s, c.key);
        return r;
    }

    private static Reply err(int code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    private static Reply page(String title, String body) {
        Reply r = new Reply();
        r.html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
        return r;
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private String newToken() {
        return randomText(32, "0123456789abcdef");
    }

    private String randomText(int n, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
