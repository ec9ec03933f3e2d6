package com.branovik.base.fileupload.manager;

import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

/**
 * Stand-in for the maker's file classify manager.
 */
public interface FileClassifyManager extends BaseManager<DefaultFileClassify> {

    /** Removes the classify and the files in it. */
    boolean deleteFilesById(String id);
}
