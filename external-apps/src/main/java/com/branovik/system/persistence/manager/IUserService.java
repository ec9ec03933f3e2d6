package com.branovik.system.persistence.manager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.system.enums.WxBindTypeEnum;
import com.branovik.system.model.SysExternalUnite;

import java.io.IOException;

/**
 * 企业微信用户同步服务接口
 */
public interface IUserService {

    /**
     * 创建用户
     * @param userNode ObjectNode
     */
    void create(ObjectNode userNode) throws IOException;

    /**
     * 更新用户
     * @param userNode ObjectNode
     */
    void update(ObjectNode userNode) throws IOException;

    /**
     * 删除用户
     * @param ids String
     */
    void delete(String ids) throws IOException;

    /**
     * 批量删除用户
     */
    void deleteAll(String corpId) throws IOException;

    /**
     * 批量插入用户
     */
    void addAll(JsonNode users) throws IOException;

    /**
     * 同步用户数据
     */
    void syncUser(String[] typeIds) throws IOException;

    /**
     * 第三方单点用户数据同步
     */
    void pullData(SysExternalUnite type) throws Exception;

    /**
     * 用户数据同步至外部系统
     */
    void pushData(SysExternalUnite type) throws Exception;

    /**
     * 关注引导界面绑定手机号
     */
    void bindMobile(WxBindTypeEnum type) throws Exception;

}
