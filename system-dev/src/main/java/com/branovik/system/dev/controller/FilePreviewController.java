/*
 * Serves file preview and conversion endpoints from a view-based controller. Preview pages render
 * by the view names FilePreviewManager returns, while byte-serving endpoints write straight to the
 * servlet response. Stored files and images come from FileManager by id, and remote files are
 * fetched over HTTP or HTTPS after protocol and host checks. Uploaded Office documents are
 * converted to PDF on disk and streamed back. Both getPreviewFile endpoints first call handToken,
 * which turns a JWT passed as the token query parameter into a Spring Security authentication when
 * none is set yet.
 */
package com.branovik.system.dev.controller;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.base.filepreview.config.ConfigConstants;
import com.branovik.base.filepreview.service.FilePreviewManager;
import com.branovik.base.filepreview.service.OfficeToPdfService;
import com.branovik.base.filepreview.service.cache.CacheService;
import com.branovik.base.filepreview.utils.WebUtils;
import com.branovik.base.fileupload.manager.FileManager;

import io.jsonwebtoken.Claims;
import io.mola.galimatias.GalimatiasParseException;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.WebAuthenticationDetailsSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 附件预览控制器
 */
@Controller
@Tag(name = "附件预览")
public class FilePreviewController {
    /**
     * One logger per controller instance, used for request tracing and for the errors swallowed by
     * the download handlers.
     */
    private final Logger logger = LoggerFactory.getLogger(FilePreviewController.class);

    @Resource
    FileManager fileManager;

    /**
     * Supplies the current user's full name and account for the preview watermark.
     */
    @Resource
    BaseContext baseContext;

    /**
     * Parses and validates the JWTs that handToken receives as request parameters.
     */
    @Resource
    JwtTokenHandler jwtTokenHandler;

    @Resource
    UserDetailsService userDetailsService;

    @Resource
    FilePreviewManager filePreviewManager;

    @Resource
    CacheService cacheService;

    @Operation(summary = "预览附件", description = "预览附件")
    @RequestMapping("/onlinePreview")
    public String onlinePreview(@RequestParam(name = "url", required = false) String url,
        @RequestParam(name = "fileId", required = false) String fileId, Model model,
        HttpServletRequest req) {
        // The watermark joins full name and account with a dash, so a user with full name "Admin"
        // and account "admin" gets "Admin-admin".
        String watermarkTxt =
            baseContext.getCurrentUserFullname() + "-" + baseContext.getCurrentUserAccout();
        // Because the class is a @Controller and this method has no @ResponseBody, the returned
        // string is treated as a view name to render, not as body text.
        return filePreviewManager.preview(url, fileId, watermarkTxt, model, req);
    }


    @RequestMapping(value = "/getPreviewFile/{fileId}/{imageName}", method = RequestMethod.GET)
    public void getPreviewFile(@PathVariable("fileId") String fileId,
        @PathVariable("imageName") String imageName, HttpServletResponse response,
        HttpServletRequest request) throws FileNotFoundException, IOException {
        // Runs before the file is served so that a request carrying ?token= gets an authenticated
        // security context even without a session.
        handToken(request, response);
        filePreviewManager.getPreviewFile(fileId, imageName, response, request);
    }

    /**
     * Same token handling as the fileId variant, but the file is located only by name.
     */
    @RequestMapping(value = "/getPreviewFile/{fileName}", method = RequestMethod.GET)
    public void getPreviewFileByFileName(@PathVariable("fileName") String fileName,
        HttpServletResponse response, HttpServletRequest request) throws IOException {
        handToken(request, response);
        response.setHeader("X-Content-Type-Options", "*");
        filePreviewManager.getPreviewFileByFileName(fileName, response, request);
    }

    /**
     * 下载
     *
     * @param fileId 文件id
     */
    @RequestMapping("/download")
    public String download(@RequestParam String fileId,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The file is written directly to the response by FileManager.
        fileManager.download(response, fileId);
        // Returns no view name, since the body has already been written.
        return null;
    }

    /**
     * 图片预览
     */
    @RequestMapping("/picturesPreview")
    public String picturesPreview(String urls, Model model,
        HttpServletRequest req) throws UnsupportedEncodingException {
        // Returns the view name produced by the manager for the given image URLs.
        return filePreviewManager.picturesPreview(urls, model, req);
    }

