/*
 * Service contract for system properties whose values may be stored encrypted. Readers get
 * decrypted values, and CACHE_NAME names the cache that lookups by alias fill and that saves and
 * removals evict.
 */
package com.branovik.system.core.property.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.property.model.SysProperties;

import java.util.List;

public interface SysPropertiesManager extends BaseManager<SysProperties> {

    /**
     * jetcache 缓存名：按别名缓存解密后的值
     */
    String CACHE_NAME = "base:sys:props:";

    /**
     * 根据id获取，值为解密后的值
     */
    SysProperties getDecryptById(String id) throws Exception;

    /**
     * 新增或更新，需加密的值加密后存储
     */
    void saveProperties(SysProperties sysProperties) throws Exception;

    void batchRemoveProperties(List<String> ids);

    /**
     * 根据别名获取解密后的值，无则为null
     */
    String getDecryptValueByAlias(String alias) throws Exception;
}
