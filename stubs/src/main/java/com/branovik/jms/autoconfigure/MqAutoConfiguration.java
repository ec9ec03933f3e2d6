package com.branovik.jms.autoconfigure;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.jms.producer.JmsProducer;

import jakarta.jms.ConnectionFactory;

import java.io.Serializable;
import java.util.List;

import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.apache.rocketmq.spring.support.DefaultRocketMQListenerContainer;
import org.springframework.amqp.core.Declarables;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.jms.DefaultJmsListenerContainerFactoryConfigurer;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.jms.config.DefaultJmsListenerContainerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.converter.JsonMessageConverter;
import org.springframework.kafka.support.converter.RecordMessageConverter;

/**
 * Stand-in for the maker's JMS auto-configuration (mq-type: mq): the JmsProducer for the broker
 * that base.jms.type names (artemis, kafka, rabbit, rocketmq) and what that broker's listeners
 * need. Each broker's client is optional: its part is on only when the client is on the classpath.
 */
@AutoConfiguration
@ConditionalOnProperty(name = "mq-type", havingValue = "mq")
public class MqAutoConfiguration {

    /** Artemis: a Java-serialized ObjectMessage; listeners name the container factory queueContainerFactory. */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(JmsTemplate.class)
    @ConditionalOnProperty(name = "base.jms.type", havingValue = "artemis")
    static class Artemis {

        @Bean
        JmsProducer jmsProducer(JmsTemplate jmsTemplate) {
            return new JmsProducer((message, queue) -> jmsTemplate.send(queue, session -> session.createObjectMessage((Serializable) message)));
        }

        @Bean
        DefaultJmsListenerContainerFactory queueContainerFactory(DefaultJmsListenerContainerFactoryConfigurer configurer,
                ConnectionFactory connectionFactory) {
            DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
            configurer.configure(factory, connectionFactory);
            factory.setPubSubDomain(false);
            return factory;
        }
    }

    /** Kafka: JSON text on the topic; listeners read it into their parameter's type. */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(KafkaTemplate.class)
    @ConditionalOnProperty(name = "base.jms.type", havingValue = "kafka")
    static class Kafka {

        @Bean
        JmsProducer jmsProducer(KafkaTemplate<Object, Object> kafkaTemplate) {
            return new JmsProducer((message, topic) -> kafkaTemplate.send(topic, JsonUtil.toJsonString(message)).join());
        }

        @Bean
        RecordMessageConverter kafkaMessageConverter() {
            return new JsonMessageConverter(JsonUtil.getMapper());
        }
    }

    /** RabbitMQ: JSON through the default exchange; the queues of base.jms.queues are declared. */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(RabbitTemplate.class)
    @ConditionalOnProperty(name = "base.jms.type", havingValue = "rabbit")
    static class Rabbit {

        @Bean
        JmsProducer jmsProducer(RabbitTemplate rabbitTemplate) {
            return new JmsProducer((message, queue) -> rabbitTemplate.convertAndSend(queue, message));
        }

        @Bean
        Jackson2JsonMessageConverter rabbitMessageConverter() {
            return new Jackson2JsonMessageConverter(JsonUtil.getMapper());
        }

        @Bean
        Declarables rabbitQueues(Environment environment) {
            List<String> queues = Binder.get(environment).bind("base.jms.queues", Bindable.listOf(String.class)).orElse(List.of());
            return new Declarables(queues.stream().map(Queue::new).toList());
        }
    }

    /**
     * RocketMQ: JSON text on the topic; listeners read it into their message type. RocketMQ names
     * allow no '.', so topics and consumer groups (ht.queue.msg, ht.group.msg) take '_' for it on
     * both sides.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(RocketMQTemplate.class)
    @ConditionalOnProperty(name = "base.jms.type", havingValue = "rocketmq")
    static class Rocket {

        static String rocketName(String name) {
            return name.replace('.', '_');
        }

        @Bean
        JmsProducer jmsProducer(RocketMQTemplate rocketMQTemplate) {
            return new JmsProducer((message, topic) -> rocketMQTemplate.syncSend(rocketName(topic), JsonUtil.toJsonString(message)));
        }

        @Bean
        static BeanPostProcessor rocketListenerNames() {
            return new BeanPostProcessor() {
                @Override
                public Object postProcessBeforeInitialization(Object bean, String beanName) {
                    if (bean instanceof DefaultRocketMQListenerContainer container) {
                        container.setTopic(rocketName(container.getTopic()));
                        container.setConsumerGroup(rocketName(container.getConsumerGroup()));
                    }
                    return bean;
                }
            };
        }
    }
}
