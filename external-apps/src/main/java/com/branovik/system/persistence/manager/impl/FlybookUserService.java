/*
 * Moves users between the local system and Flybook in both directions, with the branch chosen by
 * syncScope. pushData may first run flybookOrgService.syncAllOrg. It then fetches users not yet
 * synced from ucFeignService and passes them through addAll to create, which uploads each user
 * that has a mobile and saves the local account as that user's flybookId. pullData walks Flybook
 * departments through contactHttpManager, writing each department with a slash-joined pathName and
 * then its users through ucFeignService. update, delete, deleteAll, syncUser and bindMobile do
 * nothing.
 */
package com.branovik.system.persistence.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.model.CommonResult;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.enums.WxBindTypeEnum;
import com.branovik.system.model.SysExternalUnite;
import com.branovik.system.persistence.manager.ContactHttpManager;
import com.branovik.system.persistence.manager.FlybookOrgService;
import com.branovik.system.persistence.manager.HtOrgService;
import com.branovik.system.persistence.manager.IUserService;
import com.branovik.system.util.ThreadMessageUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 飞书数据-用户
 */
@Component
public class FlybookUserService implements IUserService {
    protected Logger logger = LoggerFactory.getLogger(FlybookUserService.class);
    @Resource
    UCFeignService ucFeignService;
    @Autowired
    private FlybookOrgService flybookOrgService;
    @Resource
    private HtOrgService htOrgService;
    @Resource
    private ContactHttpManager contactHttpManager;

    /**
     *新增人员
     */
    @Override
    public void create(ObjectNode user) throws IOException {
        // 用户姓名
        String fullname = user.get("fullname").asText();
        // 所在部门ID
        String departments = htOrgService.getDeptIdByUserId(user.get("userId").asText(), ExterUniEnum.FlyBook);
        // Users with no recorded department go under root "0"; otherwise the value is a
        // comma-separated list of department ids.
        departments = StringUtil.isEmpty(departments) ? "0" : departments;
        String[] deptList = departments.split(",");
        // 根部门ID处理
        for (int i = 0; i < deptList.length; i++) {
            String deptId = deptList[i];
            // Any id equal to "1" becomes Flybook root "0", so "1,23" turns into ["0","23"].
            deptList[i] = "1".equals(deptId) ? "0" : deptId;
        }
        // 上传用户
        ObjectNode result;
        try {
            // account and mobile are read here. Any failure is logged and rethrown as a
            // RuntimeException, which also stops addAll for all remaining users.
            result = contactHttpManager.createUser(user.get("account").asText(), fullname, user.get("mobile").asText(), Arrays.asList(deptList));
        } catch (Exception e) {
            logger.error("\u540c\u6b65\u98de\u4e66\u7528\u6237\u6570\u636e\u5f02\u5e38\uff01", e);
            throw new RuntimeException("\u540c\u6b65\u98de\u4e66\u7528\u6237\u6570\u636e\u5f02\u5e38\uff01");
        }
        // A null result returns without recording any binding.
        if (result == null) {
            logger.error("\u4e0a\u4f20\u7528\u6237\u4fe1\u606f\u65e0\u8fd4\u56de\u503c\uff01");
            return;
        }
        int errcode = result.get("code").asInt();
        // Codes 0, 409, 41001 and 400 go on to save the binding. Any other code records msg under
        // the key "fullname[account]" and saves nothing.
        if (errcode != 0 && errcode != 409 && errcode != 41001 && errcode != 400) { // 用户数据已存在，根据实际情况改变数据ID，
            //本地业务逻辑（错误信息就存在msg里）
            String account = user.get("account").asText();
            ThreadMessageUtil.addMapMsg(fullname + "[" + account + "]", result.get("msg").asText());
            return;
        }
        // 成功了，将返回的ID保存到人力资源和中间表中
        // 保存数据
        ObjectNode userUnite = JsonUtil.getMapper().createObjectNode();
        userUnite.set("userId", user.get("userId"));
        userUnite.set("flybookId", user.get("account"));
        ucFeignService.updateUserUnite(userUnite);
    }

    /**
     * 更新人员
     */
    @Override
    public void update(ObjectNode user) throws IOException {

    }

    /**
     * 删除人员
     */
    @Override
    public void delete(String userId) {

    }

