/*
 * Runs the runtime service on a fixed free port with its APM client pointed at itself, then starts
 * ClientOnlyApplication as a separate java process on a second port, pointed at the same server.
 * The tests run in order and share state: the first launches the client and waits for both
 * registrations, the second reads the figures the server pulls, the third stops the client and
 * expects it marked down, and the fourth re-registers it. Calls go over real HTTP with
 * RestTemplate, and the registration table is also read directly through
 * SysMonitorApplicationManager.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.apmclient.ClientOnlyApplication;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.monitor.model.SysMonitorApplication;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

import redis.clients.jedis.Jedis;

/**
 * The APM server of the runtime service: the service registers with itself, a program that hosts only the
 * client (own JVM) registers too, and the server pulls the figures of both over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@ActiveProfiles("test")
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApmTest {

    static final int PORT = freePort(), CLIENT_PORT = freePort();
    static final String SELF = "http://127.0.0.1:" + PORT, CLIENT = "http://127.0.0.1:" + CLIENT_PORT;
    static Process client;

    final RestTemplate rest = new RestTemplate();
    @Autowired
    SysMonitorApplicationManager applications;

    @DynamicPropertySource
    static void apm(DynamicPropertyRegistry registry) {
        // With DEFINED_PORT the server binds to this server.port, and the service's own APM client
        // registers with SELF.
        registry.add("server.port", () -> PORT);
        registry.add("system.apm.client.server", () -> SELF);
    }

    @AfterAll
    static void stopClient() {
        // Null if the first test failed before the process started.
        if (client != null) {
            client.destroyForcibly();
        }
    }

    @Test
    @Order(1)
    void bothProgramsRegister() throws Exception {
        // Removes every registration except this service's own, so the count below can reach 2
        // only through this run's client.
        applications.remove(Wrappers.<SysMonitorApplication>lambdaQuery().ne(SysMonitorApplication::getDomains, SELF));
        // Runs the same java binary as this JVM, with the same classpath, so the client uses the
        // code under test; its output goes to target/apm-client-only.log.
        client = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp", System.getProperty("java.class.path"),
                ClientOnlyApplication.class.getName(), "--spring.profiles.active=test", "--server.port=" + CLIENT_PORT,
                "--spring.application.name=client-only", "--system.apm.client.server=" + SELF)
                .redirectErrorStream(true).redirectOutput(new File("target/apm-client-only.log")).start();
        // Polls at most 240 times at 500 ms intervals, about two minutes, until two applications
        // are registered; a timeout does not fail here but leaves the failure to the assertions
        // below.
        for (int i = 0; i < 240 && applications.count() < 2; i++) {
            Thread.sleep(500);
        }
        Map<String, JsonNode> rows = new HashMap<>();
        get("/system/monitor/applications/v1/query", "{}").get("rows").forEach(row -> rows.put(row.get("domains").asText(), row));
        // Rows are keyed by address, so two entries mean two distinct addresses.
        assertEquals(2, rows.size());
        assertEquals("system-runtime", rows.get(SELF).get("name").asText());
        assertEquals("client-only", rows.get(CLIENT).get("name").asText());
        // Both rows must have status 1; the third test expects 0 for the client once it is
        // stopped.
        rows.values().forEach(row -> assertEquals(1, row.get("status").asInt()));
    }

    @Test
    @Order(2)
    void serverPullsEachApplicationsFigures() throws Exception {
        // Makes one request to the client so that its HTTP exchange list has a known entry to find
        // below.
        rest.getForObject(CLIENT + "/monitor/v1/info/tomcat", String.class);
        String redisVersion;
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // Reads the version from the local Redis server's INFO server section; (?s) lets the
            // pattern span lines and keep the token after redis_version:.
            redisVersion = jedis.info("server").replaceAll("(?s).*redis_version:(\\S+).*", "$1");
        }
        JsonNode all = get("/system/monitor/v1/info/all", null);
        // Each of these lists must hold one alive entry for each of the two applications.
        for (String list : new String[]{"healths", "jvmInfos", "serverInfos", "redisInfos"}) {
            assertEquals(2, all.get(list).size(), list);
            all.get(list).forEach(app -> assertTrue(app.get("alive").asBoolean(), list));
        }
        Map<String, JsonNode> health = byName(get("/system/monitor/v1/info/health", null));
        for (JsonNode app : health.values()) {
            assertEquals("UP", app.get("status").asText());
            assertEquals(redisVersion, app.at("/components/redis/details/version").asText());
            assertEquals("UP", app.at("/components/db/status").asText());
        }
        Map<String, JsonNode> jvm = byName(get("/system/monitor/v1/info/jvm", null));
        jvm.values().forEach(app -> assertTrue(app.get("memoryUsed").asLong() > 0 && app.get("threadsLive").asInt() > 0));
        // Different start times show that the figures come from two separate JVMs.
        assertNotEquals(jvm.get("system-runtime").get("startTime"), jvm.get("client-only").get("startTime"));
        byName(get("/system/monitor/v1/info/server", null)).values().forEach(app -> {
            // Both processes run on this machine, so each must report the processor count this JVM
            // sees.
            assertEquals(Runtime.getRuntime().availableProcessors(), app.get("cpuCount").asInt());
            assertTrue(app.get("diskTotal").asLong() > 0 && app.get("processCount").asInt() > 0);
        });
        byName(get("/system/monitor/v1/info/redis", null)).values().forEach(app -> {
            assertEquals(redisVersion, app.get("version").asText());
            assertEquals(6379, app.get("tcpPort").asInt());
            assertTrue(app.get("usedMemory").asLong() > 0);
        });
        JsonNode exchanges = get("/system/monitor/v1/info/httpexchanges", null);
        assertTrue(has(exchanges, "client-only", CLIENT + "/monitor/v1/info/tomcat"));
        // The server's own pull of info/all, made earlier in this test, must appear among this
        // service's exchanges.
        assertTrue(has(exchanges, "system-runtime", SELF + "/system/monitor/v1/info/all"));
    }

    @Test
    @Order(3)
    void stoppedProgramIsMarkedDownOnTheNextPull() throws Exception {
        // destroy followed by waitFor makes sure the client has exited before the next pull.
        client.destroy();
        client.waitFor();
        // This pull must find the client unreachable: alive is false in the response and its row
        // status becomes 0, while the service itself stays at 1.
        Map<String, JsonNode> health = byName(get("/system/monitor/v1/info/health", null));
        assertTrue(health.get("system-runtime").get("alive").asBoolean());
        assertEquals(false, health.get("client-only").get("alive").asBoolean());
        assertEquals(0, applications.getOne(Wrappers.<SysMonitorApplication>lambdaQuery().eq(SysMonitorApplication::getDomains, CLIENT)).getStatus());
        assertEquals(1, applications.getOne(Wrappers.<SysMonitorApplication>lambdaQuery().eq(SysMonitorApplication::getDomains, SELF)).getStatus());
    }

    @Test
    @Order(4)
    void reRegistrationOfAKnownAddressRevivesItsRow() {
        // Posts a registration for the client's known address as the client itself would; the
        // service answers with its update message, keeps the row count at 2 and sets status back
        // to 1 even though no client is running.
        assertEquals("更新成功", get("/system/v1/application", "{\"name\":\"client-only\",\"address\":\"" + CLIENT + "\"}").asText());
        assertEquals(2, applications.count());
        assertEquals(1, applications.getOne(Wrappers.<SysMonitorApplication>lambdaQuery().eq(SysMonitorApplication::getDomains, CLIENT)).getStatus());
    }

    /** The value of the envelope of a GET (no body) or POST to this service. */
    JsonNode get(String path, String body) {
        // GET when body is null, otherwise POST with a JSON content type; the call fails unless
        // the envelope's state is true.
        JsonNode result = body == null ? rest.getForObject(SELF + path, JsonNode.class)
                : rest.postForObject(SELF + path, new HttpEntity<>(body, jsonHeaders()), JsonNode.class);
        assertTrue(result.get("state").asBoolean(), path);
        return result.get("value");
    }

    static HttpHeaders jsonHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    /**
     * Keys a list by application name and requires exactly two distinct names.
     */
    static Map<String, JsonNode> byName(JsonNode list) {
        Map<String, JsonNode> map = new HashMap<>();
        list.forEach(app -> map.put(app.get("name").asText(), app));
        assertEquals(2, map.size());
        return map;
    }

    /**
     * True if any exchange has both the given application name and the given uri.
     */
    static boolean has(JsonNode exchanges, String name, String uri) {
        for (JsonNode exchange : exchanges) {
            if (name.equals(exchange.get("name").asText()) && uri.equals(exchange.get("uri").asText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds port 0 so the OS picks a free port, then releases it at once; the failure is wrapped
     * in an unchecked exception because a static field initialiser cannot throw checked ones.
     */
    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
