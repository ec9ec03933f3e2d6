/*
 * JVM reply that inherits every metric field from the core JvmInfo model and adds the three
 * BaseResponse identity fields on top.
 */
package com.branovik.system.apm.server.monitor.response;

import com.branovik.system.apm.core.model.JvmInfo;

/**
 * <pre>
 * 描述：Jvm信息返回
 * </pre>
 */
public class JvmInfoResponse extends JvmInfo implements BaseResponse {

    private String alias;
    private String name;
    /**
     * Defaults to false; only an explicit setAlive(true) marks the JVM reply as alive.
     */
    private boolean alive;

    public String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public boolean isAlive() {
        return alive;
    }

    @Override
    public void setAlive(boolean alive) {
        this.alive = alive;
    }
}
