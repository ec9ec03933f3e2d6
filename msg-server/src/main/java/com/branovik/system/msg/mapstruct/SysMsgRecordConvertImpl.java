/*
 * Converts message records between the SysMsgRecord model and SysMsgRecordVO in both directions,
 * one object at a time or for whole collections. Most fields are copied as they are, but some
 * change type on the way: templateId and appId move between text and Long, the status-like codes
 * between an integer and a short, and channelType between a number and text. toDTO wraps its
 * copying in the enrichDTO hooks inherited from SysMsgRecordConvert, while toVO calls no hook. The
 * collection methods hand each element to the single-object methods.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.vo.SysMsgRecordVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * A Spring component, injected wherever SysMsgRecordConvert is needed; it has no fields, so one
 * instance can serve concurrent calls.
 */
@Component
public class SysMsgRecordConvertImpl implements SysMsgRecordConvert {

    @Override
    public SysMsgRecordVO toVO(SysMsgRecord sysMsgRecord) {
        // A null record gives null rather than an empty VO, so the collection methods put a null
        // entry in their output for each null element.
        if ( sysMsgRecord == null ) {
            return null;
        }

        SysMsgRecordVO sysMsgRecordVO = new SysMsgRecordVO();

        sysMsgRecordVO.setException( sysMsgRecord.getException() );
        sysMsgRecordVO.setRetryCount( sysMsgRecord.getRetryCount() );
        sysMsgRecordVO.setSubject( sysMsgRecord.getSubject() );
        sysMsgRecordVO.setContent( sysMsgRecord.getContent() );
        sysMsgRecordVO.setId( sysMsgRecord.getId() );
        sysMsgRecordVO.setTraceId( sysMsgRecord.getTraceId() );
        // A null id leaves the VO field untouched. Otherwise the text must be a plain decimal
        // long: "42" becomes 42L, while "" or "abc" makes Long.parseLong throw
        // NumberFormatException and ends the whole conversion.
        if ( sysMsgRecord.getTemplateId() != null ) {
            sysMsgRecordVO.setTemplateId( Long.parseLong( sysMsgRecord.getTemplateId() ) );
        }
        if ( sysMsgRecord.getAppId() != null ) {
            sysMsgRecordVO.setAppId( Long.parseLong( sysMsgRecord.getAppId() ) );
        }
        // shortValue keeps only 16 bits, so codes outside -32768..32767 wrap; for example, 70000
        // would arrive as 4464.
        if ( sysMsgRecord.getMessageStatus() != null ) {
            sysMsgRecordVO.setMessageStatus( sysMsgRecord.getMessageStatus().shortValue() );
        }
        if ( sysMsgRecord.getUserType() != null ) {
            sysMsgRecordVO.setUserType( sysMsgRecord.getUserType().shortValue() );
        }
        sysMsgRecordVO.setPushUser( sysMsgRecord.getPushUser() );
        // The numeric channel code becomes its decimal text, so 3 becomes "3", which toDTO parses
        // back with Integer.parseInt.
        if ( sysMsgRecord.getChannelType() != null ) {
            sysMsgRecordVO.setChannelType( String.valueOf( sysMsgRecord.getChannelType() ) );
        }
        sysMsgRecordVO.setMessageType( sysMsgRecord.getMessageType() );
        if ( sysMsgRecord.getPushRange() != null ) {
            sysMsgRecordVO.setPushRange( sysMsgRecord.getPushRange().shortValue() );
        }
        if ( sysMsgRecord.getRetried() != null ) {
            sysMsgRecordVO.setRetried( sysMsgRecord.getRetried().shortValue() );
        }
        sysMsgRecordVO.setCreatedBy( sysMsgRecord.getCreatedBy() );
        sysMsgRecordVO.setCreatedTime( sysMsgRecord.getCreatedTime() );
        sysMsgRecordVO.setCreatedByOrgId( sysMsgRecord.getCreatedByOrgId() );
        sysMsgRecordVO.setUpdatedBy( sysMsgRecord.getUpdatedBy() );
        sysMsgRecordVO.setUpdatedTime( sysMsgRecord.getUpdatedTime() );
        sysMsgRecordVO.setUpdatedByOrgId( sysMsgRecord.getUpdatedByOrgId() );
        sysMsgRecordVO.setTenantId( sysMsgRecord.getTenantId() );
        sysMsgRecordVO.setSendData( sysMsgRecord.getSendData() );

        return sysMsgRecordVO;
    }

