package com.branovik.jms.producer;

import java.util.function.BiConsumer;

/**
 * Stand-in for the maker's JMS producer: hands a message to the queue (topic) of the broker that
 * base.jms.type names, through that broker's Spring client (see MqAutoConfiguration).
 */
public class JmsProducer {

    private final BiConsumer<Object, String> sender;

    public JmsProducer(BiConsumer<Object, String> sender) {
        this.sender = sender;
    }

    public void sendToQueue(Object message, String queueName) {
        sender.accept(message, queueName);
    }
}
