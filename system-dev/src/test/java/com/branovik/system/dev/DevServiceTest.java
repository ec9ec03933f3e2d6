/*
 * Drives the tested endpoints of the dev service through MockMvc, using the perform, call and
 * value helpers and the eq filter builder from DevTestBase. Each test gives its rows a random
 * eight-character suffix so that rows from other runs in the shared database don't match its
 * filters. The usual path creates a record, finds its id with a filtered query, updates it and
 * reads it back. Files are stored directly through FileManager rather than over HTTP, and the
 * file-preview test also starts a local HttpServer to serve a remote PDF.
 */
package com.branovik.system.dev;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.manager.FileManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Every endpoint of the dev service's controllers (the logic itself is tested with the runtime service).
 */
class DevServiceTest extends DevTestBase {

    /**
     * Sent as createdTime on log rows so they fall before the 30-day cut-off passed to deleteLog;
     * a log test that inserts one row with this date and one without expects deleteLog to report
     * 1.
     */
    static final String OLD = "2020-01-01T00:00:00";

    @Autowired
    FileManager fileManager;

    /**
     * The first eight hex digits of a random UUID, such as "3f2a9c1b" (the first hyphen sits at
     * index 8, so none is included), used as a suffix that keeps names, tables and keys apart
     * between runs.
     */
    static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Stores content as one multipart file through FileManager with a fresh FileDTO, and returns
     * the id of the first file in the result, which here is the only one.
     */
    String upload(String name, byte[] content) throws Exception {
        return fileManager.upload(new FileDTO(), List.of(new MockMultipartFile("file", name, null, content)), null)
                .getFiles().get(0).getId();
    }

    /**
     * Posts filter to base + "/query" and returns the id of the first row; with an eq filter on a
     * unique value, that row is the one the test just created.
     */
    String idOf(String base, String filter) throws Exception {
        return value(post(base + "/query"), filter).at("/rows/0/id").asText();
    }

    @Test
    void desensitizations() throws Exception {
        String base = "/system/desensitizations/v1/desensitization";
        String table = "t_" + unique();
        // Creates a setting with an empty rules list for a fresh table under the data source
        // LOCAL.
        assertEquals("创建成功", value(post(base), Map.of("dsName", "LOCAL", "tableName", table, "rules", "[]")).asText());
        // The lookup passes the data source in lower case although it was saved as LOCAL, and it
        // must still find the row to yield its id.
        String id = value(get(base).param("datasource", "local").param("table", table), null).get("id").asText();
        assertEquals("更新成功", value(put(base), Map.of("id", id, "dsName", "LOCAL", "tableName", table, "rules", "[1]")).asText());
        // Reading back by id shows whether the rules change from "[]" to "[1]" was stored.
        assertEquals("[1]", value(get(base + "/" + id), null).get("rules").asText());
    }

    @Test
    void desensitizationRules() throws Exception {
        String base = "/system/desensitization/rules/v1";
        String name = "rule-" + unique();
        // Created as type groovy and then updated to formula, so the type read back shows that the
        // update took effect.
        assertEquals("创建成功", value(post(base + "/rule"), Map.of("name", name, "type", "groovy", "rules", "'***'")).asText());
        String id = idOf(base, eq("name", name));
        assertEquals("更新成功", value(put(base + "/rule"), Map.of("id", id, "name", name, "type", "formula", "rules", "'#'")).asText());
        assertEquals("formula", value(get(base + "/rule/" + id), null).get("type").asText());
        // The ids parameter is comma-separated and includes the unknown id "missing"; the first
        // element returned must be the updated rule.
        assertEquals("'#'", value(post(base + "/getRules/ByIds").param("ids", id + ",missing"), null).at("/0/rules").asText());
    }

    @Test
    void enterpriseInfo() throws Exception {
        String base = "/system/enterprise/v1";
        byte[] logo = {1, 2, 3};
        // The info row refers to the logo by this file id, which the image endpoint later
        // resolves.
        String fileId = upload("logo.png", logo);
        String name = "企业" + unique();
        assertEquals("保存成功", value(post(base + "/info"), Map.of("name", name, "logo", fileId)).asText());
        String id = idOf(base, eq("name", name));
        assertEquals("更新成功", value(put(base + "/info"), Map.of("id", id, "name", name + "2", "logo", fileId)).asText());
        assertEquals(name + "2", value(get(base + "/info/" + id), null).get("name").asText());
        // info/image/{fileId} must return exactly the uploaded bytes.
        assertArrayEquals(logo, perform(get(base + "/info/image/" + fileId), null).getContentAsByteArray());
    }

