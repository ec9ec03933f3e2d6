package com.branovik.system.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.model.SysExternalUnite;

import java.util.Map;

/**
 *
 * 外部系统信息
 */
public interface SysExternalUniteDao extends BaseMapper<SysExternalUnite> {

    /**
     * 检测类型是否存在,存在时返回对应的外部系统
     * @param map
     * @return SysExternalUnite
     */
    SysExternalUnite isTypeExists(Map<String,Object> map);

    /**
     * 通过类型获取外部系统
     * @param type
     * @return SysExternalUnite
     */
    SysExternalUnite getOneByType(String type);

}
