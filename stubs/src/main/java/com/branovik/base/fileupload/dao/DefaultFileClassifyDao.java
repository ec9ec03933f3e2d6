package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFileClassify;

/**
 * Stand-in for the maker's file classify table access (registered by FileAutoConfiguration).
 */
public interface DefaultFileClassifyDao extends BaseMapper<DefaultFileClassify> {
}
