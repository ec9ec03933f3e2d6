package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.vo.SysMsgAppVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 消息应用配置表MapStruct转换接口
 * <p>
 * 通过 hooks 方法实现 VO → DTO 的自定义填充逻辑。
 */
@Mapper(componentModel = "spring")
public interface SysMsgAppConvert {

    /**
     * DTO 转 VO
     *
     * @param sysMsgApp 数据模型
     * @return 视图模型
     */
    SysMsgAppVO toVO(SysMsgApp sysMsgApp);

    /**
     * VO 转 DTO
     *
     * @param sysMsgAppVO 视图模型
     * @return 数据模型
     */
    SysMsgApp toDTO(SysMsgAppVO sysMsgAppVO);

    /**
     * DTO 列表转 VO 列表
     *
     * @param sysMsgApps 数据模型列表
     * @return 视图模型列表
     */
    List<SysMsgAppVO> toVOs(Collection<SysMsgApp> sysMsgApps);

    /**
     * VO 列表转 DTO 列表
     *
     * @param sysMsgAppVOs 视图模型列表
     * @return 数据模型列表
     */
    List<SysMsgApp> toDTOs(Collection<SysMsgAppVO> sysMsgAppVOs);

    /**
     * Runs in toDTO after the target is created and before any field is copied, so anything set
     * here is overwritten by a VO field of the same name. It is empty by default; override it to
     * prepare state the copy does not touch.
     */
    @BeforeMapping
    default void enrichDTO(SysMsgAppVO sysMsgAppVO, @MappingTarget SysMsgApp sysMsgApp) {}

    /**
     * Runs in toDTO after every field has been copied, so values set here win over the VO. It is
     * empty by default and toVO never calls it.
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget SysMsgApp sysMsgApp) {}
}
