/*
 * One node of a health tree: a status, free-form details, and for composite indicators named child
 * nodes of the same type, nested to any depth.
 */
package com.branovik.system.apm.server.monitor.model;

import com.branovik.system.apm.server.enums.HealthStatusEnum;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 描述：一项健康指标，如 {"status":"UP","details":{...}}；组合指标带 components
 * </pre>
 */
@Getter
@Setter
public class HealthComponent {

    private HealthStatusEnum status;

    /**
     * Values are left untyped because each indicator reports its own keys.
     */
    private Map<String, Object> details;

    private Map<String, HealthComponent> components;
}
