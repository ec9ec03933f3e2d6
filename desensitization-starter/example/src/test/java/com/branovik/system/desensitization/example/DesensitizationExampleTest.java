/*
 * Integration test that starts the system runtime service jar as a separate process on a free
 * port, makes sure that service holds the rules in rules.json for table example_customer, and
 * points base.system.url at it. The tests then query the table through MyBatis and check which
 * columns come back masked: as maps, as entities, behind a second result-set plugin, and with
 * masking switched off.
 */
package com.branovik.system.desensitization.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;
import org.springframework.web.client.RestClient;

/**
 * The example against the system runtime service (its jar, started on a free port on the same
 * database), holding the rules of rules.json for the example's table.
 */
@SpringBootTest
@ActiveProfiles("test")
class DesensitizationExampleTest {

    /**
     * Database used when the SPRING_DATASOURCE_URL environment variable is unset; the URL asks for
     * the database to be created if it is missing.
     */
    static final String TEST_DB = "jdbc:mariadb://127.0.0.1:3306/branovik_example_test?createDatabaseIfNotExist=true";

    /**
     * The first row exactly as stored. Map equality compares every key and value, so a masked
     * value or an extra column fails the disabled case.
     */
    static final Map<String, Object> PLAIN_ROW = Map.of("ID_", "1", "NAME_", "张三丰", "MOBILE_", "13812345678",
            "ID_CARD_", "110101199003071234", "REMARK_", "电话13812345678，邮箱zhangsan@example.com", "CITY_", "北京");

    static Process runtime;
    /**
     * Registered below as a supplier, so it is read when the property is resolved rather than at
     * registration, by which point startRuntimeWithRules has set it.
     */
    static String runtimeUrl;

    @Autowired
    CustomerDao customerDao;

    @Autowired
    CustomerEntityDao customerEntityDao;

    @BeforeAll
    static void startRuntimeWithRules() throws Exception {
        File jar = new File("../../system-runtime/target/system-runtime.jar");
        // Fails at once with a hint when the service jar has not been built.
        assertTrue(jar.isFile(), "build the runtime service first: mvn -B verify");
        int port;
        // Binding port 0 lets the OS pick a free port, which is released again for the service.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String db = System.getenv().getOrDefault("SPRING_DATASOURCE_URL", TEST_DB);
        File log = new File("target/runtime-service.log");
        // Runs the same java binary as this JVM; the service's output and errors are merged into
        // one log file.
        runtime = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", jar.getPath(),
                "--server.port=" + port, "--spring.datasource.url=" + db, "--jetcache.remote.default.keyPrefix=example-test:")
                .redirectErrorStream(true).redirectOutput(log).start();
        runtimeUrl = "http://127.0.0.1:" + port;
        RestClient http = RestClient.create(runtimeUrl);
        String lookUp = "/system/desensitizations/v1/desensitization?datasource=local&table=example_customer";
        JsonNode found = null;
        // Polls up to 180 times, sleeping one second after each failed request, so about three
        // minutes. A JSON null value, meaning the table has no setting yet, still ends the loop.
        for (int i = 0; i < 180 && found == null; i++) {
            assertTrue(runtime.isAlive(), () -> "runtime service stopped, see " + log);
            try {
                found = http.get().uri(lookUp).retrieve().body(JsonNode.class).get("value");
            } catch (Exception notUpYet) {
                Thread.sleep(1000);
            }
        }
        ObjectNode setting = (ObjectNode) new ObjectMapper().readTree(Files.readString(Path.of("rules.json")));
        // An existing setting lends its id so that the PUT updates it. Without one, or when
        // polling ran out, the rules are POSTed as a new setting.
        if (found != null && !found.isNull()) {
            setting.put("id", found.get("id").asText());
        }
        (found != null && !found.isNull() ? http.put() : http.post()).uri("/system/desensitizations/v1/desensitization")
                .contentType(MediaType.APPLICATION_JSON).body(setting.toString()).retrieve().toBodilessEntity();
    }

    @DynamicPropertySource
    static void systemService(DynamicPropertyRegistry registry) {
        registry.add("base.system.url", () -> runtimeUrl);
    }

    @AfterAll
    static void stopRuntime() {
        if (runtime != null) {
            runtime.destroy();
        }
    }

    @Test
    void queryRowsComeMaskedByTheTableRulesOthersPlain() {
        List<Map<String, Object>> rows = customerDao.listCustomers();
        Map<String, Object> row = rows.get(0);
        // Expected masks: the mobile number keeps 3 leading and 4 trailing digits, the ID card
        // keeps 6 and 4 with 8 stars, the name keeps its first character, and the phone and e-mail
        // inside the remark are masked in place. ID_ and CITY_ stay plain.
        assertEquals("138****5678", row.get("MOBILE_"));
        assertEquals("110101********1234", row.get("ID_CARD_"));
        assertEquals("张**", row.get("NAME_"));
        assertEquals("电话138****5678，邮箱z*******@example.com", row.get("REMARK_"));
        assertEquals("1", row.get("ID_"));
        assertEquals("北京", row.get("CITY_"));
        // A two-character name keeps one character and gets one star.
        assertEquals("李*", rows.get(1).get("NAME_"));
        assertEquals("card 6222***********0123", rows.get(1).get("REMARK_"));
    }

    @Test
    void entityRowsPassThroughUnchanged() {
        // Rows mapped to objects keep the stored mobile number.
        assertEquals("13812345678", customerEntityDao.listCustomers().get(0).mobile);
    }

    /** Rows as objects: the starter leaves query results of this shape as they are. */
    @Mapper
    interface CustomerEntityDao {
        @Select("SELECT MOBILE_ AS mobile FROM example_customer ORDER BY ID_")
        List<Customer> listCustomers();
    }

    /**
     * MyBatis fills the public field from the mobile column alias.
     */
    static class Customer {
        public String mobile;
    }

    /** Another plugin on the result sets, so the starter's plugin sees a proxy as its target. */
    @Intercepts(@Signature(type = ResultSetHandler.class, method = "handleResultSets", args = Statement.class))
    static class PassThroughPlugin implements Interceptor {
        @Override
        public Object intercept(Invocation invocation) throws Throwable {
            // Proceeds unchanged; it exists only to wrap the result-set handler.
            return invocation.proceed();
        }
    }

    /**
     * Importing the plugin builds a separate context in which the masking plugin's target is a
     * proxy; masking must still apply.
     */
    @Nested
    @Import(PassThroughPlugin.class)
    class BehindAnotherPlugin {

        @Autowired
        CustomerDao wrappedDao;

        @Test
        void rowsStillComeMasked() {
            assertEquals("138****5678", wrappedDao.listCustomers().get(0).get("MOBILE_"));
        }
    }

    /**
     * With the property off, the first row must equal PLAIN_ROW exactly.
     */
    @Nested
    @TestPropertySource(properties = "base.desensitization.enable=false")
    class PropertyOff {

        @Autowired
        CustomerDao plainDao;

        @Test
        void nothingIsMasked() {
            assertEquals(PLAIN_ROW, plainDao.listCustomers().get(0));
        }
    }
}
