package com.branovik.base.filepreview.config;

import cn.hutool.core.io.FileUtil;

import java.io.File;
import java.util.Set;

/**
 * Stand-in for the maker's file preview settings: the folder of converted and cached preview
 * files (base.file-preview.file-dir) and the hosts that may be fetched although they are
 * internal (base.file-preview.trusted-hosts, see WebUtils.isAllowedHost), set when
 * FileAutoConfiguration makes this bean.
 */
public class ConfigConstants {

    private static String fileDir;

    private static Set<String> trustedHosts = Set.of();

    public ConfigConstants(String fileDir, Set<String> trustedHosts) {
        ConfigConstants.fileDir = FileUtil.mkdir(new File(fileDir).getAbsoluteFile()).getPath();
        ConfigConstants.trustedHosts = trustedHosts;
    }

    public static String getFileDir() {
        return fileDir;
    }

    public static Set<String> getTrustedHosts() {
        return trustedHosts;
    }
}
