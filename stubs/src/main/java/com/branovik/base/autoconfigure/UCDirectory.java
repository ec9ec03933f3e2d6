package com.branovik.base.autoconfigure;

import com.branovik.base.core.utils.IdUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.model.CommonResult;
import com.branovik.uc.feign.client.dto.OrgDTO;
import com.branovik.uc.feign.client.dto.UserDTO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Stand-in for the user centre's organisation sync service (UCFeignService): reads and changes, in
 * memory, the users and organisations of the user directory (base.uc.users, base.uc.orgs).
 */
public class UCDirectory implements UCFeignService {

    /** A platform's unite key (users' ids) and the field of its ids on organisations. */
    private static final Map<String, String> ORG_FIELDS = Map.of("dingtalk", "dingtalkId", "wechatwork", "wxWorkId", "flybook", "flybookId");

    private final UserDirectory directory;

    public UCDirectory(UserDirectory directory) {
        this.directory = directory;
    }

    @Override
    public synchronized List<ObjectNode> getOrgUniteByType(String type) {
        String field = ORG_FIELDS.get(type);
        List<ObjectNode> unites = new ArrayList<>();
        for (OrgDTO org : directory.getOrgs()) {
            if (org.getUnites().get(field) != null) {
                unites.add(JsonUtil.getMapper().createObjectNode().put("orgId", org.getId()).put(field, org.getUnites().get(field)));
            }
        }
        return unites;
    }

    @Override
    public synchronized List<ObjectNode> getOrgsByparentId(String parentOrgId) {
        return directory.getOrgs().stream().filter(o -> Objects.equals(o.getParentId(), parentOrgId)).map(this::node).toList();
    }

    @Override
    public synchronized void updateUserUnite(ObjectNode userUnite) {
        UserDTO user = directory.getById(userUnite.path("userId").asText());
        ORG_FIELDS.forEach((key, field) -> {
            if (user != null && userUnite.hasNonNull(field)) {
                user.getUnites().put(key, userUnite.get(field).asText());
            }
        });
    }

    @Override
    public synchronized ArrayNode getUsersNotYetSyncFlybook(List<String> orgIds) {
        ArrayNode users = JsonUtil.getMapper().createArrayNode();
        for (UserDTO user : directory.getUsers()) {
            if (user.getUnites().get("flybook") == null && (orgIds == null || user.getOrgIds().stream().anyMatch(orgIds::contains))) {
                users.addObject().put("userId", user.getId()).put("account", user.getAccount()).put("fullname", user.getFullname())
                        .put("mobile", user.getMobile());
            }
        }
        return users;
    }

    /**
     * The organisation with the same platform id is updated, else one is added; its parent is the
     * organisation of the platform's parent id, else the root "0".
     */
    @Override
    public synchronized CommonResult<String> addOrgFromExterUni(ObjectNode node) {
        String field = ORG_FIELDS.values().stream().filter(node::hasNonNull).findFirst().orElse(null);
        if (field == null || !node.hasNonNull("name")) {
            return new CommonResult<>(false, "组织缺少名称或外部ID");
        }
        String externalId = node.get(field).asText();
        OrgDTO org = byPlatformId(field, externalId).orElseGet(() -> {
            OrgDTO added = new OrgDTO();
            added.setId(IdUtil.nextId());
            added.setCode(node.path("code").asText(null));
            directory.getOrgs().add(added);
            return added;
        });
        org.setName(node.get("name").asText());
        org.setPathName(node.path("pathName").asText(null));
        org.setParentId(byPlatformId(field, node.path("parentId").asText()).map(OrgDTO::getId).orElse("0"));
        org.getUnites().put(field, externalId);
        return new CommonResult<>(true, "", org.getId());
    }

    /**
     * A user not found by platform id or mobile is added with the platform id as account; its
     * organisations become those of its departments (an unknown department: the root "0").
     */
    @Override
    public synchronized void batchUpdateUsersFromExterUni(String type, ArrayNode users) {
        String field = ORG_FIELDS.get(type);
        for (JsonNode node : users) {
            String platformId = node.path("userid").asText();
            String mobile = node.path("mobile").asText(null);
            UserDTO user = directory.getUsers().stream().filter(u -> platformId.equals(u.getUnites().get(type))).findFirst()
                    .or(() -> directory.getUsers().stream().filter(u -> mobile != null && mobile.equals(u.getMobile())).findFirst())
                    .orElseGet(() -> {
                        UserDTO added = new UserDTO();
                        added.setId(IdUtil.nextId());
                        added.setAccount(platformId);
                        directory.getUsers().add(added);
                        return added;
                    });
            user.setFullname(node.path("name").asText(user.getFullname()));
            user.setMobile(mobile);
            user.getUnites().put(type, platformId);
            List<String> orgIds = new ArrayList<>();
            for (JsonNode dept : node.path("department")) {
                orgIds.add(byPlatformId(field, dept.asText()).map(OrgDTO::getId).orElse("0"));
            }
            user.setOrgIds(orgIds);
        }
    }

    @Override
    public synchronized void updateOrgUnite(ObjectNode orgUnite) {
        String orgId = orgUnite.path("orgId").asText();
        directory.getOrgs().stream().filter(o -> orgId.equals(o.getId())).findFirst().ifPresent(org -> ORG_FIELDS.values().forEach(field -> {
            if (orgUnite.hasNonNull(field)) {
                org.getUnites().put(field, orgUnite.get(field).asText());
            }
        }));
    }

    @Override
    public synchronized ArrayNode getOrgListByUserId(String userId) {
        ArrayNode orgs = JsonUtil.getMapper().createArrayNode();
        UserDTO user = directory.getById(userId);
        if (user != null) {
            directory.getOrgs().stream().filter(o -> user.getOrgIds().contains(o.getId())).forEach(o -> orgs.add(node(o)));
        }
        return orgs;
    }

    private Optional<OrgDTO> byPlatformId(String field, String externalId) {
        return directory.getOrgs().stream().filter(o -> externalId.equals(o.getUnites().get(field))).findFirst();
    }

    private ObjectNode node(OrgDTO org) {
        ObjectNode node = JsonUtil.getMapper().valueToTree(org);
        node.remove("unites");
        node.setAll((ObjectNode) JsonUtil.getMapper().valueToTree(org.getUnites()));
        return node;
    }
}
