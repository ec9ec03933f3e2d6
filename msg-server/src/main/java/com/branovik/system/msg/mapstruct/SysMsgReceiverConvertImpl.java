/*
 * Maps message-receiver rows between the SysMsgReceiver model and SysMsgReceiverVO, copying the
 * same eight fields in both directions: id, message id, receiver type, receiver id, receiver name,
 * tenant, read flag and creation time. As a Spring component, it serves the SysMsgReceiverConvert
 * interface. The list methods delegate to the single-object ones, so they handle null in the same
 * way.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.vo.SysMsgReceiverVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SysMsgReceiverConvertImpl implements SysMsgReceiverConvert {

    /**
     * A null input returns null. Otherwise all eight fields are copied as they stand, with no
     * check or conversion.
     */
    @Override
    public SysMsgReceiverVO toVO(SysMsgReceiver sysMsgReceiver) {
        if ( sysMsgReceiver == null ) {
            return null;
        }

        SysMsgReceiverVO sysMsgReceiverVO = new SysMsgReceiverVO();

        sysMsgReceiverVO.setCreatedTime( sysMsgReceiver.getCreatedTime() );
        sysMsgReceiverVO.setId( sysMsgReceiver.getId() );
        sysMsgReceiverVO.setMsgId( sysMsgReceiver.getMsgId() );
        sysMsgReceiverVO.setReceiverType( sysMsgReceiver.getReceiverType() );
        sysMsgReceiverVO.setReceiverId( sysMsgReceiver.getReceiverId() );
        sysMsgReceiverVO.setReceiver( sysMsgReceiver.getReceiver() );
        sysMsgReceiverVO.setTenantId( sysMsgReceiver.getTenantId() );
        sysMsgReceiverVO.setIsRead( sysMsgReceiver.getIsRead() );

        return sysMsgReceiverVO;
    }

    /**
     * A null input returns null. enrichDTO runs on the VO and the empty target before the copy,
     * then on the finished target after it. The copied fields therefore win over anything the
     * first call set, and the second call works on a complete object.
     */
    @Override
    public SysMsgReceiver toDTO(SysMsgReceiverVO sysMsgReceiverVO) {
        if ( sysMsgReceiverVO == null ) {
            return null;
        }

        SysMsgReceiver sysMsgReceiver = new SysMsgReceiver();

        enrichDTO( sysMsgReceiverVO, sysMsgReceiver );
        sysMsgReceiver.setTenantId( sysMsgReceiverVO.getTenantId() );
        sysMsgReceiver.setCreatedTime( sysMsgReceiverVO.getCreatedTime() );
        sysMsgReceiver.setId( sysMsgReceiverVO.getId() );
        sysMsgReceiver.setMsgId( sysMsgReceiverVO.getMsgId() );
        sysMsgReceiver.setReceiverType( sysMsgReceiverVO.getReceiverType() );
        sysMsgReceiver.setReceiverId( sysMsgReceiverVO.getReceiverId() );
        sysMsgReceiver.setReceiver( sysMsgReceiverVO.getReceiver() );
        sysMsgReceiver.setIsRead( sysMsgReceiverVO.getIsRead() );

        enrichDTO(sysMsgReceiver);

        return sysMsgReceiver;
    }

    /**
     * A null collection returns null. Otherwise there is one entry per element in iteration order,
     * and a null element gives a null entry.
     */
    @Override
    public List<SysMsgReceiverVO> toVOs(Collection<SysMsgReceiver> sysMsgReceivers) {
        if ( sysMsgReceivers == null ) {
            return null;
        }

        List<SysMsgReceiverVO> list = new ArrayList<SysMsgReceiverVO>( sysMsgReceivers.size() );
        for ( SysMsgReceiver sysMsgReceiver : sysMsgReceivers ) {
            list.add( toVO( sysMsgReceiver ) );
        }

        return list;
    }

    /**
     * Mirrors toVOs through toDTO, so each element gets both enrichDTO passes.
     */
    @Override
    public List<SysMsgReceiver> toDTOs(Collection<SysMsgReceiverVO> sysMsgReceiverVOs) {
        if ( sysMsgReceiverVOs == null ) {
            return null;
        }

        List<SysMsgReceiver> list = new ArrayList<SysMsgReceiver>( sysMsgReceiverVOs.size() );
        for ( SysMsgReceiverVO sysMsgReceiverVO : sysMsgReceiverVOs ) {
            list.add( toDTO( sysMsgReceiverVO ) );
        }

        return list;
    }
}
