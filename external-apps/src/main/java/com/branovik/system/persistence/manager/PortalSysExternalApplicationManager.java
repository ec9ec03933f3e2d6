package com.branovik.system.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.system.model.PortalSysExternalApplication;

import java.io.Serializable;
import java.util.List;

/**
 * <pre> 
 * 描述：PortalSysExternalApplication 业务接口
 * </pre>
 */
public interface PortalSysExternalApplicationManager extends BaseManager<PortalSysExternalApplication> {
    /**
     * 根据集成id获取默认应用
     * @param uniteId
     * @return
     */
    PortalSysExternalApplication getDefaultByUniteId(String uniteId);

    /**
     * 获取集成id关联的所有应用
     * @param uniteId
     * @return
     */
    List<PortalSysExternalApplication> getAgentsByUniteId(String uniteId);

    /**
     * 删除集成id下所有应用
     * @param uniteId
     */
    void deleteByUniteId(Serializable uniteId);

    /**
     * 通过别名查询集成应用
     * @param alias
     * @return
     */
    PortalSysExternalApplication getByAlias(String alias);
}
