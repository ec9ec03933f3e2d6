/*
 * MapStruct mapping from file classifications to their view objects; the spring component model
 * makes it injectable as a Spring bean.
 */
package com.branovik.system.core.file.mapstruct;

import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.system.core.i18n.vo.SystemFileClassifyVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.Mapper;

/**
 * 附件分类MapStruct转换接口
 */
@Mapper(componentModel = "spring")
public interface SystemFileClassifyConvert {

    List<SystemFileClassifyVO> toVOs(Collection<DefaultFileClassify> defaultFileClassifies);
}
