package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobCode;

/**
 * Stand-in for the maker's xxl-job admin fork: the table of XxlJobCode.
 */
public interface XxlJobCodeDao extends BaseMapper<XxlJobCode> {

}
