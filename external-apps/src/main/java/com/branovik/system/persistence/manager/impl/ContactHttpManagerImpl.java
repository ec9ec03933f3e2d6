/*
 * Wraps a remote organisation-directory HTTP API: three department reads and one user read turn
 * its JSON into the flat nodes this program uses, and three POST calls create departments, create
 * users and send interactive card messages. Each request goes through the injected RestTemplate,
 * with a URL from FlyBookConsts and a bearer token fetched from FlybookTokenUtil at call time. The
 * read methods share one pattern: a 400 whose message says the ids do not exist gives an empty
 * node, other client errors are logged and rethrown, and a non-200 status or a non-zero body code
 * becomes a RuntimeException. Otherwise the returned items are copied field by field into new
 * nodes. The create methods turn known duplicate errors into synthetic code/msg nodes, and nothing
 * is kept between calls.
 */
package com.branovik.system.persistence.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.exception.BaseException;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.system.consts.FlyBookConsts;
import com.branovik.system.persistence.manager.ContactHttpManager;
import com.branovik.system.util.FlybookTokenUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service bean that callers receive through the ContactHttpManager interface; its only
 * fields are the logger and the injected template.
 */
@Service
public class ContactHttpManagerImpl implements ContactHttpManager {
    protected Logger logger = LoggerFactory.getLogger(ContactHttpManagerImpl.class);
    /**
     * Field-injected; every request in this class uses this one template, so its message
     * converters decide how the map bodies below are written as JSON.
     */
    @Autowired
    private RestTemplate restTemplate;

