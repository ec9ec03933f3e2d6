package com.branovik.system.msg.manager;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.vo.SysMsgVO;

/**
 * <p>
 * 系统通知-消息 服务类
 * </p>
 *
 */
public interface SysMsgManager extends BaseManager<SysMsg> {

    /**
     * 创建消息
     * @param sendMsgDto 发送消息DTO
     */
    void createMsg(SendMsgDTO sendMsgDto);

    /**
     * 通过用户id获取消息列表
     * @param userId 用户id
     * @param pageBean 分页数据
     * @return 返回消息列表
     */
    PageList<SysMsgVO> listByUserId(String userId, PageBean pageBean);
}
