package com.branovik.base.filepreview.config;

import cn.hutool.core.io.FileUtil;

/**
 * Stand-in for the maker's file preview settings: the folder of converted and cached preview
 * files (base.file-preview.file-dir), set when FileAutoConfiguration makes this bean.
 */
public class ConfigConstants {

    private static String fileDir;

    public ConfigConstants(String fileDir) {
        ConfigConstants.fileDir = FileUtil.mkdir(fileDir).getAbsolutePath();
    }

    public static String getFileDir() {
        return fileDir;
    }
}
