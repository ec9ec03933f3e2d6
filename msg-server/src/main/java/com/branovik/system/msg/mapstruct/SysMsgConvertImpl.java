/*
 * Maps system message records between the persistence model SysMsg and the API object SysMsgVO,
 * copying each field through its getter and setter. As a Spring component, it can be injected
 * wherever SysMsgConvert is requested. The list methods only loop over the single-object methods,
 * so a change to one mapping also reaches the bulk forms. Neither direction touches the VO's
 * receiverList, so receivers have to be mapped separately as SysMsgReceiverVO objects.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.vo.SysMsgVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysMsgConvertImpl implements SysMsgConvert {

    /**
     * A null input returns null. Urgency is copied as it stands, so a model whose urgency is null
     * yields a VO whose urgency is null, not the NORMAL value the VO starts with.
     */
    @Override
    public SysMsgVO toVO(SysMsg sysMsg) {
        if ( sysMsg == null ) {
            return null;
        }

        SysMsgVO sysMsgVO = new SysMsgVO();

        sysMsgVO.setId( sysMsg.getId() );
        sysMsgVO.setSubject( sysMsg.getSubject() );
        sysMsgVO.setOwnerId( sysMsg.getOwnerId() );
        sysMsgVO.setOwner( sysMsg.getOwner() );
        sysMsgVO.setMessageType( sysMsg.getMessageType() );
        sysMsgVO.setCanReply( sysMsg.getCanReply() );
        sysMsgVO.setIsPublic( sysMsg.getIsPublic() );
        sysMsgVO.setContent( sysMsg.getContent() );
        sysMsgVO.setFileMsg( sysMsg.getFileMsg() );
        sysMsgVO.setCreatedBy( sysMsg.getCreatedBy() );
        sysMsgVO.setCreatedTime( sysMsg.getCreatedTime() );
        sysMsgVO.setCreatedByOrgId( sysMsg.getCreatedByOrgId() );
        sysMsgVO.setUpdatedBy( sysMsg.getUpdatedBy() );
        sysMsgVO.setUpdatedTime( sysMsg.getUpdatedTime() );
        sysMsgVO.setUpdatedByOrgId( sysMsg.getUpdatedByOrgId() );
        sysMsgVO.setTenantId( sysMsg.getTenantId() );
        sysMsgVO.setIsRead( sysMsg.getIsRead() );
        sysMsgVO.setFromType( sysMsg.getFromType() );
        sysMsgVO.setUrgency( sysMsg.getUrgency() );

        return sysMsgVO;
    }

    /**
     * A null input returns null. enrichDTO is called twice: first with the source VO and the still
     * empty target, before any copying, then with the filled target. Because the copies run
     * between the two calls, the VO's value overwrites any copied field that the first call set,
     * and the second call sees every copied field.
     */
    @Override
    public SysMsg toDTO(SysMsgVO sysMsgVO) {
        if ( sysMsgVO == null ) {
            return null;
        }

        SysMsg sysMsg = new SysMsg();

        enrichDTO( sysMsgVO, sysMsg );
        sysMsg.setCreatedBy( sysMsgVO.getCreatedBy() );
        sysMsg.setCreatedByOrgId( sysMsgVO.getCreatedByOrgId() );
        sysMsg.setCreatedTime( sysMsgVO.getCreatedTime() );
        sysMsg.setUpdatedBy( sysMsgVO.getUpdatedBy() );
        sysMsg.setUpdatedByOrgId( sysMsgVO.getUpdatedByOrgId() );
        sysMsg.setUpdatedTime( sysMsgVO.getUpdatedTime() );
        sysMsg.setId( sysMsgVO.getId() );
        sysMsg.setSubject( sysMsgVO.getSubject() );
        sysMsg.setOwnerId( sysMsgVO.getOwnerId() );
        sysMsg.setOwner( sysMsgVO.getOwner() );
        sysMsg.setMessageType( sysMsgVO.getMessageType() );
        sysMsg.setCanReply( sysMsgVO.getCanReply() );
        sysMsg.setIsPublic( sysMsgVO.getIsPublic() );
        sysMsg.setContent( sysMsgVO.getContent() );
        sysMsg.setFileMsg( sysMsgVO.getFileMsg() );
        sysMsg.setTenantId( sysMsgVO.getTenantId() );
        sysMsg.setFromType( sysMsgVO.getFromType() );
        sysMsg.setUrgency( sysMsgVO.getUrgency() );
        sysMsg.setIsRead( sysMsgVO.getIsRead() );

        enrichDTO(sysMsg);

        return sysMsg;
    }

    /**
     * A null collection returns null and an empty one returns an empty list. Entries keep the
     * collection's iteration order, and a null element becomes a null entry because toVO returns
     * null for it. The list is presized to the input's size.
     */
    @Override
    public List<SysMsgVO> toVOs(Collection<SysMsg> sysMsgs) {
        if ( sysMsgs == null ) {
            return null;
        }

        List<SysMsgVO> list = new ArrayList<SysMsgVO>( sysMsgs.size() );
        for ( SysMsg sysMsg : sysMsgs ) {
            list.add( toVO( sysMsg ) );
        }

        return list;
    }

    /**
     * Works like toVOs, but goes through toDTO one element at a time, so each element gets both
     * enrichDTO calls.
     */
    @Override
    public List<SysMsg> toDTOs(Collection<SysMsgVO> sysMsgVOs) {
        if ( sysMsgVOs == null ) {
            return null;
        }

        List<SysMsg> list = new ArrayList<SysMsg>( sysMsgVOs.size() );
        for ( SysMsgVO sysMsgVO : sysMsgVOs ) {
            list.add( toDTO( sysMsgVO ) );
        }

        return list;
    }
}
