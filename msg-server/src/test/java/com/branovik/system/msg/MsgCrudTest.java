/*
 * Exercises the message server's admin endpoints through MockMvc. It covers create-or-update and
 * detail for templates, apps and business templates, detail for send records, and the generic
 * create, query, update, get and delete endpoints. Rows get UUID-based names or keys so each test
 * finds its own rows among existing data, and checks read either through the endpoints or through
 * the DAOs. Responses are envelopes whose payload sits under value.
 */
package com.branovik.system.msg;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.dao.SysMsgTemplateDao;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The message server's CRUD endpoints on MariaDB.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MsgCrudTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;
    @Autowired
    SysMsgTemplateDao templateDao;
    @Autowired
    SysMsgRecordDao recordDao;

    /**
     * A String body is sent as is, which allows hand-written partial JSON; any other body is
     * serialised by Jackson. A null body sends no content type, and every call must return HTTP
     * 200.
     */
    JsonNode call(MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body instanceof String s ? s : mapper.writeValueAsString(body));
        }
        String json = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return mapper.readTree(json);
    }

    @Test
    void templateCreateOrUpdateAndDetail() throws Exception {
        String name = "tpl-" + UUID.randomUUID();
        // Created without an id; the response is not read, so the new row is found by name through
        // the DAO.
        call(post("/system/sysMsgTemplates/v1/createOrUpdate"), "{\"name\":\"" + name + "\",\"channelType\":1,\"usersType\":1,\"status\":1,\"subject\":\"s\"}");
        SysMsgTemplate saved = templateDao.selectList(null).stream().filter(t -> name.equals(t.getName())).findFirst().orElseThrow();
        // The update sends only id, name, subject and status; the detail below shows the changed
        // fields.
        call(post("/system/sysMsgTemplates/v1/createOrUpdate"), "{\"id\":\"" + saved.getId() + "\",\"name\":\"" + name + "\",\"subject\":\"changed\",\"status\":0}");
        JsonNode detail = call(get("/system/sysMsgTemplates/v1/detail/" + saved.getId()), null).get("value");
        assertEquals("changed", detail.get("subject").asText());
        assertEquals(0, detail.get("status").asInt());
        // createdBy appears in neither request, so the server fills it on save.
        assertEquals("1", detail.get("createdBy").asText());
    }

    @Test
    void appCreateOrUpdateDetailAndEnabledAppsByType() throws Exception {
        String on = "on-" + UUID.randomUUID();
        String off = "off-" + UUID.randomUUID();
        // Only the app with status 1 is expected in apps/4; the status 0 app is created to check
        // that it is filtered out.
        call(post("/system/sysMsgApps/v1/createOrUpdate"), "{\"name\":\"" + on + "\",\"channelType\":4,\"status\":1,\"groupId\":7,\"appConfig\":\"{}\"}");
        call(post("/system/sysMsgApps/v1/createOrUpdate"), "{\"name\":\"" + off + "\",\"channelType\":4,\"status\":0}");
        JsonNode apps = call(get("/system/sysMsgApps/v1/apps/4"), null).get("value");
        assertThat(apps.findValuesAsText("name"), hasItem(on));
        assertThat(apps.findValuesAsText("name"), not(hasItem(off)));
        String id = null;
        // The id is taken from the list response, since the create call's response is not read.
        for (JsonNode app : apps) {
            if (on.equals(app.get("name").asText())) {
                id = app.get("id").asText();
            }
        }
        // Setting status 0 through update must remove the app from apps/4, as the last assertion
        // checks.
        call(post("/system/sysMsgApps/v1/createOrUpdate"), "{\"id\":\"" + id + "\",\"name\":\"" + on + "\",\"channelType\":4,\"status\":0}");
        // Checked through jsonPath without the call helper, so the HTTP status is not asserted
        // here.
        mvc.perform(get("/system/sysMsgApps/v1/detail/" + id)).andExpect(jsonPath("$.value.status").value(0))
                .andExpect(jsonPath("$.value.channelType").value(4));
        assertThat(call(get("/system/sysMsgApps/v1/apps/4"), null).get("value").findValuesAsText("name"), not(hasItem(on)));
    }

    @Test
    void bizTemplateCreateOrUpdateAndDetail() throws Exception {
        String key = "key-" + UUID.randomUUID();
        call(post("/system/sysMsgBizTemplates/v1/createOrUpdate"), "{\"name\":\"biz\",\"key\":\"" + key + "\",\"subject\":\"Hello\",\"plain\":\"text\",\"isDefault\":1,\"tenantId\":\"t-2\"}");
        // Filters are property, value and operation triples. This query names the property key,
        // while the inherited CRUD test names the column KEY_; both are expected to find the row.
        JsonNode rows = call(post("/system/sysMsgBizTemplates/v1/query"),
                "{\"queries\":[{\"property\":\"key\",\"value\":\"" + key + "\",\"operation\":\"EQUAL\"}]}").at("/value/rows");
        // Taking the first row is safe because the UUID key matches only this row.
        String id = rows.get(0).get("id").asText();
        mvc.perform(get("/system/sysMsgBizTemplates/v1/detail/" + id)).andExpect(jsonPath("$.value.key").value(key))
                .andExpect(jsonPath("$.value.plain").value("text")).andExpect(jsonPath("$.value.isDefault").value(1))
                .andExpect(jsonPath("$.value.tenantId").value("t-2"));
    }

    @Test
    void recordDetail() throws Exception {
        // Inserted straight through the DAO, bypassing the send path; insert fills the id that the
        // request below uses.
        SysMsgRecord record = new SysMsgRecord();
        record.setTraceId("trace-" + UUID.randomUUID());
        record.setTemplateId("1");
        record.setChannelType(1);
        record.setMessageStatus(0);
        record.setException("boom");
        recordDao.insert(record);
        mvc.perform(get("/system/sysMsgRecords/v1/detail/" + record.getId())).andExpect(jsonPath("$.value.traceId").value(record.getTraceId()))
                .andExpect(jsonPath("$.value.exception").value("boom")).andExpect(jsonPath("$.value.messageStatus").value(0));
    }

    /**
     * The endpoints every controller inherits from BaseController.
     */
    @Test
    void inheritedCrud() throws Exception {
        String base = "/system/sysMsgBizTemplates/v1";
        String key = "crud-" + UUID.randomUUID();
        // A plain POST to the base path creates the row; state true in the envelope marks success.
        JsonNode created = call(post(base), "{\"name\":\"n\",\"key\":\"" + key + "\"}");
        assertTrue(created.get("state").asBoolean());
        // Filters on the KEY_ column, page 1 of 5 rows. The same query is reused after each delete
        // to count the remaining rows.
        String query = "{\"queries\":[{\"property\":\"KEY_\",\"value\":\"" + key + "\",\"operation\":\"EQUAL\"}],\"pageBean\":{\"page\":1,\"pageSize\":5}}";
        String id = call(post(base + "/query"), query).at("/value/rows/0/id").asText();
        // PUT sends only the name, and the key keeps its value, as the get below checks.
        call(put(base), "{\"id\":\"" + id + "\",\"name\":\"renamed\"}");
        mvc.perform(get(base + "/" + id)).andExpect(jsonPath("$.value.name").value("renamed")).andExpect(jsonPath("$.value.key").value(key));
        call(delete(base + "/" + id), null);
        // After the delete, the envelope carries no value for this id.
        mvc.perform(get(base + "/" + id)).andExpect(jsonPath("$.value").doesNotExist());

        // Two rows with the same key are accepted, and the query must then return both.
        call(post(base), "{\"name\":\"a\",\"key\":\"" + key + "\"}");
        call(post(base), "{\"name\":\"b\",\"key\":\"" + key + "\"}");
        JsonNode rows = call(post(base + "/query"), query).at("/value/rows");
        assertEquals(2, rows.size());
        // Batch delete takes the ids as repeated request parameters; afterwards the total for the
        // key is 0.
        call(delete(base).param("ids", rows.get(0).get("id").asText(), rows.get(1).get("id").asText()), null);
        assertEquals(0, call(post(base + "/query"), query).at("/value/total").asInt());
    }
}
