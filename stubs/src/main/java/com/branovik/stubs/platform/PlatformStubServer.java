/*
 * Runs a local HTTP server on the JDK's com.sun.net.httpserver that answers calls shaped like the
 * DingTalk, WeCom, Feishu and Aliyun SMS APIs from its settings and in-memory maps, without
 * contacting those services. Each request goes through handle, which parses the body, then route,
 * which answers the paths that need no token and passes the rest to withToken, which checks that
 * the token belongs to the path's platform before dispatching. Messages are only added to the
 * messages list, never delivered to anyone.
 */
package com.branovik.stubs.platform;

import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.core.net.URLEncodeUtil;
import cn.hutool.crypto.SecureUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the outside platforms the message server sends through (msg.platform.* base URLs)
 * and the Feishu and DingTalk services of external-apps call (portal.platform.*): DingTalk (gettoken,
 * user/getbymobile, work notice; robot single-chat and group messages; department create and list),
 * WeCom (gettoken, user/getuserid, app / app-chat / school messages, group robot webhook), Feishu
 * (tenant_access_token, users/batch_get_id, v4 batch_send, im/v1 messages; contact v3 departments
 * and users; sign-in by passport OAuth or authen v1) and Aliyun SMS (SendSms, AccessKey and
 * HMAC-SHA1 signature checked). Tokens are issued only for the app credentials of its settings and
 * every call needs one; phones are looked up in its user directory. Accepted messages are kept:
 * GET /stub/messages reads them, DELETE /stub/messages clears them. Settings: a JSON file given as
 * the only argument, else platform-stub.json on the classpath (port, apps [{platform, key,
 * secret}], robots [WeCom webhook keys], users {phone: {platform: userId}}, contacts: the
 * organisations of Feishu {departments [{department_id, name, parent_department_id}], users
 * [{user_id, name, mobile, department_ids}]} and DingTalk {departments [{id, name, parentid}]}; the
 * roots, Feishu "0" and DingTalk 1, are implied). A sign-in page (passport
 * /suite/passport/oauth/authorize, authen /open-apis/authen/v1/index) signs in the Feishu user
 * named by its user_id parameter and redirects to redirect_uri with a one-time code.
 */
public class PlatformStubServer {

    private static final Set<String> MESSAGE_APIS = Set.of("/topapi/message/corpconversation/asyncsend_v2",
            "/v1.0/robot/oToMessages/batchSend", "/v1.0/robot/groupMessages/send", "/cgi-bin/message/send", "/cgi-bin/appchat/send",
            "/cgi-bin/externalcontact/message/send", "/cgi-bin/webhook/send", "/open-apis/message/v4/batch_send/", "/open-apis/message/v4/batch_send",
            "/open-apis/im/v1/messages");

    private record Answer(int status, Object json) {
    }

    private final HttpServer server;
    private final JSONArray apps;
    private final JSONObject users;
    private final List<Object> robots;
    /** token -> platform/app key */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    private final JSONArray feishuDepartments;
    private final JSONArray feishuUsers;
    private final JSONArray dingDepartments;
    /** one-time sign-in code -> [Feishu app, user id, redirect_uri] */
    private final Map<String, String[]> loginCodes = new HashMap<>();
    /** user access token -> Feishu user id */
    private final Map<String, String> userTokens = new HashMap<>();

    public static void main(String[] args) throws IOException {
        String settings = args.length > 0 ? Files.readString(Path.of(args[0])) : ResourceUtil.readUtf8Str("platform-stub.json");
        System.out.println("Platform stand-in listening on port " + start(JSONUtil.parseObj(settings)).port());
    }

    public static PlatformStubServer start(JSONObject settings) throws IOException {
        return new PlatformStubServer(settings);
    }

