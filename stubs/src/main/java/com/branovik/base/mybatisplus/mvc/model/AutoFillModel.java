package com.branovik.base.mybatisplus.mvc.model;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's entity base: audit columns filled on insert and update
 * (see AuditFieldHandler) and a bean copy into VOs.
 */
@Getter
@Setter
public abstract class AutoFillModel<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableField(value = "CREATED_BY_", fill = FieldFill.INSERT)
    protected String createdBy;

    @TableField(value = "CREATED_TIME_", fill = FieldFill.INSERT)
    protected LocalDateTime createdTime;

    @TableField(value = "CREATED_BY_ORG_ID_", fill = FieldFill.INSERT)
    protected String createdByOrgId;

    @TableField(value = "UPDATED_BY_", fill = FieldFill.INSERT_UPDATE)
    protected String updatedBy;

    @TableField(value = "UPDATED_TIME_", fill = FieldFill.INSERT_UPDATE)
    protected LocalDateTime updatedTime;

    @TableField(value = "UPDATED_BY_ORG_ID_", fill = FieldFill.INSERT_UPDATE)
    protected String updatedByOrgId;

    /** Name of the creator, filled for display only. */
    @TableField(exist = false)
    protected String createdName;

    public <V> V copyProperties(Class<V> clazz) {
        return BeanUtil.copyProperties(this, clazz);
    }
}
