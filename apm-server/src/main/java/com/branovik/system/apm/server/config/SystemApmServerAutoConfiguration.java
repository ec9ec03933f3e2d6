/*
 * Wires the APM server for web applications: it scans the server packages and the mapper package
 * of SysMonitorApplicationDao, then builds a chain of beans. An HTTP request factory feeds a
 * RestTemplate, the RestTemplate feeds MonitorClient, and MonitorClient together with
 * SysMonitorApplicationManager feeds MonitorService. Every bean here is conditional on a missing
 * bean, so an application that defines its own bean of any of these types replaces that link, and
 * the rest of the chain uses it.
 */
package com.branovik.system.apm.server.config;

import com.branovik.system.apm.server.monitor.client.MonitorClient;
import com.branovik.system.apm.server.monitor.dao.SysMonitorApplicationDao;
import com.branovik.system.apm.server.monitor.manager.SysMonitorApplicationManager;
import com.branovik.system.apm.server.services.MonitorService;
import com.branovik.system.apm.server.services.impl.MonitorServiceImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@AutoConfiguration
@ConditionalOnWebApplication
@ComponentScan(basePackages = {"com.branovik.system.apm.server.*"})
@MapperScan(basePackageClasses = {SysMonitorApplicationDao.class})
public class SystemApmServerAutoConfiguration {

  @Bean
  @ConditionalOnMissingBean
  public RestTemplate restTemplate(ClientHttpRequestFactory clientHttpRequestFactory) {
    // Requests made by MonitorClient inherit the timeouts of whichever factory bean is present, so
    // they are 5 seconds only when the default below is used.
    return new RestTemplate(clientHttpRequestFactory);
  }

  @Bean
  @ConditionalOnMissingBean
  public ClientHttpRequestFactory clientHttpRequestFactory() {
    // Milliseconds, used for both connect and read, so a stalled monitored application fails a
    // call after 5 seconds of waiting instead of blocking it.
    final int TIMEOUT = 5000;
    SimpleClientHttpRequestFactory clientHttpRequestFactory = new SimpleClientHttpRequestFactory();
    clientHttpRequestFactory.setReadTimeout(TIMEOUT);
    clientHttpRequestFactory.setConnectTimeout(TIMEOUT);
    return clientHttpRequestFactory;
  }

  @Bean
  @ConditionalOnMissingBean
  public MonitorClient monitorClient(RestTemplate restTemplate) {
    return new MonitorClient(restTemplate);
  }

  @Bean
  @ConditionalOnMissingBean
  public MonitorService monitorService(MonitorClient monitorClient, SysMonitorApplicationManager sysMonitorApplicationManager) {
    return new MonitorServiceImpl(monitorClient, sysMonitorApplicationManager);
  }


}
