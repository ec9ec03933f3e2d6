package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.vo.SysMsgReceiverVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 消息接收人表MapStruct转换接口
 * <p>
 * 通过 hooks 方法实现 VO → DTO 的自定义填充逻辑。
 */
@Mapper(componentModel = "spring")
public interface SysMsgReceiverConvert {

    /**
     * DTO 转 VO
     *
     * @param sysMsgReceiver 数据模型
     * @return 视图模型
     */
    SysMsgReceiverVO toVO(SysMsgReceiver sysMsgReceiver);

    /**
     * VO 转 DTO
     *
     * @param sysMsgReceiverVO 视图模型
     * @return 数据模型
     */
    SysMsgReceiver toDTO(SysMsgReceiverVO sysMsgReceiverVO);

    /**
     * DTO 列表转 VO 列表
     *
     * @param sysMsgReceivers 数据模型列表
     * @return 视图模型列表
     */
    List<SysMsgReceiverVO> toVOs(Collection<SysMsgReceiver> sysMsgReceivers);

    /**
     * VO 列表转 DTO 列表
     *
     * @param sysMsgReceiverVOs 视图模型列表
     * @return 数据模型列表
     */
    List<SysMsgReceiver> toDTOs(Collection<SysMsgReceiverVO> sysMsgReceiverVOs);

    /**
     * Runs before the copy in toDTO; any field the VO supplies, including the tenant id, replaces
     * what is set here. It is empty by default.
     */
    @BeforeMapping
    default void enrichDTO(SysMsgReceiverVO sysMsgReceiverVO, @MappingTarget SysMsgReceiver sysMsgReceiver) {}

    /**
     * Runs after the copy in toDTO, so it can finalize the receiver, for example deriving values
     * from the copied fields. It is empty by default.
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget SysMsgReceiver sysMsgReceiver) {}
}
