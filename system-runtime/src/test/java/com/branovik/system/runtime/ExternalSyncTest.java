/*
 * Calls the Feishu and DingTalk sync, contact and sign-in beans directly, not through HTTP, and
 * checks what they write into the user directory. Before each test, the two integrations and the
 * DingTalk default application are saved with fixed ids, so every test starts from the same setup.
 * The org helper finds an organisation either by an external id in its unites map or, when the
 * field is null, by its local id. Results are read back through the contact manager and through
 * the messages the platform server records; that server's port also serves the sign-in redirects.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;

import com.branovik.base.autoconfigure.UserDirectory;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.manager.FlyBookManager;
import com.branovik.system.model.PortalSysExternalApplication;
import com.branovik.system.model.SysExternalUnite;
import com.branovik.system.model.TokenModel;
import com.branovik.system.model.WxOrg;
import com.branovik.system.persistence.manager.ContactHttpManager;
import com.branovik.system.persistence.manager.DingTalkOrgService;
import com.branovik.system.persistence.manager.PortalSysExternalApplicationManager;
import com.branovik.system.persistence.manager.SysExternalUniteManager;
import com.branovik.system.persistence.manager.impl.FlybookUserService;
import com.branovik.system.util.ExtUniUtil;
import com.branovik.system.util.FlybookTokenUtil;
import com.branovik.uc.feign.client.dto.OrgDTO;
import com.branovik.uc.feign.client.dto.UserDTO;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.client.HttpClientErrorException;

/**
 * The Feishu and DingTalk services of external-apps, called as beans, against the platform stand-in; the user
 * directory (users and organisations) is the user centre they write to.
 */
class ExternalSyncTest extends RuntimeTestBase {

    @Autowired
    SysExternalUniteManager uniteManager;
    @Autowired
    PortalSysExternalApplicationManager applicationManager;
    @Autowired
    FlybookUserService flybookUserService;
    @Autowired
    DingTalkOrgService dingTalkOrgService;
    @Autowired
    FlyBookManager flyBookManager;
    @Autowired
    ContactHttpManager contactHttpManager;
    @Autowired
    UserDirectory directory;

    /**
     * Fixed ids mean that repeated runs and repeated tests write to the same integration and
     * application rows.
     */
    @BeforeEach
    void integrations() {
        SysExternalUnite feishu = new SysExternalUnite();
        feishu.setId("it-flybook");
        feishu.setType(ExterUniEnum.FlyBook.getType());
        feishu.setCorpId("cli-feishu-app");
        feishu.setCorpSecret("feishu-app-secret");
        feishu.setSyncScope(0);
        SysExternalUnite ding = new SysExternalUnite();
        ding.setId("it-dingtalk");
        ding.setType(ExterUniEnum.Dingtalk.getType());
        uniteManager.saveOrUpdateBatch(List.of(feishu, ding));
        PortalSysExternalApplication app = new PortalSysExternalApplication();
        app.setId("it-ding-app");
        app.setUniteId("it-dingtalk");
        app.setAgentKey("ding-app-key");
        app.setAgentSecret("ding-app-secret");
        app.setIsDefault(1);
        applicationManager.saveOrUpdate(app);
    }

    OrgDTO org(String field, String value) {
        // With a field, matches the external id stored under that key; with a null field, matches
        // the local id. Because && binds tighter than ||, field == null guards only the id
        // comparison. orElseThrow fails the test when nothing matches.
        return directory.getOrgs().stream().filter(o -> value.equals(o.getUnites().get(field)) || value.equals(o.getId()) && field == null)
                .findFirst().orElseThrow();
    }

