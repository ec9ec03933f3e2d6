/*
 * Holds the current SendMsgDTO per thread in a TransmittableThreadLocal, so a value set before
 * submitting work can also reach pooled tasks wrapped by that library. clear removes the value so
 * a reused thread does not keep it.
 */
package com.branovik.system.msg.server.util;

import com.alibaba.ttl.TransmittableThreadLocal;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

public class ThreadLocalUtils {
    private static final TransmittableThreadLocal<SendMsgDTO> SEND_TASK_DTO_THREAD_LOCAL = new TransmittableThreadLocal<>();

    public static void setSendTaskDto(SendMsgDTO sendMsgDto) {
        SEND_TASK_DTO_THREAD_LOCAL.set(sendMsgDto);
    }

    public static SendMsgDTO getSendTaskDto() {
        return SEND_TASK_DTO_THREAD_LOCAL.get();
    }

    public static void clear() {
        SEND_TASK_DTO_THREAD_LOCAL.remove();
    }
}
