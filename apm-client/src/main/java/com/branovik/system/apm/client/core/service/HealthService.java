/*
 * Hands back whatever the injected actuator HealthEndpoint reports as the overall health, so
 * callers never touch the endpoint directly.
 */
package com.branovik.system.apm.client.core.service;

import org.springframework.boot.actuate.health.HealthComponent;
import org.springframework.boot.actuate.health.HealthEndpoint;

/**
 * 功能：从 health 端点中获取数据
 *
*/
public class HealthService {
    private final HealthEndpoint healthEndpoint;

    public HealthService(HealthEndpoint healthEndpoint) {
        this.healthEndpoint = healthEndpoint;
    }

    public HealthComponent health() {
        return healthEndpoint.health();
    }


}
