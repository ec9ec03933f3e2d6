package com.branovik.base.fileupload.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.fileupload.dao.DefaultFileClassifyDao;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.DefaultFileClassify;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the maker's file classify manager: rows in sys_file_classify.
 */
public class FileClassifyManagerImpl extends BaseManagerImpl<DefaultFileClassifyDao, DefaultFileClassify> implements FileClassifyManager {

    @Autowired
    FileManager fileManager;

    @Override
    public boolean deleteFilesById(String id) {
        String[] fileIds = fileManager.list(Wrappers.<DefaultFile>lambdaQuery().eq(DefaultFile::getTypeId, id))
                .stream().map(DefaultFile::getId).toArray(String[]::new);
        if (fileIds.length > 0) {
            fileManager.remove(fileIds);
        }
        return removeById(id);
    }
}
