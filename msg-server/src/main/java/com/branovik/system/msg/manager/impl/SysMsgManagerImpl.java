/*
 * Stores in-app notifications and reads a user's inbox. createMsg writes one message row from the
 * send DTO and then one receiver row per receiver user, inside one transaction. listByUserId pages
 * the user's receiver rows through the receiver manager, loads the matching messages, converts
 * them to view objects and keeps the receiver page's paging numbers.
 */
package com.branovik.system.msg.manager.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgDao;
import com.branovik.system.msg.manager.SysMsgManager;
import com.branovik.system.msg.manager.SysMsgReceiverManager;
import com.branovik.system.msg.mapstruct.SysMsgConvert;
import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.server.model.dto.PlatformUserDTO;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.vo.SysMsgVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 系统通知-消息 服务实现类
 * </p>
 *
 */
@Service
public class SysMsgManagerImpl extends BaseManagerImpl<SysMsgDao, SysMsg> implements SysMsgManager {

    @Resource
    SysMsgReceiverManager sysMsgReceiverManager;

    @Resource
    SysMsgConvert sysMsgConvert;

    /**
     * Rollback covers any Exception, so a failed receiver insert also undoes the message row and
     * any earlier receiver rows.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void createMsg(SendMsgDTO sendMsgDto) {

        SysMsg sysMsg = new SysMsg();
        sysMsg.setMessageType(sendMsgDto.getMessageType());
        sysMsg.setContent(sendMsgDto.getContent());
        sysMsg.setSubject(sendMsgDto.getSubject());

        // The send user is optional; without one the message is saved with no owner name or id.
        if (sendMsgDto.getSendUser() != null){
            sysMsg.setOwner(sendMsgDto.getSendUser().getUserName());
            sysMsg.setOwnerId(sendMsgDto.getSendUser().getUserId());
        }

        this.create(sysMsg);

        // The message is created first because each receiver row takes sysMsg.getId() as its
        // msgId. A null or empty receiver list leaves a message with no receivers.
        if (CollUtil.isNotEmpty(sendMsgDto.getReceiverUsers())){
            for (PlatformUserDTO user:sendMsgDto.getReceiverUsers()
            ) {
                SysMsgReceiver receiver = new SysMsgReceiver();
                receiver.setMsgId(sysMsg.getId());
                receiver.setReceiverId(user.getUserId());
                receiver.setReceiver(user.getUserName());

                sysMsgReceiverManager.create(receiver);
            }
        }

    }

    @Override
    public PageList<SysMsgVO> listByUserId(String userId, PageBean pageBean) {
        PageList<SysMsgReceiver> pageList = sysMsgReceiverManager.listByUserId(userId,pageBean);
        if (pageList == null) return null;
        List<SysMsgVO> rows = new ArrayList<>();
        if (CollUtil.isNotEmpty(pageList.getRows())){
            // A page of 10 receiver rows gives up to 10 message ids. The IN query returns each
            // message once, sorted newest first by the message's own created time.
            List<String> msgIds = pageList.getRows().stream().map(SysMsgReceiver::getMsgId).toList();
            List<SysMsg> msgs = list(Wrappers.<SysMsg>lambdaQuery().in(SysMsg::getId,msgIds).orderByDesc(SysMsg::getCreatedTime));
            if (CollUtil.isNotEmpty(msgs)){
                rows = sysMsgConvert.toVOs(msgs);
            }
        }
        // Page, page size and total come from the receiver page, so total counts receiver rows.
        // Rows stays empty when either the page or the message lookup is empty.
        return new PageList<>(rows,pageList.getPage(),pageList.getPageSize(),pageList.getTotal());
    }


}
