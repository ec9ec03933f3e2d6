/*
 * Drives the watermark and signature endpoints end to end and checks each refusal by its exact
 * message. Watermarks are saved with a list of scopes kept in a separate table; an update replaces
 * that list and a delete removes it. Signatures are exported as a zip and imported back. A clash
 * of aliases is reported with a path, and a confirm call then either skips or covers the clashing
 * rows. Aliases carry System.nanoTime so repeated runs do not collide.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Watermarks with their scopes, and signatures with their zip export and import.
 */
class WatermarkSignatureTest extends RuntimeTestBase {

    static final String W = "/system/watermarks/v1";
    static final String S = "/system/signatures/v1";

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Finds the id by querying on alias with a filter built by LogTest.eq, taking the first row.
     * On an empty result, asText of the missing node gives an empty string.
     */
    String idOf(String base, String alias) throws Exception {
        return value(post(base + "/query"), LogTest.eq("alias", alias)).at("/rows/0/id").asText();
    }

    /**
     * A refusal must have state false and exactly this message, compared whole rather than by
     * substring.
     */
    void refused(JsonNode result, String message) {
        assertFalse(result.get("state").asBoolean());
        assertEquals(message, result.get("message").asText());
    }

    @Test
    void watermarkWithScopesAndDuplicateAliasRefused() throws Exception {
        String alias = "wm" + System.nanoTime();
        // A create answers with the text 创建成功 as its value. Each scope is a type and value pair.
        assertEquals("创建成功", value(post(W + "/watermark"), Map.of("name", "w", "alias", alias, "content", "机密",
                "scopes", List.of(Map.of("type", "user", "value", "1")))).asText());
        String id = idOf(W, alias);
        assertEquals("user", value(get(W + "/watermark/" + id), null).at("/scopes/0/type").asText());

        // The update replaces the single user scope with two scopes. The read-back must list
        // exactly org then page, so the old scope must not remain.
        assertEquals("更新成功", value(put(W + "/watermark"), Map.of("id", id, "name", "w2", "alias", alias,
                "scopes", List.of(Map.of("type", "org", "value", "o1"), Map.of("type", "page", "value", "p1")))).asText());
        JsonNode watermark = value(get(W + "/watermark/" + id), null);
        assertEquals("w2", watermark.get("name").asText());
        assertEquals(List.of("org", "page"), watermark.get("scopes").findValuesAsText("type"));

        String message = "系统水印别名已存在，请更换一个别名";
        // The taken alias is refused on create, and also when another watermark, made here with
        // alias plus x, is renamed to it.
        refused(any(post(W + "/watermark"), Map.of("name", "again", "alias", alias)), message);
        call(post(W + "/watermark"), Map.of("name", "other", "alias", alias + "x"));
        refused(any(put(W + "/watermark"), Map.of("id", idOf(W, alias + "x"), "alias", alias)), message);
        // An id that does not exist gets the not-found message instead of a save.
        refused(any(put(W + "/watermark"), Map.of("id", "none", "name", "x")), "系统水印不存在");

        // Deleting uses the bare /{id} path. Afterwards the detail is JSON null, and plain SQL
        // confirms that the scope table holds no rows for that id.
        assertTrue(call(delete(W + "/" + id), null).get("state").asBoolean());
        assertTrue(value(get(W + "/watermark/" + id), null).isNull());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM sys_watermark_scope WHERE WATERMARK_ID_ = ?", Integer.class, id));
    }

    @Test
    void signatureCreateReadUpdateAndDuplicateAliasRefused() throws Exception {
        String alias = "sg" + System.nanoTime();
        // The create answers 创建成功. The image is a short base64 string that the update below leaves
        // out.
        assertEquals("创建成功", value(post(S + "/signature"), Map.of("name", "公章", "alias", alias, "image", "aGk=")).asText());
        String id = idOf(S, alias);
        assertEquals("更新成功", value(put(S + "/signature"), Map.of("id", id, "name", "合同章", "alias", alias)).asText());
        JsonNode signature = value(get(S + "/signature/" + id), null);
        assertEquals("合同章", signature.get("name").asText());
        // The image survives an update that did not send it.
        assertEquals("aGk=", signature.get("image").asText());

        String message = "签章别名已存在，请更换一个别名";
        // Duplicate aliases are refused for signatures in the same two ways as for watermarks,
        // with the signature message.
        refused(any(post(S + "/signature"), Map.of("name", "again", "alias", alias)), message);
        call(post(S + "/signature"), Map.of("name", "other", "alias", alias + "x"));
        refused(any(put(S + "/signature"), Map.of("id", idOf(S, alias + "x"), "alias", alias)), message);
    }

    @Test
    void signatureExportReimportsAndCoverOverwrites() throws Exception {
        // Two signatures, a with an image and b without, are exported together.
        String a = "ea" + System.nanoTime();
        String b = "eb" + System.nanoTime();
        call(post(S + "/signature"), Map.of("name", "A", "alias", a, "image", "YQ=="));
        call(post(S + "/signature"), Map.of("name", "B", "alias", b));
        // The export response body is taken as raw bytes and wrapped as a multipart part named
        // file, so the same zip can be imported several times below.
        MockMultipartFile zip = new MockMultipartFile("file", "s.zip", null, mvc.perform(get(S + "/export")
                .param("ids", idOf(S, a), idOf(S, b))).andReturn().getResponse().getContentAsByteArray());

        // no alias taken: imported at once
        call(delete(S).param("ids", idOf(S, a), idOf(S, b)), null);
        // Both signatures were deleted first, so the import meets no taken alias and reports
        // success, and the image comes back intact.
        assertEquals("导入成功", call(multipart(S + "/import").file(zip), null).get("message").asText());
        assertEquals("YQ==", value(get(S + "/signature/" + idOf(S, a)), null).get("image").asText());

        // a taken and changed, b gone: conflict reported, then kept unless covered
        call(put(S + "/signature"), Map.of("id", idOf(S, a), "name", "A2", "alias", a));
        call(delete(S + "/" + idOf(S, b)), null);
        // a still exists, renamed A2, while b was deleted. The import therefore lists a as the
        // clashing alias and returns the path of the unpacked zip as its value.
        JsonNode conflict = call(multipart(S + "/import").file(zip), null);
        assertEquals("以下签章别名已存在：" + a, conflict.get("message").asText());
        // skip keeps A2 yet still imports b, which had no clash, as the next two reads show.
        assertEquals("确认成功", value(post(S + "/confirmImport").param("unZipFilePath", conflict.get("value").asText())
                .param("status", "skip"), null).asText());
        assertEquals("A2", value(get(S + "/signature/" + idOf(S, a)), null).get("name").asText());
        assertEquals("B", value(get(S + "/signature/" + idOf(S, b)), null).get("name").asText());

        // A fresh import gives a new path. Confirming it with cover replaces a with the exported
        // row, restoring the name A.
        String path = call(multipart(S + "/import").file(zip), null).get("value").asText();
        call(post(S + "/confirmImport").param("unZipFilePath", path).param("status", "cover"), null);
        assertEquals("A", value(get(S + "/signature/" + idOf(S, a)), null).get("name").asText());

        // A path cannot be confirmed twice: once it has been used, it is refused as missing or
        // already imported.
        refused(any(post(S + "/confirmImport").param("unZipFilePath", path).param("status", "cover"), null), "导入文件不存在或已导入");
        // Bytes that are not a zip give the general import failure message.
        refused(any(multipart(S + "/import").file(new MockMultipartFile("file", "x.zip", null, "no zip".getBytes())), null),
                "导入失败，请检查导入文件或联系管理员");
    }
}
