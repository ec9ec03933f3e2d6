#!/usr/bin/env bash
# Runs a Kafka (KRaft) or RocketMQ broker from their Maven Central jars in the foreground, for the
# message server's kafka / rocketmq profiles (mq-type: mq). Ctrl-C stops it.
#   bash scripts/broker.sh kafka      # 127.0.0.1:18601, topic ht.queue.msg
#   bash scripts/broker.sh rocketmq   # name server 127.0.0.1:18602, broker 18605 (and 18603, 18606)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -pl msg-server -am test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/broker.classpath -Dmdep.includeScope=test
exec java -cp "msg-server/target/test-classes:msg-server/target/classes:$(cat msg-server/target/broker.classpath)" \
    com.branovik.system.msg.server.consumer.mq.MqBrokers "${1:-}"
