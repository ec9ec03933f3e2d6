package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.system.enums.ExterUniEnum;

import java.util.List;

/**
 * Maps local organisation ids to external department or member ids; the ExterUniEnum argument
 * selects which external side is meant.
 */
public interface HtOrgService {

    /**
     * 获得当前组织的所有父ID
     */
    List<String> getAllOrgIds(String orgId);

    /**
     * 修改本地系统数据库
     * @param localId 本地部门id或member_id
     * @param externalId 外部部门id或外部成员id
     * @param wx user or department
     */
    void updateLocalDbExternal(String localId, String externalId, ExterUniEnum wx);

    /**
     * 通过当前用户，获取local部门信息
     * @param id localId
     */
    String getDeptIdByUserId(String id, ExterUniEnum wx);

    /**
     * 通过部门id拿到部门树节点;通过部门id和树节点找到组织主键id
     * @param localDeptId 本地部门id
     * @param recursion 递归方式
     * @param wx user or department
     */
    String getDeptIdByOrgId(String localDeptId, List<ObjectNode> recursion, ExterUniEnum wx);

    /**
     * 通过组织id拿到部门树节点;通过部门树节点和组织id找到部门id
     * @param orgId 本地部门id
     * @param recursion 递归方式
     * @param wx user or department
     */
    String getOrgIdByDeptId(String orgId, List<ObjectNode> recursion, ExterUniEnum wx);

    /**
     * 外部用户可能属于多个部门，不只拿到主管部门
     * @param users 用户集合
     * @param deptTree 递归组织
     * @param orgId 根组织id
     * @param wx 类型
     */
    ArrayNode userDeptId2OrgId(ArrayNode users, List<ObjectNode> deptTree, String orgId, ExterUniEnum wx)
        throws Exception;

}
