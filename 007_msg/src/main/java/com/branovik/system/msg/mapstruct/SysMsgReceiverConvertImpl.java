package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.vo.SysMsgReceiverVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 消息接收人表MapStruct转换接口实现
 */
@Component
public class SysMsgReceiverConvertImpl implements SysMsgReceiverConvert {

    /**
     * A receiver has only a creation time and no other audit fields, so only those seven fields
     * are copied. The hooks are not called, and null gives null.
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

        return sysMsgReceiverVO;
    }

    @Override
    public SysMsgReceiver toDTO(SysMsgReceiverVO sysMsgReceiverVO) {
        if ( sysMsgReceiverVO == null ) {
            return null;
        }

        SysMsgReceiver sysMsgReceiver = new SysMsgReceiver();

        // Must come before the setters so that VO values win over anything prepared in the hook.
        enrichDTO( sysMsgReceiverVO, sysMsgReceiver );

        // The tenant is copied first here, but each setter stands alone, so the order does not
        // change the result.
        sysMsgReceiver.setTenantId( sysMsgReceiverVO.getTenantId() );
        sysMsgReceiver.setCreatedTime( sysMsgReceiverVO.getCreatedTime() );
        sysMsgReceiver.setId( sysMsgReceiverVO.getId() );
        sysMsgReceiver.setMsgId( sysMsgReceiverVO.getMsgId() );
        sysMsgReceiver.setReceiverType( sysMsgReceiverVO.getReceiverType() );
        sysMsgReceiver.setReceiverId( sysMsgReceiverVO.getReceiverId() );
        sysMsgReceiver.setReceiver( sysMsgReceiverVO.getReceiver() );

        // Last step, so changes made here override the copied values.
        enrichDTO( sysMsgReceiver );

        return sysMsgReceiver;
    }

    /**
     * A null collection gives null and an empty one gives an empty list. Null elements stay null
     * so positions are preserved.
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
     * Maps each element through toDTO, so the hooks apply per receiver. The output size equals the
     * input size.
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
