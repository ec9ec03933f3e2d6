/*
 * Carries a request to move a set of files into another category, holding the target category id
 * and the file ids. The constraints apply only when the object is validated: typeId must contain
 * non-whitespace text, and fileIdList must be non-null and non-empty, though its elements are not
 * checked.
 */
package com.branovik.system.runtime.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * <pre>
 * 描述：修改文件分类VO对象
 * </pre>
 */
@Schema(name = "修改文件分类VO对象", description = "修改文件分类VO对象")
public class FilesTypeVO {
    /**
     * 文件分类ID
     */
    @Schema(description = "变更后的文件分类ID")
    @NotBlank(message = "分类ID不能为空！")
    private String typeId;
    /**
     * 文件ID列表
     */
    @Schema(description = "文件ID列表")
    @NotEmpty(message = "文件ID列表不能为空！")
    private List<String> fileIdList;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<String> getFileIdList() {
        return fileIdList;
    }

    public void setFileIdList(List<String> fileIdList) {
        this.fileIdList = fileIdList;
    }
}
