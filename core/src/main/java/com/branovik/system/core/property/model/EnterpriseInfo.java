/*
 * MyBatis-Plus entity for table sys_enterprise_info, with each field bound to its column by
 * annotation; the logo holds a file id rather than the image itself.
 */
package com.branovik.system.core.property.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 企业信息配置实体
 */
@TableName("sys_enterprise_info")
@Getter
@Setter
public class EnterpriseInfo extends AutoFillModel<EnterpriseInfo> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //企业名称
    @TableField("NAME_")
    protected String name;

    //企业logo图片的文件id，经 /info/image/{fileId} 读取
    @TableField("LOGO_")
    protected String logo;

    @TableField("DESCRIPTION_")
    protected String description;
}
