/*
 * Drives the file endpoints through MockMvc: uploads under a classify, queries by classify, single
 * and zipped downloads, moving files between classifies, and deleting them. The helpers create a
 * uniquely named classify and look it up by name to get its id. They also upload as a given
 * account, so the recorded creator can be checked. Further tests cover the classify tree and its
 * cascade delete, the preview pages for images, text and office documents, and fetching remote
 * files only over HTTP from allowed hosts.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Files, their classifies and their preview pages.
 */
class FileTest extends RuntimeTestBase {

    static final String FILES = "/system/sysFile/v1";
    static final String CLASSIFIES = "/system/systemFileClassifys/v1";

    /** Creates a classify and returns its id. */
    String classify(String parentId) throws Exception {
        // The random name makes the query by name match only this classify.
        String name = "c" + UUID.randomUUID();
        call(post(CLASSIFIES), Map.of("name", name, "parentId", parentId));
        // The id is not taken from the create call; it comes from the first row of the query by
        // name.
        return value(post(CLASSIFIES + "/query"), "{\"queries\":[{\"property\":\"name\",\"value\":\"" + name + "\"}]}")
                .get("rows").get(0).get("id").asText();
    }

    /** Uploads one file as the account and returns its id. */
    String upload(String account, String typeId, String name, byte[] content) throws Exception {
        // The X-User-Account header sets who uploads, and that account shows up later as the
        // file's creator name.
        String json = mvc.perform(multipart(FILES + "/upload").file(new MockMultipartFile("file", name, null, content))
                .param("typeId", typeId).header("X-User-Account", account)).andReturn().getResponse().getContentAsString();
        // The upload answer lists the files; with one file sent, index 0 holds its id.
        return mapper.readTree(json).get("value").get("files").get(0).get("id").asText();
    }

    JsonNode filesOf(String typeId) throws Exception {
        return value(post(FILES + "/query"), "{\"queries\":[{\"property\":\"typeId\",\"value\":\"" + typeId + "\"}]}").get("rows");
    }