    private PlatformStubServer(JSONObject settings) throws IOException {
        apps = settings.getJSONArray("apps");
        users = settings.getJSONObject("users");
        robots = settings.containsKey("robots") ? settings.getJSONArray("robots") : List.of();
        feishuDepartments = list(settings, "contacts.feishu.departments");
        feishuUsers = list(settings, "contacts.feishu.users");
        dingDepartments = list(settings, "contacts.dingtalk.departments");
        for (JSONObject app : apps.jsonIter()) {
            tokens.put(token(app.getStr("platform"), app.getStr("key"), app.getStr("secret")), app.getStr("platform") + "/" + app.getStr("key"));
        }
        server = HttpServer.create(new InetSocketAddress(settings.getStr("host", "127.0.0.1"), settings.getInt("port", 0)), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static JSONArray list(JSONObject settings, String path) {
        JSONArray list = settings.getByPath(path, JSONArray.class);
        return list == null ? new JSONArray() : list;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Map<String, Object>> messages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Tokens are derived from the credentials, so a restarted stand-in still accepts tokens the caller has cached.
     */
    private static String token(String platform, String key, String secret) {
        return platform + "-" + SecureUtil.sha256(platform + "/" + key + "/" + secret).substring(0, 32);
    }

    private List<String> secrets(String platform, String key) {
        List<String> secrets = new ArrayList<>();
        for (JSONObject app : apps.jsonIter()) {
            if (platform.equals(app.getStr("platform")) && app.getStr("key").equals(key)) {
                secrets.add(app.getStr("secret"));
            }
        }
        return secrets;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = HttpUtil.decodeParamMap(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        Answer answer;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JSONObject body = raw.isBlank() ? new JSONObject() : type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? new JSONObject(HttpUtil.decodeParamMap(raw, StandardCharsets.UTF_8)) : JSONUtil.parseObj(raw);
            answer = route(exchange, exchange.getRequestURI().getPath(), query, body);
        } catch (RuntimeException e) {
            answer = new Answer(400, Map.of("errcode", 40035, "errmsg", "invalid request: " + e.getMessage()));
        }
        if (answer.status() == 302) {
            exchange.getResponseHeaders().add("Location", answer.json().toString());
        }
        byte[] out = JSONUtil.toJsonStr(answer.json()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(answer.status(), out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Answer route(HttpExchange exchange, String path, Map<String, String> query, JSONObject body) {
        String method = exchange.getRequestMethod();
        switch (path) {
            case "/stub/messages":
                if ("DELETE".equals(method)) {
                    messages.clear();
                }
                return new Answer(200, messages);
            case "/":
                return "SendSms".equals(query.get("Action")) ? sendSms(method, query) : new Answer(400, Map.of("Code", "InvalidAction.NotFound"));
            case "/gettoken":
                return issue("dingtalk", query.get("appkey"), query.get("appsecret"), t -> Map.of("errcode", 0, "errmsg", "ok", "access_token", t, "expires_in", 7200),
                        Map.of("errcode", 40089, "errmsg", "不合法的appKey或appSecret"));
            case "/cgi-bin/gettoken":
                return issue("wechat", query.get("corpid"), query.get("corpsecret"), t -> Map.of("errcode", 0, "errmsg", "ok", "access_token", t, "expires_in", 7200),
                        Map.of("errcode", 40001, "errmsg", "invalid credential"));
            case "/open-apis/auth/v3/tenant_access_token/internal":
                return issue("feishu", body.getStr("app_id"), body.getStr("app_secret"), t -> Map.of("code", 0, "msg", "ok", "tenant_access_token", t, "expire", 7200),
                        Map.of("code", 10014, "msg", "app secret invalid"));
            case "/suite/passport/oauth/authorize":
            case "/open-apis/authen/v1/index":
                return signIn(query);
            case "/suite/passport/oauth/token":
                return passportToken(body);
            case "/suite/passport/oauth/userinfo": {
                String user = userTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""));
                return user == null ? new Answer(401, Map.of("error", "invalid_token")) : new Answer(200, feishuUser(user));
            }
            case "/cgi-bin/webhook/send":
                if (!robots.contains(query.get("key"))) {
                    return new Answer(200, Map.of("errcode", 93000, "errmsg", "invalid webhook url"));
                }
                record("wechat", path, "robot/" + query.get("key"), body);
                return new Answer(200, Map.of("errcode", 0, "errmsg", "ok"));
            default:
                return withToken(exchange, path, query, body);
        }
    }

    private Answer issue(String platform, String key, String secret, java.util.function.Function<String, Map<String, Object>> ok, Map<String, Object> refused) {
        return secrets(platform, key).contains(secret) ? new Answer(200, ok.apply(token(platform, key, secret))) : new Answer(200, refused);
    }

    private Answer withToken(HttpExchange exchange, String path, Map<String, String> query, JSONObject body) {
        String platform;
        String token;
        Answer refused;
        if (path.startsWith("/v1.0/")) {
            platform = "dingtalk";
            token = exchange.getRequestHeaders().getFirst("x-acs-dingtalk-access-token");
            refused = new Answer(401, Map.of("code", "InvalidAuthentication", "message", "不合法的access_token"));
        } else if (path.startsWith("/topapi/") || path.startsWith("/department/")) {
            platform = "dingtalk";
            token = query.get("access_token");
            refused = new Answer(200, Map.of("errcode", 40014, "errmsg", "不合法的access_token"));
        } else if (path.startsWith("/cgi-bin/")) {
            platform = "wechat";
            token = query.get("access_token");
            refused = new Answer(200, Map.of("errcode", 40014, "errmsg", "invalid access_token"));
        } else if (path.startsWith("/open-apis/")) {
            platform = "feishu";
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
            refused = new Answer(400, Map.of("code", 99991663, "msg", "Invalid access token for authorization. Please make a request with token attached."));
        } else {
            return new Answer(404, Map.of("errcode", 404, "errmsg", "no such api: " + path));
        }
        // Tokens never expire here, even though gettoken answers expires_in 7200, and the same
        // credentials always get the same token; DingTalk, WeCom and Feishu issue tokens that stop
        // working once they expire.
        String app = tokens.get(token);
        if (app == null || !app.startsWith(platform + "/")) {
            return refused;
        }
        switch (path) {
            case "/topapi/v2/user/getbymobile": {
                String userId = userId(body.getStr("mobile"), platform);
                return new Answer(200, userId == null ? Map.of("errcode", 60121, "errmsg", "找不到该用户")
                        : Map.of("errcode", 0, "errmsg", "ok", "result", Map.of("userid", userId)));
            }
            case "/cgi-bin/user/getuserid": {
                String userId = userId(body.getStr("mobile"), platform);
                return new Answer(200, userId == null ? Map.of("errcode", 46004, "errmsg", "user no exist") : Map.of("errcode", 0, "errmsg", "ok", "userid", userId));
            }
            case "/open-apis/contact/v3/users/batch_get_id": {
                List<Map<String, String>> found = body.getJSONArray("mobiles").toList(String.class).stream().map(mobile -> {
                    Map<String, String> user = new LinkedHashMap<>(Map.of("mobile", mobile));
                    if (userId(mobile, platform) != null) {
                        user.put("user_id", userId(mobile, platform));
                    }
                    return user;
                }).collect(Collectors.toList());
                return new Answer(200, Map.of("code", 0, "msg", "success", "data", Map.of("user_list", found)));
            }
            case "/topapi/v2/department/create":
                return dingCreateDepartment(merge(query, body));
            case "/department/list":
                return dingListDepartments(merge(query, body));
            case "/open-apis/authen/v1/access_token": {
                String[] login = loginCodes.remove(body.getStr("code"));
                return login == null || !app.equals("feishu/" + login[0]) ? new Answer(400, Map.of("code", 20007, "msg", "invalid code"))
                        : new Answer(200, Map.of("code", 0, "msg", "success", "data", userToken(login[1])));
            }
            default:
                if (path.startsWith("/open-apis/contact/v3/")) {
                    return contact(exchange.getRequestMethod(), path.substring("/open-apis/contact/v3".length()), query, body);
                }
                if (!MESSAGE_APIS.contains(path)) {
                    return new Answer(404, Map.of("errcode", 404, "errmsg", "no such api: " + path));
                }
                // Any body is accepted and recorded without checking its fields, such as
                // recipients or message type, whereas the real services reject a malformed message
                // and deliver an accepted one.
                Map<String, Object> sent = new LinkedHashMap<>(body);
                query.forEach((key, value) -> sent.putIfAbsent(key, value));
                sent.remove("access_token");
                int id = record(platform, path, app, sent);
                return new Answer(200, switch (platform) {
                    case "dingtalk" -> path.startsWith("/v1.0/") ? Map.of("processQueryKey", "q" + id) : Map.of("errcode", 0, "errmsg", "ok", "task_id", id);
                    case "wechat" -> Map.of("errcode", 0, "errmsg", "ok", "msgid", "m" + id);
                    default -> Map.of("code", 0, "msg", "success", "data", Map.of("message_id", "om_" + id));
                });
        }
    }

    private static JSONObject merge(Map<String, String> query, JSONObject body) {
        JSONObject params = new JSONObject(query);
        params.putAll(body);
        return params;
    }

    /**
     * No login page is shown and no password is asked for: the Feishu user named by user_id is
     * signed in at once. Feishu itself authenticates the person in the browser before it redirects
     * with a code.
     */
    private Answer signIn(Map<String, String> query) {
        String app = query.getOrDefault("app_id", query.get("client_id"));
        if (secrets("feishu", app).isEmpty() || feishuUser(query.get("user_id")) == null) {
            return new Answer(400, Map.of("error", "unknown app or user"));
        }
        String code = cn.hutool.core.util.IdUtil.fastSimpleUUID();
        // Codes stay valid until they are used, with no time limit, while Feishu's authorization
        // codes expire shortly after they are issued.
        loginCodes.put(code, new String[] {app, query.get("user_id"), query.get("redirect_uri")});
        String redirect = query.get("redirect_uri");
        return new Answer(302, redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + query.getOrDefault("state", ""));
    }

    /**
     * OAuth authorization_code grant: the app's credentials, a one-time code of that app and its redirect_uri.
     */
    private Answer passportToken(JSONObject form) {
        String[] login = loginCodes.get(form.getStr("code"));
        if (!secrets("feishu", form.getStr("client_id")).contains(form.getStr("client_secret")) || login == null
                || !login[0].equals(form.getStr("client_id")) || !login[2].equals(form.getStr("redirect_uri"))) {
            return new Answer(400, Map.of("error", "invalid_grant"));
        }
        loginCodes.remove(form.getStr("code"));
        return new Answer(200, userToken(login[1]));
    }

    private Map<String, Object> userToken(String userId) {
        String token = "u-" + cn.hutool.core.util.IdUtil.fastSimpleUUID();
        userTokens.put(token, userId);
        Map<String, Object> answer = new LinkedHashMap<>(feishuUser(userId));
        answer.putAll(Map.of("access_token", token, "token_type", "Bearer", "expires_in", 7200));
        return answer;
    }

    private JSONObject feishuUser(String userId) {
        return stream(feishuUsers).filter(u -> u.getStr("user_id").equals(userId)).findFirst().orElse(null);
    }

    private static Stream<JSONObject> stream(JSONArray list) {
        return StreamSupport.stream(list.jsonIter().spliterator(), false);
    }

    private JSONObject find(JSONArray list, String key, String value) {
        return stream(list).filter(o -> value != null && value.equals(o.getStr(key))).findFirst().orElse(null);
    }

    /**
     * Feishu contact v3: departments by department_id, users by user_id; an unknown department is a 400.
     */
    private Answer contact(String method, String path, Map<String, String> query, JSONObject body) {
        Answer missing = new Answer(400, Map.of("code", 40003, "msg", "invalid department_id: these ids not existed"));
        if ("POST".equals(method) && "/departments".equals(path)) {
            String parent = body.getStr("parent_department_id");
            if (!"0".equals(parent) && find(feishuDepartments, "department_id", parent) == null) {
                return missing;
            }
            if (find(feishuDepartments, "department_id", body.getStr("department_id")) != null || stream(feishuDepartments)
                    .anyMatch(d -> parent.equals(d.getStr("parent_department_id")) && d.getStr("name").equals(body.getStr("name")))) {
                return new Answer(400, Map.of("code", 40018, "msg", "duplicate name error"));
            }
            JSONObject department = new JSONObject().set("department_id", body.getStr("department_id", "od-" + feishuDepartments.size()))
                    .set("name", body.getStr("name")).set("parent_department_id", parent);
            feishuDepartments.add(department);
            return new Answer(200, Map.of("code", 0, "msg", "success", "data", Map.of("department", department)));
        }
        if ("POST".equals(method) && "/users".equals(path)) {
            String mobile = body.getStr("mobile").startsWith("+") ? body.getStr("mobile") : "+86" + body.getStr("mobile");
            if (find(feishuUsers, "mobile", mobile) != null) {
                return new Answer(400, Map.of("code", 41001, "msg", "mobile has already exist"));
            }
            JSONObject user = new JSONObject().set("user_id", body.getStr("user_id", "fs-" + cn.hutool.core.util.IdUtil.fastSimpleUUID().substring(0, 8)))
                    .set("name", body.getStr("name")).set("mobile", mobile).set("department_ids", body.getJSONArray("department_ids"));
            feishuUsers.add(user);
            return new Answer(200, Map.of("code", 0, "msg", "success", "data", Map.of("user", user)));
        }
        List<JSONObject> items;
        if ("/users/find_by_department".equals(path)) {
            String id = query.get("department_id");
            items = stream(feishuUsers).filter(u -> u.getJSONArray("department_ids").contains(id)).toList();
        } else if ("/departments/parent".equals(path)) {
            items = new ArrayList<>();
            for (JSONObject d = find(feishuDepartments, "department_id", query.get("department_id")); d != null;
                    d = find(feishuDepartments, "department_id", d.getStr("parent_department_id"))) {
                items.add(d);
            }
            items = items.isEmpty() ? null : items.subList(1, items.size());
        } else if (path.startsWith("/departments/") && path.endsWith("/children")) {
            String id = path.substring("/departments/".length(), path.length() - "/children".length());
            items = "0".equals(id) || find(feishuDepartments, "department_id", id) != null ? stream(feishuDepartments)
                    .filter(d -> id.equals(d.getStr("parent_department_id"))).toList() : null;
        } else if (path.startsWith("/departments/")) {
            JSONObject department = find(feishuDepartments, "department_id", path.substring("/departments/".length()));
            return department == null ? missing : new Answer(200, Map.of("code", 0, "msg", "success", "data", Map.of("department", department)));
        } else {
            return new Answer(404, Map.of("code", 404, "msg", "no such api: " + path));
        }
        return items == null ? missing : new Answer(200, Map.of("code", 0, "msg", "success", "data", Map.of("has_more", false, "items", items)));
    }

    /**
     * A department named like one under the same parent exists already: errcode 60021 with its id after "=".
     */
    private Answer dingCreateDepartment(JSONObject params) {
        long parent = params.getLong("parent_id", 1L);
        if (parent != 1 && find(dingDepartments, "id", String.valueOf(parent)) == null) {
            return new Answer(200, Map.of("errcode", 60003, "errmsg", "部门不存在"));
        }
        JSONObject same = stream(dingDepartments)
                .filter(d -> d.getLong("parentid") == parent && d.getStr("name").equals(params.getStr("name"))).findFirst().orElse(null);
        if (same != null) {
            return new Answer(200, Map.of("errcode", 60021, "errmsg", "部门已存在，dept_id=" + same.getStr("id")));
        }
        long id = 100 + dingDepartments.size();
        dingDepartments.add(new JSONObject().set("id", id).set("name", params.getStr("name")).set("parentid", parent).set("order", params.getLong("order")));
        return new Answer(200, Map.of("errcode", 0, "errmsg", "ok", "result", Map.of("dept_id", id)));
    }

    /**
     * The sub-departments of id (1, the root, when none), all levels when fetch_child is true.
     */
    private Answer dingListDepartments(JSONObject params) {
        String root = params.getStr("id", "1");
        List<JSONObject> found = new ArrayList<>();
        List<String> parents = new ArrayList<>(List.of(root));
        for (int i = 0; i < parents.size(); i++) {
            for (JSONObject d : dingDepartments.jsonIter()) {
                if (d.getStr("parentid").equals(parents.get(i))) {
                    found.add(d);
                    if (params.getBool("fetch_child", false)) {
                        parents.add(d.getStr("id"));
                    }
                }
            }
        }
        return new Answer(200, Map.of("errcode", 0, "errmsg", "ok", "department", found));
    }

    private String userId(String mobile, String platform) {
        JSONObject user = mobile == null ? null : users.getJSONObject(mobile);
        return user == null ? null : user.getStr(platform);
    }

    /**
     * RPC call of Aliyun's SMS API: AccessKeyId must be known and Signature must be the HMAC-SHA1 of the sorted parameters.
     */
    private Answer sendSms(String method, Map<String, String> query) {
        String requestId = cn.hutool.core.util.IdUtil.fastSimpleUUID();
        List<String> secrets = secrets("aliyun", query.get("AccessKeyId"));
        if (secrets.isEmpty()) {
            return new Answer(404, Map.of("Code", "InvalidAccessKeyId.NotFound", "Message", "Specified access key is not found.", "RequestId", requestId));
        }
        TreeMap<String, String> sorted = new TreeMap<>(query);
        sorted.remove("Signature");
        String canonical = sorted.entrySet().stream().map(e -> encode(e.getKey()) + "=" + encode(e.getValue())).collect(Collectors.joining("&"));
        String toSign = method + "&" + encode("/") + "&" + encode(canonical);
        // Only AccessKeyId and Signature are checked. Aliyun also rejects a stale Timestamp, a
        // reused SignatureNonce and an invalid SignName or TemplateCode, all of which this server
        // accepts and records.
        if (secrets.stream().noneMatch(secret -> SecureUtil.hmacSha1(secret + "&").digestBase64(toSign, false).equals(query.get("Signature")))) {
            return new Answer(400, Map.of("Code", "SignatureDoesNotMatch", "Message", "Specified signature is not matched with our calculation.", "RequestId", requestId));
        }
        int id = record("aliyun", "SendSms", "aliyun/" + query.get("AccessKeyId"), new LinkedHashMap<>(sorted));
        return new Answer(200, Map.of("Code", "OK", "Message", "OK", "BizId", "biz" + id, "RequestId", requestId));
    }

    private static String encode(String value) {
        return URLEncodeUtil.encodeAll(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private int record(String platform, String api, String app, Map<String, Object> body) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("platform", platform);
        message.put("api", api);
        message.put("app", app.substring(app.indexOf('/') + 1));
        message.put("body", body);
        messages.add(message);
        return messages.size();
    }
}
