package com.branovik.system.msg.producer;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.vo.SendRequestVO;

/**
 * <pre>
 * Description: 消息推送 接口
 * </pre>
 */
public interface SendService {

    /**
     * 发送消息
     *
     * @param sendRequestVO 请求参数
     * @return TraceId
     */
    String send(SendRequestVO sendRequestVO);

    /**
     * 重试
     *
     * @param sendMsgDto 主体
     * @return TraceId
     */
    String retry(SendMsgDTO sendMsgDto);
}
