/*
 * Pushes local organizations to Flybook as departments through ContactHttpManager and reads the
 * Flybook department tree back, using "0" as Flybook's root department id. syncAllOrg walks the
 * local tree from org "0". It reuses a Flybook id found in orgUnitList, or calls create under the
 * parent's Flybook id, then recurses with that id. create stores the resulting id through
 * htOrgService.updateLocalDbExternal under the FlyBook type and records each failure per org;
 * update and delete do nothing.
 */
package com.branovik.system.persistence.manager.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.feign.UCFeignService;
import com.branovik.base.util.StringUtil;
import com.branovik.system.enums.ExterUniEnum;
import com.branovik.system.model.WxOrg;
import com.branovik.system.persistence.manager.ContactHttpManager;
import com.branovik.system.persistence.manager.FlybookOrgService;
import com.branovik.system.persistence.manager.HtOrgService;
import com.branovik.system.util.ThreadMessageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 飞书工具-组织
 */
@Service
public class FlybookOrgServiceImpl implements FlybookOrgService {
	protected Logger logger = LoggerFactory.getLogger(FlybookOrgServiceImpl.class);
	@Resource
	UCFeignService orgManager;
	@Resource
	private ContactHttpManager contactHttpManager;
	@Resource
	private HtOrgService htOrgService;


	/**
	 * 创建组织信息
	 */
	@Override
	public void create(ObjectNode org) {
		// Places the org under Flybook root "0"; the returned id is discarded.
		create(org, "0");
	}

	/**
	 * 创建组织信息
	 */
	private String create(ObjectNode org, String parentDeptId) {
		if (org == null) {
			return "";
		}
		// An empty parent, as syncOrg passes after a failed parent create, falls back to root "0".
		parentDeptId = StringUtil.isEmpty(parentDeptId) ? "0" : parentDeptId;
		ObjectNode result = null;
		// 创建部门信息
		try {
			// The local org id is sent along with the name. A missing id or name throws inside the
			// try and, like any request failure, is only logged, leaving result null.
			result = contactHttpManager.createDepartment(org.get("id").asText(), org.get("name").asText(), parentDeptId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		if (result == null) {
			logger.error("\u4e0a\u4f20\u7ec4\u7ec7\u4fe1\u606f\u65e0\u8fd4\u56de\u503c\uff01");
			return "";
		}
		int errcode = result.get("code").asInt();
		if (errcode == 0 || errcode == 401 || errcode == 40018) { // 飞书组织数据已存在，根据实际情况改变数据ID
			// 成功了，将返回的ID保存到人力资源和中间表中
			logger.info("\u4e0a\u4f20\u7ec4\u7ec7\u6570\u636e\u6210\u529f\uff01\uff08\u98de\u4e66\uff09");
			// Codes 0, 401 and 40018 all count as success. The id comes from department_id when
			// present, otherwise the local id is reused; for example, code 40018 without
			// department_id maps org "15" to "15".
			String deptId = result.get("department_id") != null ? result.get("department_id").asText() : org.get("id").asText();
			htOrgService.updateLocalDbExternal(org.get("id").asText(), deptId, ExterUniEnum.FlyBook);
			return deptId;
		} else {
			// Other codes record the remote msg under the key "code[name]" when both fields exist;
			// the empty return sends this org's children to the root.
			if(org.get("code")!=null&&org.get("name")!=null) {
				ThreadMessageUtil.addMapMsg(org.get("code").asText() + "[" + org.get("name").asText() + "]", result.get("msg").asText());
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
    public void syncAllOrg(){
        // 企业后台的根组织ID
        String rootOrgId = "0";
        // 飞书的根部门ID
        String rootDeptId = "0";
        // 查询自己系统的组织数据列表
		List<ObjectNode> orgUnitList = orgManager.getOrgUniteByType(ExterUniEnum.FlyBook.getType());
        // 开始递归同步
        syncOrg(rootOrgId, rootDeptId, orgUnitList);
	}

    /**
     * 递归同步组织数据
     */
    private void syncOrg(String parentOrgId, String parentDeptId, List<ObjectNode> orgUnitList){
        List<ObjectNode> orgList = orgManager.getOrgsByparentId(parentOrgId);
        if (CollectionUtils.isEmpty(orgList)) {
            return;
        }
        for(ObjectNode node : orgList){
            String id = node.get("id").asText();
            // Only orgs that have no Flybook id in the list loaded by syncAllOrg are created. The
            // resulting id, or "", becomes the parent for the subtree.
            String nodeParentId = htOrgService.getDeptIdByOrgId(id, orgUnitList, ExterUniEnum.FlyBook);
			if (StringUtil.isEmpty(nodeParentId)) {
				nodeParentId = create(node, parentDeptId);
			}
            syncOrg(id, nodeParentId, orgUnitList);
        }
    }

	@Override
	public List<WxOrg> getDepartmentTree() throws Exception {
		// 飞书的根部门ID
		String rootDeptId = "0";
		return getDepartmentList(rootDeptId);
	}

	private List<WxOrg> getDepartmentList(String deptId) throws Exception {
		List<WxOrg> wxOrgList = new ArrayList<>();
		// Each department's direct children are fetched with an empty path name, one call per
		// department, depth-first; leaves get null children.
		ArrayNode arrayNode = contactHttpManager.getDepartmentChildren(deptId, "");
		for(JsonNode node : arrayNode) {
			String subDeptId = node.get("id").asText();
			WxOrg wxOrg = new WxOrg();
			wxOrg.setId(node.get("id").asText());
			wxOrg.setName(node.get("name").asText());
			wxOrg.setParentid(node.get("parentId").asText());
			List<WxOrg> subNodeList = getDepartmentList(subDeptId);
			wxOrg.setChildren(CollectionUtils.isEmpty(subNodeList) ? null : subNodeList);
			wxOrgList.add(wxOrg);
		}
		return wxOrgList;
	}


}
