package com.branovik.system.msg.server.pretreatment.common;

/**
 * 消息处理链节点
 */
public interface MessageLink<T extends LinkModel> {

	/**
	 * @param messageContext context
	 */
	void process(LinkContext<T> messageContext);
}
