/*
 * Holds one integrated application's corp id, alias, agent id, key, secret and base URL as a flat
 * serializable value. It is built by one of two static factories: copyFromUnite reads the corp id
 * from a SysExternalUnite and the rest from the PortalSysExternalApplication it carries, and
 * copyFromJson reads all six values from a Jackson JsonNode. Instances are then filled in or read
 * through plain getters and setters.
 */
package com.branovik.system.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.base.util.JsonUtil;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 集成应用数据对象
 *
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only field taken from the unite itself. The other five come from its attached
     * application or from JSON.
     */
    @ApiModelProperty(value = "企业id")
    private String corpId;

    @ApiModelProperty(value = "应用别名")
    private String appAlias;

    @ApiModelProperty(value = "应用id")
    private String agentId;

    @ApiModelProperty(value = "应用key")
    private String agentKey;

    @ApiModelProperty(value = "应用secret")
    private String agentSecret;

    @ApiModelProperty(value = "应用根路径")
    private String baseUrl;

    public AppInfo() {
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAppAlias() {
        return appAlias;
    }

    public void setAppAlias(String appAlias) {
        this.appAlias = appAlias;
    }

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public void setAgentSecret(String agentSecret) {
        this.agentSecret = agentSecret;
    }

    public String getAgentSecret() {
        return agentSecret;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The unite is dereferenced right away, so it must not be null.
     */
    public static AppInfo copyFromUnite(SysExternalUnite unite) {
        AppInfo appInfo =  new AppInfo();
        // Set before the application check, so a unite with no attached application still yields
        // an AppInfo with its corp id and the other five fields null.
        appInfo.corpId = unite.getCorpId() ;

        PortalSysExternalApplication portalSysExternalApplication = unite.getApplication();
        if(portalSysExternalApplication != null){
            // The application's alias field is stored here under the name appAlias.
            appInfo.appAlias = portalSysExternalApplication.getAlias();
            appInfo.agentId = portalSysExternalApplication.getAgentId();
            appInfo.agentKey = portalSysExternalApplication.getAgentKey() ;
            appInfo.agentSecret = portalSysExternalApplication.getAgentSecret();
            appInfo.baseUrl = portalSysExternalApplication.getBaseUrl();
        }
        return appInfo;
    }

    /**
     * Each key read is the same as the field it fills, so a node with corpId, appAlias, agentId,
     * agentKey, agentSecret and baseUrl fills the whole object. What a missing key yields depends
     * on JsonUtil.getString.
     */
    public static AppInfo copyFromJson(JsonNode unite) {
        AppInfo appInfo = new AppInfo();
        appInfo.corpId = JsonUtil.getString(unite,"corpId");
        appInfo.appAlias = JsonUtil.getString(unite,"appAlias");
        appInfo.agentId = JsonUtil.getString(unite,"agentId");
        appInfo.agentKey = JsonUtil.getString(unite,"agentKey");
        appInfo.agentSecret = JsonUtil.getString(unite,"agentSecret");
        appInfo.baseUrl = JsonUtil.getString(unite,"baseUrl");
        return appInfo;
    }
}
