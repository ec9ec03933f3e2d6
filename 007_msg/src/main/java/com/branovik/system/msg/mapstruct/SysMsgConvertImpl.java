package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.vo.SysMsgVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 消息内部消息表MapStruct转换接口实现
 */
@Component
public class SysMsgConvertImpl implements SysMsgConvert {

    /**
     * One-to-one copy with no hooks. The content and file fields are passed by reference. Null
     * input gives null.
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

        return sysMsgVO;
    }

    @Override
    public SysMsg toDTO(SysMsgVO sysMsgVO) {
        if ( sysMsgVO == null ) {
            return null;
        }

        SysMsg sysMsg = new SysMsg();

        // Must precede the copies; if it ran after them, the hook's values would override the VO.
        enrichDTO( sysMsgVO, sysMsg );

        sysMsg.setCreatedBy( sysMsgVO.getCreatedBy() );
        sysMsg.setCreatedByOrgId( sysMsgVO.getCreatedByOrgId() );
        sysMsg.setCreatedTime( sysMsgVO.getCreatedTime() );
        sysMsg.setUpdatedBy( sysMsgVO.getUpdatedBy() );
        sysMsg.setUpdatedByOrgId( sysMsgVO.getUpdatedByOrgId() );
        sysMsg.setUpdatedTime( sysMsgVO.getUpdatedTime() );
        // The owner id and the owner are copied separately; nothing keeps the two consistent.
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

        // Runs after every setter, so it has the last word on each field.
        enrichDTO( sysMsg );

        return sysMsg;
    }

    /**
     * A null collection gives null and an empty one gives an empty list. Null elements map to null
     * entries, so size and order are kept.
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
     * Calls toDTO per element, so both hooks run for each item; a list of n VOs yields n entities.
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