    /** office2pdf needs LibreOffice (soffice): scripts/services.sh installs it. */
    @Test
    void filePreview() throws Exception {
        // A short payload that begins with the PDF signature; ISO_8859_1 turns each char into one
        // byte, so the comparisons below are exact.
        byte[] pdf = "%PDF-1.4 dev".getBytes(StandardCharsets.ISO_8859_1);
        String pdfId = upload("p.pdf", pdf);
        String image = upload("i.png", new byte[] {9});
        // For a stored file, the preview page must link to /getPreviewFile/{fileId}/{file name}.
        assertTrue(perform(get("/onlinePreview").param("fileId", pdfId).header("X-User-Account", "zhangsan"), null)
                .getContentAsString().contains("/getPreviewFile/" + pdfId + "/p.pdf"));
        // The preview file, the download and the image endpoints each return the raw stored bytes.
        assertArrayEquals(pdf, perform(get("/getPreviewFile/" + pdfId + "/p.pdf"), null).getContentAsByteArray());
        assertArrayEquals(pdf, perform(get("/download").param("fileId", pdfId), null).getContentAsByteArray());
        assertArrayEquals(new byte[] {9}, perform(get("/getImage").param("imageFileId", image), null).getContentAsByteArray());
        assertTrue(perform(get("/imagesPreview").param("imageFileIds", image), null).getContentAsString()
                .contains("/getImage?imageFileId=" + image));

        // A random file name, so that the remote file's preview path is not one that an earlier
        // run could have left behind.
        String remote = "r" + unique() + ".pdf";
        // Port 0 lets the OS pick a free port, which is read back through getAddress; backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with status 200, a Content-Length equal to the PDF's size and the PDF
        // bytes.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/" + remote;
            // getCorsFile fetches the URL on the server side and relays its bytes.
            assertArrayEquals(pdf, perform(get("/getCorsFile").param("urlPath", url), null).getContentAsByteArray());
            // an internal host not in base.file-preview.trusted-hosts
            assertEquals(0, perform(get("/getCorsFile").param("urlPath", url.replace("127.0.0.1", "localhost")), null)
                    .getContentAsByteArray().length);
            // picturesPreview must put the given URL into its page.
            assertTrue(perform(get("/picturesPreview").param("urls", url), null).getContentAsString().contains(url));
            // Previewing by URL links to /getPreviewFile/{remote name}, and the next line then
            // expects that path to serve the fetched bytes by file name alone.
            assertTrue(perform(get("/onlinePreview").param("url", url), null).getContentAsString().contains("/getPreviewFile/" + remote));
            assertArrayEquals(pdf, perform(get("/getPreviewFile/" + remote), null).getContentAsByteArray());
            // Only the success value of addTask is checked.
            assertEquals("success", value(get("/addTask").param("url", url), null).asText());
        } finally {
            // Stops the server without waiting, and does so in finally so that a failed assertion
            // does not leave the server running.
            server.stop(0);
        }

