/*
 * Stores system properties whose values may be AES-encrypted under a configured key, and serves
 * them decrypted, by id or by alias. Lookups by alias are cached remotely by JetCache under the
 * alias. saveProperties and batchRemoveProperties evict the affected aliases through cache(),
 * which opens a cache with the same name and type as the @Cached annotation.
 */
package com.branovik.system.core.property.manager.impl;

import cn.hutool.crypto.symmetric.AES;

import com.alicp.jetcache.Cache;
import com.alicp.jetcache.CacheManager;
import com.alicp.jetcache.anno.CacheType;
import com.alicp.jetcache.anno.Cached;
import com.alicp.jetcache.template.QuickConfig;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.property.dao.SysPropertiesDao;
import com.branovik.system.core.property.manager.SysPropertiesManager;
import com.branovik.system.core.property.model.SysProperties;

import jakarta.annotation.Resource;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("sysPropertiesManager")
public class SysPropertiesManagerImpl extends BaseManagerImpl<SysPropertiesDao, SysProperties> implements SysPropertiesManager {

    /**
     * Marker held in encrypt for encrypted values; calling equals on it treats a null encrypt as
     * not encrypted.
     */
    private static final Integer ENCRYPTED = 1;

    @Resource
    CacheManager cacheManager;

    /** AES key of the stored values: 16, 24 or 32 characters. */
    @Value("${base.properties.secret-key}")
    String secretKey;

    @Override
    public SysProperties getDecryptById(String id) throws Exception {
        SysProperties sysProperties = get(id);
        if (sysProperties != null) {
            sysProperties.setValue(decrypt(sysProperties));
        }
        return sysProperties;
    }

    @Override
    public void saveProperties(SysProperties sysProperties) throws Exception {
        // The argument is changed in place. With encrypt 1 and value abc, its value becomes the
        // Base64 ciphertext and that is what gets saved; with encrypt 0 or null the value is saved
        // as given.
        if (ENCRYPTED.equals(sysProperties.getEncrypt()) && sysProperties.getValue() != null) {
            sysProperties.setValue(aes().encryptBase64(sysProperties.getValue()));
        }
        // An alias changed by this save leaves no value cached under the old alias.
        SysProperties old = sysProperties.getId() == null ? null : get(sysProperties.getId());
        if (old != null) {
            cache().remove(old.getAlias());
        }
        saveOrUpdate(sysProperties);
    }

    @Override
    public void batchRemoveProperties(List<String> ids) {
        // The rows are read first so their aliases are known; after removeByIds they could no
        // longer be read.
        listByIds(ids).forEach(p -> cache().remove(p.getAlias()));
        removeByIds(ids);
    }

    /**
     * Results are keyed by alias, and both saves and removals evict that key. The method relies on
     * the alias being unique, so that getOne matches at most one row.
     */
    @Override
    @Cached(name = CACHE_NAME, key = "#alias", cacheType = CacheType.REMOTE)
    public String getDecryptValueByAlias(String alias) throws Exception {
        SysProperties sysProperties = getOne(Wrappers.<SysProperties>lambdaQuery().eq(SysProperties::getAlias, alias));
        return sysProperties == null ? null : decrypt(sysProperties);
    }

    private String decrypt(SysProperties sysProperties) {
        if (ENCRYPTED.equals(sysProperties.getEncrypt()) && sysProperties.getValue() != null) {
            return aes().decryptStr(sysProperties.getValue(), StandardCharsets.UTF_8);
        }
        return sysProperties.getValue();
    }

    private AES aes() {
        // Builds a new AES instance on each call, keyed by the UTF-8 bytes of secretKey.
        return new AES(secretKey.getBytes(StandardCharsets.UTF_8));
    }

    private Cache<String, String> cache() {
        return cacheManager.getOrCreateCache(QuickConfig.newBuilder(CACHE_NAME).cacheType(CacheType.REMOTE).build());
    }
}
