/*
 * Calls the shared tool endpoints and the tenant SQL endpoint and checks the JSON values they
 * return. It covers pinyin conversion, client address detection, the list of variable contexts,
 * and the schema script given for a database type.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The tools under /base/tools/v1/ and the tenant initialisation SQL.
 */
class ToolAndTenantSqlTest extends RuntimeTestBase {

    static final String TOOLS = "/base/tools/v1/";

    @Test
    void pinyinFullOrFirstLetters() throws Exception {
        assertEquals("zhongwenpinyin", value(get(TOOLS + "getPinyin").param("chinese", "中文拼音"), null).asText());
        // type 2 gives only the first letter of each syllable, so 中文拼音 becomes zwpy. Without type
        // the full pinyin is joined with no separators, and empty input gives an empty string.
        assertEquals("zwpy", value(get(TOOLS + "getPinyin").param("chinese", "中文拼音").param("type", "2"), null).asText());
        assertEquals("", value(get(TOOLS + "getPinyin").param("chinese", ""), null).asText());
    }

    @Test
    void clientIpFromProxyHeaderElseConnection() throws Exception {
        // When X-Forwarded-For holds a list, only its first entry is taken as the client address.
        assertEquals("10.1.2.3", value(get(TOOLS + "getIp").header("X-Forwarded-For", "10.1.2.3, 192.168.0.1"), null).asText());
        // With no proxy header the connection's remote address is used, which this post-processor
        // sets on the mock request.
        assertEquals("10.9.9.9", value(get(TOOLS + "getIp").with(r -> {
            r.setRemoteAddr("10.9.9.9");
            return r;
        }), null).asText());
    }

    @Test
    void varContexts() throws Exception {
        JsonNode contexts = value(get(TOOLS + "varContexts"), null);
        assertTrue(contexts.findValuesAsText("key").contains("currentUserId"));
        assertTrue(contexts.get(0).has("name"));
    }

    @Test
    void tenantSqlIsThisServicesSchemaForMysqlOnly() throws Exception {
        // mysql returns this service's name and DDL in which each of the five tables is created
        // with IF NOT EXISTS.
        JsonNode sql = value(get("/system/tenant/resource/v1/sql").param("dbType", "mysql"), null);
        assertEquals("系统服务", sql.get("serviceName").asText());
        for (String table : new String[]{"sys_desensitization", "sys_desensitization_rule", "sys_i18n_message", "sys_i18n_message_type", "sys_properties"}) {
            assertTrue(sql.get("ddl").asText().contains("CREATE TABLE IF NOT EXISTS " + table + " ("), table);
        }
        // The same request for oracle is refused with state false.
        JsonNode refused = any(get("/system/tenant/resource/v1/sql").param("dbType", "oracle"), null);
        assertFalse(refused.get("state").asBoolean());
    }
}
