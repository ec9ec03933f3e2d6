/*
 * Serves file preview and related file transfer through MVC endpoints. onlinePreview,
 * picturesPreview and imagesPreview return view names prepared by FilePreviewManager, while the
 * getPreviewFile, getImage, getCorsFile, download and office2pdf endpoints write bytes straight
 * into the servlet response. Both getPreviewFile endpoints first call handToken, which reads a
 * token query parameter and, when the security context has no authentication yet, builds one from
 * it, so a link opened without other credentials can still carry a user. getCorsFile fetches
 * remote bytes through downloadBytes after protocol and host checks, and addQueueTask hands a URL
 * to CacheService's transcoding queue.
 */
package com.branovik.system.runtime.controller.file;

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
 * <p>
 * 文件预览
 * </p>
 *
 */
@Controller
@Tag(name = "附件预览")
public class FilePreviewController {

    private final Logger logger = LoggerFactory.getLogger(FilePreviewController.class);
    @Resource
    FileManager fileManager;
    /**
     * Supplies the current user's full name and account, which onlinePreview joins into the
     * watermark text.
     */
    @Resource
    BaseContext baseContext;

    /**
     * Parses the token's claims and validates the token against the loaded user in handToken.
     */
    @Resource
    JwtTokenHandler jwtTokenHandler;
    /**
     * Loads the user named by the token subject, so validateToken can compare the token with that
     * user.
     */
    @Resource
    UserDetailsService userDetailsService;
    @Resource
    FilePreviewManager filePreviewManager;

    @Resource
    CacheService cacheService;

    /**
     * 预览
     *
     * @param url    url地址
     * @param fileId 文件id
     * @param model  model模型
     * @param req    req为了获取request和session
     * @return 预览页面
     */
    @Operation(summary = "预览附件", description = "预览附件")
    @RequestMapping(value = "/onlinePreview")
    public String onlinePreview(@RequestParam(name = "url", required = false) String url
            , @RequestParam(name = "fileId", required = false) String fileId
            , Model model
            , HttpServletRequest req) {
    	// The watermark is full name and account joined by a hyphen; for example, full name Ann
    	// and account ann01 give "Ann-ann01".
    	String watermarkTxt = baseContext.getCurrentUserFullname() + "-" + baseContext.getCurrentUserAccout();
        return filePreviewManager.preview(url, fileId, watermarkTxt, model, req);
    }


    /**
     * 根据文件id和图片名获取预览文件（图片,处理过的pdf）
     *
     * @param fileId    文件id
     * @param imageName 图片名称
     * @param response  response为了获取文件流;注意pdf格式是application/pdf
     * @throws IOException
     */
    @RequestMapping(value = "/getPreviewFile/{fileId}/{imageName}", method = RequestMethod.GET)
    public void getPreviewFile(@PathVariable("fileId") String fileId, @PathVariable("imageName") String imageName
            , HttpServletResponse response, HttpServletRequest request) throws FileNotFoundException, IOException {
        // Runs first, so that when a token query parameter is present the security context already
        // holds the user while the manager serves the file.
        handToken(request, response);
        filePreviewManager.getPreviewFile(fileId, imageName, response, request);
    }

    /**
     * 根据文件名获取预览文件（图片,处理过的pdf）
     *
     * @param fileName 文件名称
     * @param response response为了获取文件流;注意pdf格式是application/pdf
     * @throws IOException
     */
    @RequestMapping(value = "/getPreviewFile/{fileName}", method = RequestMethod.GET)
    public void getPreviewFileByFileName(@PathVariable("fileName") String fileName
            , HttpServletResponse response, HttpServletRequest request) throws IOException {
        handToken(request, response);
        response.setHeader("X-Content-Type-Options", "*");
        filePreviewManager.getPreviewFileByFileName(fileName, response, request);
    }

    /**
     * 根据fileId下载文件
     *
     * @param fileId   文件id
     * @param response 响应
     * @return null
     * @throws Exception Exception
     */
    @RequestMapping("/download")
    public String download(@RequestParam String fileId, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Because the method takes HttpServletResponse, Spring MVC marks the request as handled,
        // so the null return renders no view after the file manager has written the download.
        fileManager.download(response, fileId);
        return null;
    }

    /**
     * 图片预览
     *
     * @param urls  多个图片url，逗号分隔
     * @param model model模型
     * @param req   req为了获取request和session
     * @return 预览页面
     */
    @RequestMapping(value = "/picturesPreview")
    public String picturesPreview(String urls, Model model, HttpServletRequest req) throws UnsupportedEncodingException {
        return filePreviewManager.picturesPreview(urls, model, req);
    }

