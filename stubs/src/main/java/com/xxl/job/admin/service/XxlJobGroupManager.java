package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.core.biz.model.ReturnT;

/**
 * Stand-in for the maker's xxl-job admin fork: the executor groups.
 */
public interface XxlJobGroupManager extends BaseManager<XxlJobGroup> {

    /**
     * Refused (BaseException) while a job of the group is left.
     */
    void removeJobGroup(Long id);

    void removeJobGroups(Long[] ids);

    ReturnT<String> saveGroup(XxlJobGroup xxlJobGroup);

    ReturnT<String> updateGroup(XxlJobGroup xxlJobGroup);
}
