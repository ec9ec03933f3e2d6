/*
 * Declares the two-way mapping between message templates and their VOs as a MapStruct mapper using
 * the Spring component model; SysMsgTemplateConvertImpl implements it.
 */
package com.branovik.system.msg.mapstruct;

import com.branovik.system.msg.model.SysMsgTemplate;
import com.branovik.system.msg.vo.SysMsgTemplateVO;

import java.util.Collection;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * 模板
 */
@Mapper(componentModel = "spring")
public interface SysMsgTemplateConvert {


	SysMsgTemplateVO toVO(SysMsgTemplate sysMsgTemplate);

	SysMsgTemplate toDTO(SysMsgTemplateVO sysMsgTemplateVO);

	List<SysMsgTemplateVO> toVOs(Collection<SysMsgTemplate> records);

	List<SysMsgTemplate> toDTOs(Collection<SysMsgTemplateVO> records);

	/**
	 * Both hooks have empty bodies; toDTO calls this one before it copies fields and the other one
	 * after.
	 */
	@BeforeMapping
	default void enrichDTO(SysMsgTemplateVO vo, @MappingTarget SysMsgTemplate record) {
	}

	@AfterMapping
	default void enrichDTO(@MappingTarget SysMsgTemplate record) {
	}
}