    @Test
    void feishuPullWritesItsDepartmentsAndUsersIntoTheDirectoryAndPushCreatesTheLocalOnes() throws Exception {
        // The pull maps each Feishu department to a local organisation and keeps the Feishu id
        // under flybookId. For example, a top department gets parent 0 and path /销售部, and its
        // child gets the parent's local id and the path /销售部/华东区.
        flybookUserService.pullData(uniteManager.getFlyBook());
        OrgDTO sales = org("flybookId", "od-sales");
        OrgDTO east = org("flybookId", "od-east");
        assertEquals(List.of("销售部", "0", "/销售部"), List.of(sales.getName(), sales.getParentId(), sales.getPathName()));
        assertEquals(List.of("华东区", sales.getId(), "/销售部/华东区"), List.of(east.getName(), east.getParentId(), east.getPathName()));
        UserDTO wangwu = directory.getByAccount("fs-wangwu");
        // The pulled user keeps its Feishu user id under the flybook key and lands in the child
        // department only.
        assertEquals(List.of("王五", "13800000004", "fs-wangwu"), List.of(wangwu.getFullname(), wangwu.getMobile(), wangwu.getUnites().get("flybook")));
        assertEquals(List.of(east.getId()), wangwu.getOrgIds());
        // Every mobile in the department's user list must come back as JSON text, not as a number.
        assertTrue(contactHttpManager.getUserListByDeptId("od-east").findValues("mobile").stream().allMatch(JsonNode::isTextual));
        // A second account is placed in the pulled top department by the same pull.
        assertEquals(List.of(sales.getId()), directory.getByAccount("zhangsan").getOrgIds());

        // push: the local organisations, then the users without a Feishu id (赵六, in 研发部)
        flybookUserService.pushData(uniteManager.getFlyBook());
        // After the push, local organisation 10 is linked to a Feishu department with the same id.
        // Its children come back in order, with paths built under /总部.
        assertEquals("10", org(null, "10").getUnites().get("flybookId"));
        JsonNode children = contactHttpManager.getDepartmentChildren("10", "/总部");
        assertEquals(List.of("研发部", "运营部"), children.findValuesAsText("name"));
        assertEquals(List.of("/总部/研发部", "/总部/运营部"), children.findValuesAsText("pathName"));
        assertEquals("11", org(null, "11").getUnites().get("flybookId"));
        // The pushed user gets its account as its Feishu user id and is listed in the Feishu
        // department of organisation 11.
        assertEquals("zhaoliu", directory.getByAccount("zhaoliu").getUnites().get("flybook"));
        assertEquals(List.of("zhaoliu"), contactHttpManager.getUserListByDeptId("11").findValuesAsText("userid"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void feishuContactCallsFailOnARefusedTokenAndAnswerEmptyForAnUnknownDepartment() throws Exception {
        // A revoked token is planted in the token util's cache, so each contact call below is
        // expected to fail with a client error.
        TokenModel revoked = new TokenModel();
        revoked.setCorpToken("t-revoked", 7200);
        // ReflectionTestUtils reads the static modelList map so that the token can be put into it
        // directly.
        ExtUniUtil.putModel(revoked, (ConcurrentHashMap<String, TokenModel>) ReflectionTestUtils.getField(FlybookTokenUtil.class, "modelList"));
        try {
            assertThrows(HttpClientErrorException.class, () -> contactHttpManager.getDepartmentChildren("0", ""));
            assertThrows(HttpClientErrorException.class, () -> contactHttpManager.getDepartmentParent("od-east"));
            assertThrows(HttpClientErrorException.class, () -> contactHttpManager.getDepartment("od-sales"));
            assertThrows(HttpClientErrorException.class, () -> contactHttpManager.getUserListByDeptId("od-east"));
        } finally {
            // Clearing the token in finally keeps the revoked one out of later calls, even when an
            // assertion above fails.
            FlybookTokenUtil.clearToken();
        }
        // With the cache cleared again, an unknown department id gives an empty list rather than
        // an error.
        assertTrue(contactHttpManager.getDepartmentChildren("od-none", "").isEmpty());
    }

    String signIn(String page, String redirect) {
        // Requests the sign-in page without following redirects, so the Location header that
        // carries the issued code can be read.
        String location = HttpRequest.get("http://127.0.0.1:" + PLATFORM.port() + page + "?client_id=cli-feishu-app&app_id=cli-feishu-app&state=s&user_id=fs-zhangsan&redirect_uri="
                + URLEncoder.encode(redirect, StandardCharsets.UTF_8)).setFollowRedirects(false).execute().header("Location");
        // Takes the query after the last question mark of the redirect target and returns its code
        // parameter.
        return HttpUtil.decodeParamMap(location.substring(location.lastIndexOf('?') + 1), StandardCharsets.UTF_8).get("code");
    }

    @Test
    void feishuSignInGivesTheUserIdAndCardsReachTheUsers() throws Exception {
        String redirect = "http://portal.local/flyBook?params=x";
        String code = signIn("/suite/passport/oauth/authorize", redirect);
        // The code resolves to the signed-in user; using the same code a second time throws, so
        // each code works once.
        assertEquals("fs-zhangsan", flyBookManager.getUserInfo(code, redirect));
        assertThrows(Exception.class, () -> flyBookManager.getUserInfo(code, redirect));
        // The other sign-in page gives a code that getAccessUserId resolves to the same user.
        assertEquals("fs-zhangsan", flyBookManager.getAccessUserId(signIn("/open-apis/authen/v1/index", redirect)));

        String card = "{\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"审批\"}}}";
        // Code 0 is the success reply; the last recorded message then shows which API was called
        // and with what body.
        assertEquals(0, contactHttpManager.sendCardMessage(List.of("fs-zhangsan", "fs-lisi"), card).get("code").asInt());
        Map<String, Object> sent = PLATFORM.messages().get(PLATFORM.messages().size() - 1);
        assertEquals("/open-apis/message/v4/batch_send", sent.get("api"));
        // The body map keeps the card as a JSON string and the user ids as a JSON array string.
        assertEquals("{msg_type=interactive, card={\"header\":{\"title\":{\"tag\":\"plain_text\",\"content\":\"审批\"}}}, user_ids=[\"fs-zhangsan\",\"fs-lisi\"]}",
                sent.get("body").toString());
    }

    @Test
    void dingTalkOrgSyncCreatesTheLocalOrganisationsAndKeepsTheirDepartmentIds() throws Exception {
        // The first sync maps organisation 10 to DingTalk department 90. Organisation 11 gets
        // whatever id the creation returned, and that id is kept in rd.
        dingTalkOrgService.syncAllOrg();
        // 总部 is there already (errcode 60021): mapped, its children created under it
        assertEquals("90", org(null, "10").getUnites().get("dingtalkId"));
        String rd = org(null, "11").getUnites().get("dingtalkId");
        // The tree comes from DingTalk. The children of 90 are the two local departments, and the
        // first of them carries rd as its id and 90 as its parent.
        List<WxOrg> tree = dingTalkOrgService.getDepartmentTree();
        WxOrg hq = tree.stream().filter(o -> "90".equals(o.getId())).findFirst().orElseThrow();
        assertEquals(List.of("研发部", "运营部"), hq.getChildren().stream().map(WxOrg::getName).toList());
        assertEquals(List.of(rd, "90"), List.of(hq.getChildren().get(0).getId(), hq.getChildren().get(0).getParentid()));

        // A second sync must not create duplicates: the tree size and the stored id of
        // organisation 11 stay the same.
        dingTalkOrgService.syncAllOrg();
        assertEquals(tree.size(), dingTalkOrgService.getDepartmentTree().size());
        assertEquals(rd, org(null, "11").getUnites().get("dingtalkId"));
        // rd must be a newly created department, not the mapped one.
        assertNotEquals("90", rd);
    }
}
