/*
 * Exercises desensitization settings and rules through MockMvc, with the call and value helpers of
 * RuntimeTestBase. One test takes a table's setting through creation, lookup by data source and
 * table, update and deletion. The other creates two rules under one name, updates one of them and
 * fetches both by id.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Desensitization settings per table and desensitization rules.
 */
class DesensitizationTest extends RuntimeTestBase {

    static final String BASE = "/system/desensitizations/v1";
    static final String RULES = "/system/desensitization/rules/v1";

    @Test
    void settingCreateReadUpdateDeleteAndLookUpByDataSourceAndTable() throws Exception {
        String table = "t_" + UUID.randomUUID().toString().substring(0, 8);
        // The rules are held as a JSON string and must come back character for character.
        String rules = "[{\"fieldName\":\"mobile\",\"type\":\"workMask\",\"rules\":{\"start\":3,\"end\":7,\"pad\":\"*\"}}]";
        call(post(BASE + "/desensitization"), Map.of("dsName", "LOCAL", "tableName", table, "rules", rules));
        // the desensitization starter asks with the data source "local"
        JsonNode found = value(get(BASE + "/desensitization").param("datasource", "local").param("table", table), null);
        assertEquals(rules, found.get("rules").asText());
        String id = found.get("id").asText();

        String changed = "[{\"fieldName\":\"name\",\"type\":\"groovy\",\"rules\":\"DesensitizeUtil.chineseName(value)\"}]";
        call(put(BASE + "/desensitization"), Map.of("id", id, "dsName", "LOCAL", "tableName", table, "rules", changed));
        JsonNode detail = value(get(BASE + "/desensitization/" + id), null);
        assertEquals(changed, detail.get("rules").asText());
        // The test expects createdBy to be "1" for rows saved by these tests.
        assertEquals("1", detail.get("createdBy").asText());

        // An unknown table yields a null value rather than an error.
        assertTrue(value(get(BASE + "/desensitization").param("datasource", "local").param("table", "t_none"), null).isNull());
        call(delete(BASE + "/" + id), null);
        // After the delete, the same lookup that found the setting must yield null.
        assertTrue(value(get(BASE + "/desensitization").param("datasource", "local").param("table", table), null).isNull());
    }

    @Test
    void ruleCreateReadUpdateAndListByIds() throws Exception {
        String name = "rule-" + UUID.randomUUID();
        call(post(RULES + "/rule"), Map.of("name", name, "type", "workMask", "rules", "{\"start\":3,\"end\":7,\"pad\":\"*\"}"));
        call(post(RULES + "/rule"), Map.of("name", name, "type", "groovy", "rules", "'***'"));
        JsonNode rows = value(post(RULES + "/query"),
                "{\"queries\":[{\"property\":\"name\",\"value\":\"" + name + "\",\"operation\":\"EQUAL\"}]}").get("rows");
        // Both rules share the name, so the query by name must return exactly two rows.
        assertEquals(2, rows.size());
        String first = rows.get(0).get("id").asText();
        String second = rows.get(1).get("id").asText();

        call(put(RULES + "/rule"), Map.of("id", first, "name", name, "type", "formula", "rules", "'#'"));
        JsonNode rule = value(get(RULES + "/rule/" + first), null);
        assertEquals("formula", rule.get("type").asText());
        assertEquals("'#'", rule.get("rules").asText());

        // Three ids are passed, one of them unknown; only the two existing rules are returned.
        JsonNode byIds = value(post(RULES + "/getRules/ByIds").param("ids", first + "," + second + ",missing"), null);
        assertEquals(2, byIds.size());
        // Checks the types as a set, because the order of the result is not assumed.
        assertTrue(byIds.findValuesAsText("type").containsAll(List.of("formula", "groovy")));
    }
}
