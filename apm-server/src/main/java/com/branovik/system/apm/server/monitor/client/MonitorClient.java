/*
 * Fetches one category of monitoring data from a remote application over HTTP and returns it as a
 * typed response. getInfo builds the URL, forwards the Authorization header, unwraps the
 * CommonResult through convert and copies the request's name and alias onto the result. On failure
 * it calls the exception handler and returns a placeholder marked not alive instead of throwing.
 */
package com.branovik.system.apm.server.monitor.client;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.HttpUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.system.apm.server.monitor.request.BaseRequest;
import com.branovik.system.apm.server.monitor.response.BaseResponse;

import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class MonitorClient {

  private final Logger LOGGER = LoggerFactory.getLogger(MonitorClient.class);

  private final RestTemplate restTemplate;

  private static final String MAIN_URL = "/monitor/v1/info/";

  public MonitorClient(RestTemplate restTemplate) {
    this.restTemplate = restTemplate;
  }

  private String getBaseUrl(String url) {
    return url + MAIN_URL;
  }

  @SuppressWarnings("all")
  private <T extends BaseResponse> T convert(CommonResult<?> result, Class<T> clazz) {
    if (result.getState()) {
      try {
        Object value = result.getValue();
        // Round-trips the untyped value through JSON so it becomes an instance of the requested
        // response class.
        String json = JsonUtil.toJsonString(value);
        return JsonUtil.toBean(json, clazz);
      } catch (Exception e) {
        LOGGER.error("转换失败", e);
        throw new BaseException("转换失败:" + e.getMessage());
      }
    } else {
      throw new BaseException("请求失败:" + result.getMessage());
    }
  }


  private <T extends BaseResponse> void postHandle(BaseRequest<T> request, T t) {
    if (t != null) {
      t.setName(request.getName());
      t.setAlias(request.getAlias());
    }
  }

  public <T extends BaseResponse> T getInfo(BaseRequest<T> request, Consumer<T> successHandler, Consumer<Exception> exceptionHandler) {
    try {
      HttpHeaders header = new HttpHeaders();
      header.set("Authorization",HttpUtil.getRequest().getHeader("Authorization"));
      HttpEntity<CommonResult> httpEntity = new HttpEntity<>(header);
      ResponseEntity<CommonResult> exchange = restTemplate.exchange(getBaseUrl(request.getBaseUrl()) + request.getUrl(), HttpMethod.GET, httpEntity, CommonResult.class);
      CommonResult<?> result = exchange.getBody();
      // An empty body returns null without calling either handler, so callers must handle null as
      // well as a not-alive response.
      if (result == null) {
        return null;
      }
      T t = convert(result, request.getResponseClass());
      this.postHandle(request, t);
      t.setAlive(true);
      // An exception thrown by successHandler is also caught below, so that handler's failure
      // triggers the exception handler and a not-alive placeholder.
      successHandler.accept(t);
      return t;
    } catch (Exception e) {
      exceptionHandler.accept(e);
      LOGGER.error("请求客户端失败", e);
      try {
        // Needs an accessible no-argument constructor on the response class; otherwise the method
        // returns null.
        T t = request.getResponseClass().getDeclaredConstructor().newInstance();
        this.postHandle(request, t);
        t.setAlive(false);
        return t;
      } catch (Exception exception) {
        LOGGER.error("实例化失败", exception);
        return null;
      }
    }
  }

}
