package com.branovik.system.core.i18n.manager;

/**
 * Fills the jetcache cache named below with i18n texts from the database.
 */
public interface SysI18nMessageCacheManager {

    /**
     * jetcache 缓存名：每个语种编码一项，值为 资源key -> 文本
     */
    String CACHE_NAME = "base:i18n:";

    /**
     * 将数据库中的国际化资源加载到缓存
     */
    void initDbToCache();
}
