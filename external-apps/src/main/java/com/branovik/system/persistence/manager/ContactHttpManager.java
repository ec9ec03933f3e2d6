package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/**
 *校验通讯录http技术接口
 */
public interface ContactHttpManager {

    /**
     * 获取部门列表
     * @param id            父部门id（如果不填，默认查询全部部门）
     * @param fetch_child   是否递归获取子部门下面的部门
     * @return
     */
    ArrayNode getDepartmentChildren(String id, String fetch_child) throws Exception;

    /**
     * 获取部门列表
     * @return
     */
    ArrayNode getDepartmentParent(String id) throws Exception;

    /**
     * 获取部门详情
     * @param id    部门id
     * @return
     */
    ObjectNode getDepartment(String id) throws Exception;

    /**
     * 获取部门成员
     * @param department_id     获取的部门id
     * @return
     */
    ArrayNode getUserListByDeptId(String department_id) throws Exception;

    /**
     * 创建部门
     * @param name      部门名称。长度限制为1~32个字符，字符不能包括\:?”<>｜
     * @param parentid  父部门id。根部门id为1
     * @param order     在父部门中的次序值。order值大的排序靠前。有效的值范围是[0, 2^32)
     * @return
     */
    ObjectNode createDepartment(String name, String parentid, String order) throws Exception;

    /**
     * 创建成员
     * @param userid        成员UserID。对应管理端的帐号，企业内必须唯一。不区分大小写，长度为1~64个字节
     * @param name          成员名称。长度为1~64个字符
     * @param mobile        手机号码。企业内必须唯一，mobile/email二者不能同时为空
     * @param department    成员所属部门id列表,不超过20个
     * @return
     */
    ObjectNode createUser(String userid, String name, String mobile, List<String> department) throws Exception;

    /**
     * 发送Text卡片消息
     * @param userList
     * @param text
     */
    public ObjectNode sendCardMessage(List<String> userList, String text);

}
