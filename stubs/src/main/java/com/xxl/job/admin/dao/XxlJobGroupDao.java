package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobGroup;

/**
 * Stand-in for the maker's xxl-job admin fork: the table of the executor groups.
 */
public interface XxlJobGroupDao extends BaseMapper<XxlJobGroup> {

    default XxlJobGroup load(Integer id) {
        return selectById(id);
    }
}
