/*
 * Runs the shared broker test against a RocketMQ name server and broker started in this JVM.
 */
package com.branovik.system.msg.server.consumer.mq;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/** RocketMQ (name server and broker in this JVM): JSON to RocketConsumer. */
@ActiveProfiles("rocketmq")
@SpringBootTest(properties = "rocketmq.name-server=127.0.0.1:18612")
class RocketSendTest extends MqSendTest {

    /**
     * The first port must equal the name-server property above; the broker also takes two
     * neighbouring ports.
     */
    @RegisterExtension
    static BeforeAllCallback broker = broker(() -> MqBrokers.rocketMq(18612, 18615));
}
