package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.system.model.WxOrg;

import java.util.List;

/**
 * 企业微信组织同步服务接口
 */
public interface IWXOrgService {

    /**
     * 创建组织
     * @param orgNode ObjectNode
     */
    void create(ObjectNode orgNode);

    /**
     * 更新组织
     * @param orgNode ObjectNode
     */
    void update(ObjectNode orgNode);

    /**
     * 删除组织
     * @param orgId String
     */
    void delete(String orgId);

    /**
     * 批量删除组织
     */
    void deleteAll(String corpId);

    /**
     * 批量插入组织
     */
    void addAll(List<ObjectNode> orgNodes, List<ObjectNode> tree);

    /**
     * 查询部门下的成员
     * @return response
     */
    String getDepartmentUser(String orgId);

    /**
     * 同步数据
     * @return response
     */
    List<String> syncAllOrg(String orgId, List<ObjectNode> moxTree);

    /**
     * 查询部门树
     */
    List<WxOrg> getDepartmentTree() throws Exception;

}