    /**
     * 根据图片文件id预览图片
     */
    @RequestMapping("/imagesPreview")
    public String imagesPreview(String imageFileIds, Model model,
        HttpServletRequest req) throws UnsupportedEncodingException {
        // Like picturesPreview, but the images are identified by stored file ids instead of URLs.
        return filePreviewManager.imagesPreview(imageFileIds, model, req);
    }

    /**
     * 下载跨域image文件
     *
     * @param imageFileId imagefileId
     */
    @RequestMapping(value = "/getImage", method = RequestMethod.GET)
    public void getImage(String imageFileId, HttpServletResponse response) throws Exception {
        logger.info("下载跨域image文件url：{}", imageFileId);
        try {
            // Loads the whole image into memory; a null result makes write send nothing.
            byte[] bytes = fileManager.getFileBytesById(imageFileId);
            write(bytes, response.getOutputStream());
        } catch (IOException e) {
            logger.error("下载跨域pdf文件异常，imageFileId：{}", imageFileId, e);
        }
    }

    /**
     * 下载跨域pdf文件
     *
     * @param urlPath URL路径
     */
    @RequestMapping(value = "/getCorsFile", method = RequestMethod.GET)
    public void getCorsFile(String urlPath, HttpServletResponse response) {
        logger.info("下载跨域pdf文件url：{}", urlPath);
        try {
            // Parses and normalizes the raw string before any checks, so the checks below run
            // against the normalized form; a parse failure ends in the catch below.
            URL url = WebUtils.normalizedURL(urlPath);
            String protocol = url.getProtocol();
            // Only http and https pass; any other scheme returns early with an empty response.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                logger.warn("不支持的url协议，url：{}", urlPath);
                return;
            }
            // The host must pass WebUtils.isAllowedHost before any connection is opened.
            if (!WebUtils.isAllowedHost(url.getHost())) {
                logger.warn("不允许访问内部地址，url：{}", urlPath);
                return;
            }
            // Downloads from the normalized URL, not the raw urlPath, so what was checked is what
            // gets fetched.
            byte[] bytes = downloadBytes(url.toString());
            write(bytes, response.getOutputStream());
        } catch (IOException | GalimatiasParseException e) {
            // Both I/O and parse errors are only logged, so the caller sees an empty response
            // rather than an error status.
            logger.error("下载跨域pdf文件异常，url：{}", urlPath, e);
        }
    }

    @PostMapping(value = "/office2pdf", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @Operation(summary = "office文件转pdf", description = "office文件转pdf")
    @Parameters({
        @Parameter(name = "files", description = "文件", required = true,
            in = ParameterIn.DEFAULT)
    })
    public void office2pdf(@RequestPart("file") MultipartFile multipartFile,
        HttpServletResponse response) throws Exception {
        // Hutool takes the extension from the original file name, e.g. "report.docx" gives "docx".
        String extName = FileUtil.extName(multipartFile.getOriginalFilename());
        // The check ignores case, so "PDF" is rejected as well.
        if ("pdf".equalsIgnoreCase(extName)) {
            throw new RuntimeException("pdf文件无需转pdf");
        }

        // A fresh id keeps concurrent uploads from sharing file names in the working directory.
        String id = IdUtil.nextId();

        // 源文件路径
        String originalFilePath =
            Path.of(ConfigConstants.getFileDir(), "office2pdf", id + "." + extName)
                .toString();
        // 目标文件名称
        String outputFileName = id + ".pdf";
        // The input and output share the office2pdf folder and differ only by extension, e.g. id
        // 42 gives 42.docx in and 42.pdf out.
        String outputFilePath =
            Path.of(ConfigConstants.getFileDir(), "office2pdf", outputFileName)
                .toString();

        File originalFile = new File(originalFilePath);
        // Writes the upload to disk, creating missing parent directories, and closes the upload
        // stream afterwards.
        FileUtil.writeFromStream(multipartFile.getInputStream(), originalFile, true);
        File outputFile = new File(outputFilePath);
        // Creates the output file empty before conversion, so its path already exists when the
        // converter runs.
        FileUtil.writeBytes(new byte[]{}, outputFile);
        // The converter is looked up from the Spring context on each call rather than injected.
        OfficeToPdfService officeToPdfService = SpringUtil.getBean(OfficeToPdfService.class);

        // The finally block deletes both temporary files whether conversion and streaming succeed
        // or throw.
        try {
            // 转码
            officeToPdfService.office2pdf(originalFile, outputFile);

            // 写入响应流
            response.setContentType("APPLICATION/OCTET-STREAM");
            // Without this header, browser scripts on another origin could not read
            // Content-Disposition and would not see the download name.
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.addHeader("Content-Disposition",
                "attachment;filename=" + URLEncoder.encode(outputFileName, StandardCharsets.UTF_8));
            // Repeats the URL-encoded name in a plain filename header as well.
            response.addHeader("filename", URLEncoder.encode(outputFileName, StandardCharsets.UTF_8));
            // The stream is closed before the finally block deletes the file it reads.
            try (FileInputStream fileInputStream = new FileInputStream(outputFile)) {
                IoUtil.copy(fileInputStream, response.getOutputStream());
            }
        } finally {
            // 删除文件
            FileUtil.del(originalFile);
            FileUtil.del(outputFile);
        }
    }

    /**
     * Reads the whole remote body into memory in one array, so memory use grows with the size of
     * the remote file.
     */
    public static byte[] downloadBytes(final String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        if (connection instanceof HttpURLConnection) {
            // 不跟随重定向：重定向的地址未经检查
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        }
        // Opening the input stream makes the actual request; with redirects disabled, a 3xx reply
        // is read as it is instead of being followed.
        try (InputStream inputStream = connection.getInputStream()) {
            return IoUtil.readBytes(inputStream);
        }
    }

    /**
     * A null array writes nothing, which lets callers pass lookup results straight through.
     */
    public static void write(byte[] data, OutputStream output) throws IOException {
        if (data != null) {
            output.write(data);
        }
    }

    /**
     * 添加转码队列任务
     */
    @RequestMapping("/addTask")
    @ResponseBody
    public String addQueueTask(String url) {
        logger.info("添加转码队列url：{}", url);
        // Queues the URL for conversion; @ResponseBody makes "success" the response text instead
        // of a view name.
        cacheService.addQueueTask(url);
        return "success";
    }

    /**
     * Sets a Spring Security authentication from a token query parameter. It acts only when the
     * token is non-empty, the token yields a subject and no authentication is present yet. Any
     * exception, including a failed parse, is logged and swallowed, so the request goes on with
     * whatever context it had.
     */
    public void handToken(HttpServletRequest request, HttpServletResponse response) {
        try {
            String token = request.getParameter("token");
            if (StrUtil.isEmpty(token)) {
                return;
            }
            String username = getUserNameFromToken(token);
            // 未登录
            if (username != null && null == SecurityContextHolder.getContext().getAuthentication()) {
                logger.debug("security context was null, so authorizating user");

                // 免登录或登录，设置上下文
                UserDetails userDetails =
                    userDetailsService.loadUserByUsername(username);

                // The authentication is set only when the token validates against the loaded user;
                // otherwise the context stays empty.
                if (jwtTokenHandler.validateToken(token, userDetails)) {
                    UsernamePasswordAuthenticationToken authentication =
                        new UsernamePasswordAuthenticationToken(userDetails, null,
                            userDetails.getAuthorities());
                    // Attaches request details such as the remote address to the authentication.
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                }
            }

        } catch (Exception e) {
            logger.warn("authentication fail");
        }
    }

    /**
     * If the first parse throws, it parses a second time and marks the claims with isFromFeign; an
     * exception from the second parse propagates to the caller.
     */
    private Claims getClaims(String token) {
        try {
            return jwtTokenHandler.parseAccessToken(token);
        } catch (Exception e) {
            Claims claims = jwtTokenHandler.parseAccessToken(token);
            claims.put("isFromFeign", true);
            return claims;
        }
    }

    /**
     * Returns the JWT subject as the user name, or null for an empty token.
     */
    private String getUserNameFromToken(String token) {
        String username = null;
        if (StrUtil.isNotEmpty(token)) {
            Claims claims = getClaims(token);
            username = claims.getSubject();
        }
        return username;
    }
}