    /*
     *删除人员
     */
    @Override
    public void deleteAll(String userIds) {

    }

    /*
     *人员新增
     */
    @Override
    public void addAll(JsonNode users) throws IOException {
        for (JsonNode user : users) {
            // Each element is cast to ObjectNode, so every user must be a JSON object.
            ObjectNode node = (ObjectNode) user;
            String mobile = user.get("mobile").asText();
            // Skips users without a usable mobile. Jackson's asText gives "null" for a JSON null,
            // hence the check for that literal.
            if ("null".equals(mobile) || StringUtil.isEmpty(mobile)) {
                continue;
            }
            create(node);
        }
    }

    /*
     *同步人员数据
     */
    @Override
    public void syncUser(String[] ids) throws IOException {
    }

    /**
     *拉取数据
     */
    @Override
    public void pullData(SysExternalUnite sysExternalUnite) throws Exception {
        // Pulling always starts at Flybook root "0"; syncScope values other than 0, 1 and 2 do
        // nothing.
        String deptParentApp = "0";
        if (Objects.equals(0, sysExternalUnite.getSyncScope())) {
            //全量同步
            pullDepartmentAndUser(deptParentApp, "", false);
        } else if (Objects.equals(1, sysExternalUnite.getSyncScope())) {
            //指定人员同步
            pullDepartmentAndUser(deptParentApp, "", true);
        } else if (Objects.equals(2, sysExternalUnite.getSyncScope())) {
            //指定组织同步
            if (StringUtil.isEmpty(sysExternalUnite.getSyncOrgId())) {
                return;
            }
            // Scope 2 writes the departments returned by getDepartmentParent, then pulls only the
            // subtree rooted at the given department.
            pullByDepartment(sysExternalUnite.getSyncOrgId());
        }
    }

    /**
     * 推送数据
     *
     */
    @Override
    public void pushData(SysExternalUnite sysExternalUnite) throws Exception {
        // Scope 0 syncs all orgs before uploading every user not yet synced; scope 1 uploads users
        // without any org sync.
        if (Objects.equals(0, sysExternalUnite.getSyncScope())) {
            //全量同步
            flybookOrgService.syncAllOrg();
            ArrayNode userList = ucFeignService.getUsersNotYetSyncFlybook(null);
            addAll(userList);
        } else if (Objects.equals(1, sysExternalUnite.getSyncScope())) {
            //指定人员同步
            ArrayNode userList = ucFeignService.getUsersNotYetSyncFlybook(null);
            addAll(userList);
        } else if (Objects.equals(2, sysExternalUnite.getSyncScope())) {
            //指定组织同步
            if (StringUtil.isEmpty(sysExternalUnite.getSyncOrgId())) {
                return;
            }
            // Scope 2 still syncs every org, but only users of the given org id are uploaded.
            flybookOrgService.syncAllOrg();
            ArrayNode userList = ucFeignService.getUsersNotYetSyncFlybook(Collections.singletonList(sysExternalUnite.getSyncOrgId()));
            addAll(userList);
        }
    }

    private void pullByDepartment(String deptId) throws Exception {
        // These departments are written top-down by following parentId links from "0", which
        // builds the path prefix for the current department.
        ArrayNode arrayNode = contactHttpManager.getDepartmentParent(deptId);
        //上级组织ID
        String parentId = "0";
        String parentPathName = "";
        //先将上级写入数据库，然后找到上上级
        parentPathName = pullDepartmentByParentId(parentId, parentPathName, arrayNode);
        //先同步当前单位
        parentPathName = pullCurrentDeptAndUser(deptId, parentPathName);
        //[飞书]递归同步
        pullDepartmentAndUser(deptId, parentPathName, false);

    }

