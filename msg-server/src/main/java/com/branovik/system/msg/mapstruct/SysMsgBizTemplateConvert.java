package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgBizTemplate;
import com.branovik.system.msg.vo.SysMsgBizTemplateVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 业务通知模板配置MapStruct转换接口
 * <p>
 * 通过 hooks 方法实现 VO → DTO 的自定义填充逻辑。
 */
@Mapper(componentModel = "spring")
public interface SysMsgBizTemplateConvert {

    /**
     * DTO 转 VO
     *
     * @param sysMsgBizTemplate 数据模型
     * @return 视图模型
     */
    SysMsgBizTemplateVO toVO(SysMsgBizTemplate sysMsgBizTemplate);

    /**
     * VO 转 DTO
     *
     * @param sysMsgBizTemplateVO 视图模型
     * @return 数据模型
     */
    SysMsgBizTemplate toDTO(SysMsgBizTemplateVO sysMsgBizTemplateVO);

    /**
     * DTO 列表转 VO 列表
     *
     * @param sysMsgBizTemplates 数据模型列表
     * @return 视图模型列表
     */
    List<SysMsgBizTemplateVO> toVOs(Collection<SysMsgBizTemplate> sysMsgBizTemplates);

    /**
     * VO 列表转 DTO 列表
     *
     * @param sysMsgBizTemplateVOs 视图模型列表
     * @return 数据模型列表
     */
    List<SysMsgBizTemplate> toDTOs(Collection<SysMsgBizTemplateVO> sysMsgBizTemplateVOs);

    /**
     * Called in toDTO on a fresh target before the fields are copied, so any field it sets that
     * the VO also carries is replaced. It is empty by default.
     */
    @BeforeMapping
    default void enrichDTO(SysMsgBizTemplateVO sysMsgBizTemplateVO, @MappingTarget SysMsgBizTemplate sysMsgBizTemplate) {}

    /**
     * Called in toDTO once all fields are copied, so its changes are final. It is empty by
     * default, and the VO direction never uses it.
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget SysMsgBizTemplate sysMsgBizTemplate) {}
}
