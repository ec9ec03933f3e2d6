package com.branovik.system.core.property.mapstruct;

import com.branovik.system.core.property.model.SysProperties;
import com.branovik.system.core.property.vo.SysPropertiesVO;

import org.mapstruct.Mapper;

/**
 * 系统配置属性MapStruct转换接口
 */
@Mapper(componentModel = "spring")
public interface SysPropertiesConvert {

    /**
     * VO 转 DTO
     */
    SysProperties toDTO(SysPropertiesVO sysPropertiesVO);
}
