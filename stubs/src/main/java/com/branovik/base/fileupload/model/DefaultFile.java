package com.branovik.base.fileupload.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's uploaded file: one file kept in the upload folder on disk
 * (base.file-upload.dir), at the path relative to that folder.
 */
@TableName("sys_file")
@Getter
@Setter
public class DefaultFile extends AutoFillModel<DefaultFile> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("FILE_NAME_")
    protected String fileName;

    @TableField("EXT_")
    protected String ext;

    @TableField("SIZE_")
    protected Long size;

    @TableField("PATH_")
    protected String path;

    /** Id of the file's classify (DefaultFileClassify). */
    @TableField("TYPE_ID_")
    protected String typeId;
}
