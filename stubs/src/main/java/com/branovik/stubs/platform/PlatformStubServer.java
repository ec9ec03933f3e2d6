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

/**
 * Stand-in for the outside platforms the message server sends through (msg.platform.* base URLs):
 * DingTalk (gettoken, user/getbymobile, work notice; robot single-chat and group messages), WeCom
 * (gettoken, user/getuserid, app / app-chat / school messages, group robot webhook), Feishu
 * (tenant_access_token, users/batch_get_id, v4 batch_send, im/v1 messages) and Aliyun SMS
 * (SendSms, AccessKey and HMAC-SHA1 signature checked). Tokens are issued only for the app
 * credentials of its settings and every send needs one; phones are looked up in its user
 * directory. Accepted messages are kept: GET /stub/messages reads them, DELETE /stub/messages
 * clears them. Settings: a JSON file given as the only argument, else platform-stub.json on the
 * classpath (port, apps [{platform, key, secret}], robots [WeCom webhook keys], users {phone:
 * {platform: userId}}).
 */
public class PlatformStubServer {

    private static final Set<String> MESSAGE_APIS = Set.of("/topapi/message/corpconversation/asyncsend_v2",
            "/v1.0/robot/oToMessages/batchSend", "/v1.0/robot/groupMessages/send", "/cgi-bin/message/send", "/cgi-bin/appchat/send",
            "/cgi-bin/externalcontact/message/send", "/cgi-bin/webhook/send", "/open-apis/message/v4/batch_send/", "/open-apis/im/v1/messages");

    private record Answer(int status, Object json) {
    }

    private final HttpServer server;
    private final JSONArray apps;
    private final JSONObject users;
    private final List<Object> robots;
    /** token -> platform/app key */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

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
        for (JSONObject app : apps.jsonIter()) {
            tokens.put(token(app.getStr("platform"), app.getStr("key"), app.getStr("secret")), app.getStr("platform") + "/" + app.getStr("key"));
        }
        server = HttpServer.create(new InetSocketAddress(settings.getStr("host", "127.0.0.1"), settings.getInt("port", 0)), 0);
        server.createContext("/", this::handle);
        server.start();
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
            answer = route(exchange, exchange.getRequestURI().getPath(), query, raw.isBlank() ? new JSONObject() : JSONUtil.parseObj(raw));
        } catch (RuntimeException e) {
            answer = new Answer(400, Map.of("errcode", 40035, "errmsg", "invalid request: " + e.getMessage()));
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
        } else if (path.startsWith("/topapi/")) {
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
            default:
                if (!MESSAGE_APIS.contains(path)) {
                    return new Answer(404, Map.of("errcode", 404, "errmsg", "no such api: " + path));
                }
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
