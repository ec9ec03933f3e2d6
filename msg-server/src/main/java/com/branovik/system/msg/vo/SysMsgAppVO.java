/*
 * Holds one channel application record for the web layer: its name, channel type, raw
 * configuration text, usage count, status, group, and the audit and tenant columns. Each field has
 * a JsonProperty that sets its JSON key to the field's own name and a Schema description for the
 * API docs. Each field also has a plain getter and setter with no checks. Fields inherited from
 * BaseVO are not part of this class's own toString.
 */
package com.branovik.system.msg.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.core.common.domain.vo.BaseVO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

@Schema(
        name = "渠道应用信息VO对象",
        description = "渠道应用信息前端控制器对接实体"
)
public class SysMsgAppVO extends BaseVO {

    /**
     * Fixed at 1 so that Java serialization, where it is used for this class, does not reject
     * earlier serialized instances after compatible field changes; change it only when old
     * serialized forms must be refused.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key is pinned by the annotation, so renaming the Java field does not change the key
     * that clients send or receive.
     */
    @JsonProperty("id")
    @Schema(description = "ID_")
    protected String id;

    @JsonProperty("name")
    @Schema(description = "应用名称")
    protected String name;

    @JsonProperty("channelType")
    @Schema(description = "消息发送渠道类型 （1-打电话 2-发短信 3-邮件 4-钉钉 5-企业微信 6-飞书）")
    protected Integer channelType;

    /**
     * Kept as an unparsed string; this class neither validates nor decodes the configuration text
     * it holds.
     */
    @JsonProperty("appConfig")
    @Schema(description = "应用信息配置 json")
    protected String appConfig;

    /**
     * Boxed Integer, so an unset count stays null rather than 0.
     */
    @JsonProperty("useCount")
    @Schema(description = "APP 使用数")
    protected Integer useCount;

    @JsonProperty("status")
    @Schema(description = "应用状态（1-启用 0-禁用）")
    protected Integer status;

    @JsonProperty("groupId")
    @Schema(description = "分组id")
    protected Long groupId;

    @JsonProperty("createdBy")
    @Schema(description = "创建人用户ID")
    protected String createdBy;

    /**
     * LocalDateTime carries no zone or offset; how it is rendered in JSON depends on the Jackson
     * date settings in use.
     */
    @JsonProperty("createdTime")
    @Schema(description = "创建时间")
    protected LocalDateTime createdTime;

    @JsonProperty("createdByOrgId")
    @Schema(description = "创建人组织ID")
    protected String createdByOrgId;

    @JsonProperty("updatedBy")
    @Schema(description = "更新人用户ID")
    protected String updatedBy;

    @JsonProperty("updatedTime")
    @Schema(description = "更新时间")
    protected LocalDateTime updatedTime;

    @JsonProperty("updatedByOrgId")
    @Schema(description = "更新人组织ID")
    protected String updatedByOrgId;

    @JsonProperty("tenantId")
    @Schema(description = "租户ID")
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

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }

    public Integer getUseCount() {
        return useCount;
    }

    /**
     * Any Integer is stored, null included; nothing here restricts it to the values listed in the
     * schema text.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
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

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so unset fields print as null and string fields
        // keep their quotes. For example, id "a1" with name unset gives SysMsgAppVO{id='a1',
        // name='null', channelType=...}. appConfig is printed in full.
        return "SysMsgAppVO{" +
                "id='" + id + '\'' + ", " +
                "name='" + name + '\'' + ", " +
                "channelType=" + channelType + ", " +
                "appConfig='" + appConfig + '\'' + ", " +
                "useCount=" + useCount + ", " +
                "status=" + status + ", " +
                "groupId=" + groupId + ", " +
                "createdBy='" + createdBy + '\'' + ", " +
                "createdTime=" + createdTime + ", " +
                "createdByOrgId='" + createdByOrgId + '\'' + ", " +
                "updatedBy='" + updatedBy + '\'' + ", " +
                "updatedTime=" + updatedTime + ", " +
                "updatedByOrgId='" + updatedByOrgId + '\'' + ", " +
                "tenantId='" + tenantId + '\'' +
                '}';
    }
}