    /**
     * Returns the raw response so tests can read bytes and headers, not only JSON.
     */
    MockHttpServletResponse perform(org.springframework.test.web.servlet.RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    @Test
    void uploadQueryDownloadZipMoveAndDelete() throws Exception {
        String from = classify("0");
        String to = classify("0");
        byte[] a = "first file".getBytes(StandardCharsets.UTF_8);
        byte[] b = "second file".getBytes(StandardCharsets.UTF_8);
        // Two accounts upload to the same classify, so the creator names differ.
        String idA = upload("zhangsan", from, "a.txt", a);
        String idB = upload("lisi", from, "b.txt", b);

        Map<String, String> creators = new HashMap<>();
        filesOf(from).forEach(f -> creators.put(f.get("fileName").asText(), f.get("createdName").asText()));
        assertEquals(Map.of("a.txt", "张三", "b.txt", "李四"), creators);

        MockHttpServletResponse one = perform(get(FILES + "/download").param("fileId", idA));
        assertArrayEquals(a, one.getContentAsByteArray());
        // The file name must appear in the Content-Disposition header of the download.
        assertTrue(one.getHeader("Content-Disposition").contains("a.txt"));

        Map<String, String> zipped = new HashMap<>();
        // The package endpoint takes a JSON array of ids and answers with one zip; each entry is
        // named after its file, as the map below checks.
        byte[] zip = perform(post(FILES + "/package/download").contentType("application/json")
                .content(mapper.writeValueAsString(List.of(idA, idB)))).getContentAsByteArray();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                zipped.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals(Map.of("a.txt", "first file", "b.txt", "second file"), zipped);

        // Moving both ids to the other classify empties the first one; a move with an empty id
        // list is refused with state false.
        assertTrue(call(put(FILES + "/files/type"), Map.of("typeId", to, "fileIdList", List.of(idA, idB))).get("state").asBoolean());
        assertEquals(0, filesOf(from).size());
        assertEquals(2, filesOf(to).size());
        assertFalse(any(put(FILES + "/files/type"), Map.of("typeId", to, "fileIdList", List.of())).get("state").asBoolean());

        // Deleting by id leaves only the other file, and a download of the deleted one then fails.
        assertEquals("删除成功", value(get(FILES + "/delete").param("fileIds", idA), null).asText());
        assertEquals(List.of(idB), filesOf(to).findValuesAsText("id"));
        assertFalse(any(get(FILES + "/download").param("fileId", idA), null).get("state").asBoolean());
    }

    @Test
    void classifyTreeShowsParentsAndChildrenAndDeleteTakesItsFiles() throws Exception {
        String root = classify("0");
        String child = classify(root);
        String grandchild = classify(child);
        JsonNode node = null;
        // Scans the top-level nodes and keeps the one whose id is the root; the assertions then
        // walk two levels of children.
        for (JsonNode n : value(get(CLASSIFIES + "/getTree"), null)) {
            node = root.equals(n.get("id").asText()) ? n : node;
        }
        assertEquals(child, node.get("children").get(0).get("id").asText());
        assertEquals(grandchild, node.get("children").get(0).get("children").get(0).get("id").asText());
        assertEquals(root, value(get(CLASSIFIES + "/detail/" + child), null).get("parentId").asText());

        String file = upload("admin", grandchild, "g.txt", new byte[] {1});
        // Deleting the grandchild's files removes the uploaded row, so the query is empty and a
        // later download fails.
        assertTrue(call(delete(CLASSIFIES + "/files/" + grandchild), null).get("state").asBoolean());
        assertEquals(0, filesOf(grandchild).size());
        assertFalse(any(get(FILES + "/download").param("fileId", file), null).get("state").asBoolean());
    }

    @Test
    void previewPagesOpenForImageAndText() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Image type 1 is BufferedImage.TYPE_INT_RGB; a 2x2 image keeps the PNG small.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, 1), "png", png);
        String image = upload("zhangsan", "0", "p.png", png.toByteArray());
        String text = upload("zhangsan", "0", "t.txt", "plain text to show".getBytes(StandardCharsets.UTF_8));

        // The preview page embeds an img that points at /getImage with the file id, and it shows
        // the viewer as name-account.
        String page = perform(get("/onlinePreview").param("fileId", image).header("X-User-Account", "zhangsan")).getContentAsString();
        assertTrue(page.contains("<img src=\"/getImage?imageFileId=" + image + "\""), page);
        assertTrue(page.contains("张三-zhangsan"));
        // getImage must return the uploaded bytes unchanged.
        assertArrayEquals(png.toByteArray(), perform(get("/getImage").param("imageFileId", image)).getContentAsByteArray());
        // imagesPreview takes a comma-separated id list and links each id, the text file included.
        assertTrue(perform(get("/imagesPreview").param("imageFileIds", image + "," + text)).getContentAsString()
                .contains("/getImage?imageFileId=" + text));

        // A text file is shown inside a pre element.
        assertTrue(perform(get("/onlinePreview").param("fileId", text)).getContentAsString().contains("<pre>plain text to show</pre>"));
    }

    /** Needs LibreOffice (soffice): scripts/services.sh installs it. */
    @Test
    void office2pdfConvertsDocxAndPreviewShowsItAsPdf() throws Exception {
        ByteArrayOutputStream docx = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            // A one-paragraph docx is built with POI, so no fixture file is needed.
            document.createParagraph().createRun().setText("Hello office");
            document.write(docx);
        }
        byte[] pdf = perform(multipart("/office2pdf").file(new MockMultipartFile("file", "d.docx", null, docx.toByteArray())))
                .getContentAsByteArray();
        // Checks that the first four bytes are the PDF signature; they are read as ISO-8859-1 so
        // that each byte maps to one char.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));

        String id = upload("admin", "0", "d.docx", docx.toByteArray());
        String page = perform(get("/onlinePreview").param("fileId", id)).getContentAsString();
        // The preview of an uploaded docx points at a pdf named after the file, under the file's
        // id.
        assertTrue(page.contains("/getPreviewFile/" + id + "/d.pdf"), page);
        pdf = perform(get("/getPreviewFile/" + id + "/d.pdf")).getContentAsByteArray();
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
    }

    @Test
    void getCorsFileFetchesHttpOnly() throws Exception {
        // Port 0 picks a free port; the handler echoes the request path, so the fetched body shows
        // which path reached the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("served " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The non-ASCII file name checks that the path reaches the server intact.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/docs/文件.pdf";
            assertEquals("served /docs/文件.pdf", new String(perform(get("/getCorsFile").param("urlPath", url))
                    .getContentAsByteArray(), StandardCharsets.UTF_8));
            // A file URL gives an empty body instead of the file's content.
            assertEquals(0, perform(get("/getCorsFile").param("urlPath", "file:///etc/hostname")).getContentAsByteArray().length);
            // an internal host not in base.file-preview.trusted-hosts
            assertEquals(0, perform(get("/getCorsFile").param("urlPath", url.replace("127.0.0.1", "localhost"))).getContentAsByteArray().length);
        } finally {
            // stop(0) closes the server at once; doing it in finally frees the port even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
