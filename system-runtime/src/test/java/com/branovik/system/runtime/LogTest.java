/*
 * Tests the operation-log, interface-log and interface-log-setting endpoints through the helpers
 * of RuntimeTestBase. Each test tags its rows with a module or service name ending in
 * System.nanoTime(), and filters every query with eq, so rows from other tests or runs in the
 * shared database do not count. One row is backdated to OLD and one is posted without a
 * createdTime. An export is taken before deleteLog removes rows older than 30 days, and importing
 * that export restores the removed row. The interface-log test also checks that turning off a
 * service's setting stops new rows from being kept.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Operation logs, interface logs and the interface-log settings.
 */
class LogTest extends RuntimeTestBase {

    static final String LOGS = "/system/sysLogs/v1";
    static final String ILOGS = "/system/sysInterfaceLogs/v1";
    static final String SETTINGS = "/system/sysInterfaceLogSettings/v1";
    /**
     * A createdTime old enough that deleteLog with beforeDays 30 removes the row, while a row
     * posted without createdTime survives the same call.
     */
    static final String OLD = "2020-01-01T00:00:00";

    /**
     * Builds a query body with one EQUAL condition, e.g. eq("module", "m1") gives
     * {"queries":[{"property":"module","value":"m1","operation":"EQUAL"}]}; values are
     * concatenated without escaping, so they must not contain quotes or backslashes.
     */
    static String eq(String property, String value) {
        return "{\"queries\":[{\"property\":\"" + property + "\",\"value\":\"" + value + "\",\"operation\":\"EQUAL\"}]}";
    }

    /**
     * Returns the raw response bytes without checking the status; tests pass them unchanged to
     * importLog.
     */
    byte[] export(String base, String filter) throws Exception {
        return mvc.perform(post(base + "/exportLog").contentType(MediaType.APPLICATION_JSON).content(filter))
                .andReturn().getResponse().getContentAsByteArray();
    }

    /**
     * Uploads the bytes as part "file" named log.json with no content type; there is no status
     * check, so a refusal's envelope can still be read.
     */
    JsonNode importLog(String base, byte[] file) throws Exception {
        return mapper.readTree(mvc.perform(multipart(base + "/importLog").file(new MockMultipartFile("file", "log.json", null, file)))
                .andReturn().getResponse().getContentAsString());
    }

    @Test
    void operationLogsOlderThanDaysDeletedAndExportImportsBack() throws Exception {
        String module = "m" + System.nanoTime();
        String filter = eq("module", module);
        call(post(LOGS), Map.of("module", module, "content", "old", "createdTime", OLD));
        call(post(LOGS), Map.of("module", module, "content", "new"));
        // Exported before the delete, so the file still holds the backdated row.
        byte[] exported = export(LOGS, filter);

        // Of the two rows only the backdated one is older than 30 days, so the deleted count is
        // "1", compared as text.
        assertEquals("1", value(post(LOGS + "/deleteLog").param("beforeDays", "30"), filter).asText());
        JsonNode rows = value(post(LOGS + "/query"), filter).get("rows");
        assertEquals(1, rows.size());
        JsonNode detail = value(get(LOGS + "/detail/" + rows.get(0).get("id").asText()), null);
        assertEquals("new", detail.get("content").asText());
        // createdBy is filled in by the server, since the posted map had none.
        assertEquals("1", detail.get("createdBy").asText());

        assertTrue(importLog(LOGS, exported).get("state").asBoolean());
        rows = value(post(LOGS + "/query"), filter).get("rows");
        // Two rows, not three: the import restores the deleted row without duplicating the
        // surviving one.
        assertEquals(2, rows.size());
        assertTrue(rows.findValuesAsText("createdTime").contains(OLD));
    }

    @Test
    void deleteWithoutDaysAndImportOfOtherFilesRefused() throws Exception {
        // No beforeDays parameter: refused inside a 200 envelope, because call asserts status 200.
        JsonNode refused = call(post(LOGS + "/deleteLog"), "{}");
        assertFalse(refused.get("state").asBoolean());
        assertEquals("请指定删除多少天前的日志", refused.get("message").asText());
        JsonNode bad = importLog(ILOGS, "not json".getBytes());
        assertFalse(bad.get("state").asBoolean());
        assertEquals("日志文件格式不正确", bad.get("message").asText());
        // A multipart request with no file part; any is used because its status is not checked.
        assertFalse(any(multipart(LOGS + "/importLog"), null).get("state").asBoolean());
    }

    @Test
    void interfaceLogsFollowTheirServiceSetting() throws Exception {
        String service = "svc" + System.nanoTime();
        String filter = eq("serviceName", service);
        call(post(ILOGS), Map.of("serviceName", service, "url", "/a", "createdTime", OLD));
        call(post(ILOGS), Map.of("serviceName", service, "url", "/b"));
        JsonNode page = value(post(ILOGS + "/queryLog"), filter);
        assertEquals(2, page.get("total").asInt());
        // Rows come newest first, so /b is at index 0 and the backdated /a at index 1.
        assertEquals("/b", page.at("/rows/0/url").asText());
        assertEquals("/a", value(get(ILOGS + "/detail/" + page.at("/rows/1/id").asText()), null).get("url").asText());

        // init makes one enabled setting per logged service, once
        assertTrue(value(get(SETTINGS + "/init"), null).asInt() >= 1);
        // A second init finds every logged service already configured and creates nothing.
        assertEquals("0", value(get(SETTINGS + "/init"), null).asText());
        JsonNode setting = value(post(SETTINGS + "/query"), filter).at("/rows/0");
        assertEquals(1, setting.get("enabled").asInt());

        // createOrUpdate by service name turns logging off: no further rows are kept
        assertEquals("保存成功", value(post(SETTINGS + "/createOrUpdate"), Map.of("serviceName", service, "enabled", 0)).asText());
        // The id comes from the setting read before the update; reading that same id as disabled
        // shows createOrUpdate matched by serviceName instead of adding a row.
        String id = setting.get("id").asText();
        assertEquals(0, value(get(SETTINGS + "/detail/" + id), null).get("enabled").asInt());
        call(post(ILOGS), Map.of("serviceName", service, "url", "/c"));
        // Still 2: /c, posted while logging is off, was not kept.
        assertEquals(2, value(post(ILOGS + "/queryLog"), filter).get("total").asInt());

        byte[] exported = export(ILOGS, filter);
        assertEquals("1", value(post(ILOGS + "/deleteLog").param("beforeDays", "30"), filter).asText());
        assertEquals(1, value(post(ILOGS + "/queryLog"), filter).get("total").asInt());
        // The result is not checked here; the total of 2 that follows shows the import stored /a
        // again even with logging off.
        importLog(ILOGS, exported);
        assertEquals(2, value(post(ILOGS + "/queryLog"), filter).get("total").asInt());

        assertTrue(call(delete(SETTINGS + "/" + id), null).get("state").asBoolean());
        // The id is already gone, so the second delete is refused, still with status 200.
        assertFalse(call(delete(SETTINGS + "/" + id), null).get("state").asBoolean());
    }
}
