/*
 * Exercises two families of endpoints: integrated apps, which are read back by integration id, and
 * the applications of an integration, which hold one default each. Each test makes its own random
 * integration id, so rows from other tests or runs stay out of its reads. The last test checks the
 * WeCom sign-in link built for a menu. The base URL for that link comes from the request or, when
 * the request has none, from the stored app.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * Integrated apps (/portal/app/v1) and applications of an integration (/portalSysExternalApplication/v1).
 */
class ExternalAppTest extends RuntimeTestBase {

    static final String APPS = "/portal/app/v1/";
    static final String APPLICATIONS = "/portalSysExternalApplication/v1/";

    /**
     * Lists the apps whose integration id matches; the size check below expects an empty id to
     * skip the filter and return every app.
     */
    JsonNode byUnit(String unite) throws Exception {
        return value(get(APPS + "getByUnitId").param("unitId", unite), null);
    }

    @Test
    void appsSavedOneByOneAndInBatchReadBackByUnite() throws Exception {
        String unite = UUID.randomUUID().toString();
        // The first save has no id, so it adds a row; its message differs from the update message
        // below, which is how the two paths are told apart.
        JsonNode saved = call(post(APPS + "save"), Map.of("agentName", "OA", "alias", "oa", "uniteId", unite, "type", "wechatwork", "agentId", "1000002"));
        assertEquals("添加应用配置表成功", saved.get("message").asText());
        String id = byUnit(unite).get(0).get("id").asText();
        // The update sends only the name and the integration; agentId is checked further down and
        // must still read 1000002, so fields left out are kept.
        assertEquals("更新应用配置表成功", call(post(APPS + "save"), Map.of("id", id, "agentName", "OA2", "uniteId", unite)).get("message").asText());

        // The batch spans two integrations, and only the CRM row belongs to this test's id, so the
        // read below gives OA2 then CRM.
        assertTrue(value(post(APPS + "saveOrUpdate"), List.of(Map.of("agentName", "CRM", "uniteId", unite), Map.of("agentName", "HR", "uniteId", "other"))).asBoolean());
        JsonNode apps = byUnit(unite);
        assertEquals(List.of("OA2", "CRM"), apps.findValuesAsText("agentName"));
        assertEquals("1000002", apps.get(0).get("agentId").asText());
        // This class saves at least three apps (OA, CRM and HR), so an unfiltered read returns at
        // least that many.
        assertTrue(byUnit("").size() >= 3);

        // An empty list is rejected, and the message says the app list must not be empty.
        JsonNode refused = any(post(APPS + "saveOrUpdate"), List.of());
        assertEquals("应用列表不能为空！", refused.get("message").asText());
    }

    @Test
    void onlyOneDefaultApplicationPerUniteAndAliasesUnique() throws Exception {
        String unite = UUID.randomUUID().toString();
        String first = "a-" + unite;
        // isDefault 1 makes this application the default of its integration.
        assertEquals("添加成功", call(post(APPLICATIONS + "save"), Map.of("alias", first, "uniteId", unite, "agentName", "one", "isDefault", 1)).get("message").asText());
        assertEquals("one", value(get(APPLICATIONS + "getDefaultAgent").param("uniteId", unite), null).get("agentName").asText());
        // A second default is saved for the same integration; the next read returns it, so a new
        // default replaces the old one.
        call(post(APPLICATIONS + "save"), Map.of("alias", "b-" + unite, "uniteId", unite, "agentName", "two", "isDefault", 1));
        JsonNode agent = value(get(APPLICATIONS + "getDefaultAgent").param("uniteId", unite), null);
        assertEquals("two", agent.get("agentName").asText());
        // createTime must be filled in on save.
        assertFalse(agent.get("createTime").isNull());

        // Reusing the first alias within the same integration fails with state false and a message
        // that names the taken alias.
        JsonNode dup = call(post(APPLICATIONS + "save"), Map.of("alias", first, "uniteId", unite, "agentName", "three"));
        assertFalse(dup.get("state").asBoolean());
        assertEquals("保存失败:集成别名【" + first + "】已存在", dup.get("message").asText());
    }

    @Test
    void menuUrlIsWeComSignInBackToTheHomePage() throws Exception {
        // baseUrlType pc makes the redirect go to the index page; the mobile call below leaves the
        // parameter out and lands on home instead.
        String url = value(get(APPS + "generateMenuUrl").param("id", "x").param("corpId", "ww-corp-id").param("baseUrl", "http://portal.local")
                .param("baseUrlType", "pc"), null).asText();
        assertTrue(url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?appid=ww-corp-id&redirect_uri="), url);
        assertTrue(URLDecoder.decode(url, StandardCharsets.UTF_8).contains("=http://portal.local/weChatWork?redirect=http://portal.local/index&"), url);
        // The base URL here ends with a slash, and the check expects it not to be doubled in the
        // redirect.
        String mobile = value(get(APPS + "generateMenuUrl").param("id", "x").param("corpId", "ww-corp-id").param("baseUrl", "http://portal.local/"), null).asText();
        assertTrue(URLDecoder.decode(mobile, StandardCharsets.UTF_8).contains("redirect=http://portal.local/home&"), mobile);
        // without a baseUrl, the app's stored one
        String unite = UUID.randomUUID().toString();
        call(post(APPS + "save"), Map.of("agentName", "OA", "uniteId", unite, "baseUrl", "http://stored.local"));
        // No baseUrl parameter is sent, so the link uses the one saved with the app, which is
        // found by the app's id.
        String stored = value(get(APPS + "generateMenuUrl").param("id", byUnit(unite).get(0).get("id").asText()).param("corpId", "ww-corp-id"), null).asText();
        assertTrue(URLDecoder.decode(stored, StandardCharsets.UTF_8).contains("=http://stored.local/weChatWork?redirect=http://stored.local/home&"), stored);

        // Without a corpId the request is refused with the AgentId/CorpId message instead of
        // returning a URL.
        assertEquals("AgentId或者CorpId不能为空！", any(get(APPS + "generateMenuUrl").param("id", "x").param("baseUrl", "http://p"), null).get("message").asText());
    }
}
