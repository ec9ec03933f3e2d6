/*
 * Declares organization operations that take Jackson JSON nodes or string parameters: single and
 * batch writes, deletions, a department-user query returning a string, and a full sync by type and
 * id.
 */
package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 * <pre>
 * 描述：外部集成组件 对外接口内部接口
 * </pre>
 */
public interface IOrgService {

    void create(ObjectNode node);

    void update(ObjectNode node);

    void delete(String objParams);

    void deleteAll(String objParams);

    void addAll(List<ObjectNode> list);

    String getDepartmentUser(String objNode);

    void syncAllOrg(String type, String id);
}
