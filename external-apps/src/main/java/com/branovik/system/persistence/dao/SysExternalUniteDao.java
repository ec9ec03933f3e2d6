package com.branovik.system.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.model.SysExternalUnite;

import java.util.Map;

import org.apache.ibatis.annotations.Select;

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
    @Select("<script>SELECT * FROM portal_sys_external_unite WHERE TYPE_ = #{type}<if test=\"id != null and id != ''\"> AND ID_ &lt;&gt; #{id}</if> LIMIT 1</script>")
    SysExternalUnite isTypeExists(Map<String,Object> map);

    /**
     * 通过类型获取外部系统
     * @param type
     * @return SysExternalUnite
     */
    @Select("SELECT * FROM portal_sys_external_unite WHERE TYPE_ = #{type} LIMIT 1")
    SysExternalUnite getOneByType(String type);

}
