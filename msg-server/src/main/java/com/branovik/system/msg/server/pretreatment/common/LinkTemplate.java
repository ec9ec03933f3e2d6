package com.branovik.system.msg.server.pretreatment.common;

import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import java.util.List;

/**
 * MessageLinkTemplate
 */
public class LinkTemplate {

    /**
     * Links run in list order, so checks placed before the sender can stop a message before it is
     * queued.
     */
    @SuppressWarnings("rawtypes")
    private List<MessageLink> processList;

    @SuppressWarnings("rawtypes")
    public List<MessageLink> getProcessList() {
        return processList;
    }

    @SuppressWarnings("rawtypes")
    public void setProcessList(List<MessageLink> processList) {
        this.processList = processList;
    }
}
