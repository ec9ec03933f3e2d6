/*
 * Uploads a logo through the file endpoint and saves enterprise info that refers to it, then
 * checks the info's read and update round trip and the image endpoint, including an unknown file
 * id.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Enterprise info, with its logo kept as an uploaded file.
 */
class EnterpriseInfoTest extends RuntimeTestBase {

    static final String BASE = "/system/enterprise/v1";

    @Test
    void createReadUpdateAndImage() throws Exception {
        byte[] logo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The upload goes through mvc directly; the logo's file id is read from value.files[0].id
        // in its response.
        String json = mvc.perform(multipart("/system/sysFile/v1/upload").file(new MockMultipartFile("logo", "logo.png", null, logo)))
                .andReturn().getResponse().getContentAsString();
        String fileId = mapper.readTree(json).get("value").get("files").get(0).get("id").asText();

        String name = "企业" + UUID.randomUUID();
        assertEquals("保存成功", value(post(BASE + "/info"), Map.of("name", name, "logo", fileId)).asText());
        // This filter names no operation, unlike the EQUAL filters elsewhere; the test relies on
        // the unique name bringing its own row first.
        String id = value(post(BASE + "/query"), "{\"queries\":[{\"property\":\"name\",\"value\":\"" + name + "\"}]}")
                .get("rows").get(0).get("id").asText();
        JsonNode info = value(get(BASE + "/info/" + id), null);
        assertEquals(fileId, info.get("logo").asText());

        assertEquals("更新成功", value(put(BASE + "/info"), Map.of("id", id, "name", name + "-2", "logo", fileId)).asText());
        assertEquals(name + "-2", value(get(BASE + "/info/" + id), null).get("name").asText());

        // The image endpoint must return exactly the uploaded bytes.
        assertArrayEquals(logo, mvc.perform(get(BASE + "/info/image/" + fileId)).andReturn().getResponse().getContentAsByteArray());
        // An unknown file id must yield an empty body; the status is not checked.
        assertEquals(0, mvc.perform(get(BASE + "/info/image/none")).andReturn().getResponse().getContentAsByteArray().length);
    }
}
