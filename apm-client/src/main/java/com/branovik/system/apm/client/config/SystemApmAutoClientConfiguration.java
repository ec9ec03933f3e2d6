/*
 * Wires the monitoring client into a Spring Boot web application. In-memory repositories for
 * Redis, JVM and server data and the actuator HTTP exchange repository all take their size from
 * the one configured capacity. A MonitorTask receives the JVM, Redis and server repositories, and
 * a MonitorTaskTrigger schedules it on a cron expression when Spring calls the trigger's start
 * method. A RestTemplate and an ApplicationRegister let the client register itself with a
 * monitoring server. Every bean here is conditional on a missing bean, so a host application can
 * replace any one of them with its own.
 */
package com.branovik.system.apm.client.config;

import com.branovik.system.apm.client.core.ApplicationRegister;
import com.branovik.system.apm.client.core.MonitorTaskTrigger;
import com.branovik.system.apm.client.core.repositories.JvmRepository;
import com.branovik.system.apm.client.core.repositories.RedisRepository;
import com.branovik.system.apm.client.core.repositories.ServerRepository;
import com.branovik.system.apm.client.core.repositories.impl.InMemoryJvmRepository;
import com.branovik.system.apm.client.core.repositories.impl.InMemoryRedisRepository;
import com.branovik.system.apm.client.core.repositories.impl.InMemoryServerRepository;
import com.branovik.system.apm.client.core.service.CustomCpuMetrics;
import com.branovik.system.apm.client.core.service.HealthService;
import com.branovik.system.apm.client.core.service.MonitorTask;
import com.branovik.system.apm.client.properties.ApmClientProperties;
import com.branovik.system.apm.client.properties.RedisServerProperties;
import com.branovik.system.apm.client.redis.service.RedisInfoService;
import com.branovik.system.apm.client.redis.service.impl.RedisHealthIndicator;
import com.branovik.system.apm.client.redis.service.impl.RedisInfoServiceImpl;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.health.HealthEndpoint;
import org.springframework.boot.actuate.web.exchanges.HttpExchangeRepository;
import org.springframework.boot.actuate.web.exchanges.InMemoryHttpExchangeRepository;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.client.RestTemplate;

/**
 * 监控客户端自动配置
 */
@AutoConfiguration
@ConditionalOnWebApplication
@EnableConfigurationProperties({RedisServerProperties.class, ApmClientProperties.class})
@ComponentScan(basePackages = "com.branovik.system.apm.client.*")
public class SystemApmAutoClientConfiguration {

    /**
     * Redis 仓库
     */
    @Configuration(proxyBeanMethods = false)
    public static class RedisConfiguration {
        /**
         * The configured capacity is also passed to the JVM, server and HTTP exchange
         * repositories, so one property bounds all four histories.
         */
        @Bean
        @ConditionalOnMissingBean
        public RedisRepository redisRepository(ApmClientProperties apmClientProperties) {
            return new InMemoryRedisRepository(
                    apmClientProperties.getCapacity());
        }

        /**
         * Beans are singletons, so the controller's Redis endpoint and the MonitorTask both go
         * through this service or the same RedisRepository instance.
         */
        @Bean
        @ConditionalOnMissingBean
        public RedisInfoService redisInfoService(RedisServerProperties redisServerProperties, RedisRepository redisRepository) {
            return new RedisInfoServiceImpl(redisServerProperties, redisRepository);
        }

        /**
         * Built over the same RedisInfoService bean, so replacing that service also changes what
         * this indicator works from.
         */
        @Bean
        @ConditionalOnMissingBean
        public RedisHealthIndicator redisHealthIndicator(RedisInfoService redisInfoService) {
            return new RedisHealthIndicator(redisInfoService);
        }
    }

    /**
     * 健康检查
     *
     * @param healthEndpoint 健康端点
     * @return 健康检查服务
     */
    @Bean
    @ConditionalOnMissingBean
    public HealthService healthService(HealthEndpoint healthEndpoint) {
        return new HealthService(healthEndpoint);
    }

