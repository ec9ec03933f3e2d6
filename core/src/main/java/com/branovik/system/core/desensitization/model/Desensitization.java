/*
 * Maps one masking configuration to a row of sys_desensitization. The configuration ties a table
 * in a data source, named by its alias, to field rules. The rules stay a plain JSON string column,
 * and each entry names a field, a rule type and the rule itself.
 */
package com.branovik.system.core.desensitization.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 脱敏配置实体：一张表（按数据源和表名）的字段脱敏规则
 */
@TableName("sys_desensitization")
@Getter
@Setter
public class Desensitization extends AutoFillModel<Desensitization> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //数据源别名
    @TableField("DS_NAME_")
    protected String dsName;

    //表名
    @TableField("TABLE_NAME_")
    protected String tableName;

    //字段规则，JSON数组：[{fieldName, type(groovy|formula|workMask), rules}]
    @TableField("RULES_")
    protected String rules;

    /**
     * Free text that no code reads.
     */
    @TableField("DESCRIPTION_")
    protected String description;
}
