package com.branovik.base.fileupload.manager.impl;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.io.FileUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.base.fileupload.dao.DefaultFileDao;
import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;

import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the maker's file upload manager: bytes in the folder dir, rows in sys_file.
 */
public class FileManagerImpl extends BaseManagerImpl<DefaultFileDao, DefaultFile> implements FileManager {

    private final File dir;

    public FileManagerImpl(String dir) {
        this.dir = FileUtil.mkdir(new File(dir).getAbsoluteFile());
    }

    @Override
    public UploadResult upload(FileDTO fileDTO, List<MultipartFile> files, String folder) throws IOException {
        String sub = folder == null ? LocalDate.now().format(DatePattern.PURE_DATE_FORMATTER) : folder;
        UploadResult result = new UploadResult();
        for (MultipartFile multipartFile : files) {
            DefaultFile file = new DefaultFile();
            file.setId(IdUtil.nextId());
            file.setFileName(multipartFile.getOriginalFilename());
            file.setExt(FileUtil.extName(multipartFile.getOriginalFilename()));
            file.setSize(multipartFile.getSize());
            file.setPath(sub + "/" + file.getId() + (file.getExt().isEmpty() ? "" : "." + file.getExt()));
            file.setTypeId(fileDTO.getTypeId());
            FileUtil.writeFromStream(multipartFile.getInputStream(), new File(dir, file.getPath()));
            save(file);
            result.getFiles().add(file);
        }
        return result;
    }

    @Override
    public byte[] getFileBytesById(String fileId) {
        DefaultFile file = get(fileId);
        return file == null ? null : FileUtil.readBytes(new File(dir, file.getPath()));
    }

    @Override
    public void download(HttpServletResponse response, String fileId) throws IOException {
        DefaultFile file = get(fileId);
        if (file == null) {
            throw new BaseException("文件不存在：" + fileId);
        }
        attachment(response, file.getFileName());
        Files.copy(new File(dir, file.getPath()).toPath(), response.getOutputStream());
    }

    @Override
    public void downloadPackage(HttpServletResponse response, List<String> fileIds) throws IOException {
        List<DefaultFile> files = listByIds(fileIds);
        attachment(response, "files.zip");
        Set<String> names = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(response.getOutputStream(), StandardCharsets.UTF_8)) {
            for (DefaultFile file : files) {
                // two files of one name keep both entries
                zip.putNextEntry(new ZipEntry(names.add(file.getFileName()) ? file.getFileName() : file.getId() + "_" + file.getFileName()));
                Files.copy(new File(dir, file.getPath()).toPath(), zip);
                zip.closeEntry();
            }
        }
    }

    @Override
    public void remove(String[] fileIds) {
        List<DefaultFile> files = listByIds(Arrays.asList(fileIds));
        removeByIds(Arrays.asList(fileIds));
        files.forEach(file -> FileUtil.del(new File(dir, file.getPath())));
    }

    @Override
    public boolean updateFilesTypeId(String typeId, List<String> fileIds) {
        return update(Wrappers.<DefaultFile>lambdaUpdate().set(DefaultFile::getTypeId, typeId).in(DefaultFile::getId, fileIds));
    }

    private void attachment(HttpServletResponse response, String fileName) {
        String name = URLEncoder.encode(fileName, StandardCharsets.UTF_8);
        response.setContentType("application/octet-stream");
        response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
        response.setHeader("Content-Disposition", "attachment;filename=" + name);
    }
}