    /**
     * 图片预览
     *
     * @param imageFileIds FileIds
     * @param model        model模型
     * @param req          req为了获取request和session
     * @return 预览页面
     */
    @RequestMapping(value = "/imagesPreview")
    public String imagesPreview(String imageFileIds, Model model, HttpServletRequest req) throws UnsupportedEncodingException {
        return filePreviewManager.imagesPreview(imageFileIds, model, req);
    }

    /**
     * 根据文件id下载图片
     *
     * @param imageFileId 图片文件id
     * @param response    response为了获取文件流
     */
    @RequestMapping(value = "/getImage", method = RequestMethod.GET)
    public void getImage(String imageFileId, HttpServletResponse response) throws Exception {
        logger.info("下载跨域image文件url：{}", imageFileId);
        try {
            // The bytes are looked up by file id; a null result writes nothing, and an IOException
            // is logged and swallowed, leaving whatever was already sent.
            byte[] bytes = fileManager.getFileBytesById(imageFileId);
            write(bytes, response.getOutputStream());
        } catch (IOException e) {
            logger.error("下载跨域pdf文件异常，imageFileId：{}", imageFileId, e);
        }
    }

    /**
     * 下载跨域文件并写入响应流
     *
     * @param urlPath urlPath
     */
    @RequestMapping(value = "/getCorsFile", method = RequestMethod.GET)
    public void getCorsFile(String urlPath, HttpServletResponse response) {
        logger.info("下载跨域pdf文件url：{}", urlPath);
        try {
            // A malformed urlPath raises GalimatiasParseException, which is caught below and only
            // logged, leaving an empty response.
            URL url = WebUtils.normalizedURL(urlPath);
            // Only http, https and ftp pass; any other scheme, such as a file: URL, ends the
            // request with an empty body and a log entry.
            if (!isRemoteProtocol(url.getProtocol())) {
                logger.error("不支持的跨域文件协议，url：{}", urlPath);
                return;
            }
            // A host rejected by WebUtils.isAllowedHost likewise ends with an empty body and only
            // a log entry.
            if (!WebUtils.isAllowedHost(url.getHost())) {
                logger.error("不允许访问内部地址，url：{}", urlPath);
                return;
            }
            // 转换为java.net.URL，避免中文路径、特殊字符等异常
            byte[] bytes = downloadBytes(url.toString());
            write(bytes, response.getOutputStream());
        } catch (IOException | GalimatiasParseException e) {
            logger.error("下载跨域pdf文件异常，url：{}", urlPath, e);
        }
    }

    /**
     * The comparison ignores case, so HTTP and Https pass too; any other value, including null,
     * yields false.
     */
    private static boolean isRemoteProtocol(String protocol) {
        return "http".equalsIgnoreCase(protocol)
                || "https".equalsIgnoreCase(protocol)
                || "ftp".equalsIgnoreCase(protocol);
    }

    /**
     * Office 文件转 PDF
     *
     * @param multipartFile office文件
     * @param response      响应
     */
    @PostMapping(value = "/office2pdf", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    @Operation(summary = "office文件转pdf", description = "office文件转pdf")
    @Parameters({
            @Parameter(name = "files", description = "文件", required = true, in = ParameterIn.DEFAULT),
    })
    public void office2pdf(@RequestPart("file") MultipartFile multipartFile, HttpServletResponse response) throws Exception {
        // extName takes the text after the last dot of the uploaded name, so report.PDF is
        // rejected just like report.pdf.
        String extName = FileUtil.extName(multipartFile.getOriginalFilename());
        if ("pdf".equalsIgnoreCase(extName)) {
            throw new RuntimeException("pdf文件无需转pdf");
        }
        // A fresh id names both files under the office2pdf folder of the configured file
        // directory; for example, id 123 with a docx upload gives office2pdf/123.docx and
        // office2pdf/123.pdf.
        String id = IdUtil.nextId();
        String originalFilePath = Path.of(ConfigConstants.getFileDir(), "office2pdf", id + "." + extName).toString();
        String outputFileName = id + ".pdf";
        String outputFilePath = Path.of(ConfigConstants.getFileDir(), "office2pdf", outputFileName).toString();
        File originalFile = new File(originalFilePath);
        // The true flag makes Hutool close the upload stream after copying; missing parent
        // directories are created.
        FileUtil.writeFromStream(multipartFile.getInputStream(), originalFile, true);
        File outputFile = new File(outputFilePath);
        // Writing zero bytes creates an empty output file before the conversion starts.
        FileUtil.writeBytes(new byte[0], outputFile);
        // The converter is looked up from the Spring context on each call rather than injected as
        // a field.
        OfficeToPdfService officeToPdfService = SpringUtil.getBean(OfficeToPdfService.class);
        try {
            officeToPdfService.office2pdf(originalFile, outputFile);
            // All headers are set before the body is copied; Access-Control-Expose-Headers lets
            // cross-origin scripts read Content-Disposition, and the extra filename header repeats
            // the URL-encoded name.
            response.setContentType("APPLICATION/OCTET-STREAM");
            response.setHeader("Access-Control-Expose-Headers", "Content-Disposition");
            response.addHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(outputFileName, StandardCharsets.UTF_8));
            response.addHeader("filename", URLEncoder.encode(outputFileName, StandardCharsets.UTF_8));
            try (FileInputStream fileInputStream = new FileInputStream(outputFile)) {
                IoUtil.copy(fileInputStream, response.getOutputStream());
            }
        } finally {
            // The finally block deletes both temporary files whether the conversion and streaming
            // succeed or throw.
            FileUtil.del(originalFile);
            FileUtil.del(outputFile);
        }
    }


