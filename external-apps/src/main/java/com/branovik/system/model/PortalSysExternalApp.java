/*
 * Holds one row of the external application configuration table: the integration's identity and
 * credentials, the base and menu URLs for mobile and PC links, and audit columns. MyBatis-Plus
 * maps each field to its column through TableId and TableField, Jackson exposes it under its
 * JsonProperty name, and Swagger documents the labelled fields. PortalSysExternalAppManagerImpl
 * loads and saves these records, filters them on uniteId, and may replace baseUrl in memory when
 * it builds a menu link.
 */
package com.branovik.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.base.entity.AutoFillModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 类
 * 应用配置表
 * </p>
 *
 */
@ApiModel(
	value = "PortalSysExternalApp对象",
	description = "应用配置表"
)
public class PortalSysExternalApp extends AutoFillModel<PortalSysExternalApp> {
    /**
     * Fixed serial version for Serializable; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID=1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus generates the key on insert when id is null. A caller of
     * saveOrUpdate can therefore leave it empty for a new row.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
	@JsonProperty("id")
    private String id;

    @ApiModelProperty("应用名称")
    @TableField("AGENT_NAME_")
	@JsonProperty("agentName")
    private String agentName;

    @ApiModelProperty("应用别名")
    @TableField("ALIAS_")
	@JsonProperty("alias")
    private String alias;

    /**
     * getByUnitId matches this column with an equality filter, so rows where it is null never
     * match a non-empty unit id.
     */
    @ApiModelProperty("关联的外部ID")
    @TableField("UNITE_ID_")
	@JsonProperty("uniteId")
    private String uniteId;

    @ApiModelProperty("集成类型")
    @TableField("TYPE_")
	@JsonProperty("type")
    private String type;

    /**
     * generateMenuUrl may overwrite this value on the loaded object for a single link. The change
     * is not written back unless that same object is saved later.
     */
    @ApiModelProperty("本系统地址")
    @TableField("BASE_URL_")
	@JsonProperty("baseUrl")
    private String baseUrl;

    /**
     * Counterpart of baseUrl for PC links; generateMenuUrl reads only baseUrl, never this field.
     */
    @ApiModelProperty("本系统PC端地址")
    @TableField("PC_BASE_URL_")
	@JsonProperty("pcBaseUrl")
    private String pcBaseUrl;

    @ApiModelProperty("应用id")
    @TableField("AGENT_ID_")
	@JsonProperty("agentId")
    private String agentId;

    @ApiModelProperty("菜单名称")
    @TableField("MENU_NAME_")
	@JsonProperty("menuName")
    private String menuName;

    @ApiModelProperty("应用key")
    @TableField("AGENT_KEY_")
	@JsonProperty("agentKey")
    private String agentKey;

    @ApiModelProperty("应用secret")
    @TableField("AGENT_SECRET_")
	@JsonProperty("agentSecret")
    private String agentSecret;

    @ApiModelProperty("菜单url")
    @TableField("MENU_URL_")
	@JsonProperty("menuUrl")
    private String menuUrl;

    @ApiModelProperty("PC端菜单url")
    @TableField("PC_MENU_URL_")
	@JsonProperty("pcMenuUrl")
    private String pcMenuUrl;

    @ApiModelProperty("微信公众号模板消息ID")
    @TableField("TEMP_MSG_ID_")
	@JsonProperty("tempMsgId")
    private String tempMsgId;

    @TableField("CREATE_TIME_")
	@JsonProperty("createTime")
    private LocalDateTime createTime;

    @TableField("UPDATE_TIME_")
	@JsonProperty("updateTime")
    private LocalDateTime updateTime;

    @TableField("CREATE_BY_")
	@JsonProperty("createBy")
    private String createBy;

    @TableField("CREATE_ORG_ID_")
	@JsonProperty("createOrgId")
    private String createOrgId;

    @TableField("UPDATE_BY_")
	@JsonProperty("updateBy")
    private String updateBy;


	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAgentName() {
		return this.agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUniteId() {
		return this.uniteId;
	}

	public void setUniteId(String uniteId) {
		this.uniteId = uniteId;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getPcBaseUrl() {
		return this.pcBaseUrl;
	}

	public void setPcBaseUrl(String pcBaseUrl) {
		this.pcBaseUrl = pcBaseUrl;
	}

	public String getAgentId() {
		return this.agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getMenuName() {
		return this.menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getAgentKey() {
		return this.agentKey;
	}

	public void setAgentKey(String agentKey) {
		this.agentKey = agentKey;
	}

	public String getAgentSecret() {
		return this.agentSecret;
	}

	public void setAgentSecret(String agentSecret) {
		this.agentSecret = agentSecret;
	}

	public String getMenuUrl() {
		return this.menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public String getPcMenuUrl() {
		return this.pcMenuUrl;
	}

	public void setPcMenuUrl(String pcMenuUrl) {
		this.pcMenuUrl = pcMenuUrl;
	}

	public String getTempMsgId() {
		return this.tempMsgId;
	}

	public void setTempMsgId(String tempMsgId) {
		this.tempMsgId = tempMsgId;
	}

    /**
     * The inherited record methods use this value as the primary key, so it must keep returning
     * the id field.
     */
    @Override
    protected Serializable pkVal() {
        return this.id;
    }

	/**
	 * Lists all nineteen mapped fields in declaration order; a field that is unset prints as null.
	 */
	@Override
	public String toString() {
		return "PortalSysExternalApp{" +
			"id=" + id +
			", agentName=" + agentName +
			", alias=" + alias +
			", uniteId=" + uniteId +
			", type=" + type +
			", baseUrl=" + baseUrl +
			", pcBaseUrl=" + pcBaseUrl +
			", agentId=" + agentId +
			", menuName=" + menuName +
			", agentKey=" + agentKey +
			", agentSecret=" + agentSecret +
			", menuUrl=" + menuUrl +
			", pcMenuUrl=" + pcMenuUrl +
			", tempMsgId=" + tempMsgId +
			", createTime=" + createTime +
			", updateTime=" + updateTime +
			", createBy=" + createBy +
			", createOrgId=" + createOrgId +
			", updateBy=" + updateBy +
			"}";
	}
}
