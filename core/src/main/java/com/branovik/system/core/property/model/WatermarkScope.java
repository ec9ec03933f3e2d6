/*
 * One scope row of a watermark in table sys_watermark_scope, described by its type, value and
 * name.
 */
package com.branovik.system.core.property.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统水印的适用范围：一条为一个对象（如用户、组织、页面）
 */
@TableName("sys_watermark_scope")
@Getter
@Setter
public class WatermarkScope extends AutoFillModel<WatermarkScope> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    /**
     * Set by WatermarkManagerImpl from the owning watermark, replacing any value given; scopes are
     * loaded and deleted through this column.
     */
    @TableField("WATERMARK_ID_")
    protected String watermarkId;

    //范围类型，如 user、org、page
    @TableField("TYPE_")
    protected String type;

    //范围对象的标识
    @TableField("VALUE_")
    protected String value;

    @TableField("NAME_")
    protected String name;
}
