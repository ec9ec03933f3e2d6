/*
 * Exports signatures as a zip holding one JSON file each, and imports such a zip in two steps.
 * importSignature unzips the upload into a fresh temporary directory and checks the aliases it
 * contains; when none already exists it imports at once, otherwise it keeps the directory and
 * hands its path to the caller. confirmImportSignature then creates new aliases, overwrites or
 * skips existing ones, and deletes the directory.
 */
package com.branovik.system.core.property.manager.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ZipUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.property.dao.SignatureDao;
import com.branovik.system.core.property.manager.SignatureManager;
import com.branovik.system.core.property.model.Signature;
import com.branovik.system.core.property.vo.SignatureVO;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@Service("signatureManager")
public class SignatureManagerImpl extends BaseManagerImpl<SignatureDao, Signature> implements SignatureManager {

    /**
     * Only this exact status makes confirmImportSignature overwrite signatures whose alias already
     * exists; null or any other value skips them.
     */
    private static final String COVER = "cover";

    private static final String JSON = ".json";

    @Override
    public void exportSignature(HttpServletRequest request, HttpServletResponse response, List<String> ids) throws IOException {
        // Ids with no row are simply absent from the zip. paths and ins are filled by the same
        // index, so entry i gets the name id.json and the JSON of signature i; for example, ids a
        // and b give a.json and b.json.
        List<Signature> signatures = listByIds(ids);
        String[] paths = new String[signatures.size()];
        InputStream[] ins = new InputStream[signatures.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = signatures.get(i).getId() + JSON;
            ins[i] = IoUtil.toUtf8Stream(JsonUtil.toJsonString(signatures.get(i).copyProperties(SignatureVO.class)));
        }
        // The headers are set before ZipUtil writes to the output stream, because they can no
        // longer change once the body has started.
        response.setContentType("application/zip");
        response.setHeader("Content-Disposition", "attachment;filename=signatures.zip");
        ZipUtil.zip(response.getOutputStream(), paths, ins);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> importSignature(MultipartHttpServletRequest request) throws Exception {
        MultipartFile file = request.getFileMap().values().stream().findFirst()
                .orElseThrow(() -> new BaseException("请选择导入文件"));
        // Each call gets a new random directory, which keeps concurrent imports apart; its path is
        // what the caller later passes to confirmImportSignature.
        File dir = FileUtil.file(FileUtil.getTmpDir(), "signature-import", IdUtil.fastSimpleUUID());
        try (InputStream in = file.getInputStream()) {
            ZipUtil.unzip(in, dir, StandardCharsets.UTF_8);
        }
        List<Signature> signatures = read(dir);
        if (signatures.isEmpty()) {
            FileUtil.del(dir);
            throw new BaseException("导入文件中没有签章");
        }
        // Aliases repeated inside the zip do not count as conflicts here. During confirmation the
        // first one creates a row, and the later ones find that row and are skipped, or overwrite
        // it under cover.
        List<String> conflicts = signatures.stream().map(Signature::getAlias).filter(alias -> getByAlias(alias) != null).toList();
        if (conflicts.isEmpty()) {
            // Runs inside this method's transaction; with status null nothing is overwritten, and
            // the directory is deleted at the end.
            confirmImportSignature(dir.getPath(), null);
            return new CommonResult<>(true, "导入成功");
        }
        return new CommonResult<>(true, "以下签章别名已存在：" + String.join(",", conflicts), dir.getPath());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void confirmImportSignature(String unZipFilePath, String status) throws IOException {
        File dir = new File(unZipFilePath);
        // A path that was already confirmed has been deleted, so a second confirm stops here.
        if (!dir.isDirectory()) {
            throw new BaseException("导入文件不存在或已导入");
        }
        for (Signature signature : read(dir)) {
            Signature old = getByAlias(signature.getAlias());
            if (old == null) {
                // The id read from the file is dropped so that create assigns a new one; an
                // overwrite instead takes the existing row's id.
                signature.setId(null);
                create(signature);
            } else if (COVER.equals(status)) {
                signature.setId(old.getId());
                update(signature);
            }
        }
        // Reached only after every signature was handled; an exception leaves the directory in
        // place and rolls back the rows.
        FileUtil.del(dir);
    }

    private List<Signature> read(File dir) {
        return FileUtil.loopFiles(dir, f -> f.getName().endsWith(JSON)).stream()
                .map(f -> JsonUtil.toBean(FileUtil.readUtf8String(f), Signature.class)).toList();
    }

    private Signature getByAlias(String alias) {
        return getOne(Wrappers.<Signature>lambdaQuery().eq(Signature::getAlias, alias));
    }
}