    /**
     * 查询子部门信息
     *
     * @throws Exception
     */
    @Override
    public ArrayNode getDepartmentChildren(String departmentIdParent, String parentPathName) throws Exception {
        // The parent id is placed into the URL by FlyBookConsts, and the response is read as a raw
        // String so it can be parsed with JsonUtil below.
        String url = FlyBookConsts.getDepartmentChildrenUrl(departmentIdParent);
        ResponseEntity<String> responseEntity;
        try {
            responseEntity = restTemplate.exchange(url, HttpMethod.GET, getDefaultEntity(), String.class);
        } catch (HttpClientErrorException e) {
            // An unknown department id comes back as HTTP 400, which RestTemplate raises as an
            // exception, so the match is made on the exception message text. That case is treated
            // as "no children" and returns an empty array instead of failing.
            if (Objects.equals(400, e.getRawStatusCode()) && StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("these ids not existed")) {
                logger.info("未找到部门ID！");
                return JsonUtil.getMapper().createArrayNode();
            }
            logger.error("获取子部门列表信息异常！", e);
            // Any other client error (e.g. an invalid token or no permission) is logged and thrown,
            // so callers do not take a failed request for a department with no children.
            throw e;
        }
        // 4xx statuses have already become exceptions above, so this check only catches other
        // non-200 results such as other 2xx or 3xx codes; 5xx errors propagate from exchange
        // without being caught here.
        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("获取子部门列表信息失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        // A body code of 0 means success; any other code, or a missing data node, falls through to
        // the else branch and throws with the body's msg text.
        if (response != null && response.get("code").asInt() == 0 && response.get("data") != null) {
            /** 0是请求成功获取到返回值,此时存在data则构建部门信息并返回  */
            JsonNode items = response.get("data").get("items");
            if (items == null || items.isEmpty()) {
                return JsonUtil.getMapper().createArrayNode();
            }
            // The cast assumes items is a JSON array; a present but empty items node already
            // returned an empty array above.
            ArrayNode arrayNode = (ArrayNode) items;
            ArrayNode result = JsonUtil.getMapper().createArrayNode();
            for (JsonNode it : arrayNode) {
                // Builds the full path by appending the child name to the caller's path, so a
                // parent path "/HQ" and child "Sales" give "/HQ/Sales". Callers pass this result's
                // pathName back in to walk further down the tree.
                String pathName = parentPathName + "/" + it.get("name").asText();
                ObjectNode orgNode = JsonUtil.getMapper().createObjectNode();
                orgNode.set("id", it.get("department_id"));
                // The code is a fresh random UUID with its four hyphens removed, leaving 32 hex
                // characters. It differs on every call, so it cannot be used to match the same
                // department across two fetches.
                orgNode.set("code", JsonUtil.toJsonNode(JsonUtil.toJson(UUID.randomUUID().toString().replaceAll("-", ""))));
                orgNode.set("name", it.get("name"));
                orgNode.set("parentId", it.get("parent_department_id"));
                // id and flybookId both take the remote department_id, so the node keeps the
                // remote id under both keys.
                orgNode.set("flybookId", it.get("department_id"));
                orgNode.set("pathName", JsonUtil.toJsonNode(JsonUtil.toJson(pathName)));
                result.add(orgNode);
            }
            return result;
        } else {
            throw new RuntimeException("获取子部门接口code失败:" + (response == null ? "" : response.get("msg").asText()));
        }
    }

    /**
     * 查询父部门信息
     */
    @Override
    public ArrayNode getDepartmentParent(String departmentId) throws Exception {
        String url = FlyBookConsts.getDepartmentParentUrl(departmentId);
        ResponseEntity<String> responseEntity;
        try {
            responseEntity = restTemplate.exchange(url, HttpMethod.GET, getDefaultEntity(), String.class);
        } catch (HttpClientErrorException e) {
            // Same not-found handling as the child query: an unknown id gives an empty array, and
            // any other client error is logged and rethrown.
            if (Objects.equals(400, e.getRawStatusCode()) && StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("these ids not existed")) {
                logger.info("未找到部门ID！");
                return JsonUtil.getMapper().createArrayNode();
            }
            logger.error("获取父部门列表信息异常！", e);
            throw e;
        }
        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("获取父部门列表信息失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        if (response != null && response.get("code").asInt() == 0 && response.get("data") != null) {
            /** 0是请求成功获取到返回值,此时存在data则构建部门信息并返回  */
            JsonNode items = response.get("data").get("items");
            if (items == null || items.isEmpty()) {
                return JsonUtil.getMapper().createArrayNode();
            }
            ArrayNode arrayNode = (ArrayNode) items;
            ArrayNode result = JsonUtil.getMapper().createArrayNode();
            // Unlike the child query, no pathName is built here; each returned ancestor keeps only
            // its id, name, parent id and a new random code.
            for (JsonNode it : arrayNode) {
                ObjectNode orgNode = JsonUtil.getMapper().createObjectNode();
                orgNode.set("id", it.get("department_id"));
                orgNode.set("code", JsonUtil.toJsonNode(JsonUtil.toJson(UUID.randomUUID().toString().replaceAll("-", ""))));
                orgNode.set("name", it.get("name"));
                orgNode.set("parentId", it.get("parent_department_id"));
                orgNode.set("flybookId", it.get("department_id"));
                result.add(orgNode);
            }
            return result;
        } else {
            throw new RuntimeException("获取父部门接口code失败:" + (response == null ? "" : response.get("msg").asText()));
        }
    }

    /**
     * 查询部门信息
     *
     * @throws Exception
     */
    @Override
    public ObjectNode getDepartment(String departmentId) throws Exception {
        String url = FlyBookConsts.getDepartmentUrl(departmentId);
        ResponseEntity<String> responseEntity;
        try {
            responseEntity = restTemplate.exchange(url, HttpMethod.GET, getDefaultEntity(), String.class);
        } catch (HttpClientErrorException e) {
            // For a single department, "not found" yields an empty ObjectNode, so callers should
            // check for a missing id rather than for null.
            if (Objects.equals(400, e.getRawStatusCode()) && StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("these ids not existed")) {
                logger.info("未找到部门ID！");
                return JsonUtil.getMapper().createObjectNode();
            }
            logger.error("获取部门信息异常！", e);
            throw e;
        }
        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("获取部门信息失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        if (response != null && response.get("code").asInt() == 0 && response.get("data") != null) {
            /** 0是请求成功获取到返回值,此时存在data则构建部门信息并返回  */
            JsonNode deptInfo = response.get("data").get("department");
            // A success response without a department node is also reported as an empty object,
            // the same shape as the not-found case.
            if (deptInfo == null) {
                return JsonUtil.getMapper().createObjectNode();
            }
            ObjectNode orgNode = JsonUtil.getMapper().createObjectNode();
            orgNode.set("id", deptInfo.get("department_id"));
            orgNode.set("code", JsonUtil.toJsonNode(JsonUtil.toJson(UUID.randomUUID().toString().replaceAll("-", ""))));
            orgNode.set("name", deptInfo.get("name"));
            orgNode.set("parentId", deptInfo.get("parent_department_id"));
            orgNode.set("flybookId", deptInfo.get("department_id"));
            return orgNode;
        } else {
            throw new RuntimeException("获取部门接口code失败:" + (response == null ? "" : response.get("msg").asText()));
        }
    }

    /**
     * 查询直属部门中所有用户
     *
     * @throws Exception
     */
    @Override
    public ArrayNode getUserListByDeptId(String deptId) throws Exception {
        String url = FlyBookConsts.getUserListByDeptIdUrl(deptId);
        ResponseEntity<String> responseEntity;
        try {
            responseEntity = restTemplate.exchange(url, HttpMethod.GET, getDefaultEntity(), String.class);
        } catch (HttpClientErrorException e) {
            // An unknown department id gives an empty user array, the same shape as a department
            // that has no direct members.
            if (Objects.equals(400, e.getRawStatusCode()) && StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("these ids not existed")) {
                logger.info("未找到部门ID！");
                return JsonUtil.getMapper().createArrayNode();
            }
            logger.error("获取直属部门用户列表接口访问异常！", e);
            throw e;
        }
        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("获取直属部门用户列表接口访问失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        if (response != null && response.get("code").asInt() == 0 && response.get("data") != null) {
            /** 0是请求成功获取到返回值,此时存在data则构建用户信息并返回  */
            JsonNode items = response.get("data").get("items");
            if (items == null || items.isEmpty()) {
                return JsonUtil.getMapper().createArrayNode();
            }
            ArrayNode arrayNode = (ArrayNode) items;
            ArrayNode result = JsonUtil.getMapper().createArrayNode();
            for (JsonNode it : arrayNode) {
                // A single item without a mobile field aborts the whole call with BaseException,
                // and any users already mapped in this loop are discarded.
                if (it.get("mobile") == null) {
                    throw new BaseException("请开通权限管理中的通讯录权限！");
                }
                String mobile = it.get("mobile").asText();
                //将+86的前缀去掉
                mobile = mobile.startsWith("+86") ? mobile.replaceFirst("^\\+86", "") : mobile;
                ObjectNode userNode = JsonUtil.getMapper().createObjectNode();
                userNode.set("userid", it.get("user_id"));
                userNode.set("name", it.get("name"));
                // department carries the user's whole department_ids array as returned, not only
                // the department that was queried.
                userNode.set("department", it.get("department_ids"));
                userNode.set("mobile", JsonUtil.toJsonNode(JsonUtil.toJson(mobile)));
                result.add(userNode);
            }
            return result;
        } else {
            throw new RuntimeException("获取直属部门用户列表接口code失败:" + (response == null ? "" : response.get("msg").asText()));
        }
    }


    /**
     * Builds a header-only entity for the GET calls. The token is fetched again on every request
     * rather than cached here, and any exception from the token helper propagates to the caller.
     */
    private HttpEntity<String> getDefaultEntity() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(FlybookTokenUtil.getToken());
        // The entity carries only headers and no body, which suits the GET calls that use it.
        return new HttpEntity<>(headers);
    }

