package com.branovik.base.filepreview.service;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.URLUtil;
import cn.hutool.http.HttpException;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.filepreview.config.ConfigConstants;
import com.branovik.base.filepreview.service.cache.CacheService;
import com.branovik.base.filepreview.utils.WebUtils;
import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.fileupload.model.DefaultFile;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.ui.Model;

/**
 * Stand-in for the maker's file preview: pages (templates/preview/*.html) for images, text, PDF
 * and office files (converted to PDF by OfficeToPdfService), of an uploaded file (fileId) or of
 * a URL. Converted files are kept in ConfigConstants.getFileDir(): per file id under its own
 * folder, for URLs by file name. A worker converts the URLs queued in CacheService ahead.
 */
public class FilePreviewManager implements DisposableBean {

    private static final Logger logger = LoggerFactory.getLogger(FilePreviewManager.class);

    private static final Set<String> IMAGES = Set.of("jpg", "jpeg", "png", "gif", "bmp", "webp", "svg", "ico");

    private static final Set<String> TEXTS = Set.of("txt", "log", "md", "csv", "json", "xml", "yml", "yaml",
            "properties", "sql", "html", "htm", "js", "css", "java", "sh");

    private static final Set<String> OFFICES = Set.of("doc", "docx", "xls", "xlsx", "ppt", "pptx", "odt", "ods", "odp", "rtf", "wps");

    private final FileManager fileManager;

    private final OfficeToPdfService officeToPdfService;

    private final Thread worker;

    public FilePreviewManager(FileManager fileManager, OfficeToPdfService officeToPdfService, CacheService cacheService) {
        this.fileManager = fileManager;
        this.officeToPdfService = officeToPdfService;
        this.worker = new Thread(() -> {
            while (true) {
                try {
                    String url = cacheService.takeQueueTask();
                    String fileName = fileName(url);
                    if (OFFICES.contains(FileUtil.extName(fileName).toLowerCase())) {
                        pdf(url, null, fileName, FileUtil.extName(fileName).toLowerCase());
                    }
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    logger.warn("转码队列任务失败", e);
                }
            }
        }, "file-preview-queue");
        worker.setDaemon(true);
        worker.start();
    }

    public String preview(String url, String fileId, String watermarkTxt, Model model, HttpServletRequest req) {
        String fileName;
        if (fileId != null) {
            DefaultFile file = fileManager.get(fileId);
            if (file == null) {
                throw new BaseException("文件不存在：" + fileId);
            }
            fileName = file.getFileName();
        } else {
            fileName = fileName(url);
        }
        String ext = FileUtil.extName(fileName).toLowerCase();
        model.addAttribute("watermarkTxt", watermarkTxt);
        model.addAttribute("fileName", fileName);
        if (IMAGES.contains(ext)) {
            return picture(model, List.of(fileId != null ? req.getContextPath() + "/getImage?imageFileId=" + fileId : url));
        }
        if (TEXTS.contains(ext)) {
            model.addAttribute("textData", new String(bytes(url, fileId), StandardCharsets.UTF_8));
            return "preview/txt";
        }
        if ("pdf".equals(ext) || OFFICES.contains(ext)) {
            model.addAttribute("pdfUrl", req.getContextPath() + pdf(url, fileId, fileName, ext));
            return "preview/pdf";
        }
        model.addAttribute("fileType", ext);
        return "preview/fileNotSupported";
    }

    public void getPreviewFile(String fileId, String imageName, HttpServletResponse response, HttpServletRequest request) throws IOException {
        send(new File(ConfigConstants.getFileDir(), fileId + "/" + imageName), response);
    }

    public void getPreviewFileByFileName(String fileName, HttpServletResponse response, HttpServletRequest request) throws IOException {
        send(new File(ConfigConstants.getFileDir(), fileName), response);
    }

    public String picturesPreview(String urls, Model model, HttpServletRequest req) throws UnsupportedEncodingException {
        return picture(model, Arrays.asList(URLDecoder.decode(urls, "UTF-8").split(",")));
    }

    public String imagesPreview(String imageFileIds, Model model, HttpServletRequest req) throws UnsupportedEncodingException {
        return picture(model, Arrays.stream(URLDecoder.decode(imageFileIds, "UTF-8").split(","))
                .map(id -> req.getContextPath() + "/getImage?imageFileId=" + id).toList());
    }

    @Override
    public void destroy() {
        worker.interrupt();
    }

    private String picture(Model model, List<String> imgUrls) {
        model.addAttribute("imgUrls", imgUrls);
        model.addAttribute("currentUrl", imgUrls.get(0));
        return "preview/picture";
    }

    /**
     * The path of the file as PDF, converted on first use: /getPreviewFile/{fileId}/{name}.pdf for an
     * uploaded file, /getPreviewFile/{name}.pdf for a URL.
     */
    private String pdf(String url, String fileId, String fileName, String ext) {
        String pdfName = FileUtil.mainName(fileName) + ".pdf";
        File folder = fileId == null ? new File(ConfigConstants.getFileDir()) : FileUtil.mkdir(new File(ConfigConstants.getFileDir(), fileId));
        File pdf = new File(folder, pdfName);
        if (!pdf.isFile()) {
            if ("pdf".equals(ext)) {
                FileUtil.writeBytes(bytes(url, fileId), pdf);
            } else {
                File original = FileUtil.writeBytes(bytes(url, fileId), new File(folder, fileName));
                officeToPdfService.office2pdf(original, pdf);
                FileUtil.del(original);
            }
        }
        return "/getPreviewFile/" + (fileId == null ? "" : fileId + "/") + URLUtil.encode(pdfName);
    }

    /** The file's bytes; a URL is fetched only on an allowed host (WebUtils.isAllowedHost), without redirects. */
    private byte[] bytes(String url, String fileId) {
        if (fileId != null) {
            return fileManager.getFileBytesById(fileId);
        }
        if (!WebUtils.isAllowedHost(URLUtil.url(url).getHost())) {
            throw new BaseException("不允许访问内部地址：" + url);
        }
        HttpResponse response = HttpUtil.createGet(url).setMaxRedirectCount(0).execute();
        if (!response.isOk()) {
            throw new HttpException("Server response error with status code: [{}]", response.getStatus());
        }
        return response.bodyBytes();
    }

    private static String fileName(String url) {
        return FileUtil.getName(URLUtil.decode(URLUtil.getPath(url)));
    }

    private static void send(File file, HttpServletResponse response) throws IOException {
        if (!file.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String type = FileUtil.getMimeType(file.getName());
        response.setContentType(type == null ? "application/octet-stream" : type);
        Files.copy(file.toPath(), response.getOutputStream());
    }
}
