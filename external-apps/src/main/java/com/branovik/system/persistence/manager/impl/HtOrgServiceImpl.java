/*
 * Maps local organization IDs to the department IDs of the external system chosen by ExterUniEnum,
 * and maps them back, using org records fetched through the UC Feign client. A private key
 * selector turns the enum into the JSON field that holds the external ID, and every lookup and
 * update goes through it. A recursive walk collects an org and all its descendants. The two
 * converters treat local org "0" and external department "1" as the same root. userDeptId2OrgId
 * uses the reverse converter to rewrite the department lists of a batch of users.
 */
package com.branovik.system.persistence.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.util.BeanUtils;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.persistence.manager.HtOrgService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class HtOrgServiceImpl implements HtOrgService {
    @Resource
    UCFeignService ucFeignService;

    /**
     * 根据父节点获取所有子节点
     *
     * @param parentOrgId 父节点ID
     * @return 父节点及其所有子节点的ID
     */
    @Override
    public List<String> getAllOrgIds(String parentOrgId) {

        // The parent ID is added before any children, so the result starts with parentOrgId even
        // when the org has no children.
        List<String> rootOrgIds = new ArrayList<>();
        rootOrgIds.add(parentOrgId);

        List<ObjectNode> rootOrgs = ucFeignService.getOrgsByparentId(parentOrgId);
        if (rootOrgs != null && rootOrgs.size() > 0) {

            // This is a depth-first walk: each child's whole subtree follows that child. For
            // example, root A with children B (whose child is D) and C gives [A, B, D, C].
            for (ObjectNode rootOrg : rootOrgs) {
                String id = rootOrg.get("id").asText();
                List<String> subOrgIds = getAllOrgIds(id);
                rootOrgIds.addAll(subOrgIds);
            }
        }

        return rootOrgIds;
    }

    /**
     * 更新本地组织与外部部门的关联
     *
     * @param orgId 本地组织ID
     * @param deptId 外部部门ID
     * @param exterUniEnum 外部系统类型
     */
    @Override
    public void updateLocalDbExternal(String orgId, String deptId, ExterUniEnum exterUniEnum) {
        // The record holds orgId plus one external-ID field. For Dingtalk, the call sends
        // {"orgId": orgId, "dingtalkId": deptId}.
        String key = getKey(exterUniEnum);
        ObjectNode unite = JsonUtil.getMapper().createObjectNode();
        unite.put("orgId", orgId);
        unite.put(key, deptId);
        ucFeignService.updateOrgUnite(unite);
    }

    /**
     * 根据用户ID获取部门ID
     *
     * @param userId 用户标识
     * @return 部门ID列表，以逗号分割
     */
    @Override
    public String getDeptIdByUserId(String userId, ExterUniEnum exterUniEnum) {
        //请替换成 默认部门ID
        String dingRootDeptId = "1";

        // The fallback "1" is returned when the user has no orgs, and also when none of the user's
        // orgs has a non-empty external ID.
        ArrayNode department = ucFeignService.getOrgListByUserId(userId);
        if (BeanUtils.isEmpty(department)) {
            return dingRootDeptId;
        }
        String key = getKey(exterUniEnum);

        List<String> arr = new ArrayList<>();
        for (JsonNode node : department) {
            ObjectNode dept = (ObjectNode) node;
            if (dept.get(key) != null && StringUtil.isNotEmpty(dept.get(key).asText())) {
                arr.add(dept.get(key).asText());
            }
        }
        // For example, two orgs carrying "11" and "12" give "11,12".
        return CollectionUtils.isEmpty(arr) ? dingRootDeptId : StringUtil.join(arr, ",");

    }

    /**
     * Any enum value not listed, including null, falls back to "dingtalkId".
     */
    private String getKey(ExterUniEnum exterUniEnum) {
        String key = "dingtalkId";
        if (exterUniEnum == ExterUniEnum.Dingtalk) {
            key = "dingtalkId";
        } else if (exterUniEnum == ExterUniEnum.WeChatWork) {
            key = "wxWorkId";
        } else if (exterUniEnum == ExterUniEnum.FlyBook) {
            key = "flybookId";
        }
        return key;
    }

    @Override
    public String getDeptIdByOrgId(String orgId, List<ObjectNode> orgUnitList, ExterUniEnum exterUniEnum) {
        //当前公司企业ID为0，则将0转换为1
        if (Objects.equals(orgId, "0")) {
            // The root check runs before the list is looked at, so "0" maps to "1" even when
            // orgUnitList is empty.
            return "1";
        }
        String key = getKey(exterUniEnum);
        if (CollectionUtils.isEmpty(orgUnitList)) {
            // An empty string means no mapping was found. userDeptId2OrgId turns that result into
            // "0".
            return "";
        }
        // The first record whose orgId matches wins, and later duplicates are ignored.
        ObjectNode unite = orgUnitList.stream().filter(o -> o.get("orgId") != null && Objects.equals(orgId, o.get("orgId").asText()))
                .findFirst().orElse(null);
        if (unite != null && unite.get(key) != null) {
            return unite.get(key).asText();
        }
        return "";
    }

    @Override
    public String getOrgIdByDeptId(String deptId, List<ObjectNode> orgUnitList, ExterUniEnum exterUniEnum) {
        //当前公司外部部门ID为1，则将1转换为0
        if (Objects.equals(deptId, "1")) {
            // This mirrors getDeptIdByOrgId: the external root "1" maps back to local "0" without
            // looking at the list.
            return "0";
        }
        String key = getKey(exterUniEnum);
        if (CollectionUtils.isEmpty(orgUnitList)) {
            return "";
        }
        // Records are matched on the enum's external-ID field, not on orgId.
        ObjectNode unite = orgUnitList.stream().filter(o -> o.get(key) != null && Objects.equals(deptId, o.get(key).asText()))
                .findFirst().orElse(null);
        if (unite != null && unite.get(key) != null) {
            return unite.get("orgId").asText();
        }
        return "";
    }

    @Override
    public ArrayNode userDeptId2OrgId(ArrayNode arrayNode, List<ObjectNode> orgUnitList, String defaultDeptId, ExterUniEnum exterUniEnum) throws Exception {

        // A null batch is returned unchanged.
        if (arrayNode == null) {
            return arrayNode;
        }
        List<JsonNode> jsonNodeList = new ArrayList<>();
        for (Object userObj : arrayNode) {
            ObjectNode user = (ObjectNode) JsonUtil.toJsonNode(userObj);
            if (user != null && user.get("department") != null) {
                // Each non-empty external ID is converted. "1" and unmapped IDs both become "0".
                // For example, ["1","25"] with only 25 mapped to org "abc" gives ["0","abc"].
                if (user.get("department").isArray()) {
                    List<String> orgIdList = new ArrayList<>();
                    ArrayNode deptArrayNode = (ArrayNode) user.get("department");
                    for (JsonNode deptNode : deptArrayNode) {
                        if (deptNode != null && StringUtil.isNotEmpty(deptNode.asText())) {
                            String tempId = deptNode.asText();
                            String orgId = "0";
                            if (!Objects.equals("1", tempId)) {
                                orgId = this.getOrgIdByDeptId(tempId, orgUnitList, exterUniEnum);
                            }
                            orgId = StringUtil.isEmpty(orgId) ? "0" : orgId;
                            orgIdList.add(orgId);
                        }
                    }
                    user.set("department", JsonUtil.listToArrayNode(orgIdList));
                } else {
                    // A department value that is not an array is replaced by the mapping of
                    // defaultDeptId, not of the user's own value. No "0" fallback applies here, so
                    // it can be "".
                    String orgId = this.getOrgIdByDeptId(defaultDeptId, orgUnitList, exterUniEnum);
                    user.set("department", JsonUtil.toJsonNode(orgId));
                }
            }
            // Users without a department field are added unchanged.
            jsonNodeList.add(user);
        }
        return JsonUtil.listToArrayNode(jsonNodeList);
    }

}
