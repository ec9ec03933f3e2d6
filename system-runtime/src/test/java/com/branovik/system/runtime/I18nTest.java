/*
 * Covers language types and the i18n messages keyed by them through their REST endpoints, plus the
 * remote cache the messages are loaded into. Each test makes language codes and keys with random
 * suffixes, so its LIKE and EQUAL queries only see its own rows. Messages are saved per key as a
 * map from language code to text. A read by key returns that map, and a page list returns one row
 * per key with a column per language. An export followed by an import of the spreadsheet must give
 * back the same maps.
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

import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.alicp.jetcache.CacheManager;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.template.QuickConfig;
import com.branovik.system.core.i18n.manager.SysI18nMessageCacheManager;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Language types and i18n messages.
 */
class I18nTest extends RuntimeTestBase {

    static final String TYPES = "/system/sysI18nMessageTypes/v1";
    static final String MESSAGES = "/system/sysI18nMessages/v1";

    @Autowired
    CacheManager cacheManager;

    /**
     * Eight characters of a random UUID are enough to keep the codes and keys of different tests
     * apart.
     */
    static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Creates a language type and returns its id. */
    String createType(String type) throws Exception {
        assertTrue(call(post(TYPES), Map.of("type", type, "name", "lang " + type)).get("state").asBoolean());
        // Reads the id back with an EQUAL query on the code, because only the state of the create
        // answer is checked.
        JsonNode rows = value(post(TYPES + "/query"),
                "{\"queries\":[{\"property\":\"type\",\"value\":\"" + type + "\",\"operation\":\"EQUAL\"}]}").get("rows");
        return rows.get(0).get("id").asText();
    }

    JsonNode resource(String key) throws Exception {
        return value(get(MESSAGES + "/getMessageResourceByKey").param("key", key), null);
    }

    @Test
    void typeCreateUpdateDetailAndDuplicatesRefused() throws Exception {
        String type = "a" + unique();
        String id = createType(type);
        // A second create with the same code fails, and the message names that code.
        JsonNode refused = any(post(TYPES), Map.of("type", type, "name", "again"));
        assertFalse(refused.get("state").asBoolean());
        assertEquals("语种【" + type + "】已存在", refused.get("message").asText());

        String other = "b" + unique();
        String otherId = createType(other);
        // Giving another type a code that is already taken is refused, while the type that owns
        // the code can keep it and be renamed.
        assertFalse(any(put(TYPES), Map.of("id", otherId, "type", type)).get("state").asBoolean());
        assertTrue(call(put(TYPES), Map.of("id", id, "type", type, "name", "renamed")).get("state").asBoolean());
        assertEquals("renamed", value(get(TYPES + "/detail/" + id), null).get("name").asText());
        // After the update there is still exactly one type with this code.
        assertEquals(1, value(post(TYPES + "/query"),
                "{\"queries\":[{\"property\":\"type\",\"value\":\"" + type + "\",\"operation\":\"EQUAL\"}]}").get("total").asInt());
    }

    @Test
    void typeDeleteTakesItsMessages() throws Exception {
        String keep = "k" + unique();
        String gone = "g" + unique();
        createType(keep);
        String goneId = createType(gone);
        String key = "del." + unique();
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", key, "messages", Map.of(keep, "stay", gone, "go")));
        // Deleting a type by id removes its messages too, so only the kept language is left in the
        // key's map.
        assertTrue(call(delete(TYPES + "/" + goneId), null).get("state").asBoolean());
        assertEquals(Map.of(keep, "stay"), mapper.convertValue(resource(key).get("messages"), Map.class));
        // Delete also accepts ids as a request parameter on the bare path.
        assertTrue(call(delete(TYPES).param("ids", createType("x" + unique())), null).get("state").asBoolean());
    }