        // Called through mvc directly instead of perform, so no status is asserted; the converted
        // result must begin with the four-byte PDF signature.
        byte[] converted = mvc.perform(multipart("/office2pdf").file(new MockMultipartFile("file", "d.txt", null, "Hello".getBytes())))
                .andReturn().getResponse().getContentAsByteArray();
        assertEquals("%PDF", new String(converted, 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    void i18nMessageTypes() throws Exception {
        String base = "/system/sysI18nMessageTypes/v1";
        String type = "t" + unique();
        // These endpoints are checked through the envelope's state flag rather than through its
        // value.
        assertTrue(call(post(base), Map.of("type", type, "name", "lang")).get("state").asBoolean());
        String id = idOf(base, eq("type", type));
        assertTrue(call(put(base), Map.of("id", id, "type", type, "name", "renamed")).get("state").asBoolean());
        assertEquals("renamed", value(get(base + "/detail/" + id), null).get("name").asText());
        assertTrue(call(delete(base + "/" + id), null).get("state").asBoolean());
    }

    @Test
    void i18nMessages() throws Exception {
        String base = "/system/sysI18nMessages/v1";
        String zh = "z" + unique();
        // Registers a fresh message type first; its type code then serves as the language key
        // under which the message text is saved and read.
        call(post("/system/sysI18nMessageTypes/v1"), Map.of("type", zh, "name", "中文"));
        String key = "dev." + unique();
        assertEquals("保存成功", value(post(base + "/saveI18nMessage"), Map.of("key", key, "messages", Map.of(zh, "甲"))).asText());
        JsonNode list = value(post(base + "/pageList"), eq("key", key));
        // pageList nests its page under sysI18nMessageList and gives each language type its own
        // column, named by the type code.
        assertEquals("甲", list.at("/sysI18nMessageList/rows/0/" + zh).asText());
        String id = idOf(base, eq("key", key));
        assertEquals("甲", value(get(base + "/detail/" + id), null).get("value").asText());
        assertEquals("初始化成功", value(get(base + "/initDbToCache"), null).asText());

        // Exports the message, deletes its key and confirms it is gone, then imports the same
        // xlsx, so the final lookup shows that the export and import round trip restored the
        // message.
        byte[] xlsx = perform(post(base + "/exportMessage"), eq("key", key)).getContentAsByteArray();
        call(post(base + "/batchDelByKey"), List.of(key));
        assertTrue(value(get(base + "/getMessageResourceByKey").param("key", key), null).isNull());
        // The import goes through mvc directly with no status assertion; the lookup after it shows
        // whether it worked.
        mvc.perform(multipart(base + "/importMessage").file(new MockMultipartFile("file", "m.xlsx", null, xlsx)));
        assertEquals("甲", value(get(base + "/getMessageResourceByKey").param("key", key), null).at("/messages/" + zh).asText());
        assertTrue(perform(get(base + "/downloadTemplate"), null).getContentAsByteArray().length > 0);
    }

    @Test
    void interfaceLogs() throws Exception {
        String base = "/system/sysInterfaceLogs/v1";
        String service = "svc" + unique();
        // Inserts two rows under one fresh service name: one dated OLD and one with no
        // createdTime.
        call(post(base), Map.of("serviceName", service, "url", "/a", "createdTime", OLD));
        call(post(base), Map.of("serviceName", service, "url", "/b"));
        JsonNode page = value(post(base + "/queryLog"), eq("serviceName", service));
        assertEquals(2, page.get("total").asInt());
        // The test expects the second row of the page to be the /a row, the one dated OLD.
        assertEquals("/a", value(get(base + "/detail/" + page.at("/rows/1/id").asText()), null).get("url").asText());
        assertTrue(perform(post(base + "/exportLog"), eq("serviceName", service)).getContentAsString().contains("/a"));
        // Deleting this service's rows older than 30 days must report one row, as the text "1".
        assertEquals("1", value(post(base + "/deleteLog").param("beforeDays", "30"), eq("serviceName", service)).asText());
    }

    @Test
    void interfaceLogSettings() throws Exception {
        String base = "/system/sysInterfaceLogSettings/v1";
        assertTrue(call(get(base + "/init"), null).get("state").asBoolean());
        String service = "svc" + unique();
        // Saves a setting with enabled 0 through the combined create-or-update endpoint.
        assertEquals("保存成功", value(post(base + "/createOrUpdate"), Map.of("serviceName", service, "enabled", 0)).asText());
        String id = idOf(base, eq("serviceName", service));
        assertEquals(0, value(get(base + "/detail/" + id), null).get("enabled").asInt());
        // First delete form: by id in the path.
        assertTrue(call(delete(base + "/" + id), null).get("state").asBoolean());
        call(post(base + "/createOrUpdate"), Map.of("serviceName", service, "enabled", 1));
        // Recreates the setting and then uses the second delete form, an ids request parameter on
        // the base path.
        assertTrue(call(delete(base).param("ids", idOf(base, eq("serviceName", service))), null).get("state").asBoolean());
    }

    @Test
    void operationLogs() throws Exception {
        String base = "/system/sysLogs/v1";
        String module = "m" + unique();
        call(post(base), Map.of("module", module, "content", "old", "createdTime", OLD));
        String id = idOf(base, eq("module", module));
        assertEquals("old", value(get(base + "/detail/" + id), null).get("content").asText());
        // The CSV export must contain the row's id.
        assertTrue(perform(post(base + "/exportLog"), eq("module", module)).getContentAsString().contains(id));
        // Only the row dated OLD falls under the 30-day cut-off, so one deletion is reported.
        assertEquals("1", value(post(base + "/deleteLog").param("beforeDays", "30"), eq("module", module)).asText());
    }
}
