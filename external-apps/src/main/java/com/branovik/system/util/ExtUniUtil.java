/*
 * Keys each token cache by the current tenant id, so each tenant's token is kept apart; getModel
 * and putModel must run under the same tenant.
 */
package com.branovik.system.util;

import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.system.model.TokenModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 外部系统访问凭证缓存，按当前租户（无租户时为 "-1"）存放
 */
public class ExtUniUtil {

    private static String tenantKey() {
        String tenantId = TenantUtil.getCurrentTenantId();
        // A null or empty tenant id maps to "-1", so calls outside a tenant share one entry.
        return StringUtil.isEmpty(tenantId) ? "-1" : tenantId;
    }

    /**
     * The tenant's model, or a new uninitialised one (not stored) when it has none.
     */
    public static TokenModel getModel(ConcurrentHashMap<String, TokenModel> modelList) {
        TokenModel model = modelList.get(tenantKey());
        // The new model is uninitialised, which callers treat as needing a fetch.
        return model == null ? new TokenModel() : model;
    }

    public static void putModel(TokenModel model, ConcurrentHashMap<String, TokenModel> modelList) {
        modelList.put(tenantKey(), model);
    }
}
