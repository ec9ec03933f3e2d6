/*
 * Caches a DingTalk access token per tenant in modelList through ExtUniUtil. It fetches a new
 * token with the DingTalk integration's default app credentials when none is cached or the cached
 * one is near expiry. getToken is synchronized on the class, so concurrent callers from any tenant
 * wait for each other and do not fetch in parallel.
 */
package com.branovik.system.util;

import com.branovik.base.util.AppUtil;
import com.branovik.system.consts.DingTalkConsts;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.model.AppInfo;
import com.branovik.system.model.TokenModel;
import com.branovik.system.persistence.manager.SysExternalUniteManager;
import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.request.OapiGettokenRequest;
import com.dingtalk.api.response.OapiGettokenResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 钉钉AccessToken获取：钉钉集成的默认应用的 AppKey、AppSecret
 */
public class DingTalkTokenUtil {

    private static ConcurrentHashMap<String, TokenModel> modelList = new ConcurrentHashMap<>();

    public static synchronized String getToken() throws Exception {
        TokenModel model = ExtUniUtil.getModel(modelList);
        // A cached token is reused until one minute before its lifetime ends.
        if (model.isInit() && !model.isExpire(model.getLastUpdTime(), model.getExpireIn())) {
            return model.getToken();
        }
        AppInfo app = AppInfo.copyFromUnite(AppUtil.getBean(SysExternalUniteManager.class).getByType(ExterUniEnum.Dingtalk.getType()));
        OapiGettokenRequest request = new OapiGettokenRequest();
        request.setAppkey(app.getAgentKey());
        request.setAppsecret(app.getAgentSecret());
        request.setHttpMethod("GET");
        OapiGettokenResponse response = new DefaultDingTalkClient(DingTalkConsts.getTokenUrl()).execute(request);
        // A null errcode also fails this check; an uninitialised model is stored so the next call
        // fetches again, and then the error is thrown.
        if (!Long.valueOf(0).equals(response.getErrcode())) {
            ExtUniUtil.putModel(new TokenModel(), modelList);
            throw new RuntimeException("获取钉钉accessToken失败:" + response.getErrmsg());
        }
        model = new TokenModel();
        // expiresIn is narrowed to int for TokenModel.
        model.setCorpToken(response.getAccessToken(), response.getExpiresIn().intValue());
        ExtUniUtil.putModel(model, modelList);
        return model.getToken();
    }
}