    /**
     * Posts a new department with caller-chosen id, name and parent id. It returns a node with the
     * remote code and msg, plus department_id when the response includes it.
     */
    @Override
    public ObjectNode createDepartment(String deptId, String deptName, String parentId) throws Exception {
        String url = FlyBookConsts.createDeptUrl();
        ResponseEntity<String> responseEntity;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(FlybookTokenUtil.getToken());
            // LinkedHashMap keeps the insertion order, so the JSON body lists name, department_id
            // and parent_department_id in that order.
            Map<String, String> map = new LinkedHashMap<>();
            map.put("name", deptName);
            map.put("department_id", deptId);
            map.put("parent_department_id", parentId);
            HttpEntity<Map<String, String>> httpEntity = new HttpEntity<>(map, headers);
            responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, String.class);
        } catch (HttpClientErrorException e) {

            // A duplicate-name rejection is turned into a normal result with the fixed code 40018
            // and the exception message as msg, so callers can tell it apart from success without
            // catching an exception.
            if (StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("duplicate name error")) {
                ObjectNode result = JsonUtil.getMapper().createObjectNode();
                result.set("code", JsonUtil.toJsonNode(40018));
                result.set("msg", JsonUtil.toJsonNode(JsonUtil.toJson(e.getMessage())));
                return result;
            }
            logger.error("创建部门访问异常！", e);
            // Any other client error is logged and reported to the caller as null rather than
            // thrown, so callers must check for null before reading the result.
            return null;
        }

        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("创建部门接口访问失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        // Here only a missing code is treated as a failure. A non-zero remote code is passed back
        // in the result for the caller to inspect, unlike the read methods, which throw on it.
        if (response == null || response.get("code") == null) {
            throw new RuntimeException("创建部门接口code失败！");
        }
        ObjectNode result = JsonUtil.getMapper().createObjectNode();
        result.set("code", response.get("code"));
        result.set("msg", response.get("msg"));
        // Both levels are checked, so a response without data or without data.department still
        // returns code and msg, just without department_id.
        if (response.get("data")!=null && response.get("data").get("department")!=null) {
            result.set("department_id", response.get("data").get("department").get("department_id"));
        }
        return result;
    }

    /**
     * Creates a user in the given departments. Unlike createDepartment, it returns the remote
     * response body itself, not a reduced copy.
     */
    @Override
    public ObjectNode createUser(String userId, String name, String mobile,List<String> deptId) throws Exception {
        String url = FlyBookConsts.createUserUrl();
        ResponseEntity<String> responseEntity;
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(FlybookTokenUtil.getToken());
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("user_id", userId);
            map.put("name", name);
            map.put("mobile", mobile);
            // The department id list is serialised as a JSON array under department_ids.
            map.put("department_ids", deptId);
            //员工类型
            map.put("employee_type",1);
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(map, headers);
            responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, String.class);
        } catch (HttpClientErrorException e) {
            // An already-registered mobile number becomes a result with the fixed code 41001 and
            // the exception message as msg; any other client error is logged and gives null.
            if (StringUtil.isNotEmpty(e.getMessage()) && e.getMessage().contains("mobile has already exist")) {
                ObjectNode result = JsonUtil.getMapper().createObjectNode();
                result.set("code", JsonUtil.toJsonNode(41001));
                result.set("msg", JsonUtil.toJsonNode(JsonUtil.toJson(e.getMessage())));
                return result;
            }
            logger.error("创建部门访问异常！", e);
            return null;
        }

        if (!Objects.equals(responseEntity.getStatusCode(), HttpStatus.OK)) {
            throw new RuntimeException(String.format("创建用户接口访问失败！%s", responseEntity.getBody()));
        }
        JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
        if (response == null) {
            throw new RuntimeException("创建用户接口code失败！");
        }
        // The cast assumes the body is a JSON object; callers read code and any data from it
        // directly.
        return (ObjectNode) response;
    }

    /**
     * @param receiveIds 接收卡片的用户ID列表
     * @param content    卡片内容   Json字符串
     * @return 接口返回的数据
     * @desc 发送卡片信息
     */
    @Override
    public ObjectNode sendCardMessage(List<String> receiveIds, String content) {
        // Sends one interactive card to every user in receiveIds in a single batch request and
        // returns the response object.
        String url = FlyBookConsts.batchSendCardUrl();
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.setBearerAuth(FlybookTokenUtil.getToken());
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("msg_type", "interactive");
            // The content string is parsed into a JSON node so the card is sent as a nested
            // object, not as a quoted string. A content string that does not parse fails the whole
            // send.
            map.put("card", JsonUtil.toJsonNode(content));
            map.put("user_ids", receiveIds);
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(map, headers);
            ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.POST, httpEntity, String.class);
            if (!HttpStatus.OK.equals(responseEntity.getStatusCode())) {
                throw new RuntimeException("访问发送卡片接口失败！");
            }
            JsonNode response = JsonUtil.toJsonNode(responseEntity.getBody());
            if (response == null) {
                throw new RuntimeException("访问发送卡片接口返回空信息！");
            }
            // A response without a code field is rejected, so a returned node always carries code
            // for the caller to inspect.
            if (!response.has("code")) {
                throw new RuntimeException("访问发送卡片接口返回数据结构不正确！");
            }
            return (ObjectNode) response;
        }
        catch (HttpClientErrorException e) {
            logger.error("飞书-访问发送卡片信息接口异常！", e);
            throw new RuntimeException("飞书-访问发送卡片信息接口异常！", e);
        } catch (IOException ioe) {
            logger.error("飞书-获取访问令牌异常或者卡片内容格式错误！", ioe);
            throw new RuntimeException("飞书-获取访问令牌异常或者卡片内容格式错误！", ioe);

        } catch (Exception e) {
            logger.error("飞书-发送卡片信息异常！", e);
            throw new RuntimeException("飞书-发送卡片信息异常！", e);
        }
    }
}
