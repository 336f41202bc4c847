/*
 * Stand-in for the app's own backend (which can't be had): the route table and the state it keeps
 * (users, tokens, SMS codes, friends and categories, groups, organisations, messages, notices,
 * tags, push boxes), made only by the calls it receives. Both transports (HTTPS and WebSocket)
 * come through handle(); the shapes follow what the client code reads.
 */
package com.youth.weibang.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Routes {

    interface Pusher {
        void push(String uid, String frame);
        boolean online(String uid);
    }

    interface Handler {
        Object run(Call c) throws Exception;
    }

    static final class Call {
        final String route;
        final JsonObject b;
        String me;
        final JsonObject top = new JsonObject();

        Call(String route, JsonObject body, String me) {
            this.route = route;
            this.b = body == null ? new JsonObject() : body;
            this.me = me;
        }

        String s(String k) {
            JsonElement e = b.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A number, or a flag sent as a JSON boolean (true is 1). */
        int i(String k) {
            if ("true".equals(s(k))) return 1;
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A list sent as a JSON array, a JSON-array string or a comma-separated string. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = b.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonObject() ? str(x.getAsJsonObject(), "uid") : x.getAsString());
            } else {
                for (String x : s(k).replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!x.isEmpty()) out.add(x);
            }
            return out;
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        String uid, name, pass, nickname, avatar = "", qr = "";
        long mtime, qrExpire;
        boolean firstLogin = true;
        final JsonObject tagInfo = new JsonObject(), additional = new JsonObject();
        final List<String> tagIds = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;
    }

    /** A friend category (the client calls it group), a group (qun) or an organisation. */
    static final class Room {
        String id, name, owner, full = "", intro = "", avatar = "", region = "";
        long ctime, mtime;
        final Map<String, String> members = new LinkedHashMap<>();   // uid -> remark
        final Map<String, Integer> levels = new HashMap<>();         // org user levels
    }

    static final Gson G = new Gson();
    static final String HOST = "127.0.0.1";
    static final long TOKEN_TTL = 30L * 24 * 3600 * 1000;
    static final String[] MEDIA = {"text", "pic", "sound", "file"};
    /** The administrative regions offered for organisations: a province, a city in it, a district in that. */
    static final Map<String, String> REGIONS = new LinkedHashMap<>();

    static {
        REGIONS.put("110000", "北京市");
        REGIONS.put("110100", "北京市辖区");
        REGIONS.put("110101", "东城区");
    }

    final int httpsPort, wsPort;
    final String pem;
    Pusher pusher;

    private final Map<String, Handler> table = new HashMap<>();
    private final Set<String> open = new HashSet<>(Arrays.asList("sync_certificate", "get_bb_config.json",
            "dispatchByAndroidMoblie", "industryUserLogin", "send_sms_safe", "reg_safe",
            "reset_password_by_mobile_safe", "connector.entryHandler.connect", "sapi:isSapiServerAlive", "sapi:dispatchSapi"));

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> byName = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();              // mobile -> {code, type}
    private final Map<String, Room> cats = new LinkedHashMap<>(), quns = new LinkedHashMap<>(), orgs = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> convs = new HashMap<>();
    private final Map<String, JsonObject> notices = new LinkedHashMap<>();
    private final Map<String, Set<String>> noticeRead = new HashMap<>();
    private final Map<String, String[]> requests = new HashMap<>();              // msg_id -> {from, to, gid, remark, qid}
    private final Map<String, Map<String, JsonObject>> boxes = new HashMap<>();
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    private final Map<String, String> orgTags = new HashMap<>();
    private final Map<String, List<JsonObject>> tagComments = new HashMap<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private final Map<String, List<JsonObject>> collects = new HashMap<>();     // uid -> collections, newest first
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Random random = new Random();
    private long lastTime, counter;

    Routes(int httpsPort, int wsPort, String pem) {
        this.httpsPort = httpsPort;
        this.wsPort = wsPort;
        this.pem = pem;
        account();
        system();
        friends();
        chats();
        groups();
        organisations();
        noticesAndTags();
        wallets();
        collections();
        accountAndSettings();
        contacts();
        chatMedia();
        groupsAndOrgs();
        noticeTypes();
        video();
        labels();
        maps();
        discover();
        marriage();
        walletMore();
        background();
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject handle(String route, JsonObject body, String me) {
        Handler h = table.get(route);
        if (h == null) {
            log("unknown route " + route + " " + (body == null ? "" : cut(body.toString())));
            return o("code", 404, "notify_type", "silence");
        }
        if (me != null && !users.containsKey(me)) me = null;
        Call c = new Call(route, body, me);
        JsonObject r = c.top;
        try {
            if (me == null && !open.contains(route)) throw new Fail(512, "请重新登录");
            Object data = h.run(c);
            r.addProperty("code", 200);
            if (data != null) r.add("data", G.toJsonTree(data));
        } catch (Fail f) {
            r.addProperty("code", f.code);
            for (String k : new String[] {"", "ds", "error_string"}) r.addProperty(k, f.getMessage());
        } catch (Exception e) {
            log("route " + route + " failed: " + e);
            r.addProperty("code", 500);
            r.addProperty("notify_type", "silence");
        }
        log(route + " -> " + r.get("code"));
        return r;
    }

    synchronized String tokenUid(String token) {
        return token == null ? null : tokens.get(token.trim());
    }

    /** For tests: the SMS code last sent to a phone (plain digits), or null. */
    synchronized String smsCode(String phone) {
        for (Map.Entry<String, String[]> e : smsCodes.entrySet()) if (plain(e.getKey()).equals(phone)) return e.getValue()[0];
        return null;
    }

    /** For tests: the nickname the stand-in holds for a phone, or null. */
    synchronized String nickname(String phone) {
        for (User u : users.values()) if (plain(u.name).equals(phone)) return u.nickname;
        return null;
    }

    /** For tests: a call made as the user with this phone, straight to the route table (what another job's screens send). */
    synchronized String asUser(String phone, String route, String body) {
        for (User u : users.values()) if (plain(u.name).equals(phone)) return handle(route, G.fromJson(body, JsonObject.class), u.uid).toString();
        throw new Fail(802, "用户不存在");
    }

    /** For tests: the names of a phone's user's tags, each with its comments' texts, or null. */
    synchronized String userTags(String phone) {
        for (User u : users.values()) {
            if (!plain(u.name).equals(phone)) continue;
            List<String> names = new ArrayList<>();
            for (String id : u.tagIds) {
                List<String> texts = new ArrayList<>();
                for (JsonObject m : tagComments.getOrDefault(id, Collections.emptyList())) texts.add(str(m, "text"));
                names.add(str(tags.get(id), "tagName") + (texts.isEmpty() ? "" : texts));
            }
            return names.toString();
        }
        return null;
    }

    synchronized byte[] resource(String id) {
        return resources.get(id);
    }

    private void on(String route, Handler h) {
        table.put(route, h);
    }

    // ------------------------------------------------------------------ login chain and account

    private void account() {
        on("sync_certificate", c -> {
            String ca = encryptCa(pem);
            String tag = sha256Hex(pem).substring(0, 16);
            for (Object[] kv : new Object[][] {{"syncTag", tag}, {"encryptCA", ca}, {"legalHosts", "[\"" + HOST + "\"]"},
                    {"encryptSha256", sha256Hex(ca)}, {"sha256", sha256Hex(pem)}}) c.top.addProperty((String) kv[0], (String) kv[1]);
            return null;
        });
        on("get_bb_config.json", c -> o(
                "server_repair_status", 0,
                "https_server", o("httpsgatehost", HOST, "httpsgateport", httpsPort),
                "phone", o("android", o("version_config", versionConfig())),
                "systemConfig", o("first_sapi_base_url", base() + "/sapi/v1", "disable_person_reg_status", 0,
                        "disable_sms_fast_reg_status", 1, "disable_sms_validate_reg_status", 0,
                        "disable_sms_fast_reset_password_status", 1, "disable_sms_validate_reset_password_status", 0,
                        "disable_visitor_login", 1, "default_app_face_type", 4)));
        on("dispatchByAndroidMoblie", c -> o("httpshost", HOST, "httpsport", httpsPort));
        on("industryUserLogin", c -> {
            String uid = byName.get(key(c.s("username")));
            if (uid == null) throw new Fail(601, "用户不存在");
            User u = users.get(uid);
            if (!u.pass.equals(c.s("password").trim())) throw new Fail(602, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid);
            int first = u.firstLogin ? 1 : 0;   // until the first-login profile is saved
            return o("host", HOST, "port", wsPort, "https_host", HOST, "https_port", httpsPort, "http_host", HOST,
                    "http_port", httpsPort, "isFirstLogin", first, "uid", uid, "access_token", token, "access_token_ttl", TOKEN_TTL);
        });
        on("connector.entryHandler.connect", c -> {
            if (!c.s("uid").equals(tokens.get(c.s("token")))) throw new Fail(512, "请重新登录");
            return null;
        });
        on("connector.entryHandler.check_session_alive", c -> null);
        on("connector.systemHandler.pushMsgAck", c -> box(c.me).remove(c.s("ack_id")) == null ? null : o("ack_id", c.s("ack_id")));
        on("send_sms_safe", c -> {
            String mobile = key(c.s("mobile"));
            int type = c.i("type");
            if (type == 1 && byName.containsKey(mobile)) throw new Fail(803, "账户已存在");
            if (type != 1 && !byName.containsKey(mobile)) throw new Fail(802, "用户不存在");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, new String[] {code, String.valueOf(type)});
            log("SMS to " + mobile + " (" + plain(mobile) + "): code " + code);
            return null;
        });
        on("reg_safe", c -> {
            String name = key(c.s("username"));
            if (byName.containsKey(name)) throw new Fail(803, "账户已存在");
            checkCode(name, c.s("code"), "1");
            User u = new User();
            u.uid = next("u");
            u.name = name;
            u.pass = encode(rc4(fromB64(c.s("password"))));
            u.nickname = c.s("nickname");
            u.mtime = now();
            users.put(u.uid, u);
            byName.put(name, u.uid);
            defaultCat(u);
            log("registered " + u.uid + " " + u.nickname);
            return o("uid", u.uid);
        });
        on("reset_password_by_mobile_safe", c -> {
            String name = key(c.s("mobile"));
            if (!byName.containsKey(name)) throw new Fail(802, "用户不存在");
            checkCode(name, c.s("code"), "2");
            String pw = String.format("%06d", random.nextInt(1000000));
            users.get(byName.get(name)).pass = encode(pw);
            smsCodes.put(name, new String[] {pw, "password"});   // the SMS the user reads: his new password
            log("SMS to " + name + " (" + plain(name) + "): new password " + pw);
            return null;
        });
        on("api.userHandler.modify_password_safe", c -> {
            User u = me(c);
            if (!u.pass.equals(c.s("old_pwd").trim())) throw new Fail(602, "密码错误");
            u.pass = encode(rc4(fromB64(c.s("new_pwd"))));
            return o("uid", u.uid);
        });
        on("api.systemHandler.validate_password", c -> {
            if (!me(c).pass.equals(c.s("password_sha1").trim())) throw new Fail(602, "密码错误");
            return null;
        });
        on("api.systemHandler.get_modify_user_mobile_code", c -> {
            String mobile = key(c.s("new_phone"));
            if (!me(c).pass.equals(c.s("password_sha1").trim())) throw new Fail(602, "密码错误");
            if (byName.containsKey(mobile)) throw new Fail(803, "账户已存在");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, new String[] {code, "3"});
            log("SMS to " + mobile + " (" + plain(mobile) + "): code " + code);
            return null;
        });
        on("api.systemHandler.modify_user_mobile", c -> {
            User u = me(c);
            String mobile = key(c.s("new_phone"));
            if (byName.containsKey(mobile)) throw new Fail(803, "账户已存在");
            checkCode(mobile, c.s("code"), "3");
            byName.remove(u.name);
            byName.put(u.name = mobile, u.uid);
            u.mtime = now();
            return null;
        });
    }

    private void checkCode(String mobile, String code, String type) {
        String[] sent = smsCodes.get(mobile);
        if (sent == null || !sent[1].equals(type)) throw new Fail(557, "验证码已失效");
        if (!sent[0].equals(code.trim())) throw new Fail(610, "验证码错误");
        smsCodes.remove(mobile);
    }

    // ------------------------------------------------------------------ login sync and users

    private void system() {
        on("api.systemHandler.getUserDetail", c -> {
            User u = me(c);
            JsonObject info = user(u);
            info.add("user_config_info", config(u.uid));
            info.add("manage_authority", o("create_org", 1, "see_person_wallet", 1, "can_use_member_purchase", 1, "marriageActionAdd", 1, "create_industry", 1));   // here every account may create public organisations and industries, see its wallet, buy membership and add dating activities
            manageInfo(u, info);
            if (cities.containsKey(u.uid)) info.add("map_info", o("cid", cities.get(u.uid), "gps", new String[] {String.valueOf(positions.get(u.uid)[0]), String.valueOf(positions.get(u.uid)[1])}));   // where his app last reported him
            return o("user_detail_sync_tag", String.valueOf(u.mtime), "user_info", info, "user_additional_attr", u.additional, "funcOpenClose", data("funcOpenClose"),
                    "serverConfig", o("tempResourcePath", base() + "/api2.systemHandler.upload_res", "lbsManagerPath", base()), "industryConfig", "");
        });
        on("api.systemHandler.getSystemConfig", c -> o("sync_tag", "1", "android", o("send_file_max_size", 20 * 1024 * 1024)));
        Handler box = c -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : box(c.me).values()) list.add(p);
            return o("push_box", o("system", o("unread_count", list.size(), "unread_list", list), "message", new JsonObject()), "sync_tag", "");
        };
        on("api.systemHandler.getPushBox", box);
        on("api.systemHandler.getBrandNewConversation", box);
        on("api.initHandler.get_online_uids_related_to_you", c -> {
            JsonArray a = new JsonArray();
            for (String uid : users.keySet()) if (pusher != null && pusher.online(uid)) a.add(uid);
            return a;
        });
        on("api.initSysHandler.contacts_sync", c -> {
            User me = me(c);
            JsonArray cl = new JsonArray(), ql = new JsonArray(), ol = new JsonArray();
            for (Room g : cats.values()) {
                if (!g.owner.equals(me.uid)) continue;
                JsonObject j = cat(g);
                j.add("user_list", members(g, "remark", null));
                cl.add(j);
            }
            for (Room q : quns.values()) {
                if (!q.members.containsKey(me.uid)) continue;
                JsonObject j = qun(q, me.uid);
                j.add("user_list", members(q, "qun_remark", "qid"));
                ql.add(j);
            }
            for (Room g : orgs.values()) {
                if (!g.members.containsKey(me.uid)) continue;
                JsonObject j = org(g, me.uid);
                j.add("user_list", orgUsers(g));
                for (String k : authority(me.uid, g.id, g.id).keySet()) j.getAsJsonObject("org_authority").addProperty(k, 1);   // what the member may do there
                ol.add(j);
            }
            return o("org_list", ol, "org_top_seqs", orgTopSeqs(me.uid), "group_list", cl, "qun_list", ql, "activities_list", new JsonArray(),
                    "need_sync_org_ids", "[]", "need_sync_qids", "[]", "need_sync_gids", "[]");
        });
        Handler info = c -> user(user(c.s("opt_uid")));
        on("api.userHandler.get_user_info", info);
        on("api.userHandler.get_user_most_detail", info);
        on("api.userHandler.get_user_info_by_phone_to_appclient", c -> {
            String uid = byName.get(key(c.s("phone")));
            if (uid == null) throw new Fail(802, "用户不存在");
            return user(users.get(uid));
        });
        on("api.userHandler.search_user", c -> {
            String k = c.s("keyword").trim();
            JsonArray a = new JsonArray();
            for (User u : users.values()) {
                if (!k.isEmpty() && (u.nickname.contains(k) || u.uid.equals(k) || u.name.equals(key(k)))) a.add(user(u));
            }
            return o("friends_list", a);
        });
        on("api.userHandler.update_user_info", c -> {
            User u = me(c);
            if (c.b.has("nickname")) u.nickname = c.s("nickname");
            if (c.b.has("avatar_url")) u.avatar = c.s("avatar_url");
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) if (!e.getKey().endsWith("_uid")) profile(u.uid).add(e.getKey(), e.getValue());
            u.mtime = now();
            return o("uid", u.uid, "modify_time", u.mtime);
        });
        on("api.systemHandler.modifyUserAdditionalAttr", c -> {
            User u = me(c);
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) if (!e.getKey().equals("my_uid")) u.additional.add(e.getKey(), e.getValue());
            u.firstLogin = false;
            return u.additional;
        });
        on("api.systemHandler.getMyQRCode", c -> myQr(me(c)));
        on("api.systemHandler.genMyQRCode", c -> {
            User u = me(c);
            u.qr = UUID.randomUUID().toString().replace("-", "");
            u.qrExpire = (long) Double.parseDouble("0" + c.s("expired_time"));
            return myQr(u);
        });
        on("api.systemHandler.currencyScan", c -> {
            String code = c.s("qr_code").trim();
            User me = me(c), owner = null;
            for (User u : users.values()) if (!code.isEmpty() && u.qr.equals(code)) owner = u;
            if (owner == null && scannedRoom(code) != null) return scanRoom(me, scannedRoom(code));
            if (owner == null) throw new Fail(404, "无法识别的二维码");
            if (owner.qrExpire > 0 && owner.qrExpire <= now()) throw new Fail(405, "二维码已过期");
            boolean known = owner == me;
            for (Room g : cats.values()) known |= g.owner.equals(me.uid) && g.members.containsKey(owner.uid);
            return o("action_type", known ? "EnterUserDetail" : "AddFriend", "uid", owner.uid);
        });
        Handler upload = c -> {
            String url = store(c.s("content"), c.s("name"));
            return o("url", url, "o_url", url, "b_url", url);
        };
        on("api2.systemHandler.upload_res", upload);
        on("api3.systemHandler.upload_res", upload);
        on("sapi:dispatchSapi", c -> o("sapiBaseUrl", base() + "/sapi/v1"));
        on("sapi:isSapiServerAlive", c -> new JsonObject());
        on("sapi:getMyUserDetail", c -> o("uid", c.me, "conversation", o("topList", new JsonArray()),
                "userConfig", o("commonConfig", "{}"), "userTags", tagList(me(c).tagIds), "systemUrlCollection", systemUrls(), "systemIconCollection", o("myAssociatorIcon", "")));
    }

    private static JsonObject myQr(User u) {
        return o("qr_code", u.qr, "expired_time", u.qrExpire, "def_expired_time", 0, "max_expired_duration", 0,
                "expired_desc", u.qrExpire > 0 ? "有效期至 " + new java.util.Date(u.qrExpire) : "永久有效", "func_desc", "扫一扫上面的二维码，加我为好友");
    }

    /** For tests: the QR code the stand-in made for a phone's user, or null. */
    synchronized String qrCode(String phone) {
        for (User u : users.values()) if (plain(u.name).equals(phone)) return u.qr;
        return null;
    }

    // ------------------------------------------------------------------ friends and categories

    private void friends() {
        on("api.friendsHandler.add_friend", c -> o("msg_id", friendRequest(me(c), user(c.s("opt_uid")), c.s("my_gid"), c.s("remark"), c.s("text"))));
        on("api.friendsHandler.add_friends_by_phones", c -> {
            JsonArray invite = new JsonArray();   // phones with no account: the client offers an SMS invitation
            JsonElement list = c.b.get("user_list");
            for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject u = e.getAsJsonObject();
                User to = null;
                for (User x : users.values()) if (plain(x.name).equals(str(u, "phone"))) to = x;
                if (to != null) friendRequest(me(c), to, c.s("my_gid"), str(u, "name"), c.s("text"));
                else invite.add(o("phone", str(u, "phone"), "isWeibangUser", 0, "sms_content", me(c).nickname + "邀请您一起使用"));
            }
            return invite;
        });
        on("api.friendsHandler.agree_add_by_friend_by_safe", c -> {
            User me = me(c);
            String[] r = request(c.s("msg_id"), me.uid);
            User from = user(r[0]);
            Room mine = defaultCat(me), theirs = cats.containsKey(r[2]) && cats.get(r[2]).owner.equals(from.uid) ? cats.get(r[2]) : defaultCat(from);
            mine.members.put(from.uid, c.s("remark"));
            theirs.members.put(me.uid, r[3]);
            mine.mtime = theirs.mtime = now();
            push(from.uid, "notify_agree_add_friend", o("my_uid", from.uid, "opt_uid", me.uid, "msg_id", c.s("msg_id"), "time", now(),
                    "group_info", cat(theirs), "userinfo", remark(user(me), "remark", r[3])));
            return o("group_info", cat(mine), "userinfo", remark(user(from), "remark", c.s("remark")));
        });
        on("api.friendsHandler.refuse_add_by_friend_by_safe", c -> {
            User me = me(c);
            String[] r = request(c.s("msg_id"), me.uid);
            push(r[0], "notify_refuse_add_friend", o("my_uid", r[0], "opt_uid", me.uid, "msg_id", c.s("msg_id"), "time", now(),
                    "userinfo", user(me), "refuse_cause", c.s("refuse_cause")));
            return null;
        });
        on("api.friendsHandler.del_friend", c -> {
            User me = me(c), other = user(c.s("opt_uid"));
            for (Room g : cats.values()) {
                if (g.owner.equals(me.uid)) g.members.remove(other.uid);
                if (g.owner.equals(other.uid)) g.members.remove(me.uid);
            }
            push(other.uid, "notify_delete_friend", o("my_uid", me.uid, "opt_uid", other.uid, "uid", me.uid, "time", now()));
            return o("uid", other.uid);
        });
        on("api.friendsHandler.move_friend_to_group", c -> {
            Room from = myCat(c, c.s("from_gid")), to = myCat(c, c.s("to_gid"));
            String remark = from.members.remove(c.s("opt_uid"));
            to.members.put(c.s("opt_uid"), remark == null ? "" : remark);
            return o("uid", c.s("opt_uid"), "from_group_info", cat(from), "to_group_info", cat(to));
        });
        on("api.groupHandler.add_group", c -> cat(newRoom(cats, "g", c.s("group_name"), me(c).uid)));
        on("api.groupHandler.rename_group", c -> {
            Room g = myCat(c, c.s("gid"));
            g.name = c.s("group_name");
            g.mtime = now();
            return cat(g);
        });
        on("api.groupHandler.del_group", c -> {
            Room g = myCat(c, c.s("gid"));
            cats.remove(g.id);
            Room mine = defaultCat(me(c));
            mine.members.putAll(g.members);
            return o("my_friend_group_info", cat(mine), "del_group_info", cat(g));
        });
    }

    private String friendRequest(User me, User to, String gid, String remark, String text) {
        String id = next("f");
        requests.put(id, new String[] {me.uid, to.uid, gid, remark, ""});
        push(to.uid, "notify_add_friend", o("msg_id", id, "time", now(), "text", text, "my_uid", me.uid, "opt_uid", to.uid, "userinfo", user(me)));
        return id;
    }

    private String[] request(String id, String to) {
        String[] r = requests.get(id);
        if (r == null || !r[1].equals(to)) throw new Fail(404, "请求不存在");
        requests.remove(id);
        return r;
    }

    private Room defaultCat(User u) {
        for (Room g : cats.values()) if (g.owner.equals(u.uid)) return g;
        return newRoom(cats, "g", "我的好友", u.uid);
    }

    private Room myCat(Call c, String gid) {
        Room g = cats.get(gid);
        if (g == null || !g.owner.equals(c.me)) throw new Fail(404, "分组不存在");
        return g;
    }

    // ------------------------------------------------------------------ person, group and org chat

    private void chats() {
        String[][] send = {
                {"api.msgHandler.send_msg_by_text", "api2.picHandler.send_pic_by_uid", "api2.soundHandler.send_sound_by_uid", "api.fileHandler.send_file_by_uid"},
                {"api.msgHandler.send_msg_to_qun_by_text", "api2.picHandler.send_pic_by_qid", "api2.soundHandler.send_sound_by_qid", "api.fileHandler.send_file_by_qid"},
                {"api.msgHandler.send_text_by_org_id", "api2.picHandler.send_pic_by_org_id", "api2.soundHandler.send_sound_by_org_id", "api.fileHandler.send_file_by_org_id"}};
        for (int k = 0; k < 3; k++) {
            for (int m = 0; m < 4; m++) {
                final int kind = k, media = m;
                on(send[k][m], c -> send(c, kind, media));
            }
        }
        on("api.msgHandler.get_o2o_msg_list_by_page", c -> page(seen(conv(0, c), c), c));
        on("api.msgHandler.get_qun_msg_list_by_page", c -> page(seen(conv(1, c), c), c));
        on("api.msgHandler.get_org_msg_list_by_page", c -> page(seen(conv(2, c), c), c));
    }

    /** kind 0 person, 1 group, 2 org; media 0 text, 1 picture, 2 sound, 3 file. */
    private JsonObject send(Call c, int kind, int media) {
        User me = me(c);
        List<JsonObject> list = conv(kind, c);
        String idKey = new String[] {"opt_uid", "qid", "org_id"}[kind];
        Collection<String> to = kind == 0 ? Collections.singleton(c.s("opt_uid")) : (kind == 1 ? quns : orgs).get(c.s(idKey)).members.keySet();
        int[][] types = {{2, 10, 6, 8}, {19, 21, 20, 22}, {24, 26, 25, 27}};
        JsonObject msg = o("msg_id", next("m"), "msg_seq", list.size() + 1, "time", now(), "my_uid", me.uid, idKey, c.s(idKey),
                "type", types[kind][media], "msg_client_tag", c.s("msg_client_tag"), "nickname", me.nickname);
        for (String k : new String[] {"color", "enter_id", "enter_name", "enter_type", "enter_type_gte_14", "audio_length", "name", "size",
                "create_time", "modify_time"}) {
            if (c.b.has(k)) msg.add(k, c.b.get(k));
        }
        if (media == 0) {
            msg.addProperty("content", c.s("text"));
        } else {
            String url = store(c.s("content"), c.s("name"));
            String[] keys = {null, "image_url", "sound_url", "file_url"};
            msg.addProperty(keys[media], url);
            if (media == 1) msg.addProperty("thumbnail_image_url", url);
            msg.addProperty("content", media == 3 ? c.s("name") : "");
            if (c.b.has("text")) msg.add("text", c.b.get("text"));
        }
        list.add(msg);
        JsonObject out = msg.deepCopy();
        out.add("last_msg_page_info", o("msg_count", list.size(), "begin_time", list.get(0).get("time"), "end_time", msg.get("time")));
        String type = new String[] {"notify_", "notify_qun_", "notify_org_"}[kind] + MEDIA[media] + "_msg";
        for (String uid : new ArrayList<>(to)) if (kind == 2 || !uid.equals(me.uid)) push(uid, type, out);
        return out;
    }

    private List<JsonObject> conv(int kind, Call c) {
        String key;
        if (kind == 0) {
            String other = user(c.s("opt_uid")).uid;
            key = c.me.compareTo(other) < 0 ? c.me + "|" + other : other + "|" + c.me;
        } else {
            key = (kind == 1 ? "q:" : "o:") + member(kind == 1 ? quns : orgs, c.s(kind == 1 ? "qid" : "org_id"), c.me).id;
        }
        List<JsonObject> list = convs.get(key);
        if (list == null) convs.put(key, list = new ArrayList<>());
        return list;
    }

    /** Page 0 holds the newest messages; each page is in time order. */
    private static JsonObject page(List<JsonObject> all, Call c) {
        int size = c.i("page_size") > 0 ? c.i("page_size") : 20, index = Math.max(0, c.i("page_index"));
        int end = Math.max(0, all.size() - index * size);
        List<JsonObject> sub = all.subList(Math.max(0, end - size), end);
        JsonArray a = new JsonArray();
        for (JsonObject m : sub) a.add(m);
        return o("page_index", index, "page_size", size, "msg_count", sub.size(),
                "begin_time", sub.isEmpty() ? 0 : sub.get(0).get("time"), "end_time", sub.isEmpty() ? 0 : sub.get(sub.size() - 1).get("time"),
                "msg_list", a);
    }

    // ------------------------------------------------------------------ groups (qun)

    private void groups() {
        on("api.qunHandler.create_qun", c -> {
            Room q = newRoom(quns, "q", c.s("qun_name"), me(c).uid);
            q.members.put(c.me, "");
            return qun(q, c.me);
        });
        on("api.qunHandler.get_user_list_by_qid", c -> {
            Room q = member(quns, c.s("qid"), c.me);
            return o("qun_info", qun(q, c.me), "qun_user_list", members(q, "qun_remark", "qid"));
        });
        on("api.systemHandler.getQunInfo", c -> qun(room(quns, c.s("qid")), c.me));
        on("api.initSysHandler.group_users_all_sync", c -> {
            c.top.addProperty("client_cmd_id", "[]");
            return o("", c.s("qid"), "group_users", members(member(quns, c.s("qid"), c.me), "qun_remark", "qid"));
        });
        Handler invite = c -> {
            Room q = member(quns, c.s("qid"), c.me);
            User me = me(c);
            JsonArray invited = new JsonArray();
            List<String> uids = c.b.has("uids") ? c.list("uids") : Collections.singletonList(c.s("opt_uid"));
            for (String uid : uids) if (invite(q, me, uid, c.s("text"))) invited.add(user(users.get(uid)));
            return o("user_list", invited);
        };
        on("api.qunHandler.invite_users_to_qun", invite);
        on("api.qunHandler.invite_user_to_qun", invite);
        on("api.qunHandler.add_users_to_qun_by_phones", c -> {
            Room q = member(quns, c.s("qid"), c.me);
            JsonObject out = new JsonObject();
            for (JsonElement e : c.b.getAsJsonArray("user_list")) {
                String phone = str(e.getAsJsonObject(), "phone");
                User to = null;
                for (User x : users.values()) if (plain(x.name).equals(phone)) to = x;
                if (to != null) invite(q, me(c), to.uid, c.s("text"));
                out.add(phone, o("isWeibangUser", to == null ? 0 : 1, "sms_content", to == null ? "邀请您加入群" + q.name : ""));
            }
            return out;
        });
        on("api.qunHandler.agree_invite_user_to_qun_by_safe", c -> {
            String[] r = request(c.s("msg_id"), me(c).uid);
            Room q = room(quns, r[4]);
            q.members.put(c.me, "");
            q.mtime = now();
            JsonObject joined = remark(user(users.get(c.me)), "qun_remark", "");
            for (String uid : q.members.keySet()) {
                if (!uid.equals(c.me)) push(uid, "notify_agree_invite_add_to_qun", o("msg_id", c.s("msg_id"), "time", now(), "", qun(q, uid), "qun_user_info", joined));
            }
            return o("qun_info", qun(q, c.me), "qun_user_list", members(q, "qun_remark", "qid"));
        });
        on("api.qunHandler.refuse_invite_user_to_qun_by_safe", c -> {
            String[] r = request(c.s("msg_id"), me(c).uid);
            Room q = room(quns, r[4]);
            push(r[0], "notify_refuse_invite_add_to_qun", o("msg_id", c.s("msg_id"), "time", now(), "", qun(q, r[0]), "userinfo", user(me(c))));
            return o("", qun(q, c.me), "time", now());
        });
        on("api.qunHandler.quit_qun", c -> leave(member(quns, c.s("qid"), c.me), c.me, "notify_user_quit_from_qun"));
        on("api.qunHandler.kick_user", c -> {
            Room q = owned(quns, c.s("qid"), c.me);
            if (!q.members.containsKey(c.s("opt_uid"))) throw new Fail(404, "用户不在群内");
            JsonObject out = leave(q, c.s("opt_uid"), "notify_kick_user_from_qun");
            push(c.s("opt_uid"), "notify_kick_user_from_qun", out);
            return out;
        });
        on("api.qunHandler.rename_qun", c -> {
            Room q = member(quns, c.s("qid"), c.me);
            q.name = c.s("qun_name");
            q.mtime = now();
            return o("", qun(q, c.me), "userinfo", user(me(c)), "time", q.mtime, "msg_id", next("m"));
        });
        on("api.qunHandler.del_qun", c -> {
            Room q = owned(quns, c.s("qid"), c.me);
            quns.remove(q.id);
            for (String uid : q.members.keySet()) if (!uid.equals(c.me)) push(uid, "notify_disband_qun", o("", q.id, "my_uid", c.me, "time", now()));
            return qun(q, c.me);
        });
    }

    /** Sends a group invite that waits for the invitee's answer; false when there is no one to invite. */
    private boolean invite(Room q, User me, String uid, String text) {
        if (!users.containsKey(uid) || q.members.containsKey(uid)) return false;
        String id = next("i");
        requests.put(id, new String[] {me.uid, uid, "", "", q.id});
        push(uid, "notify_invite_user_to_qun", o("my_uid", me.uid, "opt_uid", uid, "nickname", me.nickname, "", qun(q, uid),
                "time", now(), "msg_id", id, "text", text));
        return true;
    }

    private JsonObject leave(Room q, String uid, String type) {
        q.members.remove(uid);
        q.mtime = now();
        JsonObject out = o("", qun(q, uid), "uid", uid, "qun_user_info", remark(user(users.get(uid)), "qun_remark", ""), "time", q.mtime, "msg_id", next("m"));
        for (String other : q.members.keySet()) push(other, type, out);
        return out;
    }

    // ------------------------------------------------------------------ organisations

    private void organisations() {
        on("api.industryHandler.get_create_org_industries", c -> new JsonArray());   // no industries here: public organisations only
        on("api.systemHandler.getRandomOrgAvatar", c -> o("b_url", avatar()));
        on("api.systemHandler.getSysAdministrationCollectionByPersonV2", c -> {
            JsonObject root = new JsonObject(), at = root;
            for (String id : REGIONS.keySet()) {
                JsonObject child = o("id", id, "name", REGIONS.get(id), "childs", new JsonArray());
                at.add("childs", new JsonArray());
                at.getAsJsonArray("childs").add(child);
                at = child;
            }
            return root;
        });
        on("api.orgHandler.create_org", c -> {
            Room g = newRoom(orgs, "o", c.s("org_name"), me(c).uid);
            g.full = c.s("org_full_name");
            g.intro = c.s("org_introduction");
            g.avatar = c.s("avatar_url");
            g.region = c.s("administrative_id");
            orgExtends.put(g.id, c.s("extendAttribute"));
            g.members.put(c.me, "");
            g.levels.put(c.me, 400);
            return org(g, c.me);
        });
        on("api.orgHandler.add_org_users_by_uids", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            Map<String, String> remarks = new HashMap<>();
            JsonElement ul = c.b.get("user_list");
            if (ul != null && ul.isJsonArray()) for (JsonElement e : ul.getAsJsonArray()) remarks.put(str(e.getAsJsonObject(), "uid"), str(e.getAsJsonObject(), "org_remark"));
            Set<String> added = new HashSet<>(c.list("uids"));
            added.addAll(remarks.keySet());
            JsonArray out = new JsonArray();
            for (String uid : added) {
                if (!users.containsKey(uid) || g.members.containsKey(uid)) continue;
                g.members.put(uid, remarks.containsKey(uid) ? remarks.get(uid) : "");
                g.levels.put(uid, 100);
                out.add(orgUser(g, uid));
            }
            g.mtime = now();
            for (String uid : g.members.keySet()) push(uid, "notify_add_user_to_org", o("org_id", g.id, "org_info", org(g, uid), "user_list", out, "time", g.mtime));
            return o("user_list", out);
        });
        on("api.orgHandler.get_org_user_list", c -> o("youth_list", orgUsers(seen(c.s("org_id"), c.me)), "user_top_seqs", topSeqs(orgs.get(c.s("org_id")))));
        on("api.initSysHandler.org_users_all_sync", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            c.top.addProperty("client_cmd_id", "[]");
            return o("org_id", g.id, "org_info", org(g, c.me), "user_list", orgUsers(g));
        });
        on("api.orgHandler.kick_user_from_org", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            if (g.levels.get(c.me) < 300 || g.members.remove(c.s("opt_uid")) == null) throw new Fail(403, "无权操作");
            JsonObject out = o("org_id", g.id, "opt_uid", c.s("opt_uid"), "uid", c.s("opt_uid"), "time", now());
            push(c.s("opt_uid"), "notify_user_leave_from_org", out);
            for (String uid : g.members.keySet()) if (!uid.equals(c.me)) push(uid, "notify_user_leave_from_org", out);
            return out;
        });
        on("api.orgHandler.edit_org_name", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            g.name = c.s("org_name");
            g.mtime = now();
            for (String uid : g.members.keySet()) if (!uid.equals(c.me)) push(uid, "notify_org_info", org(g, uid));
            return org(g, c.me);
        });
    }

    // ------------------------------------------------------------------ notices and tags

    private void noticesAndTags() {
        on("api.orgNoticeHandler.createNoticeId", c -> newNoticeSettings(c, o("org_notice_board_id", next("n"), "to_org_id", member(orgs, c.s("org_id"), c.me).id,
                "org_notice_board_title", "", "org_notice_board_content", "", "is_contain_this_org", 1, "to_org_user_levels", "[400,300,200,100]")));
        on("api.noticeBoardHandler.send_org_notice_board_text_40", c -> sendNotice(c, 36, "notify_org_notice_board_text2"));
        on("api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject n : notices.values()) if (str(n, "to_org_id").equals(g.id)) all.add(0, notice(n, c.me));
            int size = c.i("page_size") > 0 ? c.i("page_size") : 20, from = Math.min(all.size(), Math.max(0, c.i("page_index")) * size);
            JsonArray a = new JsonArray();
            for (JsonObject n : all.subList(from, Math.min(all.size(), from + size))) a.add(n);
            return o("org_notice_board_list", a, "total", all.size());
        });
        on("api.noticeBoardHandler.get_org_notice_board_detail_40", c -> {
            JsonObject n = notice(c.s("org_notice_board_id"), c.me);
            noticeRead.get(str(n, "org_notice_board_id")).add(c.me);
            JsonObject out = notice(n, c.me);
            out.add("this_org_info", org(orgs.get(str(n, "to_org_id")), c.me));
            out.add("advertisements", new JsonArray());
            out.add("relevants", new JsonArray());
            if (out.has("settings") && out.get("settings").isJsonObject()) out.add("settings", tagsAsText(out.getAsJsonObject("settings")));
            return out;
        });
        on("api.noticeBoardHandler.delete_org_notice_board", c -> {
            JsonObject n = notice(c.s("org_notice_board_id"), c.me);
            Room g = orgs.get(str(n, "to_org_id"));
            if (!str(n.getAsJsonObject("original_info"), "create_uid").equals(c.me) && g.levels.get(c.me) < 300) throw new Fail(403, "无权操作");
            notices.remove(str(n, "org_notice_board_id"));
            return o("org_id", g.id, "uid", c.me, "org_notice_board_id", str(n, "org_notice_board_id"), "modify_time", now());
        });
        on("api.userTagHandler.get_user_info", c -> {
            User u = user(c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid"));
            JsonObject out = user(u);
            for (Map.Entry<String, JsonElement> e : u.tagInfo.entrySet()) out.add(e.getKey(), e.getValue());
            if (!u.tagInfo.has("user_tag_industry_donot_disturb")) u.tagInfo.add("user_tag_industry_donot_disturb", new JsonObject());
            out.add("user_tag_info", u.tagInfo);
            return out;
        });
        on("api.userTagHandler.modify_user_tag_info", c -> {
            User u = me(c);
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) {
                if (e.getKey().equals("my_uid") || e.getKey().equals("opt_uid") || e.getKey().equals("industry_id")) continue;
                if (!c.s("industry_id").isEmpty()) {   // an industry's switch is kept per industry: {key: {industry id: value}}
                    if (!u.tagInfo.has(e.getKey()) || !u.tagInfo.get(e.getKey()).isJsonObject()) u.tagInfo.add(e.getKey(), new JsonObject());
                    u.tagInfo.getAsJsonObject(e.getKey()).add(c.s("industry_id"), e.getValue());
                } else {
                    u.tagInfo.add(e.getKey(), e.getValue());
                }
            }
            return u.tagInfo;
        });
        on("sapi:setUserTags", c -> {
            User u = me(c);
            List<String> ids = ownTags(u.tagIds, c.list("tags"), u.uid);
            u.tagIds.clear();
            u.tagIds.addAll(ids);
            return o("tags", tagList(u.tagIds));
        });
        on("sapi:getUserTags", c -> o("tags", tagList(user(c.b.has("opt_uid") ? c.s("opt_uid") : c.me).tagIds)));
        on("sapi:setOrgTags", c -> {
            String org = member(orgs, c.s("orgId"), c.me).id;
            List<String> ids = ownTags(G.fromJson(orgTags.getOrDefault(org, "[]"), List.class), c.list("tags"), c.me);
            orgTags.put(org, G.toJson(ids));
            return o("tags", tagList(ids));
        });
        Handler orgTagList = c -> {
            String org = member(orgs, c.s("orgId"), c.me).id, higher = higherOrg.get(org);
            JsonArray a = tagList(G.fromJson(orgTags.getOrDefault(org, "[]"), List.class));
            // and the tags its directly higher org gives its lower orgs, with where they come from
            for (JsonElement e : higher == null ? new JsonArray() : tagList(G.fromJson(orgTags.getOrDefault(higher, "[]"), List.class))) {
                if (!e.getAsJsonObject().has("lowerHasTag") || e.getAsJsonObject().get("lowerHasTag").getAsInt() != 1) continue;
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.add("beFromInfos", G.toJsonTree(Collections.singletonList(o("beFromType", 3, "beFromName", orgs.get(higher).name, "beFromTagIntroduction", str(t, "tagIntroduction")))));
                a.add(t);
            }
            return o("tags", a);
        };
        on("sapi:getOrgTags", orgTagList);
        on("sapi:getMyTagsFromOrg", orgTagList);
        on("sapi:getRandomSystemTags", c -> o("tags", tagList(new ArrayList<>(tags.keySet()))));
        on("sapi:getTagDetail", c -> tag(c.s("id")));
        on("sapi:launchTagTextComment", c -> {
            if (str(tag(c.s("id")), "unalbeComment").equals("1")) throw new Fail(403, "该标签已禁止评论");
            User u = me(c);
            JsonObject m = o("comment_id", next("tc"), "my_uid", u.uid, "msg_type", 0, "ct", now(), "mt", now(), "text", c.s("text"),
                    "text_color", c.s("text_color"), "nickname", u.nickname, "display_name", u.nickname,
                    "is_anonymous", c.i("is_anonymous"), "my_avatar_url", u.avatar, "msg_client_tag", c.s("msg_client_tag"));
            tagComments.computeIfAbsent(c.s("id"), k -> new ArrayList<>()).add(0, m);
            return m;
        });
        on("sapi:getTagComments", c -> {
            List<JsonObject> list = tagComments.getOrDefault(tag(c.s("id")).get("id").getAsString(), Collections.emptyList());
            return o("hasMore", 0, "allCount", list.size(), "comments", list);
        });
        on("sapi:praiseTag", c -> {
            JsonObject t = tag(c.s("id"));
            t.addProperty("praiseCount", t.get("praiseCount").getAsInt() + 1);
            return t;
        });
    }

    // ------------------------------------------------------------------ wallet

    /**
     * A user's account holds his balance (0 at first). A charge makes an Alipay order; the balance grows only when the
     * client reports the order paid (PAYMENT_SUCCEED, 5); any other report just marks the order.
     */
    private void wallets() {
        on("api.walletHandler.getUserAccountInfo", c -> {
            if (!c.s("opt_uid").equals(c.me)) throw new Fail(403, "无权查看");
            return wallet(me(c));
        });
        on("api.walletHandler.aliUserCharge", c -> {
            User u = me(c);
            BigDecimal money;
            try {
                money = new BigDecimal(c.s("money").trim());
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0) throw new Fail(400, "请输入正确的充值金额");
            String id = next("t");
            long t = now();
            JsonObject order = o("_id", id, "my_uid", u.uid, "my_account_id", "a" + u.uid, "relation_account_id", "a" + u.uid, "order_type", 5,
                    "money", money, "order_name", "充值", "order_status", 1, "payment_mode", "alipay", "create_time", t, "modify_time", t,
                    "payment_info", o("ali_payment_info", o("alipay_sign", "out_trade_no=" + id + "&total_amount=" + money.toPlainString())));
            orders.put(id, order);
            JsonObject out = order.deepCopy();
            out.add("relation_account_info", wallet(u));
            return out;
        });
        on("api3.walletHandler.uploadAliPaymentResult", c -> {
            JsonObject order = orders.get(c.s("order_id"));
            if (order == null || !str(order, "my_uid").equals(c.me)) throw new Fail(404, "订单不存在");
            if (c.i("order_status") == 5 && order.get("order_status").getAsInt() != 5) me(c).balance = me(c).balance.add(order.get("money").getAsBigDecimal());
            order.addProperty("order_status", c.i("order_status"));
            order.addProperty("modify_time", now());
            return o("order_id", str(order, "_id"), "order_status", c.i("order_status"), "relation_account_info", wallet(me(c)));
        });
    }

    private static JsonObject wallet(User u) {
        String b = u.balance.setScale(2).toPlainString();
        return o("account_id", "a" + u.uid, "relation_id", u.uid, "account_type", 1, "account_balance", b, "contribution_balance", "0.00",
                "subscription_balance", "0.00", "total_asset", b, "preferentials", preferentials("a" + u.uid));
    }

    /** The owner's tags for the names (or ids) sent: a held tag of that name kept, else a new one. */
    private List<String> ownTags(List<?> held, List<String> names, String uid) {
        List<String> out = new ArrayList<>();
        for (String n : names) {
            String id = null;
            for (Object h : held) if (h.equals(n) || tags.containsKey(h) && str(tags.get(h), "tagName").equals(n)) id = (String) h;
            if (id == null) tags.put(id = next("t"), o("id", id, "uid", uid, "tagName", n, "tagIntroduction", "", "praiseCount", 0));
            out.add(id);
        }
        return out;
    }

    private JsonObject tag(String id) {
        JsonObject t = tags.get(id);
        if (t == null) throw new Fail(404, "标签不存在");
        return t;
    }

    private JsonArray tagList(List<?> ids) {
        JsonArray a = new JsonArray();
        for (Object id : ids) if (tags.containsKey(String.valueOf(id))) a.add(tags.get(String.valueOf(id)));
        return a;
    }

    private JsonObject notice(String id, String uid) {
        JsonObject n = notices.get(id);
        if (n == null) throw new Fail(404, "通知不存在");
        member(orgs, str(n, "to_org_id"), uid);
        return n;
    }

    private JsonObject notice(JsonObject n, String uid) {
        JsonObject out = n.deepCopy();
        out.addProperty("is_read", noticeRead.get(str(n, "org_notice_board_id")).contains(uid) ? 1 : 0);
        if (noticeShares.containsKey(str(n, "org_notice_board_id"))) out.add("connect_share_media_infos", G.toJsonTree(Collections.singletonList(shareMedia(noticeShares.get(str(n, "org_notice_board_id"))))));
        return myAnswers(out, uid);
    }

    // ------------------------------------------------------------------ shapes

    private JsonObject user(User u) {
        int on = pusher != null && pusher.online(u.uid) ? 1 : 0;
        JsonObject j = profile(u.uid).deepCopy();
        for (Map.Entry<String, JsonElement> e : o("uid", u.uid, "nickname", u.nickname, "phone", u.name, "avatar_url", u.avatar, "thumbnail_avatar_url", u.avatar,
                "middle_avatar_url", u.avatar, "is_online", on, "status", on, "modify_time", u.mtime, "is_volunteer", volunteers.contains(u.uid) ? 1 : 0).entrySet()) j.add(e.getKey(), e.getValue());
        if (quoraExperts.contains(new JsonPrimitive(plain(u.name)))) j.add("user_create_info", o("create_types", "12"));   // the operator's youth Q&A experts
        return j;
    }

    private static JsonObject cat(Room g) {
        return o("gid", g.id, "group_name", g.name, "count", g.members.size(), "create_time", g.ctime, "modify_time", g.mtime);
    }

    private JsonObject qun(Room q, String uid) {
        User owner = users.get(q.owner);
        return o("qid", q.id, "qun_name", q.name, "uid", q.owner, "create_user_name", owner == null ? "" : owner.nickname,
                "count", q.members.size(), "create_time", q.ctime, "modify_time", q.mtime, "is_create", q.owner.equals(uid) ? 1 : 0,
                "is_admin", q.owner.equals(uid) ? 1 : 0, "avatar", q.avatar);
    }

    private JsonObject org(Room g, String uid) {
        User owner = users.get(g.owner);
        Integer level = g.levels.get(uid);
        return o("org_id", g.id, "org_name", g.name, "org_full_name", g.full, "org_introduction", g.intro, "create_uid", g.owner,
                "create_user_name", owner == null ? "" : owner.nickname, "count", g.members.size(), "org_user_count_all", g.members.size(),
                "create_time", g.ctime, "modify_time", g.mtime, "join_time", g.ctime, "chat_mode", 0, "org_user_level", level == null ? 0 : level,
                "org_avatar_breviary_img_url", g.avatar, "org_avatar_middle_img_url", g.avatar, "org_avatar_original_img_url", g.avatar,
                "org_administration_id", g.region, "org_administration_name", REGIONS.getOrDefault(g.region, ""),
                "org_authority", o("manage_topic", level != null && level >= 300 ? 1 : 0),   // managers manage the org's topics
                "pos", orgPositions.getOrDefault(g.id, new JsonObject()), "service_count", orgServices(g, false).size(),
                "extendAttribute", orgExtends.getOrDefault(g.id, ""));
    }

    private JsonObject orgUser(Room g, String uid) {
        JsonObject j = remark(user(users.get(uid)), "org_remark", g.members.get(uid));
        j.addProperty("org_id", g.id);
        j.addProperty("org_user_level", g.levels.get(uid));
        j.addProperty("time", g.ctime);
        for (Map.Entry<String, JsonElement> e : orgUserFlags(g.id, uid).entrySet()) j.add(e.getKey(), e.getValue());
        return j;
    }

    private JsonArray orgUsers(Room g) {
        JsonArray a = new JsonArray();
        for (String uid : g.members.keySet()) a.add(orgUser(g, uid));
        return a;
    }

    private JsonArray members(Room r, String remarkKey, String idKey) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : r.members.entrySet()) {
            JsonObject j = remark(user(users.get(e.getKey())), remarkKey, e.getValue());
            if (idKey != null) j.addProperty(idKey, r.id);
            a.add(j);
        }
        return a;
    }

    private static JsonObject remark(JsonObject j, String key, String value) {
        j.addProperty(key, value == null ? "" : value);
        return j;
    }

    // ------------------------------------------------------------------ state helpers

    private User me(Call c) {
        User u = c.me == null ? null : users.get(c.me);
        if (u == null) throw new Fail(512, "请重新登录");
        return u;
    }

    private User user(String uid) {
        User u = users.get(uid);
        if (u == null) throw new Fail(802, "用户不存在");
        return u;
    }

    private Room newRoom(Map<String, Room> rooms, String prefix, String name, String owner) {
        Room r = new Room();
        r.id = next(prefix);
        r.name = name;
        r.owner = owner;
        r.ctime = r.mtime = now();
        rooms.put(r.id, r);
        return r;
    }

    private static Room room(Map<String, Room> rooms, String id) {
        Room r = rooms.get(id);
        if (r == null) throw new Fail(404, "不存在");
        return r;
    }

    private static Room member(Map<String, Room> rooms, String id, String uid) {
        Room r = room(rooms, id);
        if (!r.members.containsKey(uid)) throw new Fail(403, "不是成员");
        return r;
    }

    private static Room owned(Map<String, Room> rooms, String id, String uid) {
        Room r = room(rooms, id);
        if (!r.owner.equals(uid)) throw new Fail(403, "无权操作");
        return r;
    }

    private Map<String, JsonObject> box(String uid) {
        Map<String, JsonObject> b = boxes.get(uid);
        if (b == null) boxes.put(uid, b = new LinkedHashMap<>());
        return b;
    }

    /** A push waits in the receiver's push box until acked; the ack key is the one the client reads (blank). */
    private void push(String uid, String type, JsonObject content) {
        String ack = next("p");
        JsonObject body = o("type", type, "content", content, "", ack);
        box(uid).put(ack, body);
        if (pusher != null) pusher.push(uid, o("route", "PushMsg", "body", body).toString());
    }

    /** A default organisation avatar: a plain square of a random colour, stored as a resource. */
    private String avatar() throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = random.nextInt(0x1000000);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return store(Base64.getEncoder().encodeToString(out.toByteArray()), "avatar.png");
    }

    private String store(String b64, String name) {
        String id = next("r");
        resources.put(id, Base64.getMimeDecoder().decode(b64));
        try {
            return base() + "/res/" + id + "/" + URLEncoder.encode(name.isEmpty() ? id : name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String base() {
        return "https://" + HOST + ":" + httpsPort;
    }

    // ------------------------------------------------------------------ collections

    private void collections() {
        on("api.msgSysHandler.collect_msg", c -> {
            JsonObject m = c.b.deepCopy();
            m.remove("my_uid");
            if (m.has("card_msg")) m.addProperty("card_msg", c.s("card_msg"));
            String id = next("c");
            long t = now();
            m.addProperty("collect_id", id);
            m.addProperty("collect_uid", c.me);
            m.addProperty("collect_time", t);
            collects.computeIfAbsent(c.me, k -> new ArrayList<>()).add(0, o("id", id, "type", "CollectMsg", "collect_time", t, "collect_msg", m));
            return o("collect_id", id);
        });
        on("api.msgSysHandler.get_collect_msgs_3_9_0", c -> {
            long before = (long) Double.parseDouble(c.s("sync_time").isEmpty() ? "0" : c.s("sync_time"));
            JsonArray a = new JsonArray();
            for (JsonObject x : collects.getOrDefault(c.me, Collections.emptyList())) {
                if (before <= 0 || x.get("collect_time").getAsLong() < before) a.add(x);
            }
            return o("my_collects", a);
        });
    }

    // ------------------------------------------------------------------ account extras and the settings tab

    private final Map<String, JsonObject> profiles = new HashMap<>();   // uid -> the user info fields beyond name and avatar (company, sex, profession...)
    private JsonArray defaultAvatars;
    private final Map<String, JsonObject> configs = new HashMap<>();    // uid -> user config (bell, vibration, do-not-disturb...)
    private String apkUrl;
    private final Map<String, String> captchas = new LinkedHashMap<>(); // validate_id -> code
    private final List<JsonObject> received = new ArrayList<>();        // feedback and reports, as sent
    private final Map<String, JsonObject> orgQrs = new HashMap<>();       // org id -> its QR code

    private void accountAndSettings() {
        on("api.systemHandler.getUserDefaultAvatarList", c -> {
            if (defaultAvatars == null) {
                defaultAvatars = new JsonArray();
                for (JsonElement e : data("user_avatars").getAsJsonArray()) {
                    String name = str(e.getAsJsonObject(), "file_name"), url = store(str(e.getAsJsonObject(), "png"), name);
                    defaultAvatars.add(o("file_name", name, "o_url", url, "b_url", url));
                }
            }
            return o("avatars", defaultAvatars);
        });
        on("api.systemHandler.uploadDefaultUserAvatar", c -> {
            User u = me(c);
            u.avatar = c.s("avatar_url");
            u.mtime = now();
            return user(u);
        });
        on("api.configHandler.update_config", c -> {
            JsonObject cfg = config(c.me);
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) {
                if (e.getKey().equals("my_uid") || e.getKey().equals("opt_uid")) continue;
                // the night do-not-disturb settings are kept in their own object, as the client reads them
                if (e.getKey().contains("night_no_disturb")) {
                    if (!cfg.has("night_no_disturb")) cfg.add("night_no_disturb", new JsonObject());
                    cfg.getAsJsonObject("night_no_disturb").add(e.getKey(), e.getValue());
                } else if (e.getKey().contains("position") || e.getKey().equals("pause_upload")) {
                    // the map attention settings too, beside the operator's accuracy modes (data/map_attention.json)
                    if (!cfg.has("map_attention")) cfg.add("map_attention", data("map_attention"));
                    cfg.getAsJsonObject("map_attention").add(e.getKey(), e.getValue());
                } else {
                    cfg.add(e.getKey(), e.getValue());
                }
            }
            return o("config", cfg);
        });
        on("sapi:getAndroidVersionList", c -> o("versionInfoList", pages(data("versions").getAsJsonObject().getAsJsonArray("version_list"))));
        on("sapi:getAndroidHelpList", c -> o("versionInfoList", pages(data("help").getAsJsonArray())));
        on("api.systemHandler.submit_feedback", c -> {
            received.add(o("kind", "feedback", "uid", me(c).uid, "org_id", c.s("org_id"), "org_name", c.s("org_name"),
                    "org_user_level", c.i("org_user_level"), "text_content", c.s("text_content"), "time", now()));
            return null;
        });
        open.add("api3.systemHandler.getValidateCodePic");
        on("api3.systemHandler.getValidateCodePic", c -> {
            String id = next("v"), code = String.format("%04d", random.nextInt(10000));
            captchas.put(id, code);
            int w = Math.max(c.i("svgWidth"), 1), h = Math.max(c.i("svgHeight"), 1);
            String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + w + "\" height=\"" + h + "\"><text x=\"4\" y=\"" + (h * 4 / 5)
                    + "\" font-size=\"" + Math.max(c.i("svgFontSize"), 1) + "\" fill=\"#333333\">" + code + "</text></svg>";
            return o("svg", svg, "validate_id", id);
        });
        Handler report = c -> {
            String code = captchas.remove(c.s("validate_id"));
            if (code == null || !code.equals(c.s("validate_code").trim())) throw new Fail(604, "验证码错误");
            JsonObject r = c.b.deepCopy();
            r.addProperty("kind", "report");
            r.addProperty("uid", c.me == null ? "" : c.me);
            r.addProperty("time", now());
            received.add(r);
            return null;
        };
        on("api.systemHandler.submitPicsReport", report);
        open.add("api3.systemHandler.submitPicsReport");
        on("api3.systemHandler.submitPicsReport", report);
        on("api.systemHandler.genOrgQRCode", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            long expire = (long) Double.parseDouble("0" + c.s("expired_time"));
            JsonObject qr = o("qr_code", UUID.randomUUID().toString().replace("-", ""), "expired_time", expire, "def_expired_time", 0,
                    "max_expired_duration", 0, "expired_desc", expire > 0 ? "有效期至 " + new java.util.Date(expire) : "永久有效",
                    "func_desc", "扫一扫上面的二维码，加入" + g.name);
            orgQrs.put(g.id, qr);
            return qr;
        });
        on("api.systemHandler.getOrgQRCode", c -> orgQrs.getOrDefault(member(orgs, c.s("org_id"), c.me).id, o("qr_code", "")));
        // A code scanned on the login screen: an organisation's code lets a visitor join it (and register) by SMS.
        open.add("api3.systemHandler.loginScan");
        on("api3.systemHandler.loginScan", c -> {
            for (Map.Entry<String, JsonObject> e : orgQrs.entrySet()) {
                JsonObject qr = e.getValue();
                if (c.s("qr_code").trim().isEmpty() || !str(qr, "qr_code").equals(c.s("qr_code").trim())) continue;
                if (qr.get("expired_time").getAsLong() > 0 && qr.get("expired_time").getAsLong() <= now()) throw new Fail(405, "二维码已过期");
                return o("action_type", "BuildJoinOrgSmsContent", "org_id", e.getKey(),
                        "join_org_sms_no", str(data("sms_join").getAsJsonObject(), "join_org_sms_no"),
                        "join_org_sms_content", "加入" + orgs.get(e.getKey()).name + "#" + str(qr, "qr_code") + "#");
            }
            throw new Fail(404, "无法识别的二维码");
        });
        on("api.systemHandler.getSysAdministrationCollectionByMarriage", table.get("api.systemHandler.getSysAdministrationCollectionByPersonV2"));
    }

    /** The pages the operator offers (data/system_urls.json: the membership purchase), at the stand-in's address. */
    private JsonObject systemUrls() {
        JsonObject urls = data("system_urls").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : urls.entrySet()) e.getValue().getAsJsonObject().addProperty("url", base() + str(e.getValue().getAsJsonObject(), "url"));
        return urls;
    }

    /** For tests: the feedback and reports this phone's user sent, as JSON. */
    synchronized String received(String phone) {
        JsonArray a = new JsonArray();
        for (JsonObject r : received) if (users.containsKey(str(r, "uid")) && plain(users.get(str(r, "uid")).name).equals(phone)) a.add(r);
        return a.toString();
    }

    /** For tests: the code the captcha picture last shown shows (what a user reads off it). */
    synchronized String captcha() {
        String last = null;
        for (String code : captchas.values()) last = code;
        return last;
    }

    /** The newest version the operator offers (data/versions.json), its package served by the stand-in. */
    private JsonObject versionConfig() {
        JsonObject v = data("versions").getAsJsonObject(), apk = v.getAsJsonObject("apk");
        if (apkUrl == null) apkUrl = store(str(apk, "content"), str(apk, "file"));
        JsonObject config = v.getAsJsonObject("version_config");
        config.addProperty("url", apkUrl);
        return config;
    }

    /** Titled pages (version notes, help) as the client lists them, each opening its page at the stand-in's address. */
    private JsonArray pages(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            out.add(o("title", str(p, "title"), "pt", p.has("pt") ? p.get("pt").getAsLong() : 0,
                    "urlDetail", o("url", base() + str(p, "url"), "url_title", str(p, "title"), "url_type", "JsUrl")));
        }
        return out;
    }

    private JsonObject config(String uid) {
        return configs.computeIfAbsent(uid, k -> new JsonObject());
    }

    private JsonObject profile(String uid) {
        return profiles.computeIfAbsent(uid, k -> new JsonObject());
    }

    // ------------------------------------------------------------------ contacts

    private final Map<String, double[]> positions = new HashMap<>();                 // uid -> {lat, lng}
    private final Map<String, String> cities = new HashMap<>();                      // uid -> city id

    private void contacts() {
        on("api.mapHandler.update_user_city_pos", c -> {
            positions.put(me(c).uid, new double[] {Double.parseDouble("0" + c.s("lat")), Double.parseDouble("0" + c.s("lng"))});
            cities.put(c.me, c.s("city_id"));
            return o("uid", c.me, "city_id", c.s("city_id"), "city_name", c.s("city_name"));
        });
        // The people whose apps last reported a position in this city, with that position.
        on("api.mapHandler.get_user_list_by_city_id", c -> {
            JsonArray a = new JsonArray();
            for (User u : users.values()) {
                if (u.uid.equals(me(c).uid) || !c.s("city_id").equals(cities.get(u.uid)) || hiddenOnMap.contains(u.uid)) continue;
                JsonObject j = user(u);
                j.addProperty("lat", positions.get(u.uid)[0]);
                j.addProperty("lng", positions.get(u.uid)[1]);
                a.add(j);
            }
            return o("user_list", a);
        });
        on("api.userHandler.add_or_update_remark", c -> {
            User other = user(c.s("opt_uid"));
            for (Room g : cats.values()) if (g.owner.equals(c.me) && g.members.containsKey(other.uid)) g.members.put(other.uid, c.s("text"));
            return o("uid", other.uid, "remark", c.s("text"));
        });
        // The caller's app tells the one it calls by mobile phone; his app shows the call and records it.
        on("api.phoneHandler.mobilePhoneCallNotify", c -> {
            User to = user(c.s("opt_uid"));
            JsonObject call = c.b.deepCopy();
            call.addProperty("my_uid", me(c).uid);
            call.addProperty("create_time", now());
            push(to.uid, "notify_mobile_phone_call_msg", call);
            return null;
        });
        // A message forwarded to a person, group or organisation: the same content, sent anew by the forwarder.
        on("api.msgHandler.share_msg", c -> {
            JsonObject from = null;
            for (List<JsonObject> l : convs.values()) for (JsonObject m : l) if (str(m, "msg_id").equals(c.s("from_msg_id"))) from = m;
            if (from == null) throw new Fail(404, "消息不存在");
            String to = c.s("to_catagory_id");
            int kind = quns.containsKey(to) ? 1 : orgs.containsKey(to) ? 2 : 0, media = 0;
            int[][] types = {{2, 10, 6, 8}, {19, 21, 20, 22}, {24, 26, 25, 27}};
            for (int[] t : types) for (int m = 0; m < 4; m++) if (t[m] == from.get("type").getAsInt()) media = m;
            String idKey = new String[] {"opt_uid", "qid", "org_id"}[kind];
            List<JsonObject> list = conv(kind, new Call(c.route, o(idKey, to), c.me));
            JsonObject msg = from.deepCopy();
            for (String k : new String[] {"opt_uid", "qid", "org_id"}) msg.remove(k);
            for (Object[] kv : new Object[][] {{"msg_id", next("m")}, {"msg_seq", list.size() + 1}, {"time", now()}, {"my_uid", c.me},
                    {idKey, to}, {"type", types[kind][media]}, {"nickname", me(c).nickname}}) msg.add((String) kv[0], G.toJsonTree(kv[1]));
            list.add(msg);
            Collection<String> members = kind == 0 ? Collections.singleton(user(to).uid) : (kind == 1 ? quns : orgs).get(to).members.keySet();
            for (String uid : new ArrayList<>(members)) if (kind == 2 || !uid.equals(c.me)) push(uid, new String[] {"notify_", "notify_qun_", "notify_org_"}[kind] + MEDIA[media] + "_msg", msg);
            return msg;
        });
    }

    // ------------------------------------------------------------------ chat beyond text, sessions and collections

    private final Map<String, List<JsonObject>> gifs = new HashMap<>();         // uid -> collected images, newest on top
    private final Map<String, Long> clearedUpTo = new HashMap<>();              // uid@conversation -> time up to which his own history is deleted

    private void chatMedia() {
        on("sapi:collectImage", c -> {
            JsonObject g = o("id", next("gif"), "uid", c.me, "imgUrl", c.s("imageUrl"), "del", 0, "tt", now(), "ct", now());
            gifs.computeIfAbsent(c.me, k -> new ArrayList<>()).add(0, g);
            return g;
        });
        on("sapi:getTopCollectImages", c -> o("collectImageList", gifs.getOrDefault(c.me, Collections.emptyList())));
        on("sapi:setTopCollectImages", c -> {
            List<JsonObject> mine = gifs.getOrDefault(c.me, new ArrayList<>());
            for (String id : c.list("imageIds")) {
                for (JsonObject g : new ArrayList<>(mine)) {
                    if (!str(g, "id").equals(id)) continue;
                    g.addProperty("tt", now());
                    mine.remove(g);
                    mine.add(0, g);
                }
            }
            return null;
        });
        on("sapi:deleteCollectImages", c -> {
            List<String> ids = c.list("imageIds");
            gifs.getOrDefault(c.me, new ArrayList<>()).removeIf(g -> ids.contains(str(g, "id")));
            return null;
        });
        on("api.msgHandler.send_o2o_img", c -> post(c, 0, 161, "notify_o2o_img_msg", o("image_url", c.s("img_url"), "thumbnail_image_url", c.s("img_url"))));
        on("api.msgHandler.send_o2o_pos", c -> post(c, 0, 128, "notify_o2o_pos_msg", o("pos", c.b.get("pos"))));
        on("api.msgHandler.send_qun_pos", c -> post(c, 1, 130, "notify_qun_pos_msg", o("pos", c.b.get("pos"))));
        on("api.msgSysHandler.remove_collect_msgs_many_3_6_0", c -> {
            Set<String> ids = new HashSet<>();
            JsonElement items = c.b.get("collect_items");
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) ids.add(str(e.getAsJsonObject(), "collect_id"));
            collects.getOrDefault(c.me, new ArrayList<>()).removeIf(x -> ids.contains(str(x, "id")));
            return null;
        });
        on("api.msgHandler.delete_normal_msg_all", c -> {
            for (Map.Entry<String, List<JsonObject>> e : convs.entrySet()) {
                String k = e.getKey();
                Room r = k.startsWith("q:") ? quns.get(k.substring(2)) : k.startsWith("o:") ? orgs.get(k.substring(2)) : null;
                if (r == null ? !k.contains(c.me) : !r.members.containsKey(c.me)) continue;
                for (JsonObject m : e.getValue()) if (str(m, "msg_id").equals(c.s("msg_id"))) clearedUpTo.put(c.me + "@" + k, m.get("time").getAsLong());
            }
            return null;
        });
    }

    /** The messages of a conversation that the caller has not deleted from his own history. */
    private List<JsonObject> seen(List<JsonObject> all, Call c) {
        long upTo = 0;
        for (Map.Entry<String, List<JsonObject>> e : convs.entrySet()) if (e.getValue() == all) upTo = clearedUpTo.getOrDefault(c.me + "@" + e.getKey(), 0L);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all) if (m.get("time").getAsLong() > upTo) out.add(m);
        return out;
    }

    /** The map service's static picture of a place (width x height at its scale): a plain land colour with the marker in the middle. */
    synchronized byte[] staticMap(JsonObject q) throws java.io.IOException {
        Call p = new Call("", q, null);
        // Only width, height and scale are read from the query; any centre, zoom or markers it
        // carries are ignored, so every place gives the same picture, whereas the map service's
        // static picture draws the map around the requested centre.
        int scale = Math.max(1, p.i("scale")), w = Math.max(1, p.i("width")) * scale, h = Math.max(1, p.i("height")) * scale;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xF2EFE9));
        g.fillRect(0, 0, w, h);
        g.setColor(java.awt.Color.RED);
        g.fillOval(w / 2 - 6 * scale, h / 2 - 6 * scale, 12 * scale, 12 * scale);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A message of another type than send() knows (kind 0 person, 1 group), kept and pushed like those. */
    private JsonObject post(Call c, int kind, int type, String notify, JsonObject fields) {
        User me = me(c);
        List<JsonObject> list = conv(kind, c);
        String idKey = kind == 0 ? "opt_uid" : "qid";
        JsonObject msg = o("msg_id", next("m"), "msg_seq", list.size() + 1, "time", now(), "my_uid", me.uid, idKey, c.s(idKey), "type", type,
                "msg_client_tag", c.s("msg_client_tag"), "nickname", me.nickname);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) msg.add(e.getKey(), e.getValue());
        list.add(msg);
        JsonObject out = msg.deepCopy();
        out.add("last_msg_page_info", o("msg_count", list.size(), "begin_time", list.get(0).get("time"), "end_time", msg.get("time")));
        Collection<String> to = kind == 0 ? Collections.singleton(c.s("opt_uid")) : quns.get(c.s("qid")).members.keySet();
        for (String uid : new ArrayList<>(to)) if (!uid.equals(me.uid)) push(uid, notify, out);
        return out;
    }

    // ------------------------------------------------------------------ groups and organisations

    /** The QR code of a group or an organisation and its switches, by the room's id; and the room's id by its code. */
    private final Map<String, JsonObject> roomQr = new HashMap<>();
    private final Map<String, String> roomCodes = new HashMap<>();

    /** A member's own settings in an org (visible, messages blocked, no disturb, ring, vibration, pinned), by org and uid. */
    private final Map<String, JsonObject> orgUserFlags = new HashMap<>();
    /** An org's directly higher org, by the lower org's id. */
    private final Map<String, String> higherOrg = new HashMap<>();
    /** Applications to be a directly lower org, by "lower|higher": {uid, reason, time}. */
    private final Map<String, String[]> lowerApplies = new HashMap<>();
    /** An org's SMS join: open or not, and its join code. */
    private final Map<String, JsonObject> smsJoins = new HashMap<>();
    /** The org creators each user authorized, with their limits, by the authorizer's uid. */
    private final Map<String, Map<String, JsonObject>> creators = new HashMap<>();
    /** The orgs each user pinned in his contacts, by uid: org id -> top_seq (the one pinned last the highest). */
    private final Map<String, Map<String, Integer>> orgTops = new HashMap<>();

    private void groupsAndOrgs() {
        on("api.orgHandler.add_users_to_org_contain_remark", table.get("api.orgHandler.add_org_users_by_uids"));   // the same adding, each with his remark
        on("api.initSysHandler.set_top_of_org_list", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            Map<String, Integer> tops = orgTops.computeIfAbsent(c.me, k -> new LinkedHashMap<>());
            if (c.i("is_top") == 0) tops.remove(g.id);
            else tops.put(g.id, Collections.max(tops.values().isEmpty() ? Collections.singleton(0) : tops.values()) + 1);
            return o("top_seqs", orgTopSeqs(c.me));
        });
        // Members added by phone (the add screens' 按手机号添加): the account of each phone, with the remark typed for him.
        on("api.orgHandler.add_org_users", c -> {
            JsonElement ul = c.b.get("user_list");
            for (JsonElement e : ul != null && ul.isJsonArray() ? ul.getAsJsonArray() : new JsonArray()) {
                JsonObject u = e.getAsJsonObject();
                for (User x : users.values()) if (plain(x.name).equals(str(u, "phone"))) u.addProperty("uid", x.uid);
                if (str(u, "org_remark").isEmpty()) u.addProperty("org_remark", str(u, "name"));   // the remark comes as his name in the org
            }
            return table.get("api.orgHandler.add_org_users_by_uids").run(c);
        });
        // An org's QR code (made and kept with the account's scan, orgQrs) has the same switches as a group's.
        String[][] orgSwitches = {{"OrgQRCodeOpenClose", "qr_code_open_close", "open"},
                {"ScanOrgQRCodeJoinOrgValidateOpenClose", "scan_org_qr_code_join_org_validate_open_close", "validate"}, {"SmsOrgQRCodeOpenClose", "qr_code_sms_open_close", "sms"}};
        for (String[] sw : orgSwitches) {
            on("api.orgSysHandler.get" + sw[0], c -> o(sw[1], qr(orgs, c).get(sw[2])));
            on("api.orgSysHandler.set" + sw[0], c -> {
                qr(allowed(c, "set_org_qr_code"), sw[2], c.i(sw[1]));
                return o(sw[1], c.i(sw[1]));
            });
        }
        // Joining by the org's code: at once where the org asks no validation, else an application an admin agrees to.
        on("api.orgSysHandler.applyJoinOrg", c -> {
            Room g = room(orgs, c.s("org_id"));
            if (g.members.containsKey(c.me)) throw new Fail(405, "已在组织中");
            long t = now();
            if (qr(g, "validate") == 0) {
                join(g, c.me);
                return o("isApplying", 0, "time", t);
            }
            String id = next("a");
            requests.put(id, new String[] {c.me, g.owner, "", c.s("apply_text"), g.id});
            for (Map.Entry<String, Integer> e : g.levels.entrySet()) {
                if (e.getValue() >= 300) push(e.getKey(), "notify_apply_join_org", o("msg_id", id, "my_uid", c.me, "org_id", g.id, "title", g.name,
                        "content", me(c).nickname + "申请加入" + g.name + "：" + c.s("apply_text"), "userinfo", user(me(c)), "create_time", t));
            }
            return o("isApplying", 1, "time", t);
        });
        on("api.orgSysHandler.agreeApplyJoinOrg", c -> {
            String[] r = requests.get(c.s("msg_id"));
            Room g = r == null ? null : orgs.get(r[4]);
            if (g == null || g.levels.getOrDefault(c.me, 0) < 300) throw new Fail(404, "申请不存在");
            requests.remove(c.s("msg_id"));
            join(g, r[0]);
            push(r[0], "notify_dispose_apply_join_org", o("msg_id", next("m"), "apply_msg_id", c.s("msg_id"), "my_uid", r[0], "org_id", g.id,
                    "title", g.name, "content", "您已成功加入" + g.name, "org_avatar", g.avatar, "create_time", now()));
            return null;
        });
        // Joining by SMS: a member texts the org's join code and his name to the service's number (data/sms_join.json).
        on("api.orgNoticeHandler.get_org_sms_join_info", c -> smsJoin(member(orgs, c.s("org_id"), c.me)));
        on("api.orgNoticeHandler.set_org_sms_join", c -> {
            Room g = allowed(c, "set_org_sms_join");
            JsonObject j = smsJoins.computeIfAbsent(g.id, k -> o("is_open", 0, "code", ""));
            if (c.i("is_new_code") != 0 || str(j, "code").isEmpty()) j.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            j.addProperty("is_open", c.i("is_open"));
            return smsJoin(g);
        });
        // A member's own settings in his orgs (org_user_visible 1: hidden from the org).
        on("api.orgHandler.set_invisible_in_org", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            orgUserFlags(g.id, c.me).addProperty("org_user_visible", c.i("org_user_visible"));
            return o("org_id", g.id, "my_uid", c.me, "org_user_visible", c.i("org_user_visible"));
        });
        on("api.orgSysHandler.set_my_org_user_status", c -> {
            JsonElement status = c.b.get("my_org_user_status");
            for (String id : c.list("org_ids")) {
                JsonObject flags = orgUserFlags(member(orgs, id, c.me).id, c.me);
                if (status != null && status.isJsonObject()) for (Map.Entry<String, JsonElement> e : status.getAsJsonObject().entrySet()) flags.add(e.getKey(), e.getValue());
            }
            return null;
        });
        on("api.orgHandler.setAdministrativeLevel", c -> {
            Room g = allowed(c, "set_administrative_level");
            if (!REGIONS.containsKey(c.s("administrative_id"))) throw new Fail(404, "行政区域不存在");
            g.region = c.s("administrative_id");
            g.mtime = now();
            return org(g, c.me);
        });
        // Authorizing others to create orgs: the authorizer's creators, each with his limits.
        Handler authorize = c -> {
            User me = me(c), to = c.b.has("mobile") ? user(byName.getOrDefault(key(c.s("mobile")), "")) : user(c.s("opt_uid"));
            if (me == to) throw new Fail(403, "无权限授权");
            creators.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).put(to.uid, o("max_org_count", c.i("max_org_limit"),
                    "max_authorize_normal_manager_count", c.i("max_authrize_limit"), "is_transmit_authrize", c.i("is_transmit_authrize")));
            JsonObject mine = user(me), theirs = user(to);
            manageInfo(me, mine);
            manageInfo(to, theirs);
            return o("my_userinfo", mine, "opt_userinfo", theirs);
        };
        on("api.userHandler.general_authorization_by_mobile_to_appclient", authorize);
        on("api.userHandler.general_authorization_by_uid", authorize);
        on("api.orgManageHandler.get_normal_manager_list_by_page_to_appclient", c -> {
            JsonArray a = new JsonArray();
            for (String uid : creators.getOrDefault(me(c).uid, new LinkedHashMap<>()).keySet()) a.add(user(users.get(uid)));
            return o("manager_list", a);
        });
        on("api.orgManageHandler.delete_manager", c -> {
            if (creators.getOrDefault(me(c).uid, new LinkedHashMap<>()).remove(c.s("opt_uid")) == null) throw new Fail(404, "没有权限进行此操作");
            return user(user(c.s("opt_uid")));
        });
        on("org2.orgHandler.get_org_info", c -> {
            Room g = room(orgs, c.s("opt_org_id"));
            JsonObject out = orgInfo(g, c.me);
            out.add("org_authority", authority(c.me, c.s("my_org_id"), g.id));
            return out;
        });
        on("api.orgHandler.edit_org_introduction", c -> {
            Room g = allowed(c, "edit_org_introduction");
            g.intro = c.s("org_introduction");
            g.mtime = now();
            return org(g, c.me);
        });
        on("api.orgHandler.change_org_user_remark", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            if (!c.s("opt_uid").equals(c.me)) allowed(c, "set_all_org_user_remark");
            member(orgs, g.id, c.s("opt_uid")).members.put(c.s("opt_uid"), c.s("org_remark"));
            return o("org_id", g.id, "opt_uid", c.s("opt_uid"), "uid", c.s("opt_uid"), "org_remark", c.s("org_remark"));
        });
        // A manager changes a member's identity to one below his own (the owner's is handed on by attorn_org).
        on("api.orgHandler.change_org_user_level", c -> {
            Room g = allowed(c, "set_or_remove_normal_manager");
            int mine = g.levels.get(c.me), level = c.i("org_user_level");
            if (member(orgs, g.id, c.s("opt_uid")).levels.get(c.s("opt_uid")) >= mine || level >= mine || level < 100) throw new Fail(403, "无权操作");
            g.levels.put(c.s("opt_uid"), level);
            g.mtime = now();
            return o("org_id", g.id, "uid", c.s("opt_uid"), "opt_uid", c.s("opt_uid"), "org_user_level", level);
        });
        on("api.orgHandler.get_org_user_mobiles", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            JsonArray a = new JsonArray();
            for (String uid : g.members.keySet()) a.add(o("uid", uid, "phone", users.get(uid).name));   // as a user's info gives it
            return o("org_name", g.name, "org_user_phones", a);
        });
        // An org and its directly higher org: the admin of the lower org applies, an admin of the higher one agrees.
        on("org2.orgHandler.find_org_list_by_org_id", c -> {
            Room my = member(orgs, c.s("my_org_id"), c.me);
            String k = c.s("search_value").trim();
            List<Room> found = new ArrayList<>();
            for (Room g : orgs.values()) if (!k.isEmpty() && g != my && (g.name.contains(k) || g.full.contains(k))) found.add(g);
            int size = c.i("page_size") > 0 ? c.i("page_size") : 20, from = Math.min(found.size(), Math.max(0, c.i("page_index")) * size);
            JsonArray a = new JsonArray();
            for (Room g : found.subList(from, Math.min(found.size(), from + size))) a.add(org(g, c.me));
            return o("org_list", a);
        });
        on("org2.orgHandler.apply_to_become_a_subordinate_organization", c -> {
            Room lower = member(orgs, c.s("my_org_id"), c.me), higher = room(orgs, c.s("opt_org_id"));
            if (lower.levels.get(c.me) < 300) throw new Fail(671, "你不是组织的管理员");
            if (lower.name.equals(higher.name)) throw new Fail(6879, "同名组织不能申请上下级关系");
            long t = now();
            lowerApplies.put(lower.id + "|" + higher.id, new String[] {c.me, c.s("reason_for_application"), String.valueOf(t)});
            for (Map.Entry<String, Integer> e : higher.levels.entrySet()) {
                if (e.getValue() >= 300) push(e.getKey(), "notify_apply_to_become_a_subordinate_organization", o("apply_uid", c.me, "my_org_id", higher.id,
                        "opt_org_id", lower.id, "org_info", org(lower, e.getKey()), "reason_for_application", c.s("reason_for_application"), "apply_time", t));
            }
            return null;
        });
        for (String answer : new String[] {"agree", "refuse"}) {
            on("org2.orgHandler." + answer + "_apply_to_become_a_subordinate_organization", c -> {
                Room higher = member(orgs, c.s("my_org_id"), c.me), lower = room(orgs, c.s("opt_org_id"));
                if (higher.levels.get(c.me) < 300 || lowerApplies.remove(lower.id + "|" + higher.id) == null) throw new Fail(404, "申请不存在");
                if (answer.equals("agree")) higherOrg.put(lower.id, higher.id);
                for (String uid : lower.members.keySet()) push(uid, "notify_" + answer + "_apply_to_become_a_subordinate_organization",
                        o("my_org_id", lower.id, "opt_org_id", higher.id, "org_info", org(higher, uid), "time", now()));
                return null;
            });
        }
        on("org2.orgHandler.get_directly_under_higher_level_org_list", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            Room g = room(orgs, c.s("my_org_id"));
            JsonArray a = new JsonArray();
            if (higherOrg.containsKey(g.id)) a.add(orgInfo(orgs.get(higherOrg.get(g.id)), c.me));
            return o("org_list", a);
        });
        on("org2.orgHandler.get_directly_lower_org_statistics", c -> {
            JsonObject out = orgInfo(room(orgs, c.s("org_id")), c.me);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, String> e : higherOrg.entrySet()) if (e.getValue().equals(c.s("org_id"))) a.add(orgInfo(orgs.get(e.getKey()), c.me));
            out.add("direct_lower_orgs", a);
            return out;
        });
        // A pinned member comes first in the org's list: the one pinned last has the highest top_seq.
        on("api.initSysHandler.set_top_of_org_user_list", c -> {
            Room g = allowed(c, "set_top_of_org_user_list");
            int top = 0;
            for (String uid : g.members.keySet()) top = Math.max(top, orgUserFlags(g.id, uid).get("top_seq").getAsInt());
            orgUserFlags(member(orgs, g.id, c.s("uid")).id, c.s("uid")).addProperty("top_seq", c.i("is_top") == 0 ? 0 : top + 1);
            for (String uid : g.members.keySet()) push(uid, "notify_org_users_top_seqs", o("org_id", g.id, "user_top_seqs", topSeqs(g)));
            return o("org_id", g.id, "uid", c.s("uid"), "is_top", c.i("is_top"));
        });
        on("api.systemHandler.getRandomQunAvatar", c -> o("b_url", avatar()));
        on("api.qunHandler.upload_qun_avatar", c -> {
            Room q = owned(quns, c.s("qid"), c.me);
            q.avatar = c.s("avatar_url");
            q.mtime = now();
            return qun(q, c.me);
        });
        // A group's QR code: its switch (closed at first), whether joining by it needs the owner's yes, the code itself.
        on("api.orgSysHandler.getQunQRCodeOpenClose", c -> o("qr_code_open_close", qr(quns, c).get("open")));
        on("api.orgSysHandler.setQunQRCodeOpenClose", c -> {
            qr(owned(quns, c.s("qid"), c.me), "open", c.i("qr_code_open_close"));
            return o("qr_code_open_close", c.i("qr_code_open_close"));
        });
        on("api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose", c -> o("scan_qun_qr_code_join_qun_validate_open_close", qr(quns, c).get("validate")));
        on("api.orgSysHandler.setScanQunQRCodeJoinQunValidateOpenClose", c -> {
            int v = c.i("scan_qun_qr_code_join_qun_validate_open_close");
            qr(owned(quns, c.s("qid"), c.me), "validate", v);
            return o("scan_qun_qr_code_join_qun_validate_open_close", v);
        });
        on("api.systemHandler.getQunQRCode", c -> roomQrCode(qr(quns, c), "扫一扫上面的二维码，加入群"));
        on("api.systemHandler.genQunQRCode", c -> {
            Room q = owned(quns, c.s("qid"), c.me);
            return roomQrCode(newRoomCode(q.id, "q", (long) Double.parseDouble("0" + c.s("expired_time"))), "扫一扫上面的二维码，加入群");
        });
    }

    /** A notice published below its org too (org_notice_create_type 1: the direct lower orgs picked, 2: all lower orgs): a copy on each one's board, its members told. */
    private void toLowerOrgs(JsonObject n, String pushType) {
        int level = n.has("org_notice_create_type") ? n.get("org_notice_create_type").getAsInt() : 0;
        List<String> picked = new ArrayList<>(), below = new ArrayList<>(Collections.singletonList(str(n, "to_org_id")));
        if (n.has("subordinate_immediate_org_ids")) for (JsonElement e : n.getAsJsonArray("subordinate_immediate_org_ids")) picked.add(e.getAsString());
        for (int i = 0; i < below.size(); i++) {
            for (Map.Entry<String, String> e : higherOrg.entrySet()) {
                if (e.getValue().equals(below.get(i)) && (level == 2 || level == 1 && i == 0 && picked.contains(e.getKey()))) below.add(e.getKey());
            }
        }
        for (String orgId : below.subList(1, below.size())) {
            JsonObject copy = n.deepCopy();
            String id = next("n");
            copy.addProperty("org_notice_board_id", id);
            copy.addProperty("to_org_id", orgId);
            notices.put(id, copy);
            noticeRead.put(id, new HashSet<>());
            for (String uid : orgs.get(orgId).members.keySet()) push(uid, pushType, notice(copy, uid));
        }
    }

    private JsonArray orgTopSeqs(String uid) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : orgTops.getOrDefault(uid, Collections.emptyMap()).entrySet()) a.add(o("org_id", e.getKey(), "top_seq", e.getValue()));
        return a;
    }

    private JsonObject orgUserFlags(String orgId, String uid) {
        return orgUserFlags.computeIfAbsent(orgId + "|" + uid, k -> o("org_user_visible", 0, "org_black_msg", 0, "org_no_disturb", 0,
                "whether_the_bell", 1, "whether_vibration", 1, "top_seq", 0));
    }

    private JsonArray topSeqs(Room g) {
        JsonArray a = new JsonArray();
        for (String uid : g.members.keySet()) {
            int seq = orgUserFlags(g.id, uid).get("top_seq").getAsInt();
            if (seq > 0) a.add(o("uid", uid, "top_seq", seq));
        }
        return a;
    }

    /** An org as its detail shows it: the org, its higher and lower orgs and their members. */
    private JsonObject orgInfo(Room g, String uid) {
        JsonObject out = org(g, uid);
        int lowerUsers = 0;
        for (Map.Entry<String, String> e : higherOrg.entrySet()) if (e.getValue().equals(g.id)) lowerUsers += orgs.get(e.getKey()).members.size();
        int lower = Collections.frequency(higherOrg.values(), g.id);
        out.addProperty("higher_org_count", higherOrg.containsKey(g.id) ? 1 : 0);
        out.addProperty("lower_org_count", lower);
        out.addProperty("lower_org_count_all", lower);
        out.addProperty("lower_org_user_count", lowerUsers);
        out.addProperty("lower_org_user_count_all", lowerUsers);
        return out;
    }

    /**
     * What the user may do with the org optOrgId, seen from his org myOrgId. The service's operator sets the authorities of each
     * level in an org, of an admin of another org and of anyone else (data/org_authorities.json; "*" stands for all of them).
     */
    private JsonObject authority(String uid, String myOrgId, String optOrgId) {
        Integer level = orgs.get(optOrgId).levels.get(uid);
        Room my = orgs.get(myOrgId);
        boolean admin = my != null && my.levels.getOrDefault(uid, 0) >= 300;
        String role = level != null ? String.valueOf(level) : admin && my.id.equals(higherOrg.get(optOrgId)) ? "higher_org_admin" : admin ? "other_org_admin" : "0";
        JsonObject table = data("org_authorities").getAsJsonObject();
        JsonArray keys = table.has(role) ? table.getAsJsonArray(role) : new JsonArray();
        if (keys.contains(new com.google.gson.JsonPrimitive("*"))) keys = table.getAsJsonArray("*");
        JsonObject out = new JsonObject();
        for (JsonElement k : keys) out.addProperty(k.getAsString(), 1);
        return out;
    }

    /** An org whose members the user may see: he is one of them, or an admin of its directly higher org. */
    private Room seen(String orgId, String uid) {
        Room g = room(orgs, orgId), higher = orgs.get(higherOrg.get(orgId));
        if (!g.members.containsKey(uid) && (higher == null || higher.levels.getOrDefault(uid, 0) < 300)) throw new Fail(403, "不是成员");
        return g;
    }

    /** The org named in the call, where the caller's level there gives him this authority. */
    private Room allowed(Call c, String what) {
        Room g = member(orgs, c.s("org_id"), c.me);
        if (!authority(c.me, g.id, g.id).has(what)) throw new Fail(403, "无权操作");
        return g;
    }

    private JsonObject smsJoin(Room g) {
        JsonObject j = smsJoins.getOrDefault(g.id, o("is_open", 0, "code", ""));
        return o("is_open", j.get("is_open"), "sms_text", str(j, "code").isEmpty() ? "" : str(j, "code") + "+姓名",
                "sms_num", str(data("sms_join").getAsJsonObject(), "join_org_sms_no"));
    }

    /**
     * An account's org management: what the service's operator lets every account do and its limits
     * (data/org_manage.json), with the orgs he created, the creators he authorized and the limits they gave him.
     */
    private void manageInfo(User u, JsonObject info) {
        JsonObject d = data("org_manage").getAsJsonObject(), m = d.getAsJsonObject("org_manage_info").deepCopy();
        if (!info.has("manage_authority")) info.add("manage_authority", new JsonObject());
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("manage_authority").entrySet()) info.getAsJsonObject("manage_authority").add(e.getKey(), e.getValue());
        int created = 0;
        for (Room g : orgs.values()) if (g.owner.equals(u.uid)) created++;
        for (Map<String, JsonObject> given : creators.values()) if (given.containsKey(u.uid)) for (Map.Entry<String, JsonElement> e : given.get(u.uid).entrySet()) m.add(e.getKey(), e.getValue());
        m.addProperty("org_count", created);
        m.addProperty("authorize_normal_manager_count", creators.getOrDefault(u.uid, new LinkedHashMap<>()).size());
        info.add("org_manage_info", m);
    }

    /** A new member of an org, as adding him does (the members are told). */
    private void join(Room g, String uid) {
        Call add = new Call("api.orgHandler.add_org_users_by_uids", o("org_id", g.id, "uids", G.toJsonTree(Collections.singletonList(uid))), g.owner);
        try {
            table.get(add.route).run(add);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The group or org whose code this is, or null. */
    private String scannedRoom(String code) {
        if (roomCodes.containsKey(code)) return roomCodes.get(code);
        for (Map.Entry<String, JsonObject> e : orgQrs.entrySet()) if (!code.isEmpty() && str(e.getValue(), "qr_code").equals(code)) return e.getKey();
        return null;
    }

    /** The QR state of the room named in the call (the caller a member), made on first use. */
    private JsonObject qr(Map<String, Room> rooms, Call c) {
        Room r = member(rooms, c.s(rooms == quns ? "qid" : "org_id"), c.me);
        return roomQr.computeIfAbsent(r.id, k -> o("qr_code", "", "expired_time", 0, "open", 0, "validate", 0, "sms", 0, "kind", rooms == quns ? "q" : "o"));
    }

    private int qr(Room r, String key) {
        JsonObject q = roomQr.get(r.id);
        return q == null ? 0 : q.get(key).getAsInt();
    }

    private void qr(Room r, String key, int value) {
        roomQr.computeIfAbsent(r.id, k -> o("qr_code", "", "expired_time", 0, "open", 0, "validate", 0, "sms", 0, "kind", quns.containsKey(r.id) ? "q" : "o"))
                .addProperty(key, value);
    }

    private JsonObject newRoomCode(String id, String kind, long expire) {
        JsonObject q = roomQr.computeIfAbsent(id, k -> o("qr_code", "", "expired_time", 0, "open", 1, "validate", 0, "sms", 0, "kind", kind));
        roomCodes.remove(str(q, "qr_code"));
        String code = UUID.randomUUID().toString().replace("-", "");
        q.addProperty("qr_code", code);
        q.addProperty("expired_time", expire);
        roomCodes.put(code, id);
        return q;
    }

    private static JsonObject roomQrCode(JsonObject q, String func) {
        long expire = q.get("expired_time").getAsLong();
        return o("qr_code", str(q, "qr_code"), "expired_time", expire, "def_expired_time", 0, "max_expired_duration", 0,
                "expired_desc", expire > 0 ? "有效期至 " + new java.util.Date(expire) : "永久有效", "func_desc", func);
    }

    /** A scanned group or organisation code: its detail for a member, the way to apply for anyone else (while its switch is open). */
    private JsonObject scanRoom(User me, String id) {
        JsonObject q = orgQrs.containsKey(id) ? orgQrs.get(id) : roomQr.get(id);
        long expire = q.get("expired_time").getAsLong();
        if (!roomQr.containsKey(id) || roomQr.get(id).get("open").getAsInt() == 0) throw new Fail(406, "二维码功能已关闭");
        if (expire > 0 && expire <= now()) throw new Fail(405, "二维码已过期");
        boolean qun = quns.containsKey(id);
        Room r = (qun ? quns : orgs).get(id);
        if (r == null) throw new Fail(404, "无法识别的二维码");
        boolean in = r.members.containsKey(me.uid);
        return qun ? o("action_type", in ? "EnterQunDetail" : "ApplyJoinQun", "qid", id) : o("action_type", in ? "EnterOrgDetail" : "ApplyJoinOrg", "org_id", id);
    }

    // ------------------------------------------------------------------ notices beyond the text notice

    private final Map<String, JsonObject> ballots = new LinkedHashMap<>();        // voteId|uid -> {anonymous, org_name, org_remark, items}
    private final Map<String, List<JsonObject>> signups = new HashMap<>();       // signupId -> the members signed up
    private final Map<String, List<JsonObject>> comments = new HashMap<>();      // noticeId -> its comments and replies, newest first
    private final Map<String, List<JsonObject>> shorthands = new HashMap<>();    // noticeId -> its shorthand entries, oldest first
    private final Map<String, Set<String>> signins = new HashMap<>();           // signupId -> the members signed in
    private final Map<String, JsonObject> marks = new LinkedHashMap<>();          // scoreId|uid -> {anonymous, org_name, org_remark, items: {itemId: score}}

    private void noticeTypes() {
        // The notice kinds a member may create here (data file notice_types), each opening the client's editor for that message type.
        on("sapi:getCreateOrgNoticeList", c -> {
            Room g = member(orgs, c.s("orgId"), c.me);
            JsonArray a = new JsonArray();
            for (JsonElement e : data("notice_types").getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                a.add(o("name", str(k, "name"), "icon", "", "bgColor", "", "action", o("action_type", "EnterCreateNoticePage", "org_id", g.id,
                        "currency_type", str(k, "currency_type")).toString()));
            }
            return o("actionList", a);
        });
        on("api2.noticeBoardHandler.send_org_notice_board_pic_40", c -> sendNotice(c, 38, "notify_org_notice_board_pic2"));
        on("api2.noticeBoardHandler.sendOrgMoreFileNotice", c -> sendNotice(c, 166, "notify_org_more_file_notice"));
        on("api.noticeBoardHandler.send_org_notice_board_vote", c -> sendNotice(c, 119, "notify_org_notice_board_vote"));
        on("api.noticeBoardHandler.send_org_notice_board_signup", c -> sendNotice(c, 120, "notify_org_notice_board_signup"));
        on("api.noticeBoardHandler.send_org_notice_board_score", c -> sendNotice(c, 124, "notify_org_notice_board_score"));
        on("api.noticeBoardHandler.send_org_notice_board_video_40", c -> sendNotice(c, 52, "notify_org_notice_board_video2"));
        // Entering a notice's detail: the org's state and what this member may do there (data file org_authorities, by member level).
        on("api.orgNoticeHandler.enter_org_notice_info", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            return o("org_id", g.id, "my_uid", c.me, "is_delete", 0, "is_overdue", 0,
                    "org_user_auths", String.join(",", authority(c.me, g.id, g.id).keySet()));
        });
        on("api.orgNoticeHandler.visit_org_notice", c -> null);
        on("api.orgNoticeHandler.read_org_notice_board", c -> {
            noticeRead.get(str(notice(c.s("user_org_notice_id"), c.me), "org_notice_board_id")).add(c.me);
            return null;
        });
        // Comments: a member comments on a notice, or replies to a comment (org_notice_comment_id); lists newest first.
        on("api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", c -> {
            JsonObject n = notice(c.s("user_org_notice_id"), c.me);
            User me = me(c);
            String parent = c.s("org_notice_comment_id");
            List<JsonObject> list = comments.computeIfAbsent(str(n, "org_notice_board_id"), k -> new ArrayList<>());
            JsonObject m = o("_id", next("cm"), "my_uid", me.uid, "org_id", c.s("org_id"), "user_org_notice_id", str(n, "org_notice_board_id"),
                    "org_notice_comment_id", parent, "subject_org_notice_comment_id", parent, "msg_type", 113, "create_time", now(),
                    "text_content", c.s("msg_content"), "is_anonymous", c.i("is_anonymous"), "my_org_user_level", c.i("org_user_level"),
                    "display_name", c.i("is_anonymous") == 1 ? "匿名" : c.s("my_org_remark").isEmpty() ? me.nickname : c.s("my_org_remark"),
                    "my_org_name", c.s("my_org_name"), "reply_number", 0, "all_reply_number", 0, "praise_count", 0);
            list.add(0, m);
            for (JsonObject p : list) if (str(p, "_id").equals(parent)) for (String k : new String[] {"reply_number", "all_reply_number"}) p.addProperty(k, p.get(k).getAsInt() + 1);
            return comments(Collections.singletonList(m), list);
        });
        on("api.orgNoticeHandler.get_comments_by_user_org_notice_id", c -> {
            JsonObject n = notice(c.s("user_org_notice_id"), c.me);
            List<JsonObject> all = comments.getOrDefault(str(n, "org_notice_board_id"), Collections.emptyList()), out = new ArrayList<>();
            long before = (long) Double.parseDouble("0" + c.s("timestamp"));
            for (JsonObject m : all) {
                boolean mine = !c.s("sort_type").equals("mycomment") || str(m, "my_uid").equals(c.me);
                if (str(m, "org_notice_comment_id").equals(c.s("org_notice_comment_id")) && mine && (before <= 0 || m.get("create_time").getAsLong() < before)) out.add(m);
            }
            return comments(out.subList(0, Math.min(out.size(), c.i("limit") > 0 ? c.i("limit") : 10)), all);
        });
        on("api.orgNoticeHandler.get_user_org_notice_comments_data_by_reflush", c -> o("total_comment_number", comments.getOrDefault(c.s("org_notice_id"), Collections.emptyList()).size(),
                "watch_user_count", watches.getOrDefault(c.s("org_notice_id"), Collections.emptyMap()).size()));
        on("api.orgNoticeHandler.get_org_notice_frequent_refresh_data", c -> {
            List<JsonObject> all = comments.getOrDefault(str(notice(c.s("user_org_notice_id"), c.me), "org_notice_board_id"), Collections.emptyList());
            Set<String> people = new HashSet<>();
            int theme = 0;
            for (JsonObject m : all) {
                people.add(str(m, "my_uid"));
                if (str(m, "org_notice_comment_id").isEmpty()) theme++;
            }
            return o("theme_comment_number", theme, "reply_user_count", people.size(), "total_comment_number", all.size(), "sms_comment_number", 0);
        });
        on("api.orgNoticeHandler.get_my_notice_data", c -> {
            JsonObject n = notice(c.s("notice_id"), c.me);
            boolean manager = orgs.get(str(n, "to_org_id")).levels.get(c.me) >= 300;
            return o("my_flower_number", 0, "is_my_eulogized", 0, "is_my_collect", 0, "allow_comment", 1, "allow_flower", 0,
                    "allow_delete_comment", manager ? 1 : 0, "whether_download_comments_file", manager ? 1 : 0);
        });
        // Changing a notice's fields (its title, body, pictures, files, settings); those the client reads from the settings change there too.
        on("api.orgNoticeHandler.modify_org_notice", c -> {
            JsonObject n = notice(c.s("org_notice_id"), c.me);
            if (orgs.get(str(n, "to_org_id")).levels.get(c.me) < 300 && !str(n.getAsJsonObject("original_info"), "create_uid").equals(c.me)) throw new Fail(403, "无权操作");
            JsonObject settings = n.has("settings") && n.get("settings").isJsonObject() ? n.getAsJsonObject("settings") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) {
                if (Arrays.asList("my_uid", "org_id", "org_notice_id", "msg_type").contains(e.getKey())) continue;
                n.add(e.getKey(), e.getValue());
                if (settings.has(e.getKey())) settings.add(e.getKey(), e.getValue());
                if (e.getKey().equals("top_pic_url")) for (String k : new String[] {"original_img_url", "breviary_img_url"}) n.add(k, e.getValue());
            }
            return o("org_notice_id", str(n, "org_notice_board_id"));
        });
        // Relaying (下发) a notice: a new notice, a copy of the original, in the org it is relayed to, telling who relayed it.
        // The relay screen's directly lower orgs (a notice may be relayed to them), found by name.
        on("org2.orgHandler.get_directly_under_lower_level_org_list", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, String> e : higherOrg.entrySet()) {
                if (e.getValue().equals(c.s("my_org_id")) && orgs.get(e.getKey()).name.contains(c.s("search_value"))) a.add(orgInfo(orgs.get(e.getKey()), c.me));
            }
            return o("org_list", a);
        });
        on("api.noticeBoardHandler.relay_org_notice_board_40", c -> {
            JsonObject ori = notice(c.s("org_notice_board_id"), c.me);
            Room g = member(orgs, c.s("org_id"), c.me);
            if (g.levels.get(c.me) < 300) throw new Fail(403, "无权操作");
            if (c.i("is_contain_this_org") != 1) throw new Fail(400, "没有下级组织");
            User me = me(c);
            String id = next("n");
            long t = now();
            JsonObject n = ori.deepCopy();
            for (Object[] kv : new Object[][] {{"org_notice_board_id", id}, {"ori_fix_notice_id", id}, {"to_org_id", g.id}, {"org_notice_board_create_time", t},
                    {"allow_get_relay_info", 1}, {"to_org_user_levels", c.s("to_org_user_levels")}, {"org_notice_create_type", c.i("org_notice_create_type")}}) {
                n.add((String) kv[0], G.toJsonTree(kv[1]));
            }
            n.add("relay_info", o("relay_uid", me.uid, "user_name", me.nickname, "user_breviary_avatar", me.avatar, "relay_org_id", g.id, "org_name", g.name,
                    "org_avatar_breviary_img_url", g.avatar, "org_notice_board_relay_time", t));
            notices.put(id, n);
            noticeRead.put(id, new HashSet<>(Collections.singleton(me.uid)));
            for (String uid : g.members.keySet()) if (!uid.equals(me.uid)) push(uid, "notify_org_notice_board_text2", notice(n, uid));
            return notice(n, me.uid);
        });
        // Exporting a notice's comments: a table (CSV text) of who wrote what, for those who may export them.
        on("api.orgNoticeHandler.export_org_notice_comments_to_excel", c -> {
            JsonObject n = notice(c.s("org_notice_id"), c.me);
            if (orgs.get(str(n, "to_org_id")).levels.get(c.me) < 300) throw new Fail(403, "无权操作");
            StringBuilder csv = new StringBuilder("评论人,所在组织,时间,内容\n");
            for (JsonObject m : comments.getOrDefault(str(n, "org_notice_board_id"), Collections.emptyList())) {
                csv.append(str(m, "display_name")).append(',').append(str(m, "my_org_name")).append(',')
                        .append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.get("create_time").getAsLong()))).append(',')
                        .append(str(m, "text_content").replace(',', '，').replace('\n', ' ')).append('\n');
            }
            return o("file_name", str(n, "org_notice_board_title") + "评论.csv", "org_notice_comments_excel", csv.toString());
        });
        // Searching an org's notices by their title or body, newest first, twenty a page.
        on("api.orgNoticeHandler.searchOrgNotice", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            String k = c.s("searchText").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject n : notices.values()) {
                if (str(n, "to_org_id").equals(g.id) && !k.isEmpty() && (str(n, "org_notice_board_title").contains(k) || str(n, "org_notice_board_content").contains(k))) found.add(0, notice(n, c.me));
            }
            int from = Math.min(found.size(), c.i("pageIndex") * 20);
            return o("notices", G.toJsonTree(found.subList(from, Math.min(found.size(), from + 20))));
        });
        // A notice's QR code: switched on or off, made (permanent or until a time) and shown again.
        on("api.systemHandler.getNoticeQRCode", c -> noticeQr(notice(c.s("notice_id"), c.me)));
        on("api.systemHandler.genNoticeQRCode", c -> {
            JsonObject n = notice(c.s("notice_id"), c.me);
            n.addProperty("qr_code", UUID.randomUUID().toString().replace("-", ""));
            n.addProperty("qr_expired_time", (long) Double.parseDouble("0" + c.s("expired_time")));
            return noticeQr(n);
        });
        on("api.orgSysHandler.getNoticeQRCodeOpenClose", c -> o("qr_code_open_close", notice(c.s("notice_id"), c.me).has("qr_code_open_close")
                ? notice(c.s("notice_id"), c.me).get("qr_code_open_close").getAsInt() : 0));
        on("api.orgSysHandler.setNoticeQRCodeOpenClose", c -> {
            notice(c.s("notice_id"), c.me).addProperty("qr_code_open_close", c.i("qr_code_open_close"));
            return o("qr_code_open_close", c.i("qr_code_open_close"));
        });
        on("api.orgSysHandler.getNoticeQRCodeScanJoinOrgOpenClose", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            JsonObject n = notice(c.s("notice_id"), c.me);
            return o("qr_code_scan_join_org_open_close", n.has("qr_code_scan_join_org_open_close") ? n.get("qr_code_scan_join_org_open_close").getAsInt() : 0);
        });
        on("api.orgSysHandler.setNoticeQRCodeScanJoinOrgOpenClose", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            notice(c.s("notice_id"), c.me).addProperty("qr_code_scan_join_org_open_close", c.i("qr_code_scan_join_org_open_close"));
            return o("qr_code_scan_join_org_open_close", c.i("qr_code_scan_join_org_open_close"));
        });
        // Sign-in at a signup: the manager scans a member's own QR code; a member who did not sign up may be signed up and in by the manager.
        on("api.signupHandler.get_sign_up_and_in_users", c -> {
            signup(c.s("signup_id"));
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject u : signups.getOrDefault(c.s("signup_id"), Collections.emptyList())) if (signins.getOrDefault(c.s("signup_id"), Collections.emptySet()).contains(str(u, "my_uid"))) in.add(u);
            return o("signup_users", G.toJsonTree(signups.getOrDefault(c.s("signup_id"), Collections.emptyList())), "signin_users", G.toJsonTree(in));
        });
        on("api.systemHandler.signupManagerScan", c -> {
            JsonObject d = signup(c.s("signup_id"));
            User u = null;
            for (User x : users.values()) if (!c.s("qr_code").trim().isEmpty() && x.qr.equals(c.s("qr_code").trim())) u = x;
            if (u == null) return o("action_type", "SignupManagerReplaceUserSigninLose");
            boolean in = false;
            for (JsonObject e : signups.getOrDefault(str(d, "signup_id"), Collections.emptyList())) in |= str(e, "my_uid").equals(u.uid);
            if (in) signins.computeIfAbsent(str(d, "signup_id"), k -> new HashSet<>()).add(u.uid);
            return o("action_type", in ? "SignupManagerReplaceUserSigninSuccess" : "SignupManagerReplaceUserSigninSelect", "uid", u.uid, "phone", u.name);
        });
        on("api.signupHandler.manager_sign_agent_user", c -> {
            JsonObject n = notice(c.s("notice_id"), c.me);
            Room g = member(orgs, str(n, "to_org_id"), c.me);
            if (g.levels.get(c.me) < 300) throw new Fail(403, "无权操作");
            JsonObject d = n.getAsJsonObject("signup_detail");
            User u = user(c.s("opt_uid"));
            List<JsonObject> list = signups.computeIfAbsent(str(d, "signup_id"), k -> new ArrayList<>());
            boolean in = false;
            for (JsonObject e : list) in |= str(e, "my_uid").equals(u.uid);
            if (!in) list.add(signupEntry(u, g.name, g.members.containsKey(u.uid) ? g.members.get(u.uid) : ""));
            d.addProperty("signupusercount", list.size());
            signins.computeIfAbsent(str(d, "signup_id"), k -> new HashSet<>()).add(u.uid);
            d.addProperty("signin_user_count", signins.get(str(d, "signup_id")).size());
            return null;
        });
        // A notice's shorthand (图文速记): text and picture entries its managers add, change and remove, loaded a page at a time by time.
        on("api.orgNoticeHandler.publish_org_notice_text_shorthand", c -> shorthand(c, 125, ""));
        on("api.orgNoticeHandler.publish_org_notice_pic_shorthand", c -> shorthand(c, 126, store(c.s("msg_content"), c.s("file_name"))));
        on("api.orgNoticeHandler.get_org_notice_shorthands", c -> {
            List<JsonObject> all = shorthands.getOrDefault(str(notice(c.s("org_notice_id"), c.me), "org_notice_board_id"), Collections.emptyList());
            long ct = (long) Double.parseDouble("0" + c.s("ct"));
            JsonArray a = new JsonArray();
            for (JsonObject e : all) {
                long t = e.get("ct").getAsLong();
                if (c.s("type").equals("up") ? t < ct : c.s("type").equals("down") ? t > ct : true) a.add(e);
            }
            c.top.addProperty("client_cmd_id", c.s("type"));
            return a;
        });
        on("api.orgNoticeHandler.modify_org_notice_shorthand", c -> {
            for (JsonObject e : shorthands.getOrDefault(str(notice(c.s("org_notice_id"), c.me), "org_notice_board_id"), Collections.emptyList())) {
                if (!str(e, "msg_id").equals(c.s("msg_id"))) continue;
                for (String k : new String[] {"text", "text_color"}) e.addProperty(k, c.s(k));
                if (c.b.has("msg_content") && !c.s("msg_content").isEmpty()) e.addProperty("o_url", store(c.s("msg_content"), c.s("file_name")));
                return e;
            }
            throw new Fail(404, "速记不存在");
        });
        on("api.orgNoticeHandler.remove_org_notice_shorthands", c -> {
            List<JsonObject> all = shorthands.getOrDefault(str(notice(c.s("org_notice_id"), c.me), "org_notice_board_id"), new ArrayList<>());
            all.removeIf(e -> c.list("msg_ids").contains(str(e, "msg_id")));
            return null;
        });
        // Statistics: how many of the org's members the notice reached, read it and commented (no lower orgs here).
        Handler statistics = c -> {
            JsonObject n = notice(c.s("user_org_notice_id"), c.me);
            Room g = orgs.get(str(n, "to_org_id"));
            int read = noticeRead.get(str(n, "org_notice_board_id")).size(), all = g.members.size();
            List<JsonObject> list = comments.getOrDefault(str(n, "org_notice_board_id"), Collections.emptyList());
            Set<String> repliers = new HashSet<>();
            for (JsonObject m : list) repliers.add(str(m, "my_uid"));
            return o("org_map", new JsonObject(), "org_notice_statistics", o("send_total_user_count", all, "had_read_total_user_count", read,
                    "send_my_org_user_count", all, "had_read_my_org_user_count", read, "total_reply_user_count", repliers.size(), "my_reply_user_count", repliers.size(),
                    "total_comments_count", list.size(), "my_comments_count", list.size(), "direct_under_level_count", 0, "directly_under_level_orgs", new JsonArray()));
        };
        on("api.orgNoticeHandler.get_org_notice_statistics", statistics);
        on("api.orgNoticeHandler.get_org_notice_statistics_contain_direct", statistics);
        on("api.orgNoticeHandler.get_org_users_by_notice_read", c -> {
            JsonObject n = notice(c.s("user_org_notice_id"), c.me);
            Room g = orgs.get(str(n, "to_org_id"));
            Set<String> repliers = new HashSet<>();
            for (JsonObject m : comments.getOrDefault(str(n, "org_notice_board_id"), Collections.emptyList())) repliers.add(str(m, "my_uid"));
            JsonArray a = new JsonArray();
            for (String uid : g.members.keySet()) {
                JsonObject u = orgUser(g, uid);
                u.addProperty("had_read_the_notice", noticeRead.get(str(n, "org_notice_board_id")).contains(uid) ? 1 : 0);
                u.addProperty("had_reply_the_notice", repliers.contains(uid) ? 1 : 0);
                a.add(u);
            }
            return a;
        });
        // Votes: a member's ballot counts on each option picked; the counts and the member's own picks come back with the vote.
        on("api.voteHandler.org_notice_voting", c -> {
            JsonObject v = vote(c.s("vote_id"));
            String key = c.i("is_anonymous") == 1 ? "ano" : "nano";
            if (ballots.containsKey(v.get("vote_id").getAsString() + "|" + c.me)) throw new Fail(403, "您已投过票");
            ballots.put(v.get("vote_id").getAsString() + "|" + c.me, o("anonymous", c.i("is_anonymous"), "org_name", c.s("org_name"), "org_remark",
                    c.s("org_remark").isEmpty() ? me(c).nickname : c.s("org_remark"), "items", G.toJsonTree(c.list("vote_item_ids"))));
            v.addProperty(key + "votusercount", v.has(key + "votusercount") ? v.get(key + "votusercount").getAsInt() + 1 : 1);
            for (JsonElement e : v.getAsJsonArray("vote_item_list")) {
                JsonObject i = e.getAsJsonObject();
                if (!c.list("vote_item_ids").contains(str(i, "id"))) continue;
                for (String k : new String[] {key + "votcount", key + "votusercount"}) i.addProperty(k, i.has(k) ? i.get(k).getAsInt() + 1 : 1);
            }
            return null;
        });
        on("api.voteHandler.get_votes_by_ori_notice_id", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            return notice(notice(c.s("ori_notice_id"), c.me), c.me).getAsJsonArray("vote_list");
        });
        // Signups: a member signs up once; the signup's count and its list of members grow.
        on("api.signupHandler.org_notice_signuping", c -> {
            JsonObject d = signup(c.s("signup_id"));
            List<JsonObject> list = signups.computeIfAbsent(c.s("signup_id"), k -> new ArrayList<>());
            for (JsonObject u : list) if (str(u, "my_uid").equals(c.me)) throw new Fail(403, "您已报名");
            User me = me(c);
            list.add(signupEntry(me, c.s("org_name"), c.s("org_remark")));
            d.addProperty("signupusercount", list.size());
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            return null;
        });
        on("api.signupHandler.get_signup_detail", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            return myAnswers(o("signup_detail", signup(c.s("signup_id")).deepCopy()), c.me).get("signup_detail");
        });
        on("api.signupHandler.get_org_notice_signup_users", c -> {
            signup(c.s("signup_id"));
            return G.toJsonTree(signups.getOrDefault(c.s("signup_id"), Collections.emptyList()));
        });
        // Scores: a member scores each item once; each item keeps its count, sum and average.
        on("api.scoreHandler.org_notice_doscore_many", c -> {
            JsonObject d = score(c.s("score_id"));
            String key = c.i("is_anonymous") == 1 ? "ano" : "nano";
            if (marks.containsKey(c.s("score_id") + "|" + c.me)) throw new Fail(403, "您已评过分");
            JsonObject mine = new JsonObject();
            for (JsonElement e : c.b.getAsJsonArray("doscore_list")) mine.add(str(e.getAsJsonObject(), "score_item_id"), e.getAsJsonObject().get("score_number"));
            marks.put(c.s("score_id") + "|" + c.me, o("anonymous", c.i("is_anonymous"), "org_name", c.s("org_name"),
                    "org_remark", c.s("org_remark").isEmpty() ? me(c).nickname : c.s("org_remark"), "items", mine));
            for (String k : new String[] {key + "scoreusercount", "totalscoreusercount", "totalscoreusercountnorepeat"}) d.addProperty(k, d.has(k) ? d.get(k).getAsInt() + 1 : 1);
            for (JsonElement e : d.getAsJsonArray("score_item_list")) {
                JsonObject i = e.getAsJsonObject();
                if (!mine.has(str(i, "id"))) continue;
                for (String k : new String[] {key + "votusercount", "totalscoreusercount"}) i.addProperty(k, i.has(k) ? i.get(k).getAsInt() + 1 : 1);
                i.addProperty("totalscorecount", (i.has("totalscorecount") ? i.get("totalscorecount").getAsInt() : 0) + mine.get(str(i, "id")).getAsInt());
                i.addProperty("totalaveragescore", i.get("totalscorecount").getAsDouble() / i.get("totalscoreusercount").getAsInt());
            }
            return null;
        });
        on("api.scoreHandler.get_score_detail", c -> {
            c.top.addProperty("client_cmd_id", c.s("client_cmd_id"));
            return myAnswers(o("score_detail", score(c.s("score_id")).deepCopy()), c.me).get("score_detail");
        });
        on("api.scoreHandler.get_org_notice_score_users", c -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonObject> m : marks.entrySet()) {
                JsonObject b = m.getValue();
                if (m.getKey().startsWith(c.s("score_id") + "|") && b.get("anonymous").getAsInt() == 0 && b.getAsJsonObject("items").has(c.s("score_item_id"))) {
                    a.add(o("org_name", str(b, "org_name"), "org_remark", str(b, "org_remark"), "score_number", b.getAsJsonObject("items").get(c.s("score_item_id"))));
                }
            }
            return a;
        });
        on("api.voteHandler.get_org_notice_voted_users", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : ballots.values()) {
                if (b.get("anonymous").getAsInt() == 0 && b.getAsJsonArray("items").contains(new com.google.gson.JsonPrimitive(c.s("vote_item_id")))) {
                    a.add(o("org_name", str(b, "org_name"), "org_remark", str(b, "org_remark")));
                }
            }
            return a;
        });
    }

    private JsonObject vote(String voteId) {
        for (JsonObject n : notices.values()) {
            for (JsonElement e : n.has("vote_list") ? n.getAsJsonArray("vote_list") : new JsonArray()) if (str(e.getAsJsonObject(), "vote_id").equals(voteId)) return e.getAsJsonObject();
        }
        throw new Fail(404, "投票不存在");
    }

    /** A page of comments with the replies under each and the users they name. */
    private JsonObject comments(List<JsonObject> page, List<JsonObject> all) {
        JsonArray a = new JsonArray();
        JsonObject people = new JsonObject();
        for (JsonObject m : page) {
            JsonObject out = m.deepCopy();
            JsonArray replies = new JsonArray();
            for (JsonObject r : all) if (str(r, "org_notice_comment_id").equals(str(m, "_id"))) replies.add(r);
            out.add("org_notice_comment_replys", replies);
            a.add(out);
            people.add(str(m, "my_uid"), user(users.get(str(m, "my_uid"))));
        }
        return o("comments_list", a, "user_map", people, "sync_tag", String.valueOf(now()));
    }

    private JsonObject score(String scoreId) {
        for (JsonObject n : notices.values()) if (n.has("score_detail") && str(n.getAsJsonObject("score_detail"), "score_id").equals(scoreId)) return n.getAsJsonObject("score_detail");
        throw new Fail(404, "评分不存在");
    }

    private JsonObject shorthand(Call c, int type, String url) {
        JsonObject n = notice(c.s("org_notice_id"), c.me);
        if (orgs.get(str(n, "to_org_id")).levels.get(c.me) < 300) throw new Fail(403, "无权操作");
        JsonObject e = o("msg_id", next("sh"), "msg_type", type, "my_uid", c.me, "text", c.s("text"), "text_color", c.s("text_color"), "o_url", url,
                "file_name", c.s("file_name"), "ct", now());
        shorthands.computeIfAbsent(str(n, "org_notice_board_id"), k -> new ArrayList<>()).add(e);
        if (!n.has("shorthand_panel_id")) n.addProperty("shorthand_panel_id", str(n, "org_notice_board_id"));   // the notice now has its shorthand panel
        return e;
    }

    private JsonObject noticeQr(JsonObject n) {
        long expire = n.has("qr_expired_time") ? n.get("qr_expired_time").getAsLong() : 0;
        return o("qr_code", str(n, "qr_code"), "expired_time", expire, "def_expired_time", 0, "max_expired_duration", 0,
                "expired_desc", expire > 0 ? "有效期至 " + new java.util.Date(expire) : "永久有效", "func_desc", "扫一扫上面的二维码，查看公告");
    }

    /** A member on a signup's list (the phone as the client decodes it: the account's encoded name). */
    private JsonObject signupEntry(User u, String orgName, String remark) {
        return o("my_uid", u.uid, "nickname", u.nickname, "phone", u.name, "sex", 0, "reconfirm_status", 0, "ct", now(),
                "org_name", orgName, "org_remark", remark.isEmpty() ? u.nickname : remark);
    }

    private JsonObject signup(String signupId) {
        for (JsonObject n : notices.values()) if (n.has("signup_detail") && str(n.getAsJsonObject("signup_detail"), "signup_id").equals(signupId)) return n.getAsJsonObject("signup_detail");
        throw new Fail(404, "报名不存在");
    }

    /** A notice as this member sees it: with the member's own votes on the vote's options and whether the member signed up. */
    private JsonObject myAnswers(JsonObject n, String uid) {
        if (n.has("signup_detail")) {
            boolean in = false;
            for (JsonObject u : signups.getOrDefault(str(n.getAsJsonObject("signup_detail"), "signup_id"), Collections.emptyList())) in |= str(u, "my_uid").equals(uid);
            n.getAsJsonObject("signup_detail").addProperty("is_signup", in ? 1 : 0);
        }
        if (n.has("score_detail")) {
            JsonObject mine = marks.get(str(n.getAsJsonObject("score_detail"), "score_id") + "|" + uid);
            for (JsonElement e : n.getAsJsonObject("score_detail").getAsJsonArray("score_item_list")) {
                JsonObject i = e.getAsJsonObject();
                boolean marked = mine != null && mine.getAsJsonObject("items").has(str(i, "id"));
                i.addProperty("is_doscore", marked ? 1 : 0);
                i.addProperty("my_score_number", marked ? mine.getAsJsonObject("items").get(str(i, "id")).getAsInt() : 0);
            }
        }
        for (JsonElement e : n.has("vote_list") ? n.getAsJsonArray("vote_list") : new JsonArray()) {
            JsonObject b = ballots.get(str(e.getAsJsonObject(), "vote_id") + "|" + uid);
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("vote_item_list")) {
                boolean mine = b != null && b.getAsJsonArray("items").contains(i.getAsJsonObject().get("id"));
                i.getAsJsonObject().addProperty("my_nanovotcount", mine && b.get("anonymous").getAsInt() == 0 ? 1 : 0);
                i.getAsJsonObject().addProperty("my_anovotcount", mine && b.get("anonymous").getAsInt() == 1 ? 1 : 0);
            }
        }
        return n;
    }

    /** A new vote, signup or score notice starts with the service's settings (the client's defaults: text options, one choice, results visible). */
    private static JsonObject newNoticeSettings(Call c, JsonObject n) {
        if (c.i("msg_type") == 119) n.add("vote_settings", o("vote_type", 1, "max_multiselect", 1, "min_multiselect", 1, "anonymous_type", 1, "vote_result_visible_type", 2));
        if (c.i("msg_type") == 120) n.add("signup_settings", o("signup_malecount_limit", -1, "signup_femalecount_limit", -1, "signup_result_visible_type", 2));
        if (c.i("msg_type") == 124) n.add("score_settings", o("score_type", 1, "anonymous_type", 1, "score_result_visible_type", 2, "grade_type", "FiveStars"));
        return n;
    }

    /** A notice of this message type as sent (its body kept as the client sent it), pushed to the org's other members. */
    private JsonObject sendNotice(Call c, int type, String pushType) {
        Room g = member(orgs, c.s("org_id"), c.me);
        User me = me(c);
        String id = c.s("new_notice_id").isEmpty() ? next("n") : c.s("new_notice_id");
        long t = now();
        JsonObject n = c.b.deepCopy();
        for (Object[] kv : new Object[][] {{"org_notice_board_id", id}, {"ori_notice_id", id}, {"ori_fix_notice_id", id}, {"to_org_id", g.id}, {"type", type},
                {"org_notice_board_create_time", t}, {"allow_get_original_info", 1}, {"to_org_user_levels", c.b.has("to_org_user_levels") ? c.s("to_org_user_levels") : "[]"},
                {"original_img_url", c.s("top_pic_url")}, {"breviary_img_url", c.s("top_pic_url")}}) {
            n.add((String) kv[0], G.toJsonTree(kv[1]));
        }
        n.add("original_info", o("create_uid", me.uid, "user_name", me.nickname, "user_breviary_avatar", me.avatar, "create_org_id", g.id,
                "org_name", g.name, "org_avatar_breviary_img_url", "", "org_notice_board_create_time", t));
        // a vote, signup or score gets its id and its items theirs, with no answers yet
        for (JsonElement e : c.b.has("vote_list") ? n.getAsJsonArray("vote_list") : new JsonArray()) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("vote_id", next("v"));
            v.addProperty("create_time", t);
            v.addProperty("vote_top_pic_url", str(v, "vote_top_pic_url").isEmpty() ? c.s("top_pic_url") : str(v, "vote_top_pic_url"));
            for (JsonElement i : v.getAsJsonArray("vote_item_list")) {
                i.getAsJsonObject().addProperty("id", next("vi"));
                i.getAsJsonObject().add("type", v.get("vote_type"));
            }
        }
        if (type == 120) n.getAsJsonObject("signup_detail").addProperty("signup_id", next("s"));
        if (type == 120) n.add("child_id", n.getAsJsonObject("signup_detail").get("signup_id"));
        if (type == 124) {
            n.getAsJsonObject("score_detail").addProperty("score_id", next("sc"));
            n.add("child_id", n.getAsJsonObject("score_detail").get("score_id"));
            for (JsonElement i : n.getAsJsonObject("score_detail").getAsJsonArray("score_item_list")) {
                i.getAsJsonObject().addProperty("id", next("si"));
                i.getAsJsonObject().add("type", n.getAsJsonObject("score_detail").get("score_type"));
            }
        }
        notices.put(id, n);
        noticeRead.put(id, new HashSet<>(Collections.singleton(me.uid)));
        for (String uid : g.members.keySet()) if (!uid.equals(me.uid)) push(uid, pushType, notice(n, uid));
        toLowerOrgs(n, pushType);
        return notice(n, me.uid);
    }

    // ------------------------------------------------------------------ video notices, the player and live

    private final Map<String, Map<String, JsonObject>> watches = new HashMap<>();   // video notice id -> uid -> {last, max} watch positions

    private void video() {
        JsonObject operator = data("videos").getAsJsonObject();
        // the operator's video files, served at /res/<name>, and the tags a video notice may carry
        for (Map.Entry<String, JsonElement> f : operator.getAsJsonObject("files").entrySet()) resources.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        on("api.orgNoticeHandler.get_manage_video_tags", c -> o("tags", operator.get("tags")));
        // a video notice as the player reads it: its address (a video notice's content) as its video url, its settings, where this user last was
        on("api.orgNoticeHandler.get_video_detail", c -> {
            JsonObject n = notice(c.s("notice_id"), c.me), set = settings(n), w = watches.getOrDefault(str(n, "org_notice_board_id"), Collections.emptyMap()).getOrDefault(c.me, new JsonObject());
            Room g = orgs.get(str(n, "to_org_id"));
            JsonObject out = o("org_id", g.id, "notice_id", str(n, "org_notice_board_id"), "notice_title", str(n, "org_notice_board_title"), "title_color", str(n, "title_color"),
                    "top_pic_url", str(n, "original_img_url"), "notice_explain", str(n, "org_notice_board_explain"), "noitce_content", str(n, "description_content"),
                    "ct", n.get("org_notice_board_create_time"), "mt", n.get("org_notice_board_create_time"), "video_url", str(n, "video_url").isEmpty() ? str(n, "org_notice_board_content") : str(n, "video_url"),
                    "is_replay", set.has("is_replay") ? set.get("is_replay") : 0, "replay_url", str(set, "replay_url"), "org_name", g.name, "org_avatar_breviary_img_url", g.avatar,
                    "settings", tagsAsText(set), "relevants", set.has("relevants") ? set.get("relevants") : new JsonArray(), "advertisements", set.has("advertisements") ? set.get("advertisements") : new JsonArray(),
                    "last_watch_video_time", w.has("last") ? w.get("last") : 0, "max_watch_video_time", w.has("max") ? w.get("max") : 0);
            return out;
        });
        // the player's comment list: a notice's comments (not their replies), newest first; newer than the one sent (type 1) or older (type 2)
        on("api.orgNoticeHandler.get_user_org_notice_comments_whole_by_reflush", c -> {
            c.top.addProperty("client_cmd_id", c.i("client_cmd_id"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : comments.getOrDefault(str(notice(c.s("org_notice_id"), c.me), "org_notice_board_id"), Collections.emptyList())) if (str(m, "org_notice_comment_id").isEmpty()) all.add(m);
            int at = 0;
            while (at < all.size() && !str(all.get(at), "_id").equals(c.s("last_comment_id"))) at++;
            JsonArray a = new JsonArray();
            for (JsonObject m : at == all.size() ? all : c.i("type") == 1 ? all.subList(0, at) : all.subList(at + 1, Math.min(all.size(), at + 21))) {
                a.add(o("id", str(m, "_id"), "uid", str(m, "my_uid"), "name", str(m, "display_name"), "text", str(m, "text_content"), "eu_count", m.get("praise_count"),
                        "type", m.get("msg_type"), "ct", m.get("create_time")));
            }
            return a;
        });
        // a video comment on a notice: a comment whose content is the video's address, with its description
        on("api.orgNoticeHandler.launch_org_notice_video_comment_by_user_org_notice_id", c -> {
            table.get("api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id").run(c);
            List<JsonObject> list = comments.get(str(notice(c.s("user_org_notice_id"), c.me), "org_notice_board_id"));
            JsonObject m = list.get(0);
            m.addProperty("msg_type", 116);
            m.addProperty("video_url", c.s("msg_content"));
            m.addProperty("text_content", "");
            m.addProperty("description_content", c.s("description_content"));
            m.addProperty("description_color", c.s("description_color"));
            return comments(Collections.singletonList(m), list);
        });
        // a temporary resource (a subject's picture) uploaded to the resource address the login gives: its id
        on("api2.systemHandler.upload_res/wbresource/api/TmpResources/uploadResource", c -> o("sid", store(c.s("content"), "").replaceAll(".*/res/([^/]+)/.*", "$1")));
        // flowers are bought (unpaid here): none given, an empty ranking
        on("api.orgNoticeHandler.get_give_flower_ranking_list_simple", c -> new JsonArray());
        // who watched a video notice, and where each last was in it
        on("api.orgNoticeHandler.watching_video", c -> {
            watches.computeIfAbsent(str(notice(c.s("org_notice_id"), c.me), "org_notice_board_id"), k -> new LinkedHashMap<>()).putIfAbsent(c.me, new JsonObject());
            return null;
        });
        on("api.orgNoticeHandler.uploadLastWatchVideoTime", c -> {
            JsonObject w = watches.computeIfAbsent(str(notice(c.s("notice_id"), c.me), "org_notice_board_id"), k -> new LinkedHashMap<>()).computeIfAbsent(c.me, k -> new JsonObject());
            w.addProperty("last", (long) Double.parseDouble("0" + c.s("last_watch_video_time")));
            w.addProperty("max", Math.max(w.has("max") ? w.get("max").getAsLong() : 0, (long) Double.parseDouble("0" + c.s("max_watch_video_time"))));
            return null;
        });
        // a video notice's join by SMS is its org's; its QR code and the code's switch are the notice's
        on("api.orgNoticeHandler.get_org_notice_sms_join_info", c -> smsJoin(orgs.get(str(notice(c.s("notice_id"), c.me), "to_org_id"))));
        on("api.systemHandler.getVideoQRCode", c -> table.get("api.systemHandler.getNoticeQRCode").run(c));
        on("api.systemHandler.genVideoQRCode", c -> table.get("api.systemHandler.genNoticeQRCode").run(c));
        on("api.orgSysHandler.getVideoQRCodeOpenClose", c -> table.get("api.orgSysHandler.getNoticeQRCodeOpenClose").run(c));
        on("api.orgSysHandler.setVideoQRCodeOpenClose", c -> table.get("api.orgSysHandler.setNoticeQRCodeOpenClose").run(c));
    }

    /** Settings as the client reads them back: a video notice's tags as text, comma-separated (the client sends them as a list). */
    private static JsonObject tagsAsText(JsonObject settings) {
        JsonObject out = settings.deepCopy();
        if (out.has("notice_tags") && out.get("notice_tags").isJsonArray()) {
            List<String> tags = new ArrayList<>();
            for (JsonElement t : out.getAsJsonArray("notice_tags")) tags.add(t.getAsString());
            out.addProperty("notice_tags", String.join(",", tags));
        }
        return out;
    }

    /** A notice's settings as sent (kept and changed in place). */
    private static JsonObject settings(JsonObject n) {
        if (!n.has("settings") || !n.get("settings").isJsonObject()) n.add("settings", new JsonObject());
        return n.getAsJsonObject("settings");
    }

    // ------------------------------------------------------------------ labels, tags, industry tags, hobby groups and interests

    /** The label kinds in the client's LabelsDef.LabelType order: route handler, key stem, a text comment's msg_type. */
    static final String[][] LABEL_KINDS = {{"hobbyHandler", "hobby", "65"}, {"interestHandler", "interest", "69"}, {"needHandler", "need", "73"},
            {"tagTutorDemandHandler", "tag_tutor_demand", "81"}, {"tagTutorSupplyHandler", "tag_tutor_supply", "85"},
            {"tagQnzsProblemHandler", "tag_qnzs_problem", "93"}, {"tagQnzsAnswerHandler", "tag_qnzs_answer", "97"}};
    private final Map<String, JsonObject> labelInfos = new LinkedHashMap<>();        // label id -> {_id, kind, <stem>_name}
    private final Map<String, JsonObject> userLabels = new LinkedHashMap<>();        // user label id -> the user's relation to a label
    private final Map<String, List<JsonObject>> labelComments = new HashMap<>();     // user label id -> comments, newest first
    private final Map<String, Set<String>> labelRaters = new HashMap<>();            // user label id -> the users who rated it
    private final JsonArray quoraExperts = data("quora_experts").getAsJsonArray();    // the phones of the accounts the operator made youth Q&A experts
    private final Set<String> volunteers = new HashSet<>();
    private final Map<String, JsonObject> createdIndustries = new LinkedHashMap<>();  // industry id -> industry made by a user
    private final Map<String, JsonObject> tagIndustries = new LinkedHashMap<>();      // industry tag id -> {_id, industry_id, tag_industry_name...}
    private final Map<String, JsonObject> userTagIndustries = new LinkedHashMap<>();  // user tag industry id -> a user's relation to an industry tag
    private final Map<String, List<JsonObject>> tagIndustryComments = new HashMap<>(); // user tag industry id -> comments, newest first
    private final Map<String, JsonObject> tagGroups = new LinkedHashMap<>();         // tag group id -> tag_group_info, its members in "uids"
    private final Map<String, List<JsonObject>> tagGroupMsgs = new HashMap<>();      // tag group id -> messages in time order

    private void labels() {
        // The labels the operator recommends for map services (stubs/server/data/service_tags.json), at the LBS manager's address.
        on("wbLBSManager/api/Category/getCommentTags", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data("service_tags").getAsJsonArray()) a.add(o("tag", e.getAsString()));
            return o("tags", a);
        });
        // A tag's introduction and switches, each sent only when it changes: the owner's tag, or an org's tag by its members.
        on("sapi:modifyUserTag", c -> {
            JsonObject t = tag(c.s("id"));
            if (!str(t, "uid").equals(me(c).uid)) throw new Fail(403, "无权操作");
            return tagSwitches(t, c);
        });
        on("sapi:modifyOrgTag", c -> {
            String org = member(orgs, c.s("orgId"), c.me).id;
            if (!orgTags.getOrDefault(org, "[]").contains("\"" + c.s("id") + "\"")) throw new Fail(404, "标签不存在");
            return tagSwitches(tag(c.s("id")), c);
        });
        on("api.userHandler.join_volunteer", c -> {
            volunteers.add(me(c).uid);
            return o("uid", c.me, "is_volunteer", 1);
        });
        on("api.userHandler.quit_volunteer", c -> {
            volunteers.remove(me(c).uid);
            return o("uid", c.me, "is_volunteer", 0);
        });
        for (int k = 0; k < LABEL_KINDS.length; k++) {
            final int kind = k;
            final String api = "api." + LABEL_KINDS[k][0] + ".", s = LABEL_KINDS[k][1];
            on(api + "get_" + s + "_info_list_by_uid", c -> {
                User u = user(c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid"));
                return o("uid", u.uid, "user_" + s + "_relation", userLabelList(kind, u.uid));
            });
            on(api + "add_" + s + "_by_uid", c -> userLabel(kind, me(c).uid, c.s(s + "_name")));
            on(api + "set_tags_by_uid", c -> {
                Set<String> keep = new HashSet<>();
                for (String name : c.list("tagNames")) keep.add(str(userLabel(kind, me(c).uid, name), "_id"));
                userLabels.values().removeIf(r -> r.get("kind").getAsInt() == kind && str(r, "uid").equals(c.me) && !keep.contains(str(r, "_id")));
                return o("uid", c.me, "", userLabelList(kind, c.me));
            });
            on(api + "remove_" + s + "_by_user_" + s + "_id", c -> {
                JsonObject r = ownLabel(c, kind, s);
                userLabels.remove(str(r, "_id"));
                return r;
            });
            on(api + "get_" + s + "_names_by_auth", c -> o(s + "_names", G.toJson(recommendedLabels(s))));
            on(api + "get_recommend_" + s + "_info_list", c -> {
                JsonArray a = new JsonArray();
                for (String name : recommendedLabels(s)) a.add(labelInfo(kind, name));
                return o("uid", c.me, "random_" + s + "_info_list", a);
            });
            on(api + "modify_self_assessment_by_user_" + s + "_id", c -> {
                JsonObject r = ownLabel(c, kind, s);
                r.addProperty("self_assessment", c.s("self_assessment"));
                r.addProperty("modify_time", now());
                return r;
            });
            on(api + "modify_user_" + s + "_relation", c -> {
                JsonObject r = ownLabel(c, kind, s);
                r.addProperty("is_forbid_comment", c.i("is_forbid_comment"));
                return r;
            });
            // A good (1) or bad (2) rating, one a user; an expert's answer label only from one whom the expert has written to.
            on(api + "juadge_user_" + s + "_self_assessment", c -> {
                JsonObject r = userLabels.get(c.s("user_" + s + "_id"));
                if (r == null || r.get("kind").getAsInt() != kind) throw new Fail(404, "标签不存在");
                if (s.equals("tag_qnzs_answer") && conv(0, c).stream().noneMatch(m -> str(m, "my_uid").equals(str(r, "uid")))) throw new Fail(80907, "对方还没有和您交流过");
                if (!labelRaters.computeIfAbsent(str(r, "_id"), x -> new HashSet<>()).add(me(c).uid)) throw new Fail(80904, "已评价");
                String count = c.i("status") == 1 ? "eulogize_count" : "trample_count";
                r.addProperty(count, r.get(count).getAsInt() + 1);
                return r;
            });
            final int textType = Integer.parseInt(LABEL_KINDS[k][2]);
            on(api + "launch_" + s + "_text_comment_by_user_" + s + "_id", c -> {
                JsonObject r = userLabels.get(c.s("user_" + s + "_id"));
                if (r == null || r.get("kind").getAsInt() != kind) throw new Fail(404, "标签不存在");
                if (r.get("is_forbid_comment").getAsInt() == 1) throw new Fail(403, "该标签已关闭评论");
                User me = me(c);
                List<JsonObject> list = labelComments.computeIfAbsent(str(r, "_id"), x -> new ArrayList<>());
                JsonObject m = o("_id", next("lc"), "user_" + s + "_id", str(r, "_id"), "msg_type", textType, "my_uid", me.uid, "opt_uid", str(r, "uid"),
                        "text_content", c.s("msg_content"), "is_anonymous", c.i("is_anonymous"), "is_delete", 0, "modify_time", now(), "my_user_info", user(me));
                list.add(0, m);
                r.addProperty("comments_count", list.size());
                JsonObject out = m.deepCopy();
                out.add("user_" + s + "_relation", r);
                return out;
            });
            on(api + "get_comments_by_user_" + s + "_id", c -> {
                JsonObject r = userLabels.get(c.s("user_" + s + "_id"));
                if (r == null || r.get("kind").getAsInt() != kind) throw new Fail(404, "标签不存在");
                long before = (long) Double.parseDouble("0" + c.s("timestamp"));
                JsonArray a = new JsonArray();
                for (JsonObject m : labelComments.getOrDefault(str(r, "_id"), Collections.emptyList())) {
                    if ((before <= 0 || m.get("modify_time").getAsLong() < before) && a.size() < Math.max(1, c.i("limit"))) a.add(m);
                }
                return o("_id", str(r, "_id"), "user_" + s + "_comment", a);
            });
            // The comments the asker made on labels of this kind, newest first, each with the label's relation and its owner.
            on(api + "get_" + s + "_comments_by_uid", c -> {
                List<JsonObject> mine = new ArrayList<>();
                for (Map.Entry<String, List<JsonObject>> e : labelComments.entrySet()) {
                    JsonObject r = userLabels.get(e.getKey());
                    if (r == null || r.get("kind").getAsInt() != kind) continue;
                    for (JsonObject m : e.getValue()) {
                        if (!str(m, "my_uid").equals(c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid"))) continue;
                        JsonObject x = m.deepCopy(), rel = r.deepCopy();
                        rel.add("user_info", user(users.get(str(r, "uid"))));
                        x.add("user_" + s + "_relation", rel);
                        mine.add(x);
                    }
                }
                mine.sort((a, b) -> Long.compare(b.get("modify_time").getAsLong(), a.get("modify_time").getAsLong()));
                JsonArray a = new JsonArray();
                int skip = Math.max(0, c.i("skip")), limit = c.i("limit") > 0 ? c.i("limit") : 20;
                for (JsonObject x : mine.subList(Math.min(skip, mine.size()), Math.min(mine.size(), skip + limit))) a.add(x);
                return o("uid", c.me, s + "_comments", a);   // the owner uid the client gives each label
            });
            // Users with a label of this kind of one of the names (any, without names) in the asker's city who may be found.
            on(api + "get_user_list_by_" + s + "_name_random", c -> {
                List<String> names = c.list("tagNames");
                double[] here = positions.getOrDefault(c.me, new double[2]);
                JsonArray a = new JsonArray();
                for (User u : users.values()) {
                    JsonArray rel = userLabelList(kind, u.uid), matched = new JsonArray();
                    for (JsonElement r : rel) if (names.isEmpty() || names.contains(str(r.getAsJsonObject().getAsJsonObject(s + "_info"), s + "_name"))) matched.add(r);
                    if (u.uid.equals(c.me) || matched.size() == 0 || !c.s("city_id").equals(cities.getOrDefault(u.uid, ""))) continue;
                    if (str(u.tagInfo, "user_" + s + "_donot_disturb").equals("1")) continue;   // 不可被搜索
                    if (c.i("only_show_volunteer") == 1 && !volunteers.contains(u.uid)) continue;
                    double[] p = positions.get(u.uid);
                    JsonObject j = user(u);
                    j.add("user_" + s + "_relation", rel);
                    j.add("map_info", o("gps", new String[] {String.valueOf(p[0]), String.valueOf(p[1])}));
                    j.addProperty("is_volunteer", volunteers.contains(u.uid) ? 1 : 0);
                    a.add(j);
                }
                return o("map_info", o("gps", new String[] {String.valueOf(here[0]), String.valueOf(here[1])}), "random_" + s + "_user_list", a);
            });
        }
        industryTags();
        // 同城热聊: one group per city and set of hobby labels (or industry tags); a user is in one hobby group at a time.
        on("api.tagGroupHandler.enterDiscussionGroup", c -> {
            User me = me(c);
            List<String> ids = new ArrayList<>(c.list("tag_ids"));
            Collections.sort(ids);
            String industry = c.s("industry_id"), tagIds = String.join(",", ids);
            JsonObject g = null;
            for (JsonObject x : tagGroups.values()) {
                if (str(x, "industry_id").equals(industry) && str(x, "city_id").equals(c.s("city_id")) && str(x, "tag_ids").equals(tagIds)) g = x;
                else if (str(x, "industry_id").equals(industry)) leaveTagGroup(x, me.uid);
            }
            if (g == null) {
                JsonArray names = new JsonArray(), tagNames = new JsonArray();
                for (String id : ids) if (labelInfos.containsKey(id)) names.add(o("hobby_id", id, "hobby_name", str(labelInfos.get(id), "hobby_name")));
                for (String id : ids) if (tagIndustries.containsKey(id)) tagNames.add(tagIndustries.get(id));
                long t = now();
                g = o("_id", next("tg"), "industry_id", industry, "city_id", c.s("city_id"), "city_name", c.s("city_name"), "tag_ids", tagIds,
                        "hobby_infos", names, "tag_industry_infos", tagNames, "visit_quantity", 0, "max_user_count", 500, "online_user_count", 0, "is_delete", 0, "create_time", t,
                        "modify_time", t, "uids", new JsonArray());
                tagGroups.put(str(g, "_id"), g);
            }
            JsonArray uids = g.getAsJsonArray("uids");
            if (!uids.contains(G.toJsonTree(me.uid))) uids.add(me.uid);
            g.addProperty("visit_quantity", g.get("visit_quantity").getAsInt() + 1);
            g.addProperty("online_user_count", uids.size());
            return o("tag_group_info", g);
        });
        on("api.tagGroupHandler.getDiscussionGroupDetail", c -> tagGroup(c));
        on("api.tagGroupHandler.exitDiscussionGroup", c -> {
            leaveTagGroup(tagGroup(c), c.me);
            return null;
        });
        on("api.tagGroupHandler.getDiscussionGroupUserList", c -> {
            JsonObject g = tagGroup(c);
            JsonArray a = new JsonArray();
            for (JsonElement uid : g.getAsJsonArray("uids")) {
                JsonObject u = user(users.get(uid.getAsString()));
                u.add("user_hobby_relation", userLabelList(0, uid.getAsString()));
                u.add("user_tag_industry_relation", userTagIndustryList(uid.getAsString(), str(g, "industry_id")));
                a.add(o("tag_group_user_info", u, "tag_group_info", g));
            }
            return a;
        });
        on("api.tagGroupHandler.sendTextDiscussionGroupMsg", c -> {
            JsonObject g = tagGroup(c);
            User me = me(c);
            List<JsonObject> msgs = tagGroupMsgs.computeIfAbsent(str(g, "_id"), k -> new ArrayList<>());
            JsonObject m = o("_id", next("tm"), "tag_group_id", str(g, "_id"), "msg_type", 77, "text_content", c.s("msg_content"),
                    "msg_client_tag", c.s("msg_client_tag"), "my_uid", me.uid, "modify_time", now(), "is_delete", 0,
                    "my_user_info", o("uid", me.uid, "nickname", me.nickname, "thumbnail_avatar_url", me.avatar));
            msgs.add(m);
            for (JsonElement uid : g.getAsJsonArray("uids")) if (!uid.getAsString().equals(me.uid)) push(uid.getAsString(), "notify_tag_group_text_msg", m);
            return m;
        });
        // Newest first from skip, each page in time order.
        on("api.tagGroupHandler.getDiscussionGroupMsg", c -> {
            List<JsonObject> msgs = tagGroupMsgs.getOrDefault(str(tagGroup(c), "_id"), Collections.emptyList());
            int end = Math.max(0, msgs.size() - c.i("skip")), limit = c.i("limit") > 0 ? c.i("limit") : 20;
            JsonArray a = new JsonArray();
            for (JsonObject m : msgs.subList(Math.max(0, end - limit), end)) a.add(m);
            return a;
        });
    }

    /** Industries (行业) and their tags: a user's tags in an industry, comments on them, finding users near by with them. */
    private void industryTags() {
        on("api.industryHandler.get_user_industries", c -> userIndustries(user(c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid")).uid));
        on("api.industryHandler.create_industry", c -> {
            if (c.s("industry_name").trim().isEmpty()) throw new Fail(400, "请输入行业名");
            long t = now();
            String logo = c.s("industry_logo").isEmpty() ? "" : store(c.s("industry_logo"), c.s("file_name"));
            JsonObject i = o("_id", next("in"), "name", c.s("industry_name").trim(), "industry_detail", c.s("industry_detail"), "logo", logo,
                    "create_uid", me(c).uid, "has_map", 0, "has_web", 0, "create_time", t, "modify_time", t);
            createdIndustries.put(str(i, "_id"), i);
            return i;
        });
        String api = "api.tagIndustryHandler.";
        on(api + "get_tag_industry_info_list_by_uid", c -> {
            User u = user(c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid"));
            return o("uid", u.uid, "user_tag_industry_relation", userTagIndustryList(u.uid, c.s("industry_id")));
        });
        on(api + "add_tag_industry_by_uid", c -> {
            JsonObject tag = tagIndustry(c.s("industry_id"), c.s("tag_industry_name"));
            for (JsonObject r : userTagIndustries.values()) if (str(r, "uid").equals(me(c).uid) && str(r, "tag_industry_id").equals(str(tag, "_id"))) throw new Fail(80901, "已有该标签");
            long t = now();
            JsonObject r = o("_id", next("ut"), "uid", c.me, "industry_id", c.s("industry_id"), "tag_industry_id", str(tag, "_id"), "tag_industry_info", tag,
                    "self_assessment", "", "comments_count", 0, "eulogize_count", 0, "trample_count", 0, "disable_comments", 0, "create_time", t, "modify_time", t);
            userTagIndustries.put(str(r, "_id"), r);
            return r;
        });
        on(api + "remove_tag_industry_by_user_tag_industry_id", c -> {
            JsonObject r = userTagIndustry(c);
            if (!str(r, "uid").equals(c.me)) throw new Fail(403, "无权操作");
            userTagIndustries.remove(str(r, "_id"));
            return r;
        });
        // The operator's tags of the industry and those its users made.
        on(api + "get_recommend_tag_industry_info_list", c -> {
            for (JsonElement e : data("industries").getAsJsonArray()) {
                if (!str(e.getAsJsonObject(), "_id").equals(c.s("industry_id")) || !e.getAsJsonObject().has("tags")) continue;
                for (JsonElement name : e.getAsJsonObject().getAsJsonArray("tags")) tagIndustry(c.s("industry_id"), name.getAsString());
            }
            JsonArray a = new JsonArray();
            for (JsonObject t : tagIndustries.values()) if (str(t, "industry_id").equals(c.s("industry_id")) && a.size() < Math.max(1, c.i("tag_industry_count"))) a.add(t);
            return o("uid", c.me, "random_tag_industry_info_list", a);
        });
        on(api + "get_user_list_by_tag_industry_name_random", c -> {
            List<String> names = c.list("tagNames");
            double[] here = positions.getOrDefault(me(c).uid, new double[2]);
            JsonArray a = new JsonArray();
            for (User u : users.values()) {
                JsonArray rel = userTagIndustryList(u.uid, c.s("industry_id"));
                boolean match = false;
                for (JsonElement r : rel) match |= names.isEmpty() || names.contains(str(r.getAsJsonObject().getAsJsonObject("tag_industry_info"), "tag_industry_name"));
                if (u.uid.equals(c.me) || !match || !c.s("city_id").equals(cities.getOrDefault(u.uid, ""))) continue;
                JsonElement quiet = u.tagInfo.get("user_tag_industry_donot_disturb");
                if (quiet != null && quiet.isJsonObject() && str(quiet.getAsJsonObject(), c.s("industry_id")).equals("1")) continue;   // 不可被搜索
                double[] p = positions.get(u.uid);
                JsonObject j = user(u);
                j.add("user_tag_industry_relation", rel);
                j.add("map_info", o("gps", new String[] {String.valueOf(p[0]), String.valueOf(p[1])}));
                a.add(j);
            }
            return o("map_info", o("gps", new String[] {String.valueOf(here[0]), String.valueOf(here[1])}), "random_tag_industry_user_list", a);
        });
        on(api + "modify_self_assessment_by_user_tag_industry_id", c -> {
            JsonObject r = userTagIndustry(c);
            if (!str(r, "uid").equals(c.me)) throw new Fail(403, "无权操作");
            r.addProperty("self_assessment", c.s("self_assessment"));
            r.addProperty("modify_time", now());
            return r;
        });
        on(api + "modify_user_tag_industry_relation", c -> {
            JsonObject r = userTagIndustry(c);
            if (!str(r, "uid").equals(c.me)) throw new Fail(403, "无权操作");
            r.addProperty("disable_comments", c.i("is_forbid_comment"));
            JsonObject out = r.deepCopy();
            out.addProperty("is_forbid_comment", c.i("is_forbid_comment"));
            return out;
        });
        on(api + "launch_tag_industry_text_comment_by_user_tag_industry_id", c -> {
            JsonObject r = userTagIndustry(c);
            if (r.get("disable_comments").getAsInt() == 1) throw new Fail(403, "该标签已关闭评论");
            User me = me(c);
            List<JsonObject> list = tagIndustryComments.computeIfAbsent(str(r, "_id"), k -> new ArrayList<>());
            JsonObject m = o("_id", next("tc"), "industry_id", str(r, "industry_id"), "user_tag_industry_id", str(r, "_id"), "msg_type", 105, "my_uid", me.uid,
                    "opt_uid", str(r, "uid"), "text_content", c.s("msg_content"), "is_anonymous", c.i("is_anonymous"), "is_delete", 0, "modify_time", now(),
                    "my_user_info", user(me));
            list.add(0, m);
            r.addProperty("comments_count", list.size());
            JsonObject out = m.deepCopy();
            out.add("user_tag_industry_relation", r);
            return out;
        });
        on(api + "get_comments_by_user_tag_industry_id", c -> {
            JsonObject r = userTagIndustry(c);
            List<JsonObject> list = tagIndustryComments.getOrDefault(str(r, "_id"), Collections.emptyList());
            int skip = Math.min(list.size(), Math.max(0, c.i("skip")));
            JsonArray a = new JsonArray();
            for (JsonObject m : list.subList(skip, Math.min(list.size(), skip + (c.i("limit") > 0 ? c.i("limit") : 20)))) a.add(m);
            return o("", str(r, "_id"), "user_tag_industry_comment", a);
        });
        // The comments the user made in an industry, newest first, each with the tag's relation, its tag and its owner.
        on(api + "get_tag_industry_comments_by_uid", c -> {
            String who = c.s("opt_uid").isEmpty() ? c.me : c.s("opt_uid");
            List<JsonObject> mine = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : tagIndustryComments.entrySet()) {
                JsonObject r = userTagIndustries.get(e.getKey());
                if (r == null || !str(r, "industry_id").equals(c.s("industry_id"))) continue;
                for (JsonObject m : e.getValue()) {
                    if (!str(m, "my_uid").equals(who)) continue;
                    JsonObject x = m.deepCopy(), rel = r.deepCopy();
                    rel.add("user_info", user(users.get(str(r, "uid"))));
                    x.add("user_tag_industry_relation", rel);
                    mine.add(x);
                }
            }
            mine.sort((x, y) -> Long.compare(y.get("modify_time").getAsLong(), x.get("modify_time").getAsLong()));
            int skip = Math.min(mine.size(), Math.max(0, c.i("skip")));
            JsonArray a = new JsonArray();
            for (JsonObject x : mine.subList(skip, Math.min(mine.size(), skip + (c.i("limit") > 0 ? c.i("limit") : 20)))) a.add(x);
            return o("tag_industry_comments", a);
        });
    }

    /** The tag group named by tag_group_id, of which the caller is a member. */
    private JsonObject tagGroup(Call c) {
        JsonObject g = tagGroups.get(c.s("tag_group_id"));
        if (g == null || !g.getAsJsonArray("uids").contains(G.toJsonTree(c.me))) throw new Fail(404, "同城热聊不存在");
        return g;
    }

    private void leaveTagGroup(JsonObject g, String uid) {
        JsonArray uids = g.getAsJsonArray("uids");
        uids.remove(G.toJsonTree(uid));
        g.addProperty("online_user_count", uids.size());
    }

    private static Object tagSwitches(JsonObject t, Call c) {
        if (c.b.has("tagIntroduction")) t.addProperty("tagIntroduction", c.s("tagIntroduction"));
        for (String k : new String[] {"unalbeComment", "memberHasTag", "lowerHasTag", "lowerMemberHasTag"}) if (c.b.has(k)) t.addProperty(k, c.i(k));
        return null;
    }

    /** The industries a user belongs to: those the operator set up (stubs/server/data/industries.json) and those he created. */
    private JsonArray userIndustries(String uid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data("industries").getAsJsonArray()) {
            JsonObject i = e.getAsJsonObject();
            i.remove("tags");
            a.add(i);
        }
        for (JsonObject i : createdIndustries.values()) if (str(i, "create_uid").equals(uid)) a.add(i);
        return a;
    }

    /** The one industry tag of this name in an industry, made on first use. */
    private JsonObject tagIndustry(String industry, String name) {
        if (name.trim().isEmpty()) throw new Fail(400, "标签名不能为空");
        for (JsonObject t : tagIndustries.values()) if (str(t, "industry_id").equals(industry) && str(t, "tag_industry_name").equals(name.trim())) return t;
        long t = now();
        JsonObject tag = o("_id", next("ti"), "industry_id", industry, "tag_industry_name", name.trim(), "tag_industry_introduction", "", "create_type", 0,
                "is_delete", 0, "is_invalide", 0, "is_auth", 0, "create_time", t, "modify_time", t);
        tagIndustries.put(str(tag, "_id"), tag);
        return tag;
    }

    private JsonArray userTagIndustryList(String uid, String industry) {
        JsonArray a = new JsonArray();
        for (JsonObject r : userTagIndustries.values()) if (str(r, "uid").equals(uid) && str(r, "industry_id").equals(industry)) a.add(r);
        return a;
    }

    private JsonObject userTagIndustry(Call c) {
        JsonObject r = userTagIndustries.get(c.s("user_tag_industry_id"));
        if (r == null) throw new Fail(404, "标签不存在");
        return r;
    }

    /** Label names the operator recommends for a kind (stubs/server/data/labels.json). */
    private static List<String> recommendedLabels(String stem) {
        List<String> out = new ArrayList<>();
        JsonArray names = data("labels").getAsJsonObject().getAsJsonArray(stem);
        for (JsonElement e : names == null ? new JsonArray() : names) out.add(e.getAsString());
        return out;
    }

    /** The one label of a kind with this name, made on first use. */
    private JsonObject labelInfo(int kind, String name) {
        String s = LABEL_KINDS[kind][1];
        for (JsonObject l : labelInfos.values()) if (l.get("kind").getAsInt() == kind && str(l, s + "_name").equals(name)) return l;
        String id = next("l");
        long t = now();
        JsonObject l = o("_id", id, "kind", kind, s + "_name", name, s + "_introduction", "", "create_time", t, "modify_time", t);
        labelInfos.put(id, l);
        return l;
    }

    /** The user's relation to the label of this name (made when he has none), with the label inside. */
    private JsonObject userLabel(int kind, String uid, String name) {
        String s = LABEL_KINDS[kind][1];
        if (name.trim().isEmpty()) throw new Fail(400, "标签名不能为空");
        JsonObject info = labelInfo(kind, name.trim());
        for (JsonObject r : userLabels.values()) if (r.get("kind").getAsInt() == kind && str(r, "uid").equals(uid) && str(r, s + "_id").equals(str(info, "_id"))) return r;
        String id = next("ul");
        long t = now();
        JsonObject r = o("_id", id, "kind", kind, "uid", uid, s + "_id", str(info, "_id"), s + "_info", info, "self_assessment", "", "eulogize_count", 0,
                "trample_count", 0, "comments_count", 0, "is_forbid_comment", 0, "is_delete", 0, "create_time", t, "modify_time", t);
        userLabels.put(id, r);
        return r;
    }

    private JsonArray userLabelList(int kind, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject r : userLabels.values()) if (r.get("kind").getAsInt() == kind && str(r, "uid").equals(uid)) a.add(r);
        return a;
    }

    /** The caller's own relation named by user_<stem>_id. */
    private JsonObject ownLabel(Call c, int kind, String stem) {
        JsonObject r = userLabels.get(c.s("user_" + stem + "_id"));
        if (r == null || r.get("kind").getAsInt() != kind) throw new Fail(404, "标签不存在");
        if (!str(r, "uid").equals(c.me)) throw new Fail(403, "无权操作");
        return r;
    }

    // ------------------------------------------------------------------ map attention, map services and the other maps

    /** Map attention relations ("calling|called" -> calling_uid, called_uid, status 0 asked / 1 attending / 2 disbanded, modify_time). */
    private final Map<String, JsonObject> attentions = new LinkedHashMap<>();
    /** Each user's uploaded positions, oldest first, in the keys the client reads back. */
    private final Map<String, List<JsonObject>> footprints = new HashMap<>();
    /** Who hides from the friend map. */
    private final Set<String> hiddenOnMap = new HashSet<>();

    private void maps() {
        mapServices();
        on("mapAttention.mapAttentionHandler.get_map_attention_user_collection", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : attentions.values()) if (str(r, "calling_uid").equals(c.me) || str(r, "called_uid").equals(c.me)) a.add(r);
            return o("map_attention_user_list", a);
        });
        on("mapAttention.mapAttentionHandler.launch_map_attention", c -> {
            attend(me(c), user(c.s("called_uid")));
            return null;
        });
        on("mapAttention.mapAttentionHandler.launch_map_attentions", c -> {
            for (String uid : c.list("called_uids")) attend(me(c), user(uid));
            return null;
        });
        on("mapAttention.mapAttentionHandler.agree_map_attention", c -> {
            JsonObject r = attention(c.s("calling_uid"), c.me, 0);
            r.addProperty("status", 1);
            r.addProperty("modify_time", now());
            push(str(r, "calling_uid"), "notify_agree_map_attention", r.deepCopy());
            return r;
        });
        on("mapAttention.mapAttentionHandler.refuse_map_attention", c -> {
            JsonObject r = attention(c.s("calling_uid"), c.me, 0);
            attentions.remove(c.s("calling_uid") + "|" + c.me);
            push(str(r, "calling_uid"), "notify_refuse_map_attention", r);
            return null;
        });
        on("mapAttention.mapAttentionHandler.disband_map_attention", c -> disband(c, c.s("calling_uid"), c.s("called_uid")));
        on("mapAttention.mapAttentionHandler.disband_map_attentions", c -> {
            for (JsonElement e : c.b.getAsJsonArray("map_attention_relation_list")) {
                disband(c, str(e.getAsJsonObject(), "calling_uid"), str(e.getAsJsonObject(), "called_uid"));
            }
            return null;
        });
        on("mapAttention.mapAttentionHandler.delete_map_attention", c -> {
            if (!c.me.equals(c.s("calling_uid")) && !c.me.equals(c.s("called_uid"))) throw new Fail(403, "无权操作");
            attention(c.s("calling_uid"), c.s("called_uid"), 2);
            attentions.remove(c.s("calling_uid") + "|" + c.s("called_uid"));
            return null;
        });
        on("mapAttention.mapAttentionHandler.upload_pos_for_map_attention", c -> {
            List<JsonObject> mine = footprints.computeIfAbsent(me(c).uid, k -> new ArrayList<>());
            for (String s : texts(c.b.get("upload_map_attention_info_list"))) {
                JsonObject p = G.fromJson(s, JsonObject.class);
                mine.add(o("lat", str(p, "user_lat"), "lng", str(p, "user_long"), "address", str(p, "user_address"),
                        "loc_type", p.get("record_type"), "radius", p.get("level"), "gps_time", p.get("gps_timestamp")));
            }
            return o("server_current_time", now());
        });
        on("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day", c -> {
            List<JsonObject> all = trackOf(c);
            long day = all.isEmpty() ? 0 : dayStart(all.get(all.size() - 1).get("gps_time").getAsLong());
            return track(all, day, Long.MAX_VALUE);
        });
        on("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timestamp", c -> {
            long after = (long) Double.parseDouble("0" + c.s("gps_timestamp"));
            return track(trackOf(c), Math.max(after + 1, dayStart(now())), Long.MAX_VALUE);
        });
        // Hiding from the friend map (the people of a city are listed with the contacts' nearby members).
        on("api.mapHandler.hide_user", c -> {
            hiddenOnMap.add(me(c).uid);
            return null;
        });
        on("api.mapHandler.show_user", c -> {
            hiddenOnMap.remove(me(c).uid);
            return null;
        });
        on("mapAttention.mapAttentionHandler.get_map_attention_info_list_by_timeinterval", c ->
                track(trackOf(c), (long) Double.parseDouble("0" + c.s("begin_time")), (long) Double.parseDouble("0" + c.s("end_time"))));
    }

    /** Organisations' positions (org id -> pos as the client reads it), their map services and the services' points (as the client reads them). */
    private final Map<String, JsonObject> orgPositions = new HashMap<>();
    private final Map<String, JsonObject> services = new LinkedHashMap<>(), servicePoints = new LinkedHashMap<>(), pointActivities = new LinkedHashMap<>();

    /** The name of the whole country's counts. */
    private static final String NATION = "全国";

    private void mapServices() {
        on("api.orgSysHandler.upload_org_pos", c -> {
            Room g = member(orgs, c.s("org_id"), c.me);
            orgPositions.put(g.id, o("city_id", c.s("city_id"), "city_name", c.s("city_name"), "address", c.s("address"),
                    "address_title", c.s("address_title"), "gps", G.toJsonTree(new double[] {c.b.get("lat").getAsDouble(), c.b.get("lng").getAsDouble()})));
            return null;
        });
        on("api.serviceHandler.create_org_service", c -> {
            Room g = manager(c.s("org_id"), c.me);
            String sid = next("s");
            long t = now();
            JsonObject s = o("sid", sid, "org_id", g.id, "my_uid", c.me, "s_name", c.s("s_name"), "s_introduction", c.s("s_introduction"),
                    "s_top_pic_url", c.s("s_top_pic_url"), "c_name", G.toJsonTree(c.list("c_name")), "dtp", c.i("dtp"), "del", 0, "is_open", 1,
                    "is_ua_open", 1, "is_la_open", 0, "to_lower_type", 0, "create_org_id", g.id, "create_org_name", g.name, "v_count", 0, "ct", t, "mt", t,
                    "s_pos", orgPositions.getOrDefault(g.id, new JsonObject()));
            if (!c.s("s_a_source").isEmpty()) {
                String url = store(c.s("s_a_source"), c.s("s_a_fname"));
                s.addProperty("s_o_a_url", url);
                s.addProperty("s_b_a_url", url);
            }
            services.put(sid, s);
            return service(s);
        });
        on("api.serviceHandler.add_service_points", c -> {
            JsonObject s = service(c.s("sid"), c.me);
            JsonArray added = new JsonArray();
            for (JsonElement e : c.b.getAsJsonArray("service_points")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                String spid = next("sp");
                long t = now();
                for (Object[] kv : new Object[][] {{"spid", spid}, {"sid", str(s, "sid")}, {"s_name", str(s, "s_name")}, {"org_id", str(s, "org_id")},
                        {"org_name", orgs.get(str(s, "org_id")).name}, {"my_uid", c.me}, {"c_name", s.get("c_name")}, {"ct", t}, {"mt", t},
                        {"del", 0}, {"is_end", 0}, {"v_count", 0}, {"cs_count", 0}, {"sa_count", 0}, {"call_count", 0}}) p.add((String) kv[0], G.toJsonTree(kv[1]));
                if (p.has("sp_a_source") && !str(p, "sp_a_source").isEmpty()) {
                    String url = store(str(p, "sp_a_source"), str(p, "sp_a_fname"));
                    p.addProperty("sp_o_a_url", url);
                    p.addProperty("sp_b_a_url", url);
                }
                p.remove("sp_a_source");
                servicePoints.put(spid, p);
                added.add(p);
            }
            return o("successPoints", added);
        });
        // The points whose name, service or category holds the search text (all points for none); "statistics" asks for one province or city.
        on("api.serviceHandler.search_map_services_collection_390", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : findPoints(c.s("search_value"), c.s("action").equals("statistics") ? c.s("province_name") : "",
                    c.s("action").equals("statistics") ? c.s("area_name") : "")) {
                a.add(o("id", str(p, "spid"), "spid", str(p, "spid"), "type", "Point", "overwrite", 0, "keepoutview", 0, "distance", 0,
                        "isPersonTagMatch", 0, "service_point", p, "pos", p.get("sp_pos")));
            }
            return o("sync_tag", "", "show_map_type", "keepUserView", "clear_old_all", c.s("action").equals("search") ? 1 : 0,
                    "map_services", c.i("page_index") > 0 ? new JsonArray() : a, "res_desc", "");
        });
        on("api.serviceHandler.get_service_statistics_nation_by_baidu", c -> statistics(c.s("tag"), "", ""));
        on("api.serviceHandler.get_service_statistics_province_by_baidu", c -> statistics(c.s("tag"), c.s("province_name"), ""));
        on("api.serviceHandler.get_service_statistics_city_by_baidu", c -> statistics(c.s("tag"), c.s("province_name"), c.s("city_name")));
        on("api.serviceHandler.get_near_hot_tags", c -> o("hot_tags", new JsonArray()));
        // An org's services: all of them for its managers; the open ones for its members.
        on("api.serviceHandler.get_org_services_by_manage", c -> orgServices(manager(c.s("org_id"), c.me), true));
        on("api.serviceHandler.get_org_services", c -> orgServices(member(orgs, c.s("org_id"), c.me), false));
        on("api.serviceHandler.get_org_service_detail", c -> service(service(c.s("sid"), c.me)));
        on("api.serviceHandler.edit_service", c -> {
            JsonObject s = service(c.s("sid"), c.me);
            for (String k : new String[] {"s_name", "s_introduction", "s_top_pic_url", "dtp", "c_name"}) if (c.b.has(k)) s.add(k, c.b.get(k));
            s.addProperty("mt", now());
            return service(s);
        });
        on("api.serviceHandler.upload_service_avatar", c -> {
            JsonObject s = service(c.s("sid"), c.me);
            String url = store(c.s("s_a_source"), c.s("s_a_fname"));
            s.addProperty("s_o_a_url", url);
            s.addProperty("s_b_a_url", url);
            return service(s);
        });
        on("api.serviceHandler.set_service_switch_to_self", c -> {
            service(c.s("sid"), c.me).addProperty("is_open", c.i("is_open"));
            return null;
        });
        on("api.serviceHandler.set_service_switch_to_lowerall", c -> {
            service(c.s("sid"), c.me).addProperty("is_la_open", c.i("is_la_open"));
            return null;
        });
        Handler points = c -> {
            member(orgs, c.s("org_id"), c.me);
            JsonArray a = new JsonArray();
            for (JsonObject p : servicePoints.values()) if (str(p, "sid").equals(c.s("sid"))) a.add(p);
            return a;
        };
        on("api.serviceHandler.get_org_service_points", points);
        on("api.serviceHandler.get_org_service_points_all", points);
        on("api.serviceHandler.get_org_service_point_detail", c -> point(c.s("spid")));
        on("api.serviceHandler.edit_service_point", c -> {
            JsonObject p = point(c.s("spid"));
            service(str(p, "sid"), c.me);
            for (Map.Entry<String, JsonElement> e : c.b.entrySet()) if (!e.getKey().equals("my_uid")) p.add(e.getKey(), e.getValue());
            p.addProperty("mt", now());
            return p;
        });
        on("api.serviceHandler.visit_service", c -> count(services.get(c.s("sid")), "v_count"));
        on("api.serviceHandler.visit_service_point", c -> count(servicePoints.get(c.s("spid")), "v_count"));
        on("api.serviceHandler.get_org_service_point_cs_list", c -> new JsonArray());
        // A point's activities, kept with the point's counts.
        on("api.serviceHandler.add_service_point_activity", c -> {
            JsonObject p = point(c.s("spid"));
            service(str(p, "sid"), c.me);
            JsonObject a = c.b.deepCopy();
            a.remove("my_uid");
            long t = now();
            for (Object[] kv : new Object[][] {{"id", next("sa")}, {"s_id", str(p, "sid")}, {"sp_id", str(p, "spid")}, {"org_id", str(p, "org_id")},
                    {"del", 0}, {"isEnd", 0}, {"ctime", t}, {"mtime", t}, {"cuid", c.me}, {"muid", c.me}, {"vCount", 0}}) a.add((String) kv[0], G.toJsonTree(kv[1]));
            pointActivities.put(str(a, "id"), a);
            count(p, "sa_count");
            return a;
        });
        // The shared media connected to a point (connecting them is the shared media's map action; none here yet).
        on("sapi:getShareMediasByPoint", c -> o("shareMediaList", new JsonArray()));
        // Baidu's web geocoder, which the server setting points here: like the map search stand-in it can't be reached.
        on("geocoder/v2/", c -> {
            // Every request fails here with code 503 and a network error message, whereas Baidu's
            // geocoder answers an address with its location.
            throw new Fail(503, "网络错误");
        });
        // The operator's map icons (data/map_icons.json).
        on("sapi:getMapIcon", c -> o("icons", data("map_icons")));
    }

    private JsonArray orgServices(Room g, boolean all) {
        JsonArray a = new JsonArray();
        for (JsonObject s : services.values()) {
            if (!str(s, "org_id").equals(g.id) || !all && s.get("is_open").getAsInt() == 0) continue;
            a.add(service(s));
        }
        return a;
    }

    private JsonObject point(String spid) {
        JsonObject p = servicePoints.get(spid);
        if (p == null) throw new Fail(404, "服务点不存在");
        return p;
    }

    /** Counts a visit of a service or point (unknown ones are not counted). */
    private static Object count(JsonObject j, String key) {
        if (j != null) j.addProperty(key, j.get(key).getAsInt() + 1);
        return null;
    }

    private Room manager(String orgId, String uid) {
        Room g = member(orgs, orgId, uid);
        if (g.levels.get(uid) < 300) throw new Fail(403, "无权操作");
        return g;
    }

    private JsonObject service(String sid, String uid) {
        JsonObject s = services.get(sid);
        if (s == null) throw new Fail(404, "服务不存在");
        manager(str(s, "org_id"), uid);
        return s;
    }

    /** A service with its point counts. */
    private JsonObject service(JsonObject s) {
        JsonObject out = s.deepCopy();
        int n = 0;
        for (JsonObject p : servicePoints.values()) if (str(p, "sid").equals(str(s, "sid"))) n++;
        for (String k : new String[] {"sp_count", "org_sp_count", "org_sp_all_count"}) out.addProperty(k, n);
        return out;
    }

    /** Points by search text and area (province, then city; blank for any); the areas of the data file place a city in its province. */
    private List<JsonObject> findPoints(String text, String province, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : servicePoints.values()) {
            String c = str(p.getAsJsonObject("sp_pos"), "city_name");
            if (!text.isEmpty() && !str(p, "sp_name").contains(text) && !str(p, "s_name").contains(text) && !texts(p.get("c_name")).contains(text)) continue;
            if (!province.isEmpty() && !province.equals(area(c, "province"))) continue;
            if (!city.isEmpty() && !city.equals(c)) continue;
            out.add(p);
        }
        return out;
    }

    /** The province or the centre of a city (data file map_areas: city, province, lat, lng). */
    private String area(String city, String key) {
        for (JsonElement e : data("map_areas").getAsJsonArray()) if (str(e.getAsJsonObject(), "city").equals(city)) return str(e.getAsJsonObject(), key);
        return "";
    }

    /** The counts of an area (the nation, a province or a city) with those of its provinces or cities as children. */
    private JsonObject statistics(String tag, String province, String city) {
        List<JsonObject> points = findPoints(tag, province, city);
        JsonObject out = areaCounts(points, city.isEmpty() ? province.isEmpty() ? NATION : province : city, province);
        JsonArray children = new JsonArray();
        if (city.isEmpty()) {
            Set<String> names = new java.util.TreeSet<>();
            for (JsonObject p : points) {
                String c = str(p.getAsJsonObject("sp_pos"), "city_name");
                names.add(province.isEmpty() ? area(c, "province") : c);
            }
            for (String n : names) children.add(areaCounts(province.isEmpty() ? findPoints(tag, n, "") : findPoints(tag, province, n), n, province.isEmpty() ? n : province));
        }
        out.add("child_statistics", children);
        return out;
    }

    private JsonObject areaCounts(List<JsonObject> points, String name, String province) {
        Set<String> sids = new HashSet<>();
        int acts = 0, staff = 0;
        double lat = 0, lng = 0;
        for (JsonObject p : points) {
            sids.add(str(p, "sid"));
            acts += p.get("sa_count").getAsInt();
            staff += p.get("cs_count").getAsInt();
            JsonArray gps = p.getAsJsonObject("sp_pos").getAsJsonArray("gps");
            lat += gps.get(0).getAsDouble() / points.size();
            lng += gps.get(1).getAsDouble() / points.size();
        }
        return o("area_name", name, "area_id", name, "province_name", province, "service_count", sids.size(), "service_point_count", points.size(),
                "activity_count", acts, "customer_count", staff, "center_pos", o("lat", lat, "lng", lng));
    }

    /** Asks the called user to share his footprints (pushed to him); one's own are shared at once. */
    private void attend(User me, User called) {
        JsonObject r = o("calling_uid", me.uid, "called_uid", called.uid, "status", me == called ? 1 : 0, "modify_time", now());
        JsonObject held = attentions.get(me.uid + "|" + called.uid);
        if (held != null && held.get("status").getAsInt() == 1 && me != called) throw new Fail(707, "已经关注过了");
        attentions.put(me.uid + "|" + called.uid, r);
        if (me != called) push(called.uid, "notify_launch_map_attention", o("msg_id", next("ma"), "calling_uid", me.uid, "called_uid", called.uid));
    }

    private JsonObject attention(String calling, String called, int status) {
        JsonObject r = attentions.get(calling + "|" + called);
        if (r == null || r.get("status").getAsInt() != status) throw new Fail(708, "双方没有处于正在关注状态");
        return r;
    }

    private Object disband(Call c, String calling, String called) {
        if (!c.me.equals(calling) && !c.me.equals(called)) throw new Fail(403, "无权操作");
        JsonObject r = attention(calling, called, 1);
        r.addProperty("status", 2);
        r.addProperty("modify_time", now());
        String other = c.me.equals(calling) ? called : calling;
        if (!other.equals(c.me)) push(other, "notify_disband_map_attention", r.deepCopy());
        return null;
    }

    /** The called user's footprints, for himself or for whom he lets attend him (now or before). */
    private List<JsonObject> trackOf(Call c) {
        String called = user(c.s("called_uid")).uid;
        JsonObject r = attentions.get(c.me + "|" + called);
        if (!called.equals(c.me) && (r == null || r.get("status").getAsInt() == 0)) throw new Fail(708, "双方没有处于正在关注状态");
        return footprints.getOrDefault(called, Collections.emptyList());
    }

    private static JsonObject track(List<JsonObject> all, long from, long to) {
        JsonArray a = new JsonArray();
        for (JsonObject p : all) if (p.get("gps_time").getAsLong() >= from && p.get("gps_time").getAsLong() <= to) a.add(p);
        return o("map_attention_info_list", a);
    }

    private static long dayStart(long time) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        for (int f : new int[] {java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) day.set(f, 0);
        return day.getTimeInMillis();
    }

    /** The texts of a JSON array of strings (JSON text inside strings). */
    private static List<String> texts(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        return out;
    }

    // ------------------------------------------------------------------ the discover tab and its applications

    private final Map<String, Map<String, Integer>> appSubs = new HashMap<>();   // uid -> app id -> 1 subscribed, 2 cancelled
    private final List<JsonObject> visits = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> grants = new HashMap<>();              // uid -> client id -> grant
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();                      // topic id -> topic detail
    private final Map<String, List<JsonObject>> topicActivities = new HashMap<>();             // topic id -> linked resources, newest first
    private final Map<String, JsonObject> activities = new LinkedHashMap<>();                  // activity id -> activity info, its members in "uids"
    private final Map<String, List<JsonObject>> activityMsgs = new HashMap<>();                // activity id -> messages in time order
    private final Map<String, Map<String, JsonObject>> bans = new HashMap<>();                 // org id -> uid -> ban from posting (notice comments and messages)

    private final Map<String, String> noticeShares = new HashMap<>();   // video notice id -> the share it links

    private void discover() {
        on("api.systemHandler.getApplicationList", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data("apps").getAsJsonArray()) a.add(app(e.getAsJsonObject(), c.me));
            return o("syncTag", String.valueOf(now()), "applicationList", a);
        });
        on("api.systemHandler.getApplicationDetail", c -> {
            for (JsonObject a : allApps()) if (str(a, "id").equals(c.s("applicationId"))) return app(a, c.me);
            throw new Fail(404, "应用不存在");
        });
        on("api.aplicationHandler.subscribe_aplication", c -> subscribeApp(c, 1));
        on("api.aplicationHandler.cancel_subscribe_aplication", c -> subscribeApp(c, 2));
        // The pages the apps open (the data file's pages, each served at /res/NAME).
        for (Map.Entry<String, JsonElement> p : data("pages").getAsJsonObject().entrySet()) resources.put(p.getKey(), p.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        // The shares the operator's share pages offer (data/share_media.json), listed for each org, oldest first, before the sync tag's time.
        on("sapi:getOrgShareMediaList", c -> {
            Room g = member(orgs, c.s("orgId"), c.me);
            JsonArray a = new JsonArray();
            for (JsonElement e : data("share_media").getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("org_id", g.id);
                if (c.s("sync_tag").isEmpty() || m.get("ct").getAsLong() < Long.parseLong(c.s("sync_tag"))) a.add(m);
            }
            return o("shareMediaList", a);
        });
        // A video notice linked to a share (or unlinked).
        on("api.orgNoticeHandler.videoConnectShareMedia", c -> {
            shareMedia(c.s("share_media_id"));
            if (c.i("is_connect") == 1) noticeShares.put(c.s("org_notice_id"), c.s("share_media_id"));
            else noticeShares.remove(c.s("org_notice_id"), c.s("share_media_id"));
            return null;
        });
        // A notice of a share (a share page's 分享到公告) to the org's members.
        on("sapi:sendOrgShareMediaNotice", c -> {
            Room g = member(orgs, c.s("orgId"), c.me);
            User me = me(c);
            String id = next("n");
            long t = now();
            JsonObject n = o("org_notice_board_id", id, "ori_notice_id", id, "to_org_id", g.id, "type", 146, "org_notice_board_title", c.s("title"),
                    "org_notice_board_content", c.s("content"), "org_notice_board_create_time", t, "is_contain_this_org", c.i("toAllUsers") == 1 ? 1 : 0,
                    "to_org_user_levels", c.s("toOrgUserLevels"), "share_media_info", shareMedia(c.s("shareMediaId")),
                    "original_info", o("create_uid", me.uid, "user_name", me.nickname, "user_breviary_avatar", me.avatar, "create_org_id", g.id,
                            "org_name", g.name, "org_avatar_breviary_img_url", "", "org_notice_board_create_time", t));
            notices.put(id, n);
            noticeRead.put(id, new HashSet<>(Collections.singleton(me.uid)));
            for (String uid : g.members.keySet()) if (!uid.equals(me.uid)) push(uid, "notify_org_share_media_notice", notice(n, uid));
            return null;
        });
        // The regiment newspaper that the org news app shows, newest first.
        on("api.youthMobileChannelHandler.get_lastest_regiment_newspaper", c -> news(0, 1).get(0));
        on("api.youthMobileChannelHandler.get_regiment_newspaper_list_paging", c -> o("regiment_newspaper_list", news(c.i("page_index"), c.i("page_size"))));
        on("sapi:weibangVisit", c -> {
            visits.add(o("uid", me(c).uid, "action", c.s("action"), "relationId", c.s("relationId"), "relationId2", c.s("relationId2"), "time", now()));
            return null;
        });
        // A web app opens once the user holds the data it asks for (the data file's userData: field, name, isMust).
        on("sapi:checkUserInfoCompletenessByDiscover", c -> {
            User u = me(c);
            JsonArray missing = new JsonArray();
            for (JsonObject a : allApps()) {
                if (!str(site(a, "insideUrl"), "insideUrl").equals(c.s("targetUrl")) || !a.has("userData")) continue;
                for (JsonElement d : a.getAsJsonArray("userData")) {
                    String field = str(d.getAsJsonObject(), "field");
                    if ((field.equals("nickname") ? u.nickname : field.equals("avatar") ? u.avatar : "").isEmpty()) missing.add(d);
                }
            }
            return o("isCompleteness", missing.size() == 0 ? 1 : 0, "displayTitle", "完善资料", "displayMessage", "该应用需要以下资料", "thirdUserDatums", missing);
        });
        // A user's grants to the third-party clients of the data file: made on the service's OAuth2 authorize page, listed and cancelled in the app.
        on("oauth2/authorize", c -> {
            for (JsonElement e : data("oauthclients").getAsJsonArray()) {
                if (!str(e.getAsJsonObject(), "clientId").equals(c.s("client_id"))) continue;
                JsonObject grant = e.getAsJsonObject().deepCopy();
                grant.addProperty("authorizeTime", now());
                grants.computeIfAbsent(me(c).uid, k -> new LinkedHashMap<>()).put(c.s("client_id"), grant);
                // The authorization code comes back in the reply body, and redirect_uri, state and
                // response_type are never read; OAuth 2.0's authorization code flow instead sends
                // the user agent to the client's redirect URI with the code and the state added to
                // its query.
                return o("code", next("oc"));
            }
            throw new Fail(400, "invalid_client");
        });
        on("sapi:getOauth2AuthorizedStatusList", c -> o("appAuthorizeList", new ArrayList<>(grants.getOrDefault(me(c).uid, Collections.emptyMap()).values())));
        on("sapi:cancelOauthTwoAuthorizedStatus", c -> {
            if (grants.getOrDefault(me(c).uid, Collections.emptyMap()).remove(c.s("clientId")) == null) throw new Fail(404, "授权不存在");
            return null;
        });
        topics();
        actions();
        bans();
        // The youth web app's page, opened for this user.
        // The shop's token for this user (the shop itself is out of reach: its SDK stand-in answers so).
        on("sapi:getYouZanAccessToken", c -> o("accessToken", sha256Hex("youzan" + me(c).uid).substring(0, 32), "cookieKey", "yz_user", "cookieValue", c.me));
        on("api.qnzsUserHandler.qnzsUserAuth", c -> {
            for (JsonObject a : allApps()) if (a.get("type").getAsInt() == 10) return o("url", base() + str(a, "authUrl") + "?uid=" + me(c).uid, "url_type", "", "url_title", str(a, "title"));
            throw new Fail(404, "应用不存在");
        });
    }

    /** A share of the operator's share pages (data/share_media.json). */
    private JsonObject shareMedia(String id) {
        for (JsonElement e : data("share_media").getAsJsonArray()) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject().deepCopy();
        throw new Fail(404, "分享不存在");
    }

    private JsonArray news(int page, int size) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("orgnews").getAsJsonArray()) all.add(site(e.getAsJsonObject(), "url"));
        all.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        JsonArray a = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) a.add(all.get(i));
        return a;
    }

    /** A copy with the address under this key made absolute on this stand-in when the data file gives a path. */
    private JsonObject site(JsonObject j, String key) {
        JsonObject out = j.deepCopy();
        if (str(j, key).startsWith("/")) out.addProperty(key, base() + str(j, key));
        return out;
    }

    /**
     * Youth cloud topics of organisations (a manager of the org creates, edits, links the org's notices to and publishes them;
     * members see the published ones), the icons and resource kinds of the data files, and the youth cloud news of its data file;
     * all lists come through the currency list, paged by the sync tag (the offset).
     */
    private void topics() {
        on("sapi:getTopicSystemIcons", c -> o("icons", data("topicicons")));
        on("sapi:createTopic", c -> {
            Room g = managed(c, c.s("orgId"));
            JsonObject t = o("id", next("tp"), "createUid", c.me, "orgId", g.id, "orgName", g.name, "isValid", 0, "isPub", 0, "publishNumber", 0,
                    "publishTime", 0, "activitiesNumber", 0, "topPicUrls", new JsonArray(), "ct", now());
            topics.put(str(t, "id"), editTopic(t, c));
            return o("topicDetail", t);
        });
        on("sapi:modifyTopic", c -> {
            JsonObject t = topic(c.s("id"));
            managed(c, str(t, "orgId"));
            editTopic(t, c);
            if (c.i("isValid") == 1) t.addProperty("isPub", 1);   // a valid topic is published to the org's members
            t.addProperty("isValid", c.i("isValid"));
            return o("topicDetail", t);
        });
        on("sapi:getTopicDetail", c -> o("topicDetail", visibleTopic(c, c.s("topicId"))));
        // A notice of the published topic to the org's members (counted here).
        on("sapi:sendTopicNotify", c -> {
            JsonObject t = topic(c.s("topicId"));
            Room g = managed(c, str(t, "orgId"));
            if (t.get("isPub").getAsInt() == 0) throw new Fail(400, "主题未发布");
            t.addProperty("publishTime", now());
            t.addProperty("publishNumber", t.get("publishNumber").getAsInt() + 1);
            t.addProperty("publishDesc", "已发送通知" + t.get("publishNumber").getAsInt() + "次，通知" + g.members.size() + "人");
            return o("topicDetail", t);
        });
        on("sapi:getCreateTopicActivityList", c -> {
            JsonObject t = topic(c.s("topicId"));
            managed(c, str(t, "orgId"));
            JsonArray a = new JsonArray();
            for (JsonElement e : data("topicresources").getAsJsonArray()) {
                a.add(o("name", str(e.getAsJsonObject(), "name"), "icon", "", "bgColor", "", "action", o("action_type", "EnterCreateNoticePage",
                        "org_id", str(t, "orgId"), "currency_type", str(e.getAsJsonObject(), "type"), "enter_id", str(t, "id"), "enter_type", "Topic").toString()));
            }
            return o("actionList", a);
        });
        on("sapi:addTopicActivities", c -> {
            JsonObject t = topic(c.s("topicId"));
            managed(c, str(t, "orgId"));
            List<JsonObject> linked = topicActivities.computeIfAbsent(str(t, "id"), k -> new ArrayList<>());
            for (JsonElement e : c.b.has("body") ? c.b.getAsJsonArray("body") : new JsonArray()) {
                JsonObject n = notices.get(str(e.getAsJsonObject(), "id"));
                if (n != null && str(n, "to_org_id").equals(str(t, "orgId"))) linked.add(0, noticeItem(n));
            }
            t.addProperty("activitiesNumber", linked.size());
            t.addProperty("mt", now());
            return null;
        });
        on("sapi:getCurrencyList", c -> {
            List<JsonObject> items = new ArrayList<>();
            String type = c.s("currencyType");
            if (type.equals("TopicList") || type.equals("HomeTopicList")) {
                for (JsonObject t : topics.values()) {
                    Room g = orgs.get(str(t, "orgId"));
                    if (g == null || !g.members.containsKey(c.me) || (t.get("isPub").getAsInt() == 0 || t.get("isValid").getAsInt() == 0) && g.levels.get(c.me) < 300) continue;
                    items.add(0, o("id", str(t, "id"), "msgType", 0, "title", str(t, "name"), "typeDesc", "主题", "orgName", g.name, "iconUrl", str(t, "logo"),
                            "topPicUrls", t.get("topPicUrls"), "isValid", t.get("isValid"), "ct", t.get("ct"), "mt", t.get("mt"),
                            "clickAction", o("action_type", "EnterTopicDetail", "currency_id", str(t, "id")).toString()));
                }
            } else if (type.equals("TopActivityList")) {
                items.addAll(topicActivities.getOrDefault(str(visibleTopic(c, c.s("currencyId")), "id"), Collections.emptyList()));
            } else if (type.equals("CanConnectActivities")) {
                JsonObject t = topic(c.s("currencyId"));
                Room g = managed(c, str(t, "orgId"));
                Set<String> linked = new HashSet<>();
                for (JsonObject x : topicActivities.getOrDefault(str(t, "id"), Collections.emptyList())) linked.add(str(x, "id"));
                for (JsonObject n : notices.values()) if (str(n, "to_org_id").equals(g.id) && !linked.contains(str(n, "org_notice_board_id"))) items.add(0, noticeItem(n));
            } else if (type.equals("ConversationNewsList")) {
                for (JsonElement e : data("cloudnews").getAsJsonArray()) {
                    JsonObject x = site(e.getAsJsonObject(), "url");
                    items.add(o("id", str(x, "id"), "msgType", 0, "title", str(x, "title"), "typeDesc", "资讯", "orgName", str(x, "source"), "iconUrl", "", "topPicUrls", x.get("topPicUrls"),
                            "isValid", 1, "ct", x.get("ct"), "mt", x.get("ct"),
                            "clickAction", o("action_type", "OpenUrl", "url", str(x, "url"), "url_title", str(x, "title")).toString()));
                }
            }
            int from = c.s("get_type").equals("history") ? (int) Double.parseDouble("0" + c.s("sync_tag")) : 0, size = c.i("pageSize") > 0 ? c.i("pageSize") : 10;
            JsonArray a = new JsonArray();
            for (JsonObject x : items.subList(Math.min(from, items.size()), Math.min(items.size(), from + size))) a.add(x);
            return o("syncTag", String.valueOf(from + a.size()), "currencyItems", a);
        });
    }

    /** Meeting activities of an organisation (made by its managers, for a time), their members and their session's messages. */
    private void actions() {
        on("api.activityHandler.promotional_activity_by_charge", c -> {
            Room g = managed(c, c.s("create_org_id"));
            String id = c.s("order_id").isEmpty() ? next("a") : c.s("order_id");
            Set<String> uids = new java.util.LinkedHashSet<>();
            for (String uid : c.list("user_list")) if (g.members.containsKey(uid)) uids.add(uid);
            long t = now();
            JsonObject info = o("activity_id", id, "create_uid", c.me, "create_org_id", g.id, "title", c.s("title"), "description", c.s("description"),
                    "lifecycle", c.i("lifecycle"), "count", uids.size(), "create_time", t, "modify_time", t, "uids", uids);
            activities.put(id, info);
            JsonObject msg = activityMsg(c, id, 55, me(c).nickname + "创建了活动「" + c.s("title") + "」");   // 55: an activity's text message
            JsonObject out = info.deepCopy();
            out.remove("uids");
            return o("activity_info", out, "activity_msg", msg);
        });
        on("api.activityHandler.get_activity_user_list", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement uid : activity(c).getAsJsonArray("uids")) a.add(o("uid", uid.getAsString(), "activity_id", c.s("activity_id"), "user_info", user(user(uid.getAsString()))));
            return o("activity_id", c.s("activity_id"), "user_list", a);
        });
        on("api.activityHandler.check_activity_is_valid_by_activity_id", c -> {
            JsonObject info = activity(c);
            return o("activity_id", str(info, "activity_id"), "is_valid", 1);
        });
        on("api.activityHandler.send_activity_msg", c -> {
            activity(c);
            return activityMsg(c, c.s("activity_id"), c.i("msg_type"), c.s("msg_content"));
        });
    }

    /** Members an org's manager banned from posting (from a notice comment or a message: its content kept), listed and lifted. */
    private void bans() {
        on("api.orgNoticeHandler.set_banned_to_post_by_notice_comment", c -> {
            Room g = managed(c, c.s("org_id"));
            member(orgs, g.id, c.s("btp_uid"));
            User u = user(c.s("btp_uid"));
            User me = me(c);
            long t = now();
            JsonObject ban = o("org_id", g.id, "btp_uid", u.uid, "btp_status", 1, "ct", t, "btp_time", t, "cancel_btp_time", 0, "enter_type", c.i("enter_type"),
                    "enter_title", c.s("enter_title"), "btp_user_name", u.nickname, "btp_user_avatar", u.avatar, "dispose_uid", me.uid, "dispose_user_name", me.nickname,
                    "dispose_user_avatar", me.avatar, "btp_org_id", g.id, "btp_org_name", g.name, "btp_content", c.b.has("btp_content") ? c.b.get("btp_content") : new JsonObject());
            bans.computeIfAbsent(g.id, k -> new LinkedHashMap<>()).put(u.uid, ban);
            return ban;
        });
        on("api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0", c -> o("banned_to_post_users",
                new ArrayList<>(bans.getOrDefault(managed(c, c.s("org_id")).id, Collections.emptyMap()).values())));
        on("api.orgNoticeHandler.cancel_banned_to_post_by_notice_comment", c -> {
            Room g = managed(c, c.s("org_id"));
            if (bans.getOrDefault(g.id, Collections.emptyMap()).remove(c.s("btp_uid")) == null) throw new Fail(404, "该用户未被禁言");
            return o("org_id", g.id, "btp_uid", c.s("btp_uid"), "cancel_btp_time", now());
        });
    }

    /** The activity sent, which the asker takes part in. */
    private JsonObject activity(Call c) {
        JsonObject info = activities.get(c.s("activity_id"));
        if (info == null) throw new Fail(404, "活动不存在");
        if (!info.getAsJsonArray("uids").contains(G.toJsonTree(me(c).uid))) throw new Fail(403, "不是活动成员");
        return info;
    }

    /** A message of an activity's session (its type as sent), pushed to its other members. */
    private JsonObject activityMsg(Call c, String id, int type, String text) {
        List<JsonObject> list = activityMsgs.computeIfAbsent(id, k -> new ArrayList<>());
        JsonObject msg = o("activity_id", id, "my_uid", c.me, "msg_id", next("m"), "msg_type", type, "time", now(), "msg_content", text, "msg_client_tag", c.s("msg_client_tag"),
                "nickname", me(c).nickname);
        list.add(msg);
        JsonObject out = msg.deepCopy();
        out.add("last_msg_page_info", o("msg_count", list.size(), "begin_time", list.get(0).get("time"), "end_time", msg.get("time")));
        for (JsonElement uid : activities.get(id).getAsJsonArray("uids")) if (!uid.getAsString().equals(c.me)) push(uid.getAsString(), "notify_activity_msg", out);
        return out;
    }

    /** The fields of a topic that its editor sends. */
    private JsonObject editTopic(JsonObject t, Call c) {
        for (String k : new String[] {"name", "description", "logo", "iconType", "iconDesc", "topPicUrls", "visibilityType", "allowForward", "allowShare", "publishDesc"}) {
            if (c.b.has(k)) t.add(k, c.b.get(k));
        }
        if (str(t, "name").trim().isEmpty()) throw new Fail(400, "请输入标题");
        t.addProperty("mt", now());
        return t;
    }

    private JsonObject topic(String id) {
        JsonObject t = topics.get(id);
        if (t == null) throw new Fail(404, "主题不存在");
        return t;
    }

    /** An org that this user manages (its managers: level 300 and up), e.g. its topics, activities and bans. */
    private Room managed(Call c, String orgId) {
        Room g = member(orgs, orgId, me(c).uid);
        if (g.levels.get(c.me) < 300) throw new Fail(403, "无权操作");
        return g;
    }

    private JsonObject visibleTopic(Call c, String id) {
        JsonObject t = topic(id);
        Room g = member(orgs, str(t, "orgId"), me(c).uid);
        if (t.get("isPub").getAsInt() == 0 && g.levels.get(c.me) < 300) throw new Fail(404, "主题不存在");
        return t;
    }

    /** An org notice as an item of a currency list, opening the notice. */
    private JsonObject noticeItem(JsonObject n) {
        return o("id", str(n, "org_notice_board_id"), "msgType", n.get("type"), "title", str(n, "org_notice_board_title"), "typeDesc", "公告",
                "orgName", orgs.get(str(n, "to_org_id")).name, "iconUrl", "", "topPicUrls", new JsonArray(), "isValid", 1, "ct", n.get("org_notice_board_create_time"),
                "mt", n.get("org_notice_board_create_time"), "clickAction", o("action_type", "EnterNoticeDetail", "org_id", str(n, "to_org_id"),
                "notice_id", str(n, "org_notice_board_id")).toString());
    }

    /** An app of the data file as this user sees it: his subscription, top level unless a child, pages on this stand-in; its children too. */
    private JsonObject app(JsonObject a, String uid) {
        JsonObject out = site(a, "insideUrl");
        if (!out.has("pid")) out.addProperty("pid", "0");
        out.addProperty("subStatus", appSubs.getOrDefault(uid, Collections.emptyMap()).getOrDefault(str(a, "id"), 0));
        if (a.has("childs")) {
            JsonArray kids = new JsonArray();
            for (JsonElement k : a.getAsJsonArray("childs")) kids.add(app(k.getAsJsonObject(), uid));
            out.add("childs", kids);
        }
        return out;
    }

    /** The data file's apps and their children. */
    private static List<JsonObject> allApps() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data("apps").getAsJsonArray()) all.add(e.getAsJsonObject());
        for (int i = 0; i < all.size(); i++) if (all.get(i).has("childs")) for (JsonElement k : all.get(i).getAsJsonArray("childs")) all.add(k.getAsJsonObject());
        return all;
    }

    private Object subscribeApp(Call c, int status) {
        String id = c.s("aplication_id");
        boolean known = false;
        for (JsonObject a : allApps()) known |= str(a, "id").equals(id);
        if (!known) throw new Fail(404, "应用不存在");
        appSubs.computeIfAbsent(me(c).uid, k -> new HashMap<>()).put(id, status);
        return o("aplication_id", id, "subStatus", status);
    }

    // ------------------------------------------------------------------ marriage

    private final Map<String, JsonObject> marriageUsers = new LinkedHashMap<>();          // uid -> his dating profile (attribute values by key, images), in order of first use
    private final Map<String, Map<String, Integer>> marriageMarks = new HashMap<>();      // uid -> other uid -> 1 like, 2 wait, 3 pass
    private final List<JsonObject> greetings = new ArrayList<>();                         // {from, to, text, time, read}
    private final List<JsonObject> marriageActions = new ArrayList<>();                   // the dating feed, newest first

    private void marriage() {
        on("sapi:isUsedMarriage", c -> o("isUsedMarriage", marriageUsers.containsKey(me(c).uid) ? 1 : 0));
        on("sapi:initUserInfo", c -> {
            marriageUsers.computeIfAbsent(me(c).uid, k -> o("uid", k, "time", now()));
            return null;
        });
        on("sapi:getMyMarriageUserInfo", c -> wholeMarriageUser(dating(c.me), c.me));
        on("sapi:getMarriageUserInfo", c -> wholeMarriageUser(dating(c.s("optUid")), c.me));
        on("sapi:getEditMyMarriageConfig", c -> {
            JsonObject mine = dating(c.me), out = o("uid", c.me);
            for (int i = 1; i <= 6; i++) out.addProperty("img" + i, str(mine, "img" + i));
            JsonArray cats = data("marriage").getAsJsonObject().getAsJsonArray("categories");
            for (JsonElement cat : cats) for (JsonElement a : cat.getAsJsonObject().getAsJsonArray("attributes")) {
                a.getAsJsonObject().addProperty("attrValue", str(mine, str(a.getAsJsonObject(), "attrKey")));
            }
            out.add("categories", cats);
            return out;
        });
        on("sapi:updateMyMarriageUserInfo", c -> {
            JsonObject mine = dating(c.me);
            for (int i = 1; i <= 6; i++) mine.addProperty("img" + i, c.s("img" + i));
            JsonElement cats = c.b.get("categories");
            for (JsonElement cat : cats != null && cats.isJsonArray() ? cats.getAsJsonArray() : new JsonArray()) {
                for (JsonElement a : cat.getAsJsonObject().getAsJsonArray("attributes")) mine.addProperty(str(a.getAsJsonObject(), "attrKey"), str(a.getAsJsonObject(), "attrValue"));
            }
            return null;
        });
        // Suggestions: the other users of the dating app whom the caller has not yet marked, newest first.
        on("sapi:getSuggestMarriageList", c -> {
            JsonArray a = new JsonArray();
            List<String> uids = new ArrayList<>(marriageUsers.keySet());
            Collections.reverse(uids);
            if (c.s("sync_tag").isEmpty()) for (String uid : uids) if (!uid.equals(me(c).uid) && marks(c.me).get(uid) == null) a.add(marriageUser(uid, c.me));
            return o("syncTag", String.valueOf(now()), "statisticsText", "", "userList", a);
        });
        on("sapi:marriageLike", c -> o("isMatch", mark(c, 1) ? 1 : 0));
        on("sapi:marriageWait", c -> {
            mark(c, 2);
            return null;
        });
        on("sapi:marriagePass", c -> {
            mark(c, 3);
            return null;
        });
        on("sapi:getLikeMarriageUserList", c -> marriageList(c.me, 1, false));
        on("sapi:getWaitMarriageUserList", c -> marriageList(c.me, 2, false));
        on("sapi:getPassMarriageUserList", c -> marriageList(c.me, 3, false));
        on("sapi:getMatchMarriageUserList", c -> marriageList(c.me, 1, true));
        on("sapi:getLikeMeMarriageUserList", c -> {
            JsonArray a = new JsonArray();
            for (String uid : marriageUsers.keySet()) if (marks(uid).getOrDefault(me(c).uid, 0) == 1 && !matched(uid, c.me)) a.add(marriageUser(uid, c.me));
            return o("userList", a);
        });
        on("sapi:getMarriageMatchListBasic", c -> {
            JsonArray a = new JsonArray();
            for (String uid : marriageUsers.keySet()) if (matched(uid, me(c).uid)) a.add(marriageBase(uid));
            return o("myUser", marriageBase(c.me), "matchUserList", a, "disbandMatchUserList", new JsonArray());
        });
        on("sapi:sayHello", c -> {
            dating(c.s("optUid"));
            dating(c.me);
            greetings.add(o("from", c.me, "to", c.s("optUid"), "text", c.s("text"), "time", now(), "read", false));
            return null;
        });
        // The greetings this user sent the caller, oldest first; reading them marks them read. A greeting opens its sender's dating profile.
        on("sapi:getSayHelloList", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : greetings) {
                if (!str(g, "from").equals(c.s("optUid")) || !str(g, "to").equals(me(c).uid)) continue;
                User from = user(str(g, "from"));
                g.addProperty("read", true);
                a.add(o("title", from.nickname, "text", str(g, "text"), "avatarUrl", from.avatar, "time", g.get("time"),
                        "action", o("action_type", "EnterMarriageUserDetail", "uid", from.uid).toString()));
            }
            return o("sayHelloList", a);
        });
        // The dating feed: the operator's activities that a user with the authority added, for every user; their pages served at /res/NAME.
        for (Map.Entry<String, JsonElement> p : data("marriage").getAsJsonObject().getAsJsonObject("pages").entrySet()) resources.put(p.getKey(), p.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        on("sapi:marriageActionSearch", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data("marriage").getAsJsonObject().getAsJsonArray("actions")) if (marriageAction(str(e.getAsJsonObject(), "id")) == null) a.add(withPage(e.getAsJsonObject()));
            return o("actionList", a);
        });
        on("sapi:marriageActionAddMany", c -> {
            for (String id : c.list("actionIds")) {
                for (JsonElement e : data("marriage").getAsJsonObject().getAsJsonArray("actions")) {
                    if (str(e.getAsJsonObject(), "id").equals(id) && marriageAction(id) == null) marriageActions.add(0, o("id", id, "content", withPage(e.getAsJsonObject()), "pt", now()));
                }
            }
            return null;
        });
        on("sapi:getMobileClientMarriageActionList", c -> o("syncTag", String.valueOf(now()), "actionList", c.s("whenFlag").equals("first") ? marriageActions : new ArrayList<JsonObject>()));
    }

    /** The caller's or another user's dating profile; a user who never opened the dating app has none. */
    private JsonObject dating(String uid) {
        JsonObject m = marriageUsers.get(user(uid).uid);
        if (m == null) throw new Fail(404, "用户未使用婚恋交友");
        return m;
    }

    private Map<String, Integer> marks(String uid) {
        return marriageMarks.computeIfAbsent(uid, k -> new HashMap<>());
    }

    private boolean matched(String a, String b) {
        return marks(a).getOrDefault(b, 0) == 1 && marks(b).getOrDefault(a, 0) == 1;
    }

    /** The caller marks another user; true when both now like each other. */
    private boolean mark(Call c, int status) {
        String other = str(dating(c.s("optUid")), "uid");
        dating(c.me);
        marks(c.me).put(other, status);
        return matched(c.me, other);
    }

    /** The users the owner marked with this status, those liked back too (matched) or not. */
    private JsonObject marriageList(String owner, int status, boolean matched) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : marks(owner).entrySet()) if (e.getValue() == status && matched(owner, e.getKey()) == matched) a.add(marriageUser(e.getKey(), owner));
        return o("userList", a);
    }

    /** A user's card as the viewer sees it: his mark on the user and the user's greetings to him. */
    private JsonObject marriageUser(String uid, String viewer) {
        User u = user(uid);
        JsonObject m = dating(uid), p = profile(uid);
        int all = 0, unread = 0;
        String last = "";
        for (JsonObject g : greetings) {
            if (!str(g, "from").equals(uid) || !str(g, "to").equals(viewer)) continue;
            all++;
            if (!g.get("read").getAsBoolean()) unread++;
            last = str(g, "text");
        }
        return o("uid", uid, "nickname", u.nickname, "sex", str(p, "sex").matches("\\d+") ? Integer.parseInt(str(p, "sex")) : 0, "age", 0,
                "company", str(p, "company"), "personalitySign", str(m, "personalitySign"), "oUrl", u.avatar, "mUrl", u.avatar, "bUrl", u.avatar,
                "sayHelloText", last, "sayHelloUnreadCount", unread, "sayHelloAllCount", all, "time", m.get("time"),
                "status", marks(viewer).getOrDefault(uid, 0));
    }

    private JsonObject marriageBase(String uid) {
        User u = user(uid);
        return o("uid", uid, "nickname", u.nickname, "avatar", u.avatar, "marriageStatusDesc", "");
    }

    /** The whole profile: the card and, per category of the operator's form, the attributes filled in. */
    private JsonObject wholeMarriageUser(JsonObject m, String viewer) {
        JsonObject out = marriageUser(str(m, "uid"), viewer);
        for (int i = 1; i <= 6; i++) out.addProperty("img" + i, str(m, "img" + i));
        out.addProperty("allowRecommended", 1);
        JsonArray cats = new JsonArray();
        for (JsonElement cat : data("marriage").getAsJsonObject().getAsJsonArray("categories")) {
            JsonArray attrs = new JsonArray();
            for (JsonElement e : cat.getAsJsonObject().getAsJsonArray("attributes")) {
                String key = str(e.getAsJsonObject(), "attrKey");
                if (!str(m, key).isEmpty()) attrs.add(o("attrKey", key, "attrName", str(e.getAsJsonObject(), "attrName"), "attrType", "OnlyShow", "attrValue", str(m, key)));
            }
            cats.add(o("name", str(cat.getAsJsonObject(), "name"), "defaultText", "", "attributes", attrs));
        }
        out.add("categories", cats);
        return out;
    }

    private JsonObject marriageAction(String id) {
        for (JsonObject a : marriageActions) if (str(a, "id").equals(id)) return a;
        return null;
    }

    /** An activity of the data file with its page on this stand-in. */
    private JsonObject withPage(JsonObject action) {
        JsonObject out = action.deepCopy();
        out.add("url_detail", site(action.getAsJsonObject("url_detail"), "url"));
        return out;
    }

    // ------------------------------------------------------------------ the wallet beyond balance and charge

    /**
     * Money moves only between accounts held here (a user's balance, an organisation's in orgBalances), each move
     * checked against the payer's login password and balance, and each side gets its own order.
     */
    private final Map<String, BigDecimal> orgBalances = new HashMap<>();   // org id -> balance
    private final Map<String, List<JsonObject>> aqs = new HashMap<>();      // order id -> its questions and answers
    private final Map<String, String> projectPics = new HashMap<>();        // recommended project id -> its picture's address here
    private final Map<String, String> alipayAccounts = new HashMap<>();     // org id -> the Alipay account bound to its wallet

    private void walletMore() {
        on("api.walletHandler.getMyAccountCanUsePrice", c -> o("canUsePrice", me(c).balance.setScale(2).toPlainString()));
        on("api.walletHandler.weibangTransferBetweenPerson", c -> {
            User me = me(c), to = user(c.s("opt_uid"));
            BigDecimal money = pay(c, me.pass, me.balance, c.s("money"));
            me.balance = me.balance.subtract(money);
            to.balance = to.balance.add(money);
            order(wallet(to), 7, 12, money, "转账", "weibang", o("transfer_type", 1), c.s("remarks"));
            JsonObject out = order(wallet(me), 7, 12, money, "转账", "weibang", o("transfer_type", 2), c.s("remarks")).deepCopy();
            out.add("relation_account_info", wallet(me));
            return out;
        });
        on("api.walletHandler.weibangTransferPersonToOrg", c -> {
            User me = me(c);
            Room to = member(orgs, c.s("org_id"), c.me);
            BigDecimal money = pay(c, me.pass, me.balance, c.s("money"));
            me.balance = me.balance.subtract(money);
            orgBalances.put(to.id, orgBalance(to).add(money));
            order(orgWallet(to), 7, 12, money, "转账", "weibang", o("transfer_type", 5), c.s("remarks"));
            JsonObject out = order(wallet(me), 7, 12, money, "转账", "weibang", o("transfer_type", 6), c.s("remarks")).deepCopy();
            out.add("relation_account_info", wallet(me));
            return out;
        });
        // An organisation's money sent to one of its members, or to another organisation, by its payer (orgPayer).
        on("api.walletHandler.weibangTransferOrgToPerson", c -> {
            Room from = orgPayer(c, "org_id");
            User to = user(c.s("opt_uid"));
            if (!from.members.containsKey(to.uid)) throw new Fail(673, "非组织用户");
            BigDecimal money = pay(c, me(c).pass, orgBalance(from), c.s("money"));
            orgBalances.put(from.id, orgBalance(from).subtract(money));
            to.balance = to.balance.add(money);
            order(wallet(to), 7, 12, money, "转账", "weibang", o("transfer_type", 7), c.s("remarks"));
            JsonObject out = order(orgWallet(from), 7, 12, money, "转账", "weibang", o("transfer_type", 8), c.s("remarks")).deepCopy();
            out.add("relation_account_info", orgWallet(from));
            return out;
        });
        on("api.walletHandler.weibangTransferBetweenOrg", c -> {
            Room from = orgPayer(c, "my_org_id"), to = room(orgs, c.s("opt_org_id"));
            BigDecimal money = pay(c, me(c).pass, orgBalance(from), c.s("money"));
            orgBalances.put(from.id, orgBalance(from).subtract(money));
            orgBalances.put(to.id, orgBalance(to).add(money));
            order(orgWallet(to), 7, 12, money, "转账", "weibang", o("transfer_type", 3), c.s("remarks"));
            JsonObject out = order(orgWallet(from), 7, 12, money, "转账", "weibang", o("transfer_type", 4), c.s("remarks")).deepCopy();
            out.add("relation_account_info", orgWallet(from));
            return out;
        });
        on("api.walletHandler.getOrgAccountInfo", c -> orgWallet(member(orgs, c.s("org_id"), c.me)));
        on("api.walletHandler.getUserTradeListBySeq", c -> {
            if (!c.s("opt_uid").equals(me(c).uid)) throw new Fail(403, "无权查看");
            return trades("a" + c.me, c);
        });
        on("api.walletHandler.getOrderAnswerQuestions", c -> o("order_answer_questions", aqs.getOrDefault(myOrder(c).get("_id").getAsString(), Collections.emptyList())));
        on("api.walletHandler.orderAnswerQuestion", c -> aq(c, c.s("aq_text"), c.i("aq_type"), "提问"));
        on("api.walletHandler.applyRefund", c -> aq(c, c.s("refund_reason"), 0, "申请退款"));
        // Another app's payment link (gbdjek://ul7eT7QF?title=..&money=..): an Alipay order of that app's, for the user who opens it.
        open.add("shareApi/OutSchema/analyzeInSchemaT");
        on("shareApi/OutSchema/analyzeInSchemaT", c -> {
            Map<String, String> q = new HashMap<>();
            String link = c.s("schema");
            for (String kv : link.substring(link.indexOf('?') + 1).split("&")) {
                if (kv.contains("=")) q.put(kv.substring(0, kv.indexOf('=')), java.net.URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
            }
            BigDecimal money;
            try {
                money = new BigDecimal(q.getOrDefault("money", "")).setScale(2, BigDecimal.ROUND_DOWN);
            } catch (NumberFormatException e) {
                throw new Fail(400, "无效的支付链接");
            }
            String id = next("t"), title = q.getOrDefault("title", "");
            long t = now();
            orders.put(id, o("_id", id, "my_uid", c.me == null ? "" : c.me, "relation_account_id", c.me == null ? "" : "a" + c.me, "order_type", 3,
                    "money", money, "order_name", title, "order_description", title, "order_status", 1, "payment_mode", "alipay", "create_time", t, "modify_time", t));
            return o("action_type", "AlipayPayment", "title", title, "text", money.toPlainString() + "元", "currency_id", id,
                    "sign_info", "out_trade_no=" + id + "&total_amount=" + money.toPlainString() + "&subject=" + title);
        });
        // The operator's products (data/products.json: membership), bought from the balance or with Alipay.
        on("api.walletHandler.weibangBuyProduct", c -> {
            User me = me(c);
            JsonObject p = product(c.s("productId"));
            BigDecimal money = pay(c, me.pass, me.balance, price(p));
            me.balance = me.balance.subtract(money);
            c.top.addProperty("ds", "购买成功");
            return order(wallet(me), 2, 10, money, str(p, "productTitle"), "weibang", new JsonObject(), "");
        });
        on("api.walletHandler.alipayBuyProduct", c -> {
            User me = me(c);
            JsonObject p = product(c.s("productId"));
            String id = next("t");
            long t = now();
            JsonObject order = o("_id", id, "my_uid", me.uid, "relation_account_id", "a" + me.uid, "order_type", 3, "app_type", 10, "money", new BigDecimal(price(p)),
                    "order_name", str(p, "productTitle"), "order_status", 1, "payment_mode", "alipay", "create_time", t, "modify_time", t,
                    "payment_info", o("ali_payment_info", o("alipay_sign", "out_trade_no=" + id + "&total_amount=" + price(p))));
            orders.put(id, order);
            return order;
        });
        // Donations: the operator's recommended projects (data/recommend_payments.json, pages and pictures at this stand-in), older ones by their time;
        // the user's own donation and subscription orders.
        on("sapi:getRecommendSharePaymentList", c -> {
            long before = c.s("sync_tag").isEmpty() ? Long.MAX_VALUE : (long) Double.parseDouble(c.s("sync_tag"));
            JsonArray a = new JsonArray();
            for (JsonElement e : data("recommend_payments").getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                m.add("url_detail", site(m.getAsJsonObject("url_detail"), "url"));
                m.addProperty("top_pic_url", projectPics.computeIfAbsent(str(m, "id"), k -> store(str(m, "top_pic_png"), k + ".png")));
                m.remove("top_pic_png");
                if (m.get("ct").getAsLong() < before) a.add(m);
            }
            return o("shareMediaList", a);
        });
        on("api.walletHandler.getMySharePaymentTradeList", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : orders.values()) {
                int app = x.has("app_type") ? x.get("app_type").getAsInt() : 0;
                if (str(x, "relation_account_id").equals("a" + me(c).uid) && (app == 14 || app == 16)) a.add(x);
            }
            return o("trade_list", a, "sync_tag", "");
        });
        // An organisation's wallet: its orders of each kind, its donation projects (none are made here), its Alipay account.
        on("api.walletHandler.getOrgTradeListBySeq", c -> trades("o" + member(orgs, c.s("org_id"), c.me).id, c));
        on("sapi:getSharePaymentListByOrgId", c -> o("paymentList", new JsonArray()));
        on("sapi:getShareActivityListByOrgId", c -> o("activityList", new JsonArray()));
        on("api.systemHandler.checkPassword", c -> {
            if (!me(c).pass.equals(c.s("password").trim())) throw new Fail(602, "密码错误");
            return null;
        });
        on("sapi:getAliPayShareUserInfoSign", c -> {
            String sign = "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id=" + next("a");
            return o("sign", sign, "signStr", sign);
        });
        on("api.orgSysHandler.getOrgAlipayAccount", c -> alipayAccount(member(orgs, c.s("org_id"), c.me), c.me));
        on("api.orgSysHandler.bindOrgAlipayAccount", c -> {
            Room g = alipayAdmin(c);
            if (c.s("code").trim().isEmpty()) throw new Fail(400, "授权失败");
            // the account the auth code stands for; Alipay itself can't be asked here
            alipayAccounts.put(g.id, "支付宝账户" + c.s("code").substring(Math.max(0, c.s("code").length() - 4)));
            c.top.addProperty("ds", "绑定成功");
            return alipayAccount(g, c.me);
        });
        on("api.orgSysHandler.unBindOrgAlipayAccount", c -> {
            Room g = alipayAdmin(c);
            if (alipayAccounts.remove(g.id) == null) throw new Fail(404, "未绑定支付宝");
            c.top.addProperty("ds", "已解除绑定");
            return alipayAccount(g, c.me);
        });
        // Paper invoices over paid orders; the operator's postage (data/invoice.json) is paid from the balance.
        on("api.walletHandler.getInvoiceData", c -> data("invoice"));
        on("api.walletHandler.applyInvoiceByUserWallet", c -> {
            User me = me(c);
            JsonObject terms = data("invoice").getAsJsonObject();
            BigDecimal postage = new BigDecimal(str(terms, "postage")), total = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (String id : c.list("order_ids")) {
                JsonObject order = orders.get(id);
                if (order == null || !str(order, "relation_account_id").equals("a" + me.uid) || !invoiceable(order)) throw new Fail(404, "订单不存在或已开票");
                total = total.add(order.get("money").getAsBigDecimal());
                list.add(order);
            }
            if (list.size() == 0) throw new Fail(400, "请选择订单");
            if (!me.pass.equals(c.s("password").trim())) throw new Fail(602, "密码错误");
            if (postage.compareTo(me.balance) > 0) throw new Fail(73102, "余额不足");
            me.balance = me.balance.subtract(postage);
            for (JsonElement e : list) e.getAsJsonObject().addProperty("is_apply_invoice", true);
            long t = now();
            JsonObject invoice = o("invoice_id", next("i"), "account_id", "a" + me.uid, "invoice_title", c.s("invoice_title"), "money", total,
                    "address", c.s("address"), "phone", c.s("phone"), "remarks", c.s("remarks"), "addressee", c.s("addressee"),
                    "invoice_content", c.s("invoice_content"), "standard_postage", postage, "real_postage", postage, "dispose_status", 0,
                    "postage_desc", c.s("postage_desc"), "apply_name", me.nickname, "apply_user_name", me.nickname, "create_time", t, "modify_time", t);
            JsonObject out = order(wallet(me), 2, 4, postage, "发票邮费", "weibang", o("invoice", invoice, "order_list", list, "total_price", total), "").deepCopy();
            out.add("relation_account_info", wallet(me));
            return out;
        });
    }

    private static JsonObject product(String id) {
        for (JsonElement e : data("products").getAsJsonArray()) if (str(e.getAsJsonObject(), "productId").equals(id)) return e.getAsJsonObject();
        throw new Fail(404, "商品不存在");
    }

    /** A product's price: its discount price while it has one. */
    private static String price(JsonObject p) {
        return str(p, p.get("hasDiscount").getAsInt() != 0 ? "discountPrice" : "originalPrice");
    }

    /** An org's Alipay account as this member sees it: its admins see the entry, its super admin binds it (texts: data/alipay_bind.json). */
    private JsonObject alipayAccount(Room g, String uid) {
        JsonObject out = data("alipay_bind").getAsJsonObject();
        int level = g.levels.getOrDefault(uid, 0);
        out.addProperty("org_id", g.id);
        out.addProperty("nick_name", alipayAccounts.getOrDefault(g.id, ""));
        out.addProperty("avatar", "");
        out.addProperty("is_bind", alipayAccounts.containsKey(g.id) ? 1 : 0);
        out.addProperty("is_display", level >= 300 ? 1 : 0);
        out.addProperty("is_operate", level >= 400 ? 1 : 0);
        return out;
    }

    private Room alipayAdmin(Call c) {
        Room g = member(orgs, c.s("org_id"), c.me);
        if (g.levels.getOrDefault(c.me, 0) < 400) throw new Fail(403, "目前仅主管可操作该功能");
        return g;
    }

    /** A paid order with money (a charge), no invoice asked for it yet. */
    private static boolean invoiceable(JsonObject order) {
        return order.get("order_status").getAsInt() == 5 && str(order, "payment_mode").equals("alipay") && !order.has("is_apply_invoice");
    }

    /** The orders of this account of the kind asked (all, not yet invoiced, invoices, donations, subscriptions, the rest), newest first, from start_seq to end_seq. */
    private JsonArray trades(String accountId, Call c) {
        List<JsonObject> all = new ArrayList<>();
        String type = c.s("get_type");
        for (JsonObject x : orders.values()) {
            if (!str(x, "relation_account_id").equals(accountId)) continue;
            boolean invoice = x.has("order_detail") && x.getAsJsonObject("order_detail").has("invoice");
            int app = x.has("app_type") ? x.get("app_type").getAsInt() : 0;
            boolean donation = app == 14 || app == 15, subscription = app == 16 || app == 17;
            if (type.isEmpty() || type.equals("ApplyInvoiceNever") && invoiceable(x) || type.equals("InvoiceOrder") && invoice
                    || type.equals("ContributionOrder") && donation || type.equals("SubscriptionOrder") && subscription
                    || type.equals("CanUseBalanceOrder") && !donation && !subscription) all.add(x);
        }
        all.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        JsonArray a = new JsonArray();
        for (int i = Math.max(c.i("start_seq"), 0); i < Math.min(all.size(), c.i("end_seq")); i++) a.add(all.get(i));
        return a;
    }

    /** An order of the caller's own account. */
    private JsonObject myOrder(Call c) {
        JsonObject order = orders.get(c.s("order_id"));
        if (order == null || !str(order, "relation_account_id").equals("a" + me(c).uid)) throw new Fail(404, "订单不存在");
        return order;
    }

    /** A question (or refund request) on the caller's order, kept with its others. */
    private Object aq(Call c, String text, int type, String desc) {
        String id = myOrder(c).get("_id").getAsString();
        if (text.trim().isEmpty()) throw new Fail(400, "内容不能为空");
        aqs.computeIfAbsent(id, k -> new ArrayList<>()).add(o("aq_id", next("aq"), "my_uid", c.me, "my_nickname", me(c).nickname, "order_id", id,
                "aq_text", text, "aq_type", type, "aq_type_desc", desc, "del", 0, "ct", now()));
        return null;
    }

    /** The org named by this key of the call, whose money the caller may send: its super admin or a system manager (those its wallet offers 转账). */
    private Room orgPayer(Call c, String key) {
        Room g = member(orgs, c.s(key), c.me);
        if (g.levels.getOrDefault(c.me, 0) < 300) throw new Fail(403, "无权操作");
        return g;
    }

    private BigDecimal orgBalance(Room g) {
        return orgBalances.getOrDefault(g.id, BigDecimal.ZERO);
    }

    private JsonObject orgWallet(Room g) {
        String b = orgBalance(g).setScale(2).toPlainString();
        return o("account_id", "o" + g.id, "relation_id", g.id, "account_type", 2, "account_balance", b, "contribution_balance", "0.00",
                "subscription_balance", "0.00", "total_asset", b, "preferentials", preferentials("o" + g.id));
    }

    /** The operator's offers (data/preferentials.json), as this account holds them. */
    private static JsonArray preferentials(String accountId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data("preferentials").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("account_id", accountId);
            a.add(p);
        }
        return a;
    }

    /** The amount to pay, after the payer's login password and balance are checked. */
    private static BigDecimal pay(Call c, String pass, BigDecimal balance, String amount) {
        if (!pass.equals(c.s("password").trim())) throw new Fail(602, "密码错误");
        BigDecimal money;
        try {
            money = new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_DOWN);
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0) throw new Fail(400, "金额有误");
        if (money.compareTo(balance) > 0) throw new Fail(73102, "余额不足");
        return money;
    }

    /** A paid order of this account (its balance after the order with it), kept for its trade list. */
    private JsonObject order(JsonObject account, int orderType, int appType, BigDecimal money, String name, String mode, JsonObject detail, String remarks) {
        String id = next("t");
        long t = now();
        JsonObject order = o("_id", id, "my_uid", str(account, "relation_id"), "my_account_id", str(account, "account_id"),
                "relation_account_id", str(account, "account_id"), "order_type", orderType, "app_type", appType, "money", money,
                "order_name", name, "order_description", name, "order_status", 5, "order_status_description", "交易成功",
                "payment_mode", mode, "payment_platform_order_id", id, "create_time", t, "modify_time", t, "remarks", remarks,
                "order_detail", detail, "order_current_account_info", account);
        orders.put(id, order);
        return order;
    }

    // ------------------------------------------------------------------ images, sharing and the background

    private final Map<String, String> orgExtends = new HashMap<>();   // org id -> its custom information items (JSON), as its creator set them

    private void background() {
        // A session of the same account opened elsewhere: the sessions opened before it get the kick frame (for them alone, not kept in the push box).
        Handler connect = table.get("connector.entryHandler.connect");
        on("connector.entryHandler.connect", c -> {
            Object r = connect.run(c);
            if (pusher != null && pusher.online(c.s("uid"))) {
                pusher.push(c.s("uid"), o("route", "PushMsg", "body", o("type", "notify_kick", "content", o("uid", c.s("uid"), "time", now()))).toString());
            }
            return r;
        });
        // What another app shares (or the share panel's 微邦好友 passes on): a card that opens the contacts to send it as a standard share message.
        on("shareApi/Schema/androidSystemShareT", c -> {
            JsonObject d = c.b.has("android_system_share_data") ? c.b.getAsJsonObject("android_system_share_data") : new JsonObject();
            return shareCard(str(d, "app_id"), str(d, "title"), str(d, "text"), str(d, "img"), str(d, "url"));
        });
        // A link another app opens (gbdjek://e2ujq0il?title=..&text=..&img=..&url=..): the same card, made from the link's query.
        on("shareApi/Schema/analyzeOutSchemaT", c -> {
            Map<String, String> q = new HashMap<>();
            String query = java.net.URI.create(c.s("schema")).getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] p = kv.split("=", 2);
                q.put(java.net.URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? java.net.URLDecoder.decode(p[1], "UTF-8") : "");
            }
            if (q.getOrDefault("title", "").isEmpty() && q.getOrDefault("text", "").isEmpty()) throw new Fail(404, "无法识别的链接");
            return shareCard("", q.getOrDefault("title", ""), q.getOrDefault("text", ""), q.getOrDefault("img", ""), q.getOrDefault("url", ""));
        });
        // A card passed to a friend: here a user's QR code card (card_id: the user), which the client builds into a QR picture.
        on("api.msgHandler.send_o2o_card", c -> {
            User owner = user(c.s("card_id"));
            if (!c.s("card_type").equals("UserQRCode")) throw new Fail(404, "名片不存在");
            JsonObject qr = myQr(owner);
            return o2o(c, 156, "card_msg", o("id", owner.uid, "type", "UserQRCode", "type_desc", "二维码", "title", owner.nickname, "wb_action",
                    o("action_type", "BuildQRCode", "qr_code", str(qr, "qr_code"), "qr_code_avatar", owner.avatar, "expired_desc", str(qr, "expired_desc"),
                            "func_desc", str(qr, "func_desc"))), "notify_o2o_card_msg");
        });
        on("api.msgHandler.send_o2o_standard_share", c -> {
            JsonObject card = o("title", c.s("title"), "text", c.s("text"), "img_o_url", c.s("img"), "img_m_url", c.s("img"), "img_b_url", c.s("img"),
                    "from_id", c.s("from_id"), "from_text", c.s("from_text"), "from_icon", c.s("from_icon"));
            if (c.b.has("url_detail") && c.b.get("url_detail").isJsonObject()) card.add("action", o("action_type", "OpenUrl", "url_detail", c.b.get("url_detail")));
            return o2o(c, 175, "standard_share_msg", card, "notify_o2o_standard_share_msg");
        });
    }

    /** Shared content as a card that opens the contacts to pass it on as a standard share message (with its link, if any). */
    private static JsonObject shareCard(String id, String title, String text, String img, String url) {
        JsonObject card = o("action_type", "OpenContactsTransferStandardShareMsg", "id", id, "title", title, "text", text, "img", img);
        if (!url.isEmpty()) card.add("url_detail", o("url", url, "url_title", title));
        return card;
    }

    /** A one-to-one message of this type with the card under this key: kept in the conversation, pushed to the other user. */
    private JsonObject o2o(Call c, int type, String key, JsonObject card, String notify) {
        User me = me(c);
        List<JsonObject> list = conv(0, c);
        JsonObject msg = o("msg_id", next("m"), "msg_seq", list.size() + 1, "time", now(), "my_uid", me.uid, "opt_uid", c.s("opt_uid"), "type", type,
                "msg_client_tag", c.s("msg_client_tag"), "nickname", me.nickname, key, card);
        for (String k : new String[] {"enter_id", "enter_name", "enter_type", "enter_type_gte_14"}) if (c.b.has(k)) msg.add(k, c.b.get(k));
        list.add(msg);
        JsonObject out = msg.deepCopy();
        out.add("last_msg_page_info", o("msg_count", list.size(), "begin_time", list.get(0).get("time"), "end_time", msg.get("time")));
        push(c.s("opt_uid"), notify, out);
        return out;
    }

    private String next(String prefix) {
        return String.format("%s%08d", prefix, ++counter);
    }

    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    // ------------------------------------------------------------------ JSON and crypto

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }

    /** A data file beside the stand-in (stubs/server/data/NAME.json): what an operator of the real service sets up. */
    static JsonElement data(String name) {
        try {
            return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data", name + ".json")), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject j, String k) {
        JsonElement e = j == null ? null : j.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Account names and phones come as Base64 text with line breaks; whitespace is not part of the key. */
    private static String key(String s) {
        return s.replaceAll("\\s", "");
    }

    private static String fromB64(String s) {
        return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** The client's own RC4 (with the key the code gives) undoes itself. */
    private static String rc4(String s) {
        Object r = project("com.youth.weibang.util.CryptoUtil", "rc4Crypt", "", s);
        if (r == null) throw new IllegalStateException("com.youth.weibang.util.CryptoUtil.rc4Crypt is not on the class path");
        return (String) r;
    }

    private static String plain(String encoded) {
        try {
            return rc4(fromB64(encoded));
        } catch (RuntimeException e) {
            return "?";
        }
    }

    /** The login password form: EncodeUtils.encode of the client, or the same digest chain here. */
    private static String encode(String pw) {
        Object r = project("com.youth.weibang.util.EncodeUtils", "encode", pw);
        return r != null ? (String) r : hex("SHA-1", hex("SHA-256", hex("SHA-1", pw)));
    }

    /**
     * The certificate is sent encrypted for CryptoUtil.aesDecrypt(encryptCA, "") (LoginHelper.verifyCert):
     * CryptoUtil.aesEncrypt when the client has one, else Base64(AES/ECB/PKCS5Padding, key = SHA-256 of the key text).
     */
    private static String encryptCa(String pem) throws Exception {
        Object r = project("com.youth.weibang.util.CryptoUtil", "aesEncrypt", pem, "");
        if (r != null) return (String) r;
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(new byte[0]), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(pem.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256Hex(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String alg, String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object project(String cls, String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = Class.forName(cls).getMethod(method, types);
            return m.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static void log(String s) {
        System.out.println("[standin] " + s);
    }
}
