/*
 * Health reply that carries overall status and per-component results, plus the name, alias and
 * alive flag required by BaseResponse.
 */
package com.branovik.system.apm.server.monitor.response;

import com.branovik.system.apm.server.enums.HealthStatusEnum;
import com.branovik.system.apm.server.monitor.model.HealthComponents;

public class HealthResponse implements BaseResponse{
    private String name;
    private String alias;
    /**
     * Primitive flag that defaults to false, so a response reads as not alive unless
     * setAlive(true) is called explicitly.
     */
    private boolean alive;
    /**
     * Status and components are both null until set, so callers must handle a response whose body
     * was never filled.
     */
    private HealthStatusEnum status;
    private HealthComponents components;

    public HealthStatusEnum getStatus() {
        return status;
    }

    public void setStatus(HealthStatusEnum status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public HealthComponents getComponents() {
        return components;
    }

    public void setComponents(HealthComponents components) {
        this.components = components;
    }
}