    @Test
    void messageSavePageListDetailResourceDeleteByKeyAndCache() throws Exception {
        String zh = "z" + unique();
        String en = "e" + unique();
        createType(zh);
        createType(en);
        String prefix = "msg." + unique();
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", prefix + ".a", "messages", Map.of(zh, "甲", en, "A")));
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", prefix + ".b", "messages", Map.of(zh, "乙")));
        // Saving key .b again replaces its zh text and adds the en text; the page below shows one
        // row for it, with 乙2 and B.
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", prefix + ".b", "messages", Map.of(en, "B", zh, "乙2")));

        // LIKE on the prefix matches the two keys. Page 2 with a page size of 1 then holds the
        // second key, .b, which the assertions check.
        String filter = "{\"queries\":[{\"property\":\"key\",\"value\":\"" + prefix + "\",\"operation\":\"LIKE\"}],"
                + "\"pageBean\":{\"page\":2,\"pageSize\":1}}";
        JsonNode list = value(post(MESSAGES + "/pageList"), filter);
        JsonNode page = list.get("sysI18nMessageList");
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        JsonNode row = page.get("rows").get(0);
        assertEquals(prefix + ".b", row.get("key").asText());
        assertEquals("乙2", row.get(zh).asText());
        assertEquals("B", row.get(en).asText());
        // The type list returned with the page includes both test languages.
        assertTrue(list.get("sysI18nMessageTypeList").findValuesAsText("type").containsAll(List.of(zh, en)));

        assertEquals(Map.of(zh, "甲", en, "A"), mapper.convertValue(resource(prefix + ".a").get("messages"), Map.class));
        // Two EQUAL conditions pick the single row for key .a in the en language, and its detail
        // gives the stored text.
        JsonNode rows = value(post(MESSAGES + "/query"),
                "{\"queries\":[{\"property\":\"key\",\"value\":\"" + prefix + ".a\",\"operation\":\"EQUAL\"},"
                        + "{\"property\":\"type\",\"value\":\"" + en + "\",\"operation\":\"EQUAL\"}]}").get("rows");
        assertEquals("A", value(get(MESSAGES + "/detail/" + rows.get(0).get("id").asText()), null).get("value").asText());

        // Reloads all messages into the cache, then reads the remote cache under the same name
        // directly; the cache maps each language code to a key-to-text map.
        assertEquals("初始化成功", value(get(MESSAGES + "/initDbToCache"), null).asText());
        Map<String, String> cached = cacheManager.<String, Map<String, String>>getOrCreateCache(
                QuickConfig.newBuilder(SysI18nMessageCacheManager.CACHE_NAME).cacheType(CacheType.REMOTE).build()).get(zh);
        assertEquals("甲", cached.get(prefix + ".a"));

        // Deleting by a list of keys removes every language's row for both keys.
        call(post(MESSAGES + "/batchDelByKey"), List.of(prefix + ".a", prefix + ".b"));
        assertTrue(resource(prefix + ".a").isNull());
        assertEquals(0, value(post(MESSAGES + "/pageList"), filter).at("/sysI18nMessageList/total").asInt());
    }

    @Test
    void exportReimportsToTheSameMessages() throws Exception {
        String zh = "z" + unique();
        String en = "e" + unique();
        createType(zh);
        createType(en);
        String prefix = "exp." + unique();
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", prefix + ".a", "messages", Map.of(zh, "甲", en, "A")));
        call(post(MESSAGES + "/saveI18nMessage"), Map.of("key", prefix + ".b", "messages", Map.of(en, "B")));
        JsonNode a = resource(prefix + ".a");
        JsonNode b = resource(prefix + ".b");

        byte[] xlsx = mvc.perform(post(MESSAGES + "/exportMessage").contentType("application/json")
                .content("{\"queries\":[{\"property\":\"key\",\"value\":\"" + prefix + "\",\"operation\":\"LIKE\"}]}"))
                .andReturn().getResponse().getContentAsByteArray();
        // Read as rows, the sheet has a header row that starts with key, then one row per key: 3
        // rows in all.
        List<List<Object>> sheet = ExcelUtil.getReader(new ByteArrayInputStream(xlsx)).read();
        assertEquals("key", sheet.get(0).get(0));
        assertEquals(3, sheet.size());

        call(post(MESSAGES + "/batchDelByKey"), List.of(prefix + ".a", prefix + ".b"));
        assertTrue(resource(prefix + ".a").isNull());
        // Importing the exported file restores both keys with the same maps, including .b, which
        // has text in only one language.
        mvc.perform(multipart(MESSAGES + "/importMessage").file(new MockMultipartFile("file", "m.xlsx", null, xlsx)));
        assertEquals(a.get("messages"), resource(prefix + ".a").get("messages"));
        assertEquals(b.get("messages"), resource(prefix + ".b").get("messages"));

        // The template is a single header row with key and a column per language type, the two new
        // languages among them.
        byte[] template = mvc.perform(get(MESSAGES + "/downloadTemplate")).andReturn().getResponse().getContentAsByteArray();
        List<List<Object>> header = ExcelUtil.getReader(new ByteArrayInputStream(template)).read();
        assertEquals(1, header.size());
        assertTrue(header.get(0).containsAll(List.of("key", zh, en)));
    }

    @Test
    void importWithUnknownLanguageRefused() throws Exception {
        String key = "imp." + unique();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Builds an xlsx whose header names a language code that does not exist, followed by one
        // data row.
        try (ExcelWriter writer = ExcelUtil.getWriter(true)) {
            writer.writeRow(List.of("key", "none-" + unique()));
            writer.writeRow(List.of(key, "x"));
            writer.flush(out, true);
        }
        String json = mvc.perform(multipart(MESSAGES + "/importMessage").file(new MockMultipartFile("file", "m.xlsx", null, out.toByteArray())))
                .andReturn().getResponse().getContentAsString();
        // The import is refused, and the key is not saved.
        assertFalse(mapper.readTree(json).get("state").asBoolean());
        assertTrue(resource(key).isNull());
    }
}
