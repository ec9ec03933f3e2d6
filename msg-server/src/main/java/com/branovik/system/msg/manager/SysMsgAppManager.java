package com.branovik.system.msg.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.vo.SysMsgAppVO;

import java.util.List;

/**
 * <p>
 * 消息服务-APP信息 服务类
 * </p>
 *
 */
public interface SysMsgAppManager extends BaseManager<SysMsgApp> {


    /**
     * 根据渠道类型查询可用的渠道APP列表
     * @param channelType 渠道类型
     * @return 返回渠道APP列表
     */
    List<SysMsgAppVO> getAppsByType(Integer channelType);
}
