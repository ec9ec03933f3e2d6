/*
 * Pushes local organizations to DingTalk as departments and reads DingTalk's department tree back.
 * syncAllOrg walks the local org tree from root id "0" through orgManager. For each org it reuses
 * a DingTalk id already recorded in orgUnitList, or calls create under the parent's DingTalk id,
 * then recurses with that id as the new parent. create calls the department-create API with a
 * token from DingTalkTokenUtil, stores the returned id through htOrgService.updateLocalDbExternal
 * and records each failure through ThreadMessageUtil. getDepartmentTree rebuilds the remote tree
 * from root "1" as WxOrg nodes, and update and delete do nothing.
 */
package com.branovik.system.persistence.manager.impl;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiDepartmentListRequest;
import com.dingtalk.api.request.OapiV2DepartmentCreateRequest;
import com.dingtalk.api.response.OapiDepartmentListResponse;
import com.dingtalk.api.response.OapiV2DepartmentCreateResponse;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.util.JsonUtil;
import com.branovik.base.util.StringUtil;
import com.branovik.base.util.string.StringConverter;
import com.branovik.system.consts.DingTalkConsts;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.model.WxOrg;
import com.branovik.system.persistence.manager.DingTalkOrgService;
import com.branovik.system.persistence.manager.HtOrgService;
import com.branovik.system.util.DingTalkTokenUtil;
import com.branovik.system.util.ThreadMessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 钉钉工具-组织
 */
@Service
public class DingTalkOrgServiceImpl implements DingTalkOrgService {

	protected Logger logger = LoggerFactory.getLogger(DingTalkOrgServiceImpl.class);
	@Resource
	UCFeignService orgManager;
	@Resource
	HtOrgService htOrgService;

	/**
	 * 创建组织信息
	 */
	@Override
	public void create(ObjectNode org) {
		// Places the org directly under DingTalk root "1" and discards the returned id.
		create(org, "1");
	}

