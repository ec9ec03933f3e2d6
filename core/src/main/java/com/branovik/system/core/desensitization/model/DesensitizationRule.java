/*
 * Maps one masking rule to a row of sys_desensitization_rule: a name, a type and rule text whose
 * format depends on that type. The rules column is plain text for every type, so a script and a
 * JSON object share one String field.
 */
package com.branovik.system.core.desensitization.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 脱敏规则实体
 */
@TableName("sys_desensitization_rule")
@Getter
@Setter
public class DesensitizationRule extends AutoFillModel<DesensitizationRule> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    //规则类型：groovy、formula、workMask
    @TableField("TYPE_")
    protected String type;

    //规则：groovy/formula为脚本，workMask为JSON {start, end, pad}
    @TableField("RULES_")
    protected String rules;

    @TableField("DESCRIPTION_")
    protected String description;
}