    /**
     * http 交换点
     *
     * @param apmClientProperties 监控客户端配置
     * @return http 交换点内存存储库
     */
    @Bean
    @ConditionalOnMissingBean
    public HttpExchangeRepository httpExchangeRepository(ApmClientProperties apmClientProperties) {
        // Spring Boot records HTTP exchanges only when a bean of this type exists, so defining it
        // is what makes the httpexchanges endpoint have data.
        InMemoryHttpExchangeRepository inMemoryHttpExchangeRepository = new InMemoryHttpExchangeRepository();
        // Replaces the repository's default capacity; once full, the oldest exchanges are dropped
        // as new ones arrive.
        inMemoryHttpExchangeRepository.setCapacity(apmClientProperties.getCapacity());
        return inMemoryHttpExchangeRepository;
    }

    /**
     * jvm 仓库
     *
     * @param apmClientProperties 监控客户端配置
     * @return jvm 内存存储库
     */
    @Bean
    @ConditionalOnMissingBean
    public JvmRepository jvmRepository(ApmClientProperties apmClientProperties) {
        return new InMemoryJvmRepository(
                apmClientProperties.getCapacity());
    }

    /**
     * 服务器信息存储库
     *
     * @param apmClientProperties 监控客户端配置
     * @return 服务器信息内存存储库
     */
    @Bean
    @ConditionalOnMissingBean
    public ServerRepository serverRepository(ApmClientProperties apmClientProperties) {
        return new InMemoryServerRepository(
                apmClientProperties.getCapacity());
    }

    /**
     * 监控任务触发器
     *
     * @return {@link MonitorTaskTrigger}
     */
    @Bean(initMethod = "start")
    @ConditionalOnMissingBean
    public MonitorTaskTrigger monitorTaskTrigger(MonitorTask monitorTask, ApmClientProperties apmClientProperties) {
        // The scheduler is built here rather than injected, so its ten threads serve only the
        // monitoring trigger.
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.setPoolSize(10);
        scheduler.setThreadNamePrefix("my-scheduler-");
        // Must run before the trigger is returned, because the trigger's start method (the init
        // method) calls schedule, which fails on an uninitialized scheduler.
        scheduler.initialize();
        return new MonitorTaskTrigger(scheduler, monitorTask, apmClientProperties);
    }

    /**
     * 监控任务
     *
     * @param jvmRepository       jvm 仓库
     * @param redisInfoService    redis 信息服务
     * @param redisRepository     redis 仓库
     * @param serverRepository    服务器信息仓库
     * @return {@link MonitorTask}
     */
    @Bean
    @ConditionalOnMissingBean
    public MonitorTask monitorTask(JvmRepository jvmRepository, RedisInfoService redisInfoService,
                                   RedisRepository redisRepository, ServerRepository serverRepository) {
        // Receives the same repository instances the controller reads from, which ties what the
        // task sees to what the endpoints return as history.
        return new MonitorTask(jvmRepository, redisInfoService, redisRepository, serverRepository);
    }

    /**
     * 自定义CPU指标
     *
     * @return {@link CustomCpuMetrics}
     */
    @Bean
    @ConditionalOnMissingBean
    public CustomCpuMetrics customCpuMetrics() {
        return new CustomCpuMetrics();
    }

    /**
     * RestTemplate of the registration, for a program that hosts the client without the server
     * (the server's configuration defines the same bean and its request factory)
     */
    @Bean
    @ConditionalOnMissingBean
    public RestTemplate restTemplate(ObjectProvider<ClientHttpRequestFactory> clientHttpRequestFactory) {
        // Uses a ClientHttpRequestFactory bean if the context has one, otherwise a new
        // SimpleClientHttpRequestFactory.
        return new RestTemplate(clientHttpRequestFactory.getIfAvailable(SimpleClientHttpRequestFactory::new));
    }

    /**
     * 应用程序注册
     *
     * @param apmClientProperties apm 客户端属性
     * @param restTemplate        RestTemplate
     * @param port                端口
     * @return {@link ApplicationRegister}
     */
    @Bean
    @ConditionalOnMissingBean
    public ApplicationRegister applicationRegister(ApmClientProperties apmClientProperties, RestTemplate restTemplate, @Value("${server.port:8080}") Integer port) {
        // The port comes from server.port and defaults to 8080; ApplicationRegister uses it only
        // to build its default registration address.
        return new ApplicationRegister(apmClientProperties, restTemplate, port);
    }

}
