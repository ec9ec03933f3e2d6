package com.branovik.system.msg.server.consumer.mq;

import org.springframework.test.context.ActiveProfiles;

/** Artemis embedded in the message server: ObjectMessage to ActiveMqConsumer. */
@ActiveProfiles("artemis")
class ArtemisSendTest extends MqSendTest {
}