	/**
	 * 创建组织信息
	 */
	private String create(ObjectNode org, String parentDeptId) {
		if (org == null) {
			return "";
		}
		// An empty parent falls back to root "1". syncOrg passes "" after a failed create, so the
		// children of an org that could not be created are attached to the root instead of being
		// skipped.
		parentDeptId = StringUtil.isEmpty(parentDeptId) ? "1" : parentDeptId;

		ObjectNode result = null;
		// 创建部门信息
		try {
			// Any exception here, from the client, the token, the request or the parsing, is only
			// logged. That leaves result null, so the check below returns an empty id.
			DingTalkClient client = new DefaultDingTalkClient(DingTalkConsts.getCreateOrgUrl());
			OapiV2DepartmentCreateRequest req = new OapiV2DepartmentCreateRequest();
			req.setParentId(StringConverter.toLong(parentDeptId));
			// orderNo and name are optional; an absent key leaves that request field unset.
			if (org.get("orderNo") != null) {
				req.setOrder(StringConverter.toLong(org.get("orderNo").asText()));
			}
			if (org.get("name") != null) {
				req.setName(org.get("name").asText());
			}
			OapiV2DepartmentCreateResponse rsp = client.execute(req, DingTalkTokenUtil.getToken());
			result = (ObjectNode) JsonUtil.toJsonNode(rsp.getBody());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		if (result == null) {
			logger.error("\u4e0a\u4f20\u7ec4\u7ec7\u4fe1\u606f\u65e0\u8fd4\u56de\u503c\uff01");
			return "";
		}
		String errcode = result.get("errcode").asText();
		// On "0" the id is read from result.dept_id: a body {"errcode":0,"result":{"dept_id":123}}
		// returns "123" after it is mapped to the local org id.
		if ("0".equals(errcode)) {
			// 成功了，将返回的ID保存到人力资源和中间表中
			logger.info("\u4e0a\u4f20\u7ec4\u7ec7\u6570\u636e\u6210\u529f\uff01\uff08\u9489\u9489\uff09");
			if (result.get("result") == null || result.get("result").get("dept_id") == null) {
				logger.error("\u4e0a\u4f20\u7ec4\u7ec7\u4fe1\u606f\u65e0\u8fd4\u56de\u90e8\u95e8ID\u503c\uff01");
				return "";
			}
			String deptId = result.get("result").get("dept_id").asText();
			// Records the local org id against the DingTalk id under the Dingtalk type. syncOrg
			// uses the returned id as the parent for this org's children.
			htOrgService.updateLocalDbExternal(org.get("id").asText(), deptId, ExterUniEnum.Dingtalk);
			return deptId;
		} else if ("60021".equals(errcode)) { // 钉钉组织数据已存在，根据实际情况改变数据ID
			String errmsg = result.get("errmsg").asText();
			// The existing department's id is everything after the first "=" in errmsg, trimmed,
			// so "...=456 " gives "456". With no "=", indexOf is -1 and the whole message is used.
			String deptId = errmsg.substring(errmsg.indexOf("=") + 1).trim();
			htOrgService.updateLocalDbExternal(org.get("id").asText(), deptId, ExterUniEnum.Dingtalk);
			return deptId;
		} else {
			// For any other code, the remote errmsg is recorded under the key "code[name]", only
			// when both fields exist. The empty return makes this org's children fall back to the
			// root.
			if(org.get("code")!=null&&org.get("name")!=null) {
				ThreadMessageUtil.addMapMsg(org.get("code").asText() + "[" + org.get("name").asText() + "]", result.get("errmsg").asText());
			}
			return "";
		}
	}

	/**
	 * 更新组织信息
	 */
	@Override
	public void update(ObjectNode org) {
	}

	/**
	 * 删除组织信息
	 */
	@Override
	public void delete(String orgId) {

	}

	/**
	 * 同步全部组织信息
	 */
	@Override
	public void syncAllOrg() {
		// 企业后台的根组织ID
		String rootOrgId = "0";
		// 钉钉的根部门ID
		String rootDeptId = "1";
		// 查询自己系统的组织数据列表
		List<ObjectNode> orgUnitList = orgManager.getOrgUniteByType(ExterUniEnum.Dingtalk.getType());
		// 开始递归同步
		syncOrg(rootOrgId, rootDeptId, orgUnitList);
	}

	/**
	 * 递归同步组织数据
	 */
	private void syncOrg(String parentOrgId, String parentDeptId, List<ObjectNode> orgUnitList) {
		List<ObjectNode> orgList = orgManager.getOrgsByparentId(parentOrgId);
		if (CollectionUtils.isEmpty(orgList)) {
			return;
		}
		for(ObjectNode node : orgList) {
			String id = node.get("id").asText();
			// Looks up this org's DingTalk id in the list that syncAllOrg loaded once; only orgs
			// without one are created.
			String nodeParentId = htOrgService.getDeptIdByOrgId(id, orgUnitList, ExterUniEnum.Dingtalk);
			if (StringUtil.isEmpty(nodeParentId)) {
				nodeParentId = create(node, parentDeptId);
			}
			// The child's DingTalk id, whether existing, new or "" after a failure, is passed as
			// the parent for its subtree.
			syncOrg(id, nodeParentId, orgUnitList);
		}
	}

	/**
	 * 查询钉钉的组织树形结构
	 */
	@Override
	public List<WxOrg> getDepartmentTree() throws Exception {
		// 钉钉的根部门ID
		String rootDeptId = "1";
		return getDepartmentList(rootDeptId);
	}

	/**
	 * 查询钉钉组织树形结构
	 */
	private List<WxOrg> getDepartmentList(String deptId) throws Exception {
		// With fetchChild false the request lists only direct children, so building the tree costs
		// one request per department, recursing depth-first.
		DingTalkClient client = new DefaultDingTalkClient(DingTalkConsts.getDepartmentListUrl());
		OapiDepartmentListRequest request = new OapiDepartmentListRequest();
		request.setId(deptId);
		request.setFetchChild(false);
		request.setHttpMethod("GET");
		OapiDepartmentListResponse response = client.execute(request, DingTalkTokenUtil.getToken());
		List<WxOrg> wxOrgList = new ArrayList<>();
		// A non-zero errcode returns an empty list, which the caller stores as null children, the
		// same as for a leaf.
		if (!Long.valueOf(0).equals(response.getErrcode())) {
			return wxOrgList;
		}
		List<OapiDepartmentListResponse.Department> departmentList = response.getDepartment();
		if (CollectionUtils.isEmpty(departmentList)) {
			return wxOrgList;
		}
		for (OapiDepartmentListResponse.Department department : departmentList) {
			String subDeptId = String.valueOf(department.getId());
			WxOrg wxOrg = new WxOrg();
			wxOrg.setId(subDeptId);
			wxOrg.setName(department.getName());
			wxOrg.setParentid(String.valueOf(department.getParentid()));
			List<WxOrg> subNodeList = getDepartmentList(subDeptId);
			wxOrg.setChildren(CollectionUtils.isEmpty(subNodeList) ? null : subNodeList);
			wxOrgList.add(wxOrg);
		}
		return wxOrgList;
	}

}
