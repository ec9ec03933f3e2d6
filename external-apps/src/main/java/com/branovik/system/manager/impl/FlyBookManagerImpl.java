/*
 * Turns a one-time FlyBook login code into a user id, along two separate paths, with endpoints
 * taken from FlyBookConsts. getUserInfo first calls getAccessToken, which posts a form built by
 * getAccessTokenInput with the configured client id and secret to get a user access token. It then
 * sends that token as a bearer header to the user-info endpoint. getAccessUserId instead makes a
 * single JSON POST authorised by an app-level token from FlybookTokenUtil, and reads the id from a
 * code/data envelope. Both paths share the injected RestTemplate and keep no other state.
 */
package com.branovik.system.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.util.JsonUtil;
import com.branovik.system.consts.FlyBookConsts;
import com.branovik.system.manager.FlyBookManager;
import com.branovik.system.util.FlybookTokenUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 飞书接口调用Service
 *
 */
@Service
public class FlyBookManagerImpl implements FlyBookManager {
    /**
     * Injected client shared by every call; this class sets no timeouts or error handler of its
     * own.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * 根据临时code，获取accessToken
     */
    private String getAccessToken(String code, String redirectUri) throws Exception {
        String url = FlyBookConsts.getTokenUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        // The configured unite's CorpId and CorpSecret are sent as client_id and client_secret.
        // Under the authorization_code grant, the code and redirectUri must match the
        // authorisation request that produced the code.
        MultiValueMap<String, String> formParams = getAccessTokenInput(FlyBookConsts.getUnite().getCorpId(), FlyBookConsts.getUnite().getCorpSecret(), code, redirectUri);
        HttpEntity<MultiValueMap<String, String>> httpEntity = new HttpEntity<>(formParams, headers);

        String response = restTemplate.postForObject(url, httpEntity, String.class);
        // An error status throws in the client; an error body without access_token is refused.
        ObjectNode jsonNode = (ObjectNode) JsonUtil.toJsonNode(response);
        if (jsonNode.get("access_token") == null) {
            throw new RuntimeException(String.format("获取accessToken失败！%s", response));
        }
        // Only the access_token text is returned; every other field of the response is discarded.
        return jsonNode.get("access_token").asText();
    }

    /**
     * 根据code获取用户信息
     */
    @Override
    public String getUserInfo(String code, String redirectUri) throws Exception {
        // The token exchange must succeed before the user-info request is sent, so a failure there
        // throws without a second call.
        String accessToken = getAccessToken(code, redirectUri);
        String url = FlyBookConsts.getUserInfoUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(accessToken);

        HttpEntity<String> httpEntity = new HttpEntity<>(headers);
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, String.class);
        // Any status other than exactly 200 is rejected, so another 2xx status such as 204 also
        // fails here.
        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("获取用户信息失败！%s", responseEntity.getBody()));
        }

        ObjectNode jsonNode = (ObjectNode) JsonUtil.toJsonNode(responseEntity.getBody());
        // Only user_id is taken from the user-info body, returned as text.
        return jsonNode.get("user_id").asText();
    }

    @Override
    public String getAccessUserId(String code) throws Exception {
        String url = FlyBookConsts.getAuthAccessToken();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Authorised with the app-level token from FlybookTokenUtil rather than a per-user token,
        // and no client secret is sent on this path.
        headers.setBearerAuth(FlybookTokenUtil.getToken());

        Map<String, String> map = new LinkedHashMap<>();
        map.put("grant_type", "authorization_code");
        map.put("code", code);

        HttpEntity<Map<String, String>> httpEntity = new HttpEntity<>(map, headers);
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, String.class);
        if (!HttpStatus.OK.equals(responseEntity.getStatusCode())) {
            throw new RuntimeException(String.format("飞书获取登录用户身份失败！%s", responseEntity.getBody()));
        }

        ObjectNode jsonNode = (ObjectNode) JsonUtil.toJsonNode(responseEntity.getBody());
        // Success needs a numeric code of 0. For example, {"code":0,"data":{"user_id":"u1"}}
        // passes this check and the next, and returns "u1", while {"code":1} or a body without
        // code throws here.
        if (jsonNode == null || !jsonNode.has("code") || jsonNode.get("code").asInt() != 0) {
            throw new RuntimeException("飞书访问获取登录用户身份API返回错误代码！");
        }

        JsonNode dataNode = jsonNode.get("data");
        if (dataNode == null || !dataNode.has("user_id")) {
            throw new RuntimeException("飞书访问获取登录用户身份API返回错误数据！");
        }

        return dataNode.get("user_id").asText();
    }

    /**
     * 组装获取用户信息对应令牌接口的请求参数
     */
    private MultiValueMap<String, String> getAccessTokenInput(String clientId, String clientSecret, String code, String redirectUri){
        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        // Each key holds a Collections.singletonList, which is immutable. A later add() on one of
        // these keys throws instead of appending a second value.
        map.put("grant_type", Collections.singletonList("authorization_code"));
        map.put("client_id", Collections.singletonList(clientId));
        map.put("client_secret", Collections.singletonList(clientSecret));
        map.put("code", Collections.singletonList(code));
        map.put("redirect_uri", Collections.singletonList(redirectUri));
        return map;
    }
}