    /**
     * 下载
     *
     * @param url
     */
    public static byte[] downloadBytes(final String url) throws IOException {
        // The helper makes no protocol or host checks itself, because getCorsFile does them before
        // calling it. With redirects off, a 3xx reply is not followed and its own body is
        // returned, while a status of 400 or above makes getInputStream throw IOException.
        URLConnection connection = new URL(url).openConnection();
        if (connection instanceof HttpURLConnection) {
            // 不跟随重定向：重定向的地址未经检查
            ((HttpURLConnection) connection).setInstanceFollowRedirects(false);
        }
        try (InputStream inputStream = connection.getInputStream()) {
            // Reads the whole body into memory; try-with-resources closes the stream even when
            // reading fails.
            return IoUtil.readBytes(inputStream);
        }
    }

    /**
     * 写出
     *
     * @param data
     * @param output
     */
    public static void write(byte[] data, OutputStream output) throws IOException {
        // A null array writes nothing and leaves the stream untouched, which covers file lookups
        // that return null.
        if (data != null) {
            output.write(data);
        }
    }

    /**
     * 添加转码队列
     *
     * @param url url
     * @return String
     */
    @RequestMapping(value = "/addTask")
    @ResponseBody
    public String addQueueTask(String url) {
        logger.info("添加转码队列url：{}", url);
        // The reply is "success" once CacheService.addQueueTask returns; this method makes no
        // check on the URL, and an exception from the cache service propagates.
        cacheService.addQueueTask(url);
        return "success";
    }

    /**
     * 根据请求参数中的token设置认证信息
     *
     * @param request  请求
     * @param response 响应
     */
    public void handToken(HttpServletRequest request, HttpServletResponse response) {
        try {
            String token = request.getParameter("token");
            // With a missing or empty token, the method returns at once and leaves the security
            // context as it was.
            if (StrUtil.isEmpty(token)) {
                return;
            }

            String username = getUserNameFromToken(token);
            // An existing authentication is never replaced, and a token whose subject is null is
            // skipped.
            if (username != null && SecurityContextHolder.getContext().getAuthentication() == null) {
                //针对客户端访问，自行构造Authentication
                logger.debug("security context was null, so authorizating user");
                // The user is loaded before validation, so validateToken can compare the token
                // with the stored user; if validation fails, no authentication is set.
                UserDetails userDetails = this.userDetailsService.loadUserByUsername(username);
                if (jwtTokenHandler.validateToken(token, userDetails)) {
                    UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(userDetails, null, userDetails.getAuthorities());
                    authentication.setDetails(new WebAuthenticationDetailsSource().buildDetails(request));
                    // The authentication is set on the current thread's security context, so code
                    // later in the same request sees this user.
                    SecurityContextHolder.getContext().setAuthentication(authentication);
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unparsable token or an unknown user, is logged without
            // detail, and the request goes on with whatever authentication it already had.
            logger.warn("authentication fail");
        }
    }

    /**
     * 获取Claims
     * @param token token
     * @return  Claims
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
     * 获取用户名称
     * @param token             用户Token
     * @return                  用户名
     */
    private String getUserNameFromToken(String token) {
        String username = null;
        // An empty token gives null; otherwise the subject claim of the parsed token serves as the
        // user name.
        if(StrUtil.isNotEmpty(token)){
            Claims claims = getClaims(token);
            username = claims.getSubject();
        }
        return username;
    }

}
