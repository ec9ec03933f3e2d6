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
     * @param exterUniEnum user or department
     */
    void updateLocalDbExternal(String localId, String externalId, ExterUniEnum exterUniEnum);

    /**
     * 通过当前用户，获取local部门信息
     * @param id localId
     */
    String getDeptIdByUserId(String id, ExterUniEnum exterUniEnum);

    /**
     * 通过部门id拿到部门树节点;通过部门id和树节点找到组织主键id
     * @param localDeptId 本地部门id
     * @param orgUnitList 递归方式
     * @param exterUniEnum user or department
     */
    String getDeptIdByOrgId(String localDeptId, List<ObjectNode> orgUnitList, ExterUniEnum exterUniEnum);

    /**
     * 通过组织id拿到部门树节点;通过部门树节点和组织id找到部门id
     * @param deptId 本地部门id
     * @param orgUnitList 递归方式
     * @param exterUniEnum user or department
     */
    String getOrgIdByDeptId(String deptId, List<ObjectNode> orgUnitList, ExterUniEnum exterUniEnum);

    /**
     * 外部用户可能属于多个部门，不只拿到主管部门
     * @param users 用户集合
     * @param orgUnitList 递归组织
     * @param orgId 根组织id
     * @param exterUniEnum 类型
     */
    ArrayNode userDeptId2OrgId(ArrayNode users, List<ObjectNode> orgUnitList, String orgId, ExterUniEnum exterUniEnum)
        throws Exception;

}
