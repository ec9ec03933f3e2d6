package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.vo.SysMsgVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 消息内部消息表MapStruct转换接口
 * <p>
 * 通过 hooks 方法实现 VO → DTO 的自定义填充逻辑。
 */
@Mapper(componentModel = "spring")
public interface SysMsgConvert {

    /**
     * DTO 转 VO
     *
     * @param sysMsg 数据模型
     * @return 视图模型
     */
    SysMsgVO toVO(SysMsg sysMsg);

    /**
     * VO 转 DTO
     *
     * @param sysMsgVO 视图模型
     * @return 数据模型
     */
    SysMsg toDTO(SysMsgVO sysMsgVO);

    /**
     * DTO 列表转 VO 列表
     *
     * @param sysMsgs 数据模型列表
     * @return 视图模型列表
     */
    List<SysMsgVO> toVOs(Collection<SysMsg> sysMsgs);

    /**
     * VO 列表转 DTO 列表
     *
     * @param sysMsgVOs 视图模型列表
     * @return 数据模型列表
     */
    List<SysMsg> toDTOs(Collection<SysMsgVO> sysMsgVOs);

    /**
     * The before-copy hook in toDTO. Fields the VO also copies will overwrite whatever it sets. It
     * is empty by default.
     */
    @BeforeMapping
    default void enrichDTO(SysMsgVO sysMsgVO, @MappingTarget SysMsg sysMsg) {}

    /**
     * The after-copy hook in toDTO. It sees the fully populated message and may adjust it. It is
     * empty by default.
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget SysMsg sysMsg) {}
}
