/*
 * Maps one row of portal_sys_external_application through MyBatis-Plus annotations, tying a
 * third-party application's credentials, base URL, menu data and default flag to the integration
 * it belongs to through uniteId. The manager implementation queries rows by UNITE_ID_, IS_DEFAULT_
 * and ALIAS_. Before a save or update that marks a row as default, it clears IS_DEFAULT_ for the
 * same uniteId. AppInfo.copyFromUnite copies alias, agentId, agentKey, agentSecret and baseUrl out
 * of an instance. Timestamps are marked for MyBatis-Plus auto-fill, and pkVal exposes id as the
 * record's primary key.
 */
package com.branovik.system.model;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <pre> 
 * 描述：PortalSysExternalApplication实体对象
 * </pre>
 */
@ApiModel(value = "PortalSysExternalApplication对象", description = "第三方集成应用表")
@TableName("portal_sys_external_application")
public class PortalSysExternalApplication extends BaseModel<PortalSysExternalApplication> {
    private static final long serialVersionUID = 1L;

    /**
     * IdType.ASSIGN_ID has MyBatis-Plus generate an id on insert when this is left unset, so
     * callers need not supply one.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    /**
     * Queried by the manager's getByAlias with an equality match on ALIAS_.
     */
    @ApiModelProperty(value = "别名")
    @TableField(value = "ALIAS_")
    private String alias;

    /**
     * Groups applications under one integration. The manager's lookups, deletes and default reset
     * all filter on this column, so a row with a null uniteId is left out of each of them.
     */
    @TableField(value = "UNITE_ID_")
    private String uniteId;

    /**
     * 应用名称
     */
    @ApiModelProperty(value = "应用名称")
    @TableField(value = "AGENT_NAME_")
    private String agentName;

    /**
     * 移动端地址
     */
    @ApiModelProperty(value = "移动端地址")
    @TableField(value = "BASE_URL_")
    private String baseUrl;

    /**
     * 应用ID
     */
    @ApiModelProperty(value = "应用ID")
    @TableField(value = "AGENT_ID_")
    private String agentId;

    /**
     * 菜单名称
     */
    @ApiModelProperty(value = "菜单名称")
    @TableField(value = "MENU_NAME_")
    private String menuName;

    /**
     * 应用key
     */
    @ApiModelProperty(value = "应用key")
    @TableField(value = "AGENT_KEY_")
    private String agentKey;

    /**
     * 应用secret
     */
    @ApiModelProperty(value = "应用secret")
    @TableField(value = "AGENT_SECRET_")
    private String agentSecret;

    /**
     * 菜单URL
     */
    @ApiModelProperty(value = "菜单URL")
    @TableField(value = "MENU_URL")
    private String menuUrl;

    /**
     * 是否默认
     */
    @ApiModelProperty(value = "是否默认")
    @TableField(value = "IS_DEFAULT_")
    private Integer isDefault;

    /**
     * FieldFill.INSERT marks this for the MyBatis-Plus fill handler on insert only.
     */
    @ApiModelProperty(value = "创建时间")
    @TableField(value = "CREATE_TIME_", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * FieldFill.UPDATE marks this for filling on update only, so a newly inserted row keeps
     * whatever value was set before the insert.
     */
    @ApiModelProperty(value = "修改时间")
    @TableField(value = "UPDATE_TIME_", fill = FieldFill.UPDATE)
    private LocalDateTime updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniteId() {
        return uniteId;
    }

    public void setUniteId(String uniteId) {
        this.uniteId = uniteId;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public String getAgentSecret() {
        return agentSecret;
    }

    public void setAgentSecret(String agentSecret) {
        this.agentSecret = agentSecret;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    /**
     * The manager treats 1 as "default". Saving or updating with 1 first resets every row of the
     * same uniteId to 0, and getDefaultByUniteId then looks for the row still holding 1.
     */
    public Integer getIsDefault() {
        return isDefault;
    }

    /**
     * Passing 1 here makes the next manager save or updateById clear the default flag on this
     * row's sibling applications.
     */
    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Hands the id to the BaseModel parent as this record's primary key value.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

    /**
     * Lists every mapped field except alias. String fields are quoted even when null, while the
     * number and times are not: id "7" with no uniteId prints id='7', uniteId='null', …,
     * isDefault=1.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PortalSysExternalApplication{");
        sb.append("id='").append(id).append('\'');
        sb.append(", uniteId='").append(uniteId).append('\'');
        sb.append(", agentName='").append(agentName).append('\'');
        sb.append(", baseUrl='").append(baseUrl).append('\'');
        sb.append(", agentId='").append(agentId).append('\'');
        sb.append(", menuName='").append(menuName).append('\'');
        sb.append(", agentKey='").append(agentKey).append('\'');
        sb.append(", agentSecret='").append(agentSecret).append('\'');
        sb.append(", menuUrl='").append(menuUrl).append('\'');
        sb.append(", isDefault=").append(isDefault);
        sb.append(", createTime=").append(createTime);
        sb.append(", updateTime=").append(updateTime);
        sb.append('}');
        return sb.toString();
    }
}
