package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.vo.SysMsgRecordVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 消息发送记录表MapStruct转换接口
 * <p>
 * 通过 hooks 方法实现 VO → DTO 的自定义填充逻辑。
 */
@Mapper(componentModel = "spring")
public interface SysMsgRecordConvert {

    /**
     * DTO 转 VO
     *
     * @param sysMsgRecord 数据模型
     * @return 视图模型
     */
    SysMsgRecordVO toVO(SysMsgRecord sysMsgRecord);

    /**
     * VO 转 DTO
     *
     * @param sysMsgRecordVO 视图模型
     * @return 数据模型
     */
    SysMsgRecord toDTO(SysMsgRecordVO sysMsgRecordVO);

    /**
     * DTO 列表转 VO 列表
     *
     * @param sysMsgRecords 数据模型列表
     * @return 视图模型列表
     */
    List<SysMsgRecordVO> toVOs(Collection<SysMsgRecord> sysMsgRecords);

    /**
     * VO 列表转 DTO 列表
     *
     * @param sysMsgRecordVOs 视图模型列表
     * @return 数据模型列表
     */
    List<SysMsgRecord> toDTOs(Collection<SysMsgRecordVO> sysMsgRecordVOs);

    /**
     * Invoked by the generated toDTO on the new record before the fields are copied, so VO values
     * override it. It is empty by default.
     */
    @BeforeMapping
    default void enrichDTO(SysMsgRecordVO sysMsgRecordVO, @MappingTarget SysMsgRecord sysMsgRecord) {}

    /**
     * Invoked by the generated toDTO after the copy, so its changes are kept. It is empty by
     * default and not used for the VO direction.
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget SysMsgRecord sysMsgRecord) {}
}
