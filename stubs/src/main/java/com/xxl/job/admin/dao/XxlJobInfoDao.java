package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobInfo;

/**
 * Stand-in for the maker's xxl-job admin fork: the table of XxlJobInfo.
 */
public interface XxlJobInfoDao extends BaseMapper<XxlJobInfo> {

}
