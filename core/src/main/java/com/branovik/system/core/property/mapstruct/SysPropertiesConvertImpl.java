/*
 * Maps a SysPropertiesVO to a new SysProperties entity field by field, and returns null for null
 * input. Only id, name, alias, group, value, encrypt and description are copied. The VO's created
 * and updated audit fields are not carried over, and the value passes through unchanged, with no
 * encryption.
 */
package com.branovik.system.core.property.mapstruct;

import com.branovik.system.core.property.model.SysProperties;
import com.branovik.system.core.property.vo.SysPropertiesVO;

import org.springframework.stereotype.Component;

/**
 * 系统配置属性MapStruct转换接口实现
 */
@Component
public class SysPropertiesConvertImpl implements SysPropertiesConvert {

    @Override
    public SysProperties toDTO(SysPropertiesVO sysPropertiesVO) {
        if ( sysPropertiesVO == null ) {
            return null;
        }

        SysProperties sysProperties = new SysProperties();

        sysProperties.setId( sysPropertiesVO.getId() );
        sysProperties.setName( sysPropertiesVO.getName() );
        sysProperties.setAlias( sysPropertiesVO.getAlias() );
        sysProperties.setGroup( sysPropertiesVO.getGroup() );
        sysProperties.setValue( sysPropertiesVO.getValue() );
        sysProperties.setEncrypt( sysPropertiesVO.getEncrypt() );
        sysProperties.setDescription( sysPropertiesVO.getDescription() );

        return sysProperties;
    }
}
