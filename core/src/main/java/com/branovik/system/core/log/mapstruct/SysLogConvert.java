package com.branovik.system.core.log.mapstruct;

import com.branovik.system.core.log.model.SysLog;
import com.branovik.system.core.log.vo.SysLogVO;

import org.mapstruct.Mapper;

/**
 * 系统操作日志MapStruct转换接口
 */
@Mapper(componentModel = "spring")
public interface SysLogConvert {

    /**
     * 实体 转 VO
     */
    SysLogVO toVO(SysLog sysLog);
}
