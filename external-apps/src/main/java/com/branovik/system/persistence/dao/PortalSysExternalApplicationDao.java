package com.branovik.system.persistence.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.model.PortalSysExternalApplication;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * <pre> 
 * 描述：PortalSysExternalApplication DAO接口
 *
 */
public interface PortalSysExternalApplicationDao extends BaseMapper<PortalSysExternalApplication> {
    /**
     * 重置默认状态
     * @param uniteId
     */
    @Update("UPDATE portal_sys_external_application SET IS_DEFAULT_ = 0 WHERE UNITE_ID_ = #{uniteId}")
    void updateDefaultStatus(@Param("uniteId") String uniteId);
}
