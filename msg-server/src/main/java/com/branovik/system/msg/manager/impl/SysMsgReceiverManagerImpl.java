/*
 * Reads message-receiver rows: every receiver of one message as view objects, or one page of a
 * user's received rows, newest first. The logged-in user is used when no user id is given.
 */
package com.branovik.system.msg.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgReceiverDao;
import com.branovik.system.msg.manager.SysMsgReceiverManager;
import com.branovik.system.msg.mapstruct.SysMsgReceiverConvert;
import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.vo.SysMsgReceiverVO;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统通知-消息接收人 服务实现类
 * </p>
 *
 */
@Service
public class SysMsgReceiverManagerImpl extends BaseManagerImpl<SysMsgReceiverDao, SysMsgReceiver> implements SysMsgReceiverManager {

    @Resource
    private SysMsgReceiverConvert sysMsgReceiverConvert;

    @Override
    public List<SysMsgReceiverVO> getByMsgId(String msgId) {
        List<SysMsgReceiver> receivers = list(Wrappers.<SysMsgReceiver>lambdaQuery().eq(SysMsgReceiver::getMsgId, msgId));
        // When the message has no receivers this returns null, not an empty list, so callers must
        // check for null.
        if (CollUtil.isEmpty(receivers)) return null;
        return sysMsgReceiverConvert.toVOs(receivers);
    }

    @Override
    public PageList<SysMsgReceiver> listByUserId(String userId, PageBean pageBean) {
        // StrUtil.isEmpty is true for both null and "", so either one falls back to the current
        // user's id from the authentication context.
        if (StrUtil.isEmpty(userId)){
            userId = AuthenticationContextUtil.getCurrentUserId();
        }
        // The PageBean becomes a MyBatis-Plus page, is queried by receiver id and is converted
        // back to the project's PageList.
        return convert2PageList(page(convert2IPage(pageBean),Wrappers.<SysMsgReceiver>lambdaQuery().eq(SysMsgReceiver::getReceiverId, userId).orderByDesc(SysMsgReceiver::getCreatedTime)));
    }
}
