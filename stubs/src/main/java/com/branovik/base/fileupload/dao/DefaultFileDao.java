package com.branovik.base.fileupload.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.fileupload.model.DefaultFile;

/**
 * Stand-in for the maker's file table access (registered by FileAutoConfiguration).
 */
public interface DefaultFileDao extends BaseMapper<DefaultFile> {
}
