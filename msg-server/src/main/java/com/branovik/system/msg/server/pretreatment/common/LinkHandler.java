/*
 * Runs a processing chain. The context's code picks a LinkTemplate from the map given at
 * construction, and each of that template's links processes the same context in list order.
 */
package com.branovik.system.msg.server.pretreatment.common;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import java.util.Map;

/**
 * 处理链执行器：按上下文编码取出处理链，依次执行每个节点
 */
public class LinkHandler {

    private final Map<String, LinkTemplate> templateConfig;

    public LinkHandler(Map<String, LinkTemplate> templateConfig) {
        this.templateConfig = templateConfig;
    }

    public void process(LinkContext<SendMsgDTO> context) {
        LinkTemplate template = templateConfig.get(context.getCode());
        // An unknown code throws MessageException rather than letting the message through with no
        // links run.
        if (template == null) {
            throw new MessageException(context.getProcessModel(), "未找到处理链：" + context.getCode());
        }
        for (MessageLink<SendMsgDTO> link : template.getProcessList()) {
            link.process(context);
        }
    }
}
