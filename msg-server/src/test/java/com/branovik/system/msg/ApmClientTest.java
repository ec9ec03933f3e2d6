/*
 * Starts the whole server through main on a free fixed port, with a JDK HttpServer receiving the
 * APM registration. The static fields initialise at class load, before Spring starts, so the
 * receiver's port and PORT are ready when the DynamicPropertySource suppliers run. The single test
 * checks the one registration posted at startup and makes one real request so the exchange log has
 * an entry. It then reads each /monitor/v1/info endpoint and compares it with the test JVM and a
 * local Redis on port 6379.
 */
package com.branovik.system.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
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
 * The message server as an APM client: on start it registers with the APM server named in its settings (here a
 * receiver started by the test, answering in the envelope as the runtime service does), then serves its
 * figures under /monitor/v1/info/* in the envelope the server reads. Started through main, whose command-line
 * arguments (here the client name) count.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT, useMainMethod = SpringBootTest.UseMainMethod.ALWAYS,
        args = "--system.apm.client.name=msg-server-cli")
@ActiveProfiles("test")
class ApmClientTest {

    /**
     * Copy-on-write, because the receiver's handler thread adds entries while the test thread
     * reads them.
     */
    static final List<String> REGISTRATIONS = new CopyOnWriteArrayList<>();
    static final HttpServer APM_SERVER = startApmServer();
    /**
     * Binds port 0 so the OS chooses a port, then closes the socket so the server can bind that
     * same port.
     */
    static final int PORT = freePort();
    static final String SELF = "http://127.0.0.1:" + PORT;

    final RestTemplate rest = new RestTemplate();
    final ObjectMapper mapper = new ObjectMapper();

    @DynamicPropertySource
    static void apm(DynamicPropertyRegistry registry) {
        // DEFINED_PORT makes the server listen here, so the address it registers matches SELF.
        registry.add("server.port", () -> PORT);
        registry.add("system.apm.client.server", () -> "http://127.0.0.1:" + APM_SERVER.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        APM_SERVER.stop(0);
    }

    @Test
    void registersOnStartAndServesItsFigures() throws Exception {
        // The registration must have arrived before the test runs, and must have arrived only
        // once.
        assertEquals(1, REGISTRATIONS.size());
        JsonNode registration = mapper.readTree(REGISTRATIONS.get(0));
        // The name comes from the command-line argument, which shows that main's args reach the
        // settings.
        assertEquals("msg-server-cli", registration.get("name").asText());
        assertEquals(SELF, registration.get("address").asText());

        HttpHeaders json = new HttpHeaders();
        json.setContentType(MediaType.APPLICATION_JSON);
        // The response is ignored; this call only gives the exchange log an entry for the last
        // assertion.
        rest.postForObject(SELF + "/system/sysMsgRecords/v1/query", new HttpEntity<>("{}", json), String.class);
        String redisVersion;
        try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
            // (?s) lets .* cross line breaks, so the whole INFO text is replaced by the
            // redis_version value alone.
            redisVersion = jedis.info("server").replaceAll("(?s).*redis_version:(\\S+).*", "$1");
        }
        assertEquals("UP", info("health").get("status").asText());
        assertEquals(redisVersion, info("health").at("/components/redis/details/version").asText());
        assertTrue(info("jvm").get("memoryUsed").asLong() > 0);
        // Equals this JVM's count because the server runs in the test's own process.
        assertEquals(Runtime.getRuntime().availableProcessors(), info("server").get("cpuCount").asInt());
        assertEquals(redisVersion, info("redis").get("version").asText());
        assertTrue(info("httpexchanges").get("infos").findValuesAsText("uri").contains(SELF + "/system/sysMsgRecords/v1/query"));
    }

    /** The value of /monitor/v1/info/{path}, read as the APM server reads it. */
    JsonNode info(String path) throws IOException {
        // Each endpoint answers in the state, message, value envelope. State must be true, and the
        // path serves as the failure message.
        JsonNode result = mapper.readTree(rest.getForObject(SELF + "/monitor/v1/info/" + path, String.class));
        assertTrue(result.get("state").asBoolean(), path);
        return result.get("value");
    }

    static HttpServer startApmServer() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Only this path is served; any other path gets the JDK server's default 404.
            server.createContext("/system/v1/application", exchange -> {
                REGISTRATIONS.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] body = "{\"state\":true,\"message\":null,\"value\":\"创建成功\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The length is counted in bytes, not characters, because the body holds multibyte
                // UTF-8 text.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
