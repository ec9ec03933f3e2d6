/*
 * Looks up the enabled apps for one channel type and returns them as view objects through the
 * injected converter, giving callers an empty list rather than null when none match.
 */
package com.branovik.system.msg.manager.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgAppDao;
import com.branovik.system.msg.manager.SysMsgAppManager;
import com.branovik.system.msg.mapstruct.SysMsgAppConvert;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.vo.SysMsgAppVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息服务-APP信息 服务实现类
 * </p>
 *
 */
@Service("sysMsgAppManager")
public class SysMsgAppManagerImpl extends BaseManagerImpl<SysMsgAppDao, SysMsgApp> implements SysMsgAppManager {

    @Resource
    private SysMsgAppConvert sysMsgAppConvert;

    @Override
    public List<SysMsgAppVO> getAppsByType(Integer channelType) {
        // Both conditions must hold, so an app with the right channel type is left out unless its
        // status equals the status value of StatusEnum.ON.
        List<SysMsgApp> list = list(Wrappers.<SysMsgApp>lambdaQuery().eq(SysMsgApp::getChannelType, channelType).eq(SysMsgApp::getStatus,StatusEnum.ON.getStatus()));
        // An empty result returns a new ArrayList at once, so the converter is only called with a
        // non-empty list.
        if (CollUtil.isEmpty(list)) return new ArrayList<>();

        return sysMsgAppConvert.toVOs(list);
    }
}
