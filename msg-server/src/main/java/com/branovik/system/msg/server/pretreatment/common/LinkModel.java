/*
 * A serializable abstract base that bounds the model type a MessageLink node processes.
 */
package com.branovik.system.msg.server.pretreatment.common;

import java.io.Serializable;

/**
 * MessageLink的数据模型
 */
public abstract class LinkModel implements Serializable {

    private static final long serialVersionUID = -3758630357085712072L;
}
