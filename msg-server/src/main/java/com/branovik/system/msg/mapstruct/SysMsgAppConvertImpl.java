/*
 * Converts message-app records between the SysMsgApp model and the SysMsgAppVO view model as a
 * Spring component implementing SysMsgAppConvert. toVO copies fourteen properties straight across.
 * toDTO copies the same fourteen, but runs between the interface's two enrichDTO hooks: the
 * two-argument one before any field is set, and the one-argument one after all are set. The list
 * methods hand each element to the single-item method, so the hooks run once per element in
 * toDTOs. Any null argument yields null.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.vo.SysMsgAppVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 消息应用配置表MapStruct转换接口实现
 */
@Component
public class SysMsgAppConvertImpl implements SysMsgAppConvert {

    @Override
    public SysMsgAppVO toVO(SysMsgApp sysMsgApp) {
        // Null in gives null out, so toVOs puts a null entry in its list for each null element
        // instead of failing.
        if ( sysMsgApp == null ) {
            return null;
        }

        SysMsgAppVO sysMsgAppVO = new SysMsgAppVO();

        sysMsgAppVO.setId( sysMsgApp.getId() );
        sysMsgAppVO.setName( sysMsgApp.getName() );
        sysMsgAppVO.setChannelType( sysMsgApp.getChannelType() );
        sysMsgAppVO.setAppConfig( sysMsgApp.getAppConfig() );
        sysMsgAppVO.setUseCount( sysMsgApp.getUseCount() );
        sysMsgAppVO.setStatus( sysMsgApp.getStatus() );
        sysMsgAppVO.setGroupId( sysMsgApp.getGroupId() );
        sysMsgAppVO.setCreatedBy( sysMsgApp.getCreatedBy() );
        sysMsgAppVO.setCreatedTime( sysMsgApp.getCreatedTime() );
        sysMsgAppVO.setCreatedByOrgId( sysMsgApp.getCreatedByOrgId() );
        sysMsgAppVO.setUpdatedBy( sysMsgApp.getUpdatedBy() );
        sysMsgAppVO.setUpdatedTime( sysMsgApp.getUpdatedTime() );
        sysMsgAppVO.setUpdatedByOrgId( sysMsgApp.getUpdatedByOrgId() );
        sysMsgAppVO.setTenantId( sysMsgApp.getTenantId() );

        return sysMsgAppVO;
    }

    @Override
    public SysMsgApp toDTO(SysMsgAppVO sysMsgAppVO) {
        if ( sysMsgAppVO == null ) {
            return null;
        }

        SysMsgApp sysMsgApp = new SysMsgApp();

        // Runs on an empty target before any copy, so any value an override writes into one of the
        // fields copied below is replaced by the VO's value.
        enrichDTO( sysMsgAppVO, sysMsgApp );

        sysMsgApp.setCreatedBy( sysMsgAppVO.getCreatedBy() );
        sysMsgApp.setCreatedByOrgId( sysMsgAppVO.getCreatedByOrgId() );
        sysMsgApp.setCreatedTime( sysMsgAppVO.getCreatedTime() );
        sysMsgApp.setUpdatedBy( sysMsgAppVO.getUpdatedBy() );
        sysMsgApp.setUpdatedByOrgId( sysMsgAppVO.getUpdatedByOrgId() );
        sysMsgApp.setUpdatedTime( sysMsgAppVO.getUpdatedTime() );
        sysMsgApp.setId( sysMsgAppVO.getId() );
        sysMsgApp.setName( sysMsgAppVO.getName() );
        sysMsgApp.setChannelType( sysMsgAppVO.getChannelType() );
        sysMsgApp.setAppConfig( sysMsgAppVO.getAppConfig() );
        sysMsgApp.setUseCount( sysMsgAppVO.getUseCount() );
        sysMsgApp.setStatus( sysMsgAppVO.getStatus() );
        sysMsgApp.setGroupId( sysMsgAppVO.getGroupId() );
        sysMsgApp.setTenantId( sysMsgAppVO.getTenantId() );

        // Runs after every field is set, so changes an override makes here are what the caller
        // receives.
        enrichDTO( sysMsgApp );

        return sysMsgApp;
    }

    @Override
    public List<SysMsgAppVO> toVOs(Collection<SysMsgApp> sysMsgApps) {
        if ( sysMsgApps == null ) {
            return null;
        }

        // Pre-sized to the input count: three inputs give exactly three entries, in the
        // collection's iteration order.
        List<SysMsgAppVO> list = new ArrayList<SysMsgAppVO>( sysMsgApps.size() );
        for ( SysMsgApp sysMsgApp : sysMsgApps ) {
            list.add( toVO( sysMsgApp ) );
        }

        return list;
    }

    @Override
    public List<SysMsgApp> toDTOs(Collection<SysMsgAppVO> sysMsgAppVOs) {
        if ( sysMsgAppVOs == null ) {
            return null;
        }

        List<SysMsgApp> list = new ArrayList<SysMsgApp>( sysMsgAppVOs.size() );
        for ( SysMsgAppVO sysMsgAppVO : sysMsgAppVOs ) {
            // Each element goes through toDTO, so both enrichDTO hooks fire once per element.
            list.add( toDTO( sysMsgAppVO ) );
        }

        return list;
    }
}
