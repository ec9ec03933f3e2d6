/*
 * Implements SysMsgTemplateConvert by copying each field one-to-one between SysMsgTemplate and
 * SysMsgTemplateVO, with no type conversion, since every getter feeds the setter of the same name.
 * toDTO places the interface's before and after enrichDTO hooks around the copy; both have empty
 * bodies, so both directions give plain copies. toVO calls no hook. The list methods run the
 * single-object methods on each element.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.vo.SysMsgTemplateVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * A Spring component with no state, injected wherever SysMsgTemplateConvert is needed.
 */
@Component
public class SysMsgTemplateConvertImpl implements SysMsgTemplateConvert {

    @Override
    public SysMsgTemplateVO toVO(SysMsgTemplate sysMsgTemplate) {
        // Null in gives null out, so toVOs puts a null entry in its result for each null element.
        if ( sysMsgTemplate == null ) {
            return null;
        }

        SysMsgTemplateVO sysMsgTemplateVO = new SysMsgTemplateVO();

        // Every field is moved here, including the audit fields and tenantId. A field added to
        // both classes must be added both here and in toDTO, or it stays unset on the target.
        sysMsgTemplateVO.setAppId( sysMsgTemplate.getAppId() );
        sysMsgTemplateVO.setTemplateExtend( sysMsgTemplate.getTemplateExtend() );
        sysMsgTemplateVO.setId( sysMsgTemplate.getId() );
        sysMsgTemplateVO.setName( sysMsgTemplate.getName() );
        sysMsgTemplateVO.setPushRange( sysMsgTemplate.getPushRange() );
        sysMsgTemplateVO.setUsersType( sysMsgTemplate.getUsersType() );
        sysMsgTemplateVO.setChannelType( sysMsgTemplate.getChannelType() );
        sysMsgTemplateVO.setMessageType( sysMsgTemplate.getMessageType() );
        sysMsgTemplateVO.setUseCount( sysMsgTemplate.getUseCount() );
        sysMsgTemplateVO.setStatus( sysMsgTemplate.getStatus() );
        sysMsgTemplateVO.setGroupId( sysMsgTemplate.getGroupId() );
        sysMsgTemplateVO.setSubject( sysMsgTemplate.getSubject() );
        sysMsgTemplateVO.setContent( sysMsgTemplate.getContent() );
        sysMsgTemplateVO.setHtmlFlag( sysMsgTemplate.getHtmlFlag() );
        sysMsgTemplateVO.setCreatedBy( sysMsgTemplate.getCreatedBy() );
        sysMsgTemplateVO.setCreatedTime( sysMsgTemplate.getCreatedTime() );
        sysMsgTemplateVO.setCreatedByOrgId( sysMsgTemplate.getCreatedByOrgId() );
        sysMsgTemplateVO.setUpdatedBy( sysMsgTemplate.getUpdatedBy() );
        sysMsgTemplateVO.setUpdatedTime( sysMsgTemplate.getUpdatedTime() );
        sysMsgTemplateVO.setUpdatedByOrgId( sysMsgTemplate.getUpdatedByOrgId() );
        sysMsgTemplateVO.setTenantId( sysMsgTemplate.getTenantId() );

        return sysMsgTemplateVO;
    }

    @Override
    public SysMsgTemplate toDTO(SysMsgTemplateVO sysMsgTemplateVO) {
        if ( sysMsgTemplateVO == null ) {
            return null;
        }

        SysMsgTemplate sysMsgTemplate = new SysMsgTemplate();

        // Runs the empty before-mapping hook on the blank template; any field it set would be
        // overwritten by the copies below.
        enrichDTO( sysMsgTemplateVO, sysMsgTemplate );

        sysMsgTemplate.setCreatedBy( sysMsgTemplateVO.getCreatedBy() );
        sysMsgTemplate.setCreatedByOrgId( sysMsgTemplateVO.getCreatedByOrgId() );
        sysMsgTemplate.setCreatedTime( sysMsgTemplateVO.getCreatedTime() );
        sysMsgTemplate.setUpdatedBy( sysMsgTemplateVO.getUpdatedBy() );
        sysMsgTemplate.setUpdatedByOrgId( sysMsgTemplateVO.getUpdatedByOrgId() );
        sysMsgTemplate.setUpdatedTime( sysMsgTemplateVO.getUpdatedTime() );
        sysMsgTemplate.setChannelType( sysMsgTemplateVO.getChannelType() );
        sysMsgTemplate.setMessageType( sysMsgTemplateVO.getMessageType() );
        sysMsgTemplate.setAppId( sysMsgTemplateVO.getAppId() );
        sysMsgTemplate.setTemplateExtend( sysMsgTemplateVO.getTemplateExtend() );
        sysMsgTemplate.setId( sysMsgTemplateVO.getId() );
        sysMsgTemplate.setName( sysMsgTemplateVO.getName() );
        sysMsgTemplate.setPushRange( sysMsgTemplateVO.getPushRange() );
        sysMsgTemplate.setUsersType( sysMsgTemplateVO.getUsersType() );
        sysMsgTemplate.setUseCount( sysMsgTemplateVO.getUseCount() );
        sysMsgTemplate.setStatus( sysMsgTemplateVO.getStatus() );
        sysMsgTemplate.setGroupId( sysMsgTemplateVO.getGroupId() );
        sysMsgTemplate.setSubject( sysMsgTemplateVO.getSubject() );
        sysMsgTemplate.setContent( sysMsgTemplateVO.getContent() );
        sysMsgTemplate.setHtmlFlag( sysMsgTemplateVO.getHtmlFlag() );
        sysMsgTemplate.setTenantId( sysMsgTemplateVO.getTenantId() );

        // Runs last, on the fully copied template, so anything it sets is what the caller
        // receives.
        enrichDTO( sysMsgTemplate );

        return sysMsgTemplate;
    }

    @Override
    public List<SysMsgTemplateVO> toVOs(Collection<SysMsgTemplate> records) {
        if ( records == null ) {
            return null;
        }

        // The list is sized to the input and follows the collection's iteration order; an empty
        // input gives an empty list, while a null input gives null.
        List<SysMsgTemplateVO> list = new ArrayList<SysMsgTemplateVO>( records.size() );
        for ( SysMsgTemplate sysMsgTemplate : records ) {
            list.add( toVO( sysMsgTemplate ) );
        }

        return list;
    }

    @Override
    public List<SysMsgTemplate> toDTOs(Collection<SysMsgTemplateVO> records) {
        if ( records == null ) {
            return null;
        }

        // Each element goes through toDTO, so both hooks run once for each element.
        List<SysMsgTemplate> list = new ArrayList<SysMsgTemplate>( records.size() );
        for ( SysMsgTemplateVO sysMsgTemplateVO : records ) {
            list.add( toDTO( sysMsgTemplateVO ) );
        }

        return list;
    }
}