    @Override
    public SysMsgRecord toDTO(SysMsgRecordVO sysMsgRecordVO) {
        if ( sysMsgRecordVO == null ) {
            return null;
        }

        SysMsgRecord sysMsgRecord = new SysMsgRecord();

        // The before-mapping hook sees the VO and a blank record; any field it sets that is copied
        // below is overwritten by the VO's value.
        enrichDTO( sysMsgRecordVO, sysMsgRecord );

        sysMsgRecord.setCreatedBy( sysMsgRecordVO.getCreatedBy() );
        sysMsgRecord.setCreatedByOrgId( sysMsgRecordVO.getCreatedByOrgId() );
        sysMsgRecord.setCreatedTime( sysMsgRecordVO.getCreatedTime() );
        sysMsgRecord.setUpdatedBy( sysMsgRecordVO.getUpdatedBy() );
        sysMsgRecord.setUpdatedByOrgId( sysMsgRecordVO.getUpdatedByOrgId() );
        sysMsgRecord.setUpdatedTime( sysMsgRecordVO.getUpdatedTime() );
        sysMsgRecord.setException( sysMsgRecordVO.getException() );
        sysMsgRecord.setRetryCount( sysMsgRecordVO.getRetryCount() );
        sysMsgRecord.setSubject( sysMsgRecordVO.getSubject() );
        sysMsgRecord.setContent( sysMsgRecordVO.getContent() );
        sysMsgRecord.setSendData( sysMsgRecordVO.getSendData() );
        sysMsgRecord.setId( sysMsgRecordVO.getId() );
        sysMsgRecord.setTraceId( sysMsgRecordVO.getTraceId() );
        // This reverses toVO: the Long ids become decimal strings, so 42L becomes "42" and the
        // value survives a round trip from VO to record and back.
        if ( sysMsgRecordVO.getTemplateId() != null ) {
            sysMsgRecord.setTemplateId( String.valueOf( sysMsgRecordVO.getTemplateId() ) );
        }
        if ( sysMsgRecordVO.getAppId() != null ) {
            sysMsgRecord.setAppId( String.valueOf( sysMsgRecordVO.getAppId() ) );
        }
        if ( sysMsgRecordVO.getMessageStatus() != null ) {
            sysMsgRecord.setMessageStatus( sysMsgRecordVO.getMessageStatus().intValue() );
        }
        if ( sysMsgRecordVO.getUserType() != null ) {
            sysMsgRecord.setUserType( sysMsgRecordVO.getUserType().intValue() );
        }
        sysMsgRecord.setPushUser( sysMsgRecordVO.getPushUser() );
        // Integer.parseInt accepts only an optionally signed decimal int, so a channelType of "3"
        // works, while "" or "email" throws NumberFormatException.
        if ( sysMsgRecordVO.getChannelType() != null ) {
            sysMsgRecord.setChannelType( Integer.parseInt( sysMsgRecordVO.getChannelType() ) );
        }
        sysMsgRecord.setMessageType( sysMsgRecordVO.getMessageType() );
        if ( sysMsgRecordVO.getPushRange() != null ) {
            sysMsgRecord.setPushRange( sysMsgRecordVO.getPushRange().intValue() );
        }
        if ( sysMsgRecordVO.getRetried() != null ) {
            sysMsgRecord.setRetried( sysMsgRecordVO.getRetried().intValue() );
        }
        sysMsgRecord.setTenantId( sysMsgRecordVO.getTenantId() );

        // The after-mapping hook runs last, on the fully copied record, so whatever it sets is
        // what the caller receives.
        enrichDTO( sysMsgRecord );

        return sysMsgRecord;
    }

    @Override
    public List<SysMsgRecordVO> toVOs(Collection<SysMsgRecord> sysMsgRecords) {
        if ( sysMsgRecords == null ) {
            return null;
        }

        // The list is sized to the input. It keeps the collection's iteration order, and an empty
        // input gives an empty list, not null.
        List<SysMsgRecordVO> list = new ArrayList<SysMsgRecordVO>( sysMsgRecords.size() );
        for ( SysMsgRecord sysMsgRecord : sysMsgRecords ) {
            list.add( toVO( sysMsgRecord ) );
        }

        return list;
    }

    @Override
    public List<SysMsgRecord> toDTOs(Collection<SysMsgRecordVO> sysMsgRecordVOs) {
        if ( sysMsgRecordVOs == null ) {
            return null;
        }

        List<SysMsgRecord> list = new ArrayList<SysMsgRecord>( sysMsgRecordVOs.size() );
        for ( SysMsgRecordVO sysMsgRecordVO : sysMsgRecordVOs ) {
            list.add( toDTO( sysMsgRecordVO ) );
        }

        return list;
    }
}
