/*
 * MyBatis-Plus entity for table sys_watermark, holding how a watermark looks: text, font size,
 * colour, opacity and rotation. Its scope rows live in sys_watermark_scope and point back through
 * their watermark id, and WatermarkManagerImpl writes and deletes the two together.
 */
package com.branovik.system.core.property.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统水印实体；适用范围见 WatermarkScope
 */
@TableName("sys_watermark")
@Getter
@Setter
public class Watermark extends AutoFillModel<Watermark> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    //别名，唯一（唯一键名 alias）
    @TableField("ALIAS_")
    protected String alias;

    //水印文字
    @TableField("CONTENT_")
    protected String content;

    @TableField("FONT_SIZE_")
    protected Integer fontSize;

    @TableField("COLOR_")
    protected String color;

    //透明度 0-1
    @TableField("OPACITY_")
    protected Double opacity;

    //旋转角度
    @TableField("ROTATE_")
    protected Integer rotate;
}
