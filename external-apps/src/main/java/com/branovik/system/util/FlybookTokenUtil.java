/*
 * Caches the tenant access token for the FlyBook app in a static map and refreshes it by posting
 * the app's credentials to the tenant-token URL. getToken reads the cached model through
 * ExtUniUtil.getModel. It calls requestToken when the model is uninitialised or expired, and
 * otherwise returns the cached token. requestToken stores either the new token or an uninitialised
 * model through ExtUniUtil.putModel. clearToken resets the current tenant's entry so that the next
 * getToken fetches a fresh token.
 */
package com.branovik.system.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.TenantUtil;
import com.branovik.system.consts.FlyBookConsts;
import com.branovik.system.model.TokenModel;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 飞书AccessToken获取
 *
 */
public class FlybookTokenUtil {
    protected static Logger log = LoggerFactory.getLogger(FlybookTokenUtil.class);
    /**
     * clearToken keys this map by the current tenant ID, using "-1" when there is none.
     */
    private static ConcurrentHashMap<String, TokenModel> modelList = new ConcurrentHashMap<>();

    /**
     * 获取飞书的凭证
     */
    public static synchronized String getToken() throws IOException {
        TokenModel model = ExtUniUtil.getModel(modelList);
        // The model is uninitialised on first use and after a failed request.
        if (!model.isInit()) {
            return requestToken();
        }
        //如果token已经过期，则更新新的token
        if (model.isExpire(model.getLastUpdTime(), model.getExpireIn())) {
            return requestToken();
        } else {
            return model.getToken();
        }
    }

    /**
     * 请求AccessToken
     *
     * @return 租户AccessToken
     * @throws IOException 请求失败时抛出
     */
    private static String requestToken() throws IOException {
        String url = FlyBookConsts.getTenantTokenUrl();
        ObjectNode objectNode = JsonUtil.getMapper().createObjectNode();
        objectNode.put("app_id", FlyBookConsts.getUnite().getCorpId());
        objectNode.put("app_secret", FlyBookConsts.getUnite().getCorpSecret());

        String rtn = FlybookHttpUtil.sendHttpsRequest(url, JsonUtil.toJson(objectNode), "POST");
        JsonNode jsonObj = JsonUtil.toJsonNode(rtn);
        // A code of 0 means success. Any other code is handled as a failure and carries a msg
        // field.
        if (jsonObj.get("code").asInt() == 0) {
            String token = jsonObj.get("tenant_access_token").asText();
            int expireIn = jsonObj.get("expire").asInt();
            TokenModel model = new TokenModel();
            // The expire value is stored with the token. getToken later passes it to isExpire
            // together with the last update time.
            model.setCorpToken(token, expireIn);
            ExtUniUtil.putModel(model, modelList);
            return token;
        } else {
            // On failure an uninitialised model is stored, so the next getToken sends a new
            // request instead of reusing an old token. The exception then carries the response
            // message.
            TokenModel model = new TokenModel();
            model.setInit(false);
            ExtUniUtil.putModel(model, modelList);
            String errMsg = jsonObj.get("msg").asText();
            log.error(errMsg);
            throw new RuntimeException("获取accessToken失败:<br>" + errMsg);
        }
    }

    private static TokenModel getModel() {
        String tenantId = TenantUtil.getCurrentTenantId();
        if (StringUtil.isEmpty(tenantId)) {
            // Calls without a tenant share the "-1" entry.
            tenantId = "-1";
        }
        return modelList.containsKey(tenantId) ? modelList.get(tenantId) : new TokenModel();
    }

    public static boolean clearToken() {
        String tenantId = TenantUtil.getCurrentTenantId();
        if (StringUtil.isEmpty(tenantId)) {
            tenantId = "-1";
        }
        try {
            // The entry is overwritten with a fresh TokenModel rather than removed.
            FlybookTokenUtil.modelList.put(tenantId, new TokenModel());
            return true;
        } catch (Exception ex) {
            // A failure is logged and reported as false instead of being thrown.
            ex.printStackTrace();
            log.error(ex.getMessage());
            return false;
        }
    }
}
