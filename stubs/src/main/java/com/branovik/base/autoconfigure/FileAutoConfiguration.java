package com.branovik.base.autoconfigure;

import com.branovik.base.filepreview.config.ConfigConstants;
import com.branovik.base.filepreview.service.FilePreviewManager;
import com.branovik.base.filepreview.service.OfficeToPdfService;
import com.branovik.base.filepreview.service.cache.CacheService;
import com.branovik.base.fileupload.manager.FileClassifyManager;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.manager.impl.FileClassifyManagerImpl;
import com.branovik.base.fileupload.manager.impl.FileManagerImpl;

import java.io.IOException;
import java.util.Set;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the maker's file upload and file preview starters: their beans and DAOs (tables
 * in sql/fileupload-schema.sql). Settings: base.file-upload.dir (folder of the uploaded files),
 * base.file-preview.file-dir (folder of the preview files), base.file-preview.trusted-hosts
 * (comma-separated hosts that URL previews may fetch although internal), base.file-preview.office-command
 * (LibreOffice's soffice).
 */
@AutoConfiguration
@MapperScan("com.branovik.base.fileupload.dao")
public class FileAutoConfiguration {

    @Bean
    public FileManager fileManager(@Value("${base.file-upload.dir:${java.io.tmpdir}/branovik-files}") String dir) {
        return new FileManagerImpl(dir);
    }

    @Bean
    public FileClassifyManager fileClassifyManager() {
        return new FileClassifyManagerImpl();
    }

    @Bean
    public ConfigConstants configConstants(@Value("${base.file-preview.file-dir:${java.io.tmpdir}/branovik-preview}") String fileDir,
                                           @Value("${base.file-preview.trusted-hosts:}") Set<String> trustedHosts) {
        return new ConfigConstants(fileDir, trustedHosts);
    }

    @Bean
    public OfficeToPdfService officeToPdfService(@Value("${base.file-preview.office-command:soffice}") String command) throws IOException {
        return new OfficeToPdfService(command);
    }

    @Bean
    public CacheService cacheService() {
        return new CacheService();
    }

    @Bean
    public FilePreviewManager filePreviewManager(FileManager fileManager, OfficeToPdfService officeToPdfService,
                                                 CacheService cacheService, ConfigConstants configConstants) {
        return new FilePreviewManager(fileManager, officeToPdfService, cacheService);
    }
}
