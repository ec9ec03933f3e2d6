/*
 * Base link that looks up a ParamStrategy bean by the name a subclass builds from the message,
 * runs it, and turns its failures into MessageException.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 按 bean 名称选取 ParamStrategy 的参数校验节点
 */
public abstract class StrategyParamCheck implements MessageLink<SendMsgDTO> {

    /**
     * Spring fills this map with every ParamStrategy bean keyed by bean name, so strategyName must
     * return an exact bean name.
     */
    @Autowired
    private Map<String, ParamStrategy> strategyMap;

    /**
     * 本条消息所用策略的 bean 名称
     */
    protected abstract String strategyName(SendMsgDTO sendMsgDto);

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        String name = strategyName(sendMsgDto);
        ParamStrategy strategy = strategyMap.get(name);
        if (strategy == null) {
            throw new MessageException(sendMsgDto, "不支持的消息参数类型：" + name);
        }
        try {
            strategy.paramCheck(sendMsgDto);
        } catch (MessageException e) {
            throw e;
        } catch (Exception e) {
            throw new MessageException(sendMsgDto, "消息参数校验错误：" + e.getMessage());
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成消息参数检查：" + name);
    }
}
