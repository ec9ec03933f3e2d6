/*
 * Reads current metric values from the actuator metrics endpoint and fills model objects with
 * them. getInfo collects the Alias values on a class's declared fields as keys. endpointInfo
 * resolves each key to one measurement value, and BeanUtil maps the result back onto the class by
 * alias.
 */
package com.branovik.system.apm.client.core.service;

import cn.hutool.core.annotation.Alias;
import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.ObjectUtil;

import com.branovik.base.core.utils.AppUtil;

import io.micrometer.core.instrument.MeterRegistry;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.springframework.boot.actuate.metrics.MetricsEndpoint;

/**
 * 功能：从 metric 端点获取数据
 *
*/
public class MetricsServiceUtil {

    public static Map<String, Object> endpointInfo(Collection<String> metricInfoKeys) {
        Map<String, Object> result = MapUtil.newHashMap();
        metricInfoKeys.forEach(mk -> {
            // A key such as name:VALUE splits into the metric name and the statistic to match. A
            // key without a colon takes the first measurement.
            String[] metricKey = mk.split(":");
            // A new endpoint is built for each key over the MeterRegistry bean.
            MetricsEndpoint metricsEndpoint = new MetricsEndpoint(AppUtil.getBean(MeterRegistry.class));
            MetricsEndpoint.MetricDescriptor metricDescriptor = metricsEndpoint.metric(metricKey[0], null);
            if (metricDescriptor != null) {
                metricDescriptor.getMeasurements().stream().filter(measurement -> {
                    if (metricKey.length == 1) {
                        return true;
                    }
                    Map<String, Object> map = BeanUtil.beanToMap(measurement, false, false);
                    return metricKey[1].equals(map.get("statistic").toString());
                }).findFirst().ifPresent(measurement -> result.put(mk, measurement.getValue()));
            }
        });
        return result;
    }

    public static <T> T getInfo(Class<T> clazz) {
        List<String> metricInfo = Stream.of(clazz.getDeclaredFields()).map(field -> field.getAnnotation(Alias.class)).filter(ObjectUtil::isNotEmpty).map(Alias::value).toList();
        Map<String, Object> infoMap = MetricsServiceUtil.endpointInfo(metricInfo);
        return BeanUtil.toBean(infoMap, clazz);
    }


}
