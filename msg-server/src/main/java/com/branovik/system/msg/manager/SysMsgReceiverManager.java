package com.branovik.system.msg.manager;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.vo.SysMsgReceiverVO;

import java.util.List;

/**
 * <p>
 * 系统通知-消息接收人 服务类
 * </p>
 *
 */
public interface SysMsgReceiverManager extends BaseManager<SysMsgReceiver> {
    /**
     * 获取消息对应的接收人
     * @param msgId
     * @return
     */
    List<SysMsgReceiverVO> getByMsgId(String msgId);

    /**
     * 根据用户ID查询消息列表
     * @param userId
     * @param pageBean
     * @return
     */
    PageList<SysMsgReceiver> listByUserId(String userId, PageBean pageBean);
}
