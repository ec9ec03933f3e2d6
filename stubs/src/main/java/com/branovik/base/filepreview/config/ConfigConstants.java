package com.branovik.base.filepreview.config;

import cn.hutool.core.io.FileUtil;

import java.io.File;

/**
 * Stand-in for the maker's file preview settings: the folder of converted and cached preview
 * files (base.file-preview.file-dir), set when FileAutoConfiguration makes this bean.
 */
public class ConfigConstants {

    private static String fileDir;

    public ConfigConstants(String fileDir) {
        ConfigConstants.fileDir = FileUtil.mkdir(new File(fileDir).getAbsoluteFile()).getPath();
    }

    public static String getFileDir() {
        return fileDir;
    }
}
