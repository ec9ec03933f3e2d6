/*
 * View object for one monitored application record, carrying identity, network address, audit
 * fields and tenant id. Jackson maps each field by the name given in its JsonProperty, and OpenAPI
 * reads the Schema annotations. The getters and setters copy no values and validate nothing, and
 * toString prints this class's own fields.
 */
package com.branovik.system.apm.server.monitor.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Schema metadata only affects generated API documentation, not serialization or validation.
 */
@Schema(name = "sys_monitor_applicationVO对象", description = "sys_monitor_application前端控制器对接实体")
public class SysMonitorApplicationVO extends BaseVO {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID=1L;

    /**
     * Every JsonProperty value equals its field name, so renaming a field in Java keeps the JSON
     * key unchanged unless the annotation is edited too.
     */
    @JsonProperty("id")
    @Schema(description = "主键")
    protected String id;

    @JsonProperty("name")
    @Schema(description = "名称")
    protected String name;

    @JsonProperty("alias")
    @Schema(description = "别名")
    protected String alias;

    @JsonProperty("host")
    @Schema(description = "host")
    protected String host;

    /**
     * Boxed Integer allows null, meaning no port was given, so unboxing it into an int without a
     * check throws NullPointerException.
     */
    @JsonProperty("port")
    @Schema(description = "端口")
    protected Integer port;

    @JsonProperty("createdBy")
    @Schema(description = "创建人ID")
    protected String createdBy;

    /**
     * LocalDateTime carries no zone or offset, so the value is interpreted in whatever zone the
     * producer and consumer assume.
     */
    @JsonProperty("createdTime")
    @Schema(description = "创建时间")
    protected LocalDateTime createdTime;

    @JsonProperty("createdByOrgId")
    @Schema(description = "创建人组织ID")
    protected String createdByOrgId;

    @JsonProperty("updatedBy")
    @Schema(description = "更新人ID")
    protected String updatedBy;

    @JsonProperty("updatedTime")
    @Schema(description = "更新时间")
    protected LocalDateTime updatedTime;

    @JsonProperty("updatedByOrgId")
    @Schema(description = "更新人组织ID")
    protected String updatedByOrgId;

    /**
     * Tenant id is carried like the other fields, and nothing in this class enforces that it is
     * set.
     */
    @JsonProperty("tenantId")
    @Schema(description = "租户id")
    protected String tenantId;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public Integer getPort() {
        return port;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }

    public LocalDateTime getCreatedTime() {
        return createdTime;
    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public String getCreatedByOrgId() {
        return createdByOrgId;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    public LocalDateTime getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public String getUpdatedByOrgId() {
        return updatedByOrgId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Builds the text with ToStringBuilder using its default style, for example
     * SysMonitorApplicationVO@1a2b[id=...,name=...,...,tenantId=...].
     */
    @Override
    public String toString() {
        // Appends only the twelve fields declared here, so fields from BaseVO are not printed and
        // any new field must be added to this chain by hand.
        return new ToStringBuilder(this)
                .append("id", id)
                .append("name", name)
                .append("alias", alias)
                .append("host", host)
                .append("port", port)
                .append("createdBy", createdBy)
                .append("createdTime", createdTime)
                .append("createdByOrgId", createdByOrgId)
                .append("updatedBy", updatedBy)
                .append("updatedTime", updatedTime)
                .append("updatedByOrgId", updatedByOrgId)
                .append("tenantId", tenantId)
                .toString();
    }

}
