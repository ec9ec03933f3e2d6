package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.system.model.WxOrg;

import java.util.List;

/**
 * 飞书部门同步服务接口
 */
public interface FlybookOrgService {

    /**
     * 创建部门
     */
    void create(ObjectNode orgNode);

    /**
     * 更新部门
     */
    void update(ObjectNode orgNode);

    /**
     * 删除部门
     */
    void delete(String ids);

    /**
     * 同步所有部门
     */
    void syncAllOrg();

    /**
     * 查询部门树
     */
    List<WxOrg> getDepartmentTree() throws Exception;

}
