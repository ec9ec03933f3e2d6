package com.branovik.system.msg.server.consumer.mq;

import com.branovik.system.msg.server.constant.MQConstant;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.apache.rocketmq.tools.admin.DefaultMQAdminExt;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.util.FileSystemUtils;

/**
 * Kafka (KRaft) and RocketMQ (name server and broker) from their Maven Central jars, run in this
 * JVM with the topic ht.queue.msg: by the MQ tests, and by scripts/broker.sh for a run of the
 * message server with the kafka or rocketmq profile.
 */
public final class MqBrokers {

    private MqBrokers() {
    }

    /** One KRaft broker on 127.0.0.1:port (0: a free one); its address is in spring.embedded.kafka.brokers. */
    public static EmbeddedKafkaBroker kafka(int port) {
        // One broker with one partition per topic. The controller listener also takes a free port
        // (0).
        EmbeddedKafkaBroker broker = new EmbeddedKafkaKraftBroker(1, 1, MQConstant.DEFAULT_QUEUE)
                .brokerProperty("listeners", "EXTERNAL://127.0.0.1:" + port + ",CONTROLLER://127.0.0.1:0");
        // This starts the broker and publishes its address as spring.embedded.kafka.brokers.
        broker.afterPropertiesSet();
        return broker;
    }

    /**
     * A name server and one broker on 127.0.0.1 (the broker also takes brokerPort - 2 and
     * brokerPort + 1), with the topic ht_queue_msg: RocketMQ names allow no '.' (see the stubs' MqAutoConfiguration).
     */
    public static AutoCloseable rocketMq(int namesrvPort, int brokerPort) throws Exception {
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setBindAddress("127.0.0.1");
        namesrvNetty.setListenPort(namesrvPort);
        NamesrvController namesrv = new NamesrvController(new NamesrvConfig(), namesrvNetty);
        namesrv.initialize();
        namesrv.start();

        // A fresh temporary store on each start, deleted again by the returned closer.
        Path store = Files.createTempDirectory("rocketmq-store");
        BrokerConfig config = new BrokerConfig();
        config.setNamesrvAddr("127.0.0.1:" + namesrvPort);
        config.setBrokerIP1("127.0.0.1");
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setBindAddress("127.0.0.1");
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(store.toString());
        storeConfig.setStorePathCommitLog(store.resolve("commitlog").toString());
        storeConfig.setHaListenPort(brokerPort + 1);
        // 64 << 20 = 67,108,864 bytes, so each commit log file is 64 MiB.
        storeConfig.setMappedFileSizeCommitLog(64 << 20);
        // without it the broker hides its topics from the name server for its first 30 s
        storeConfig.setDisappearTimeAfterStart(0);
        BrokerController broker = new BrokerController(config, brokerNetty, new NettyClientConfig(), storeConfig);
        if (!broker.initialize()) {
            throw new IllegalStateException("RocketMQ broker did not initialize");
        }
        // For example, "ht.queue.msg" becomes "ht_queue_msg".
        String topic = MQConstant.DEFAULT_QUEUE.replace('.', '_');
        // 4 read and 4 write queues. The topic is created before start so the first registration
        // carries it.
        broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(topic, 4, 4));
        broker.start();
        // clients find the topic once the broker's first periodic registration (after 10 s) is in
        DefaultMQAdminExt admin = new DefaultMQAdminExt();
        admin.setNamesrvAddr(config.getNamesrvAddr());
        admin.start();
        try {
            // Polls every 500 ms and gives up after 60 s.
            for (long end = System.currentTimeMillis() + 60_000; !hasRoute(admin, topic); Thread.sleep(500)) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("RocketMQ name server has no route for " + topic);
                }
            }
        } finally {
            admin.shutdown();
        }
        // Stops the broker before its name server, then removes the store.
        return () -> {
            broker.shutdown();
            namesrv.shutdown();
            FileSystemUtils.deleteRecursively(store);
        };
    }

    /**
     * Any lookup error (no route yet) counts as not ready.
     */
    private static boolean hasRoute(DefaultMQAdminExt admin, String topic) {
        try {
            return admin.examineTopicRouteInfo(topic) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** kafka: 127.0.0.1:18601; rocketmq: name server 127.0.0.1:18602, broker 18605 (and 18603, 18606). */
    public static void main(String[] args) throws Exception {
        // Exactly one argument is required; anything else fails with the usage message.
        AutoCloseable broker = switch (args.length == 1 ? args[0] : "") {
            case "kafka" -> kafka(18601)::destroy;
            case "rocketmq" -> rocketMq(18602, 18605);
            default -> throw new IllegalArgumentException("usage: MqBrokers kafka|rocketmq");
        };
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                broker.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
        System.out.println(args[0] + " broker is up; Ctrl-C stops it");
        // Joining its own thread blocks forever; Ctrl-C ends the JVM and the shutdown hook closes
        // the broker.
        Thread.currentThread().join();
    }
}
