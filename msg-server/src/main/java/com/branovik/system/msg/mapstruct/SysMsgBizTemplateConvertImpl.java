/*
 * Maps business notification templates between the SysMsgBizTemplate model and the
 * SysMsgBizTemplateVO view model as a Spring component implementing SysMsgBizTemplateConvert. Both
 * directions copy the same seventeen properties, including the subject, plain and HTML bodies and
 * the SMS and voice template numbers, without transforming any value. Only the VO-to-model path
 * runs the interface's enrichDTO hooks: the two-argument one on a fresh, empty model before
 * copying, and the one-argument one after every field is set. toVOs and toDTOs loop over their
 * input and hand each element to toVO or toDTO, so the lists keep the input's size and iteration
 * order. A null argument to any method produces null.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.vo.SysMsgBizTemplateVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 业务通知模板配置MapStruct转换接口实现
 */
@Component
public class SysMsgBizTemplateConvertImpl implements SysMsgBizTemplateConvert {

    @Override
    public SysMsgBizTemplateVO toVO(SysMsgBizTemplate sysMsgBizTemplate) {
        // A null model returns null; toVOs does not skip nulls, so a null element becomes a null
        // entry in its result.
        if ( sysMsgBizTemplate == null ) {
            return null;
        }

        // This field list must stay in step with the one in toDTO: a property copied in only one
        // direction is lost on a model-to-VO-to-model round trip.
        SysMsgBizTemplateVO sysMsgBizTemplateVO = new SysMsgBizTemplateVO();

        sysMsgBizTemplateVO.setId( sysMsgBizTemplate.getId() );
        sysMsgBizTemplateVO.setName( sysMsgBizTemplate.getName() );
        sysMsgBizTemplateVO.setKey( sysMsgBizTemplate.getKey() );
        sysMsgBizTemplateVO.setTypeKey( sysMsgBizTemplate.getTypeKey() );
        sysMsgBizTemplateVO.setIsDefault( sysMsgBizTemplate.getIsDefault() );
        sysMsgBizTemplateVO.setSubject( sysMsgBizTemplate.getSubject() );
        sysMsgBizTemplateVO.setPlain( sysMsgBizTemplate.getPlain() );
        sysMsgBizTemplateVO.setHtml( sysMsgBizTemplate.getHtml() );
        sysMsgBizTemplateVO.setSmsTemplateNo( sysMsgBizTemplate.getSmsTemplateNo() );
        sysMsgBizTemplateVO.setVoiceTemplateNo( sysMsgBizTemplate.getVoiceTemplateNo() );
        sysMsgBizTemplateVO.setCreatedBy( sysMsgBizTemplate.getCreatedBy() );
        sysMsgBizTemplateVO.setCreatedTime( sysMsgBizTemplate.getCreatedTime() );
        sysMsgBizTemplateVO.setCreatedByOrgId( sysMsgBizTemplate.getCreatedByOrgId() );
        sysMsgBizTemplateVO.setUpdatedBy( sysMsgBizTemplate.getUpdatedBy() );
        sysMsgBizTemplateVO.setUpdatedTime( sysMsgBizTemplate.getUpdatedTime() );
        sysMsgBizTemplateVO.setUpdatedByOrgId( sysMsgBizTemplate.getUpdatedByOrgId() );
        sysMsgBizTemplateVO.setTenantId( sysMsgBizTemplate.getTenantId() );

        return sysMsgBizTemplateVO;
    }

    @Override
    public SysMsgBizTemplate toDTO(SysMsgBizTemplateVO sysMsgBizTemplateVO) {
        // Returning null here also means toDTOs yields a null entry for each null VO in its input.
        if ( sysMsgBizTemplateVO == null ) {
            return null;
        }

        SysMsgBizTemplate sysMsgBizTemplate = new SysMsgBizTemplate();

        // Called before any copy, so an override can read the whole VO, but any value it puts into
        // one of the seventeen fields copied below is replaced by the VO's value; only fields
        // outside that list keep what it sets.
        enrichDTO( sysMsgBizTemplateVO, sysMsgBizTemplate );

        sysMsgBizTemplate.setCreatedBy( sysMsgBizTemplateVO.getCreatedBy() );
        sysMsgBizTemplate.setCreatedByOrgId( sysMsgBizTemplateVO.getCreatedByOrgId() );
        sysMsgBizTemplate.setCreatedTime( sysMsgBizTemplateVO.getCreatedTime() );
        sysMsgBizTemplate.setUpdatedBy( sysMsgBizTemplateVO.getUpdatedBy() );
        sysMsgBizTemplate.setUpdatedByOrgId( sysMsgBizTemplateVO.getUpdatedByOrgId() );
        sysMsgBizTemplate.setUpdatedTime( sysMsgBizTemplateVO.getUpdatedTime() );
        sysMsgBizTemplate.setId( sysMsgBizTemplateVO.getId() );
        sysMsgBizTemplate.setName( sysMsgBizTemplateVO.getName() );
        sysMsgBizTemplate.setKey( sysMsgBizTemplateVO.getKey() );
        sysMsgBizTemplate.setTypeKey( sysMsgBizTemplateVO.getTypeKey() );
        sysMsgBizTemplate.setIsDefault( sysMsgBizTemplateVO.getIsDefault() );
        sysMsgBizTemplate.setSubject( sysMsgBizTemplateVO.getSubject() );
        sysMsgBizTemplate.setPlain( sysMsgBizTemplateVO.getPlain() );
        sysMsgBizTemplate.setHtml( sysMsgBizTemplateVO.getHtml() );
        sysMsgBizTemplate.setSmsTemplateNo( sysMsgBizTemplateVO.getSmsTemplateNo() );
        sysMsgBizTemplate.setVoiceTemplateNo( sysMsgBizTemplateVO.getVoiceTemplateNo() );
        sysMsgBizTemplate.setTenantId( sysMsgBizTemplateVO.getTenantId() );

        // Called after all copies, so values set here win; for example, an override that fills
        // tenantId when the VO left it null takes effect here, whereas the same code in the
        // before-hook would be overwritten by that null.
        enrichDTO( sysMsgBizTemplate );

        return sysMsgBizTemplate;
    }

    @Override
    public List<SysMsgBizTemplateVO> toVOs(Collection<SysMsgBizTemplate> sysMsgBizTemplates) {
        // Null collection gives null, while an empty one gives an empty list.
        if ( sysMsgBizTemplates == null ) {
            return null;
        }

        // Pre-sized to the input count; two templates give exactly two VOs, in the collection's
        // iteration order.
        List<SysMsgBizTemplateVO> list = new ArrayList<SysMsgBizTemplateVO>( sysMsgBizTemplates.size() );
        for ( SysMsgBizTemplate sysMsgBizTemplate : sysMsgBizTemplates ) {
            list.add( toVO( sysMsgBizTemplate ) );
        }

        return list;
    }

    @Override
    public List<SysMsgBizTemplate> toDTOs(Collection<SysMsgBizTemplateVO> sysMsgBizTemplateVOs) {
        if ( sysMsgBizTemplateVOs == null ) {
            return null;
        }

        // Same sizing and ordering as toVOs: one result per input element.
        List<SysMsgBizTemplate> list = new ArrayList<SysMsgBizTemplate>( sysMsgBizTemplateVOs.size() );
        for ( SysMsgBizTemplateVO sysMsgBizTemplateVO : sysMsgBizTemplateVOs ) {
            // Going through toDTO means both enrichDTO hooks fire once for each element.
            list.add( toDTO( sysMsgBizTemplateVO ) );
        }

        return list;
    }
}
