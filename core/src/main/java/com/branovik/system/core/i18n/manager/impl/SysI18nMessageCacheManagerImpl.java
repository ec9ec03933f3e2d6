/*
 * Loads every i18n message row from the database and writes it into a remote JetCache cache named
 * by CACHE_NAME. The cache holds one entry per language type, and each entry maps key to text.
 */
package com.branovik.system.core.i18n.manager.impl;

import com.alicp.jetcache.Cache;
import com.alicp.jetcache.CacheManager;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.template.QuickConfig;
import com.branovik.system.core.i18n.dao.SysI18nMessageDao;
import com.branovik.system.core.i18n.manager.SysI18nMessageCacheManager;
import com.branovik.system.core.i18n.model.SysI18nMessage;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("sysI18nMessageCacheManager")
public class SysI18nMessageCacheManagerImpl implements SysI18nMessageCacheManager {

    @Resource
    SysI18nMessageDao sysI18nMessageDao;

    @Resource
    CacheManager cacheManager;

    @Override
    public void initDbToCache() {
        Map<String, HashMap<String, String>> byType = new HashMap<>();
        for (SysI18nMessage message : sysI18nMessageDao.selectList(null)) {
            // Rows are grouped by type code; if one type has the same key twice, the row read last
            // wins.
            byType.computeIfAbsent(message.getType(), t -> new HashMap<>()).put(message.getKey(), message.getValue());
        }
        Cache<String, HashMap<String, String>> cache =
                cacheManager.getOrCreateCache(QuickConfig.newBuilder(CACHE_NAME).cacheType(CacheType.REMOTE).build());
        // Only types that have rows are written; cache entries for other types are left as they
        // were.
        cache.putAll(byType);
    }
}
