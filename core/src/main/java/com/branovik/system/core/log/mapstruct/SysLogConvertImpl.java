/*
 * Copies a SysLog entity into a new SysLogVO field by field, returning null for null input.
 */
package com.branovik.system.core.log.mapstruct;

import com.branovik.system.core.log.model.SysLog;
import com.branovik.system.core.log.vo.SysLogVO;

import org.springframework.stereotype.Component;

/**
 * 系统操作日志MapStruct转换接口实现
 */
@Component
public class SysLogConvertImpl implements SysLogConvert {

    @Override
    public SysLogVO toVO(SysLog sysLog) {
        if ( sysLog == null ) {
            return null;
        }

        SysLogVO sysLogVO = new SysLogVO();

        // Only these ten properties are copied; createdBy and createdTime come through getters
        // SysLog inherits, since it declares no such fields. Any other property stays unset on the
        // VO.
        sysLogVO.setId( sysLog.getId() );
        sysLogVO.setModule( sysLog.getModule() );
        sysLogVO.setType( sysLog.getType() );
        sysLogVO.setContent( sysLog.getContent() );
        sysLogVO.setRequestUrl( sysLog.getRequestUrl() );
        sysLogVO.setRequestMethod( sysLog.getRequestMethod() );
        sysLogVO.setParams( sysLog.getParams() );
        sysLogVO.setIp( sysLog.getIp() );
        sysLogVO.setCreatedBy( sysLog.getCreatedBy() );
        sysLogVO.setCreatedTime( sysLog.getCreatedTime() );

        return sysLogVO;
    }
}
