package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobLog;

/**
 * Stand-in for the maker's xxl-job admin fork: the table of XxlJobLog.
 */
public interface XxlJobLogDao extends BaseMapper<XxlJobLog> {

}
