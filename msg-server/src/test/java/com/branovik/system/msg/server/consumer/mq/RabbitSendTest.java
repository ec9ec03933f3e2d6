package com.branovik.system.msg.server.consumer.mq;

import org.springframework.test.context.ActiveProfiles;

/** RabbitMQ of scripts/services.sh (127.0.0.1:5672): JSON to RabbitConsumer. */
@ActiveProfiles("rabbit")
class RabbitSendTest extends MqSendTest {
}
