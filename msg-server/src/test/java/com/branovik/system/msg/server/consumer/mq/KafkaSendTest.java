package com.branovik.system.msg.server.consumer.mq;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** Kafka (KRaft, in this JVM on a free port): JSON to KafkaConsumer. */
@ActiveProfiles("kafka")
@SpringBootTest(properties = "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}")
class KafkaSendTest extends MqSendTest {

    /**
     * Starts a KRaft broker on a free port before the context loads, and destroys it after the
     * class.
     */
    @RegisterExtension
    static BeforeAllCallback broker = broker(() -> MqBrokers.kafka(0)::destroy);
}
