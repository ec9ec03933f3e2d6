/*
 * Holds a list of message-link nodes over SendMsgDTO. It only stores and returns the list
 * reference that callers set, and runs none of the nodes itself.
 */
package com.branovik.system.msg.server.pretreatment.common;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import java.util.List;

/**
 * MessageLinkTemplate
 */
public class LinkTemplate {

    private List<MessageLink<SendMsgDTO>> processList;

    public List<MessageLink<SendMsgDTO>> getProcessList() {
        return processList;
    }

    public void setProcessList(List<MessageLink<SendMsgDTO>> processList) {
        this.processList = processList;
    }
}
