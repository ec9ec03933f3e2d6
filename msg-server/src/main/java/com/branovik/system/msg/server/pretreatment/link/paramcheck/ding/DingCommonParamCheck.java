/*
 * Checks DingTalk parameters shared by every message type. pushSubject must be robot or work
 * notice. The matching id (robot code or agent id) must be present, and it is taken from the app
 * configuration when paramMap lacks it.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.ding;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.constant.DingConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 钉钉公共参数校验：paramMap 必须给出发送方式 pushSubject；机器人需要 robotCode，工作通知需要 agent_id，
 * paramMap 未给出时取应用配置
 */
@Service
public class DingCommonParamCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        Object pushSubject = paramMap == null ? null : paramMap.get(DingConstant.PUSH_SUBJECT);
        // contains uses equals, so a pushSubject of a different type than the constants fails even
        // when its text looks the same.
        if (pushSubject == null || !List.of(DingConstant.PUSH_SUBJECT_ROBOT, DingConstant.PUSH_SUBJECT_WORK_NOTICE).contains(pushSubject)) {
            throw new MessageException(sendMsgDto, "钉钉发送方式[pushSubject]错误：" + pushSubject);
        }
        // paramMap is non-null past this point, because a null map leaves pushSubject null and
        // throws above.
        DingApp dingApp = JSONUtil.toBean(sendMsgDto.getAppConfig(), DingApp.class);
        boolean robot = DingConstant.PUSH_SUBJECT_ROBOT.equals(pushSubject);
        String key = robot ? DingConstant.ROBOT_CODE_APP : DingConstant.AGENT_ID_APP;
        // putIfAbsent keeps any non-null value the caller gave, so an empty string in paramMap is
        // not replaced by the configuration and then fails the check below.
        paramMap.putIfAbsent(key, robot ? dingApp.getRobotCode() : dingApp.getAgentId());
        if (ObjectUtil.isEmpty(paramMap.get(key))) {
            throw new MessageException(sendMsgDto, "钉钉参数[" + key + "]不能为空");
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成钉钉公共参数检查");
    }
}
