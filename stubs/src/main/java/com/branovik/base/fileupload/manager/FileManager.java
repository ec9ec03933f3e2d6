package com.branovik.base.fileupload.manager;

import com.branovik.base.fileupload.dto.FileDTO;
import com.branovik.base.fileupload.model.DefaultFile;
import com.branovik.base.fileupload.model.UploadResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the maker's file upload manager: files kept in the upload folder on disk
 * (base.file-upload.dir), one row of sys_file each.
 */
public interface FileManager extends BaseManager<DefaultFile> {

    /**
     * Stores the files under folder (null: a folder of today's date) with the classify of fileDTO.
     */
    UploadResult upload(FileDTO fileDTO, List<MultipartFile> files, String folder) throws IOException;

    /** The file's bytes, null when there is no such file. */
    byte[] getFileBytesById(String fileId);

    void download(HttpServletResponse response, String fileId) throws IOException;

    /** The files as one zip. */
    void downloadPackage(HttpServletResponse response, List<String> fileIds) throws IOException;

    /** Removes the files' rows and their bytes on disk. */
    void remove(String[] fileIds);

    /** Moves the files to the classify typeId. */
    boolean updateFilesTypeId(String typeId, List<String> fileIds);
}
