package com.branovik.base.fileupload.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's file classify: a node of the classify tree; roots have parentId "0".
 */
@TableName("sys_file_classify")
@Getter
@Setter
public class DefaultFileClassify extends AutoFillModel<DefaultFileClassify> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    @TableField("PARENT_ID_")
    protected String parentId;
}
