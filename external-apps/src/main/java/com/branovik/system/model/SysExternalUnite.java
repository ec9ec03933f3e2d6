/*
 * MyBatis-Plus entity for a portal_sys_external_unite row, where every field except application
 * maps to a column. SysExternalUniteManagerImpl.getByType fills application with the integration's
 * default application.
 */
package com.branovik.system.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.entity.BaseModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部系统集成配置（每种外部系统一条），其应用见 PortalSysExternalApplication（UNITE_ID_）
 */
@ApiModel(value = "SysExternalUnite对象", description = "外部系统集成表")
@TableName("portal_sys_external_unite")
@Getter
@Setter
public class SysExternalUnite extends BaseModel<SysExternalUnite> {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the id on insert when it is empty.
     */
    @TableId(value = "ID_", type = IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "集成类型：dingtalk、wechatwork、flybook")
    @TableField("TYPE_")
    private String type;

    @ApiModelProperty(value = "企业ID（飞书为 app_id）")
    @TableField("CORP_ID_")
    private String corpId;

    @ApiModelProperty(value = "企业密钥（飞书为 app_secret）")
    @TableField("CORP_SECRET_")
    private String corpSecret;

    @ApiModelProperty(value = "本系统地址")
    @TableField("BASE_URL_")
    private String baseUrl;

    @ApiModelProperty(value = "同步范围：0全量，1仅人员，2指定组织")
    @TableField("SYNC_SCOPE_")
    private Integer syncScope;

    @ApiModelProperty(value = "指定同步的组织ID")
    @TableField("SYNC_ORG_ID_")
    private String syncOrgId;

    @ApiModelProperty(value = "默认应用")
    @TableField(exist = false)
    private PortalSysExternalApplication application;

    @Override
    protected Serializable pkVal() {
        return this.id;
    }
}