    private String pullDepartmentByParentId(String parentId, String parentPathName, ArrayNode arrayNode) throws Exception {
        for (JsonNode node : arrayNode) {
            String id = node.get("id").asText();
            String parentIdTemp = node.get("parentId").asText();
            // A node whose parentId matches is written, its name is appended to the path, and then
            // its own children are searched. For example, A (parent "0") then B (parent A) gives
            // "/A" and then "/A/B".
            if (StringUtil.isNotEmpty(parentIdTemp) && Objects.equals(parentId, parentIdTemp)) {
                ObjectNode objectNode = (ObjectNode) node;
                parentPathName = parentPathName + "/" + node.get("name").asText();
                objectNode.set("pathName", JsonUtil.toJsonNode(JsonUtil.toJson(parentPathName)));
                //写入组织
                CommonResult<String> orgRsl = ucFeignService.addOrgFromExterUni(objectNode);
                // A failed org write aborts the whole pull with a RuntimeException carrying the
                // returned message.
                if (!orgRsl.getState()) {
                    throw new RuntimeException("\u5199\u5165\u7ec4\u7ec7\u67b6\u6784\u5931\u8d25\uff1a" + orgRsl.getMessage());
                }
                //递归同步
                parentPathName = pullDepartmentByParentId(id, parentPathName, arrayNode);
            }
        }
        return parentPathName;
    }

    private String pullCurrentDeptAndUser(String deptId, String parentPathName) throws Exception {
        // Root "0" is never written as an org; only its users are pulled.
        if (!Objects.equals("0", deptId)) {
            ObjectNode node = contactHttpManager.getDepartment(deptId);
            //设置pathName
            parentPathName = parentPathName + "/" + node.get("name").asText();
            node.set("pathName", JsonUtil.toJsonNode(JsonUtil.toJson(parentPathName)));
            //写入组织
            CommonResult<String> orgRsl = ucFeignService.addOrgFromExterUni(node);
            if (!orgRsl.getState()) {
                throw new RuntimeException("\u5199\u5165\u7ec4\u7ec7\u67b6\u6784\u5931\u8d25\uff1a" + orgRsl.getMessage());
            }
        }

        // Users are batch-written only when the department has any.
        ArrayNode arrayNodeUser = contactHttpManager.getUserListByDeptId(deptId);
        //写入用户
        if (arrayNodeUser != null && arrayNodeUser.size() > 0) {
            ucFeignService.batchUpdateUsersFromExterUni(ExterUniEnum.FlyBook.getKey(), arrayNodeUser);
        }
        return parentPathName;
    }

    /**
     * 同步飞书组织和用户
     *
     * @param parentDeptId 所属部门
     * @param parentPathName 上下级名称
     * @param onlyUser 是否只同步用户
     */
    private void pullDepartmentAndUser(String parentDeptId, String parentPathName, boolean onlyUser) throws Exception {
        // At the root, users attached directly to "0" are written first, since the loop below
        // covers only child departments.
        if (Objects.equals("0", parentDeptId)) {
            ArrayNode arrayNodeUser = contactHttpManager.getUserListByDeptId(parentDeptId);
            if (arrayNodeUser != null && arrayNodeUser.size() > 0) {
                ucFeignService.batchUpdateUsersFromExterUni(ExterUniEnum.FlyBook.getKey(), arrayNodeUser);
            }
        }
        // Each returned child carries its own pathName, which becomes the prefix for its subtree.
        ArrayNode arrayNode = contactHttpManager.getDepartmentChildren(parentDeptId, parentPathName);
        for (JsonNode node : arrayNode) {
            String deptId = node.get("id").asText();
            String pathName = node.get("pathName").asText();
            // With onlyUser true (scope 1), orgs are not written, but the users of every
            // department still are.
            if (!onlyUser) {
                //写入组织
                CommonResult<String> orgRsl = ucFeignService.addOrgFromExterUni((ObjectNode) node);
                if (!orgRsl.getState()) {
                    throw new RuntimeException("\u5199\u5165\u7ec4\u7ec7\u67b6\u6784\u5931\u8d25\uff1a" + orgRsl.getMessage());
                }
            }
            ArrayNode arrayNodeUser = contactHttpManager.getUserListByDeptId(deptId);
            //写入用户
            if (arrayNodeUser != null && arrayNodeUser.size() > 0) {
                ucFeignService.batchUpdateUsersFromExterUni(ExterUniEnum.FlyBook.getKey(), arrayNodeUser);
            }
            // Recursion is depth-first, so a department's whole subtree is pulled before its next
            // sibling.
            pullDepartmentAndUser(deptId, pathName, onlyUser);
        }
    }

    @Override
    public void bindMobile(WxBindTypeEnum bindTypeEnum) throws Exception {

    }
}
