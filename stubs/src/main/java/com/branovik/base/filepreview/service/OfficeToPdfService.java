package com.branovik.base.filepreview.service;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.springframework.beans.factory.DisposableBean;

/**
 * Stand-in for the maker's office converter: hands the file to LibreOffice
 * (base.file-preview.office-command, "soffice --headless --convert-to pdf"). One conversion at a
 * time, with a LibreOffice profile of this service's own.
 */
public class OfficeToPdfService implements DisposableBean {

    private final String command;

    private final File workDir;

    public OfficeToPdfService(String command) throws IOException {
        this.command = command;
        this.workDir = Files.createTempDirectory("office2pdf").toFile();
    }

    public synchronized void office2pdf(File input, File output) {
        File outDir = FileUtil.mkdir(new File(workDir, "out"));
        try {
            Process process = new ProcessBuilder(command, "-env:UserInstallation=" + new File(workDir, "profile").toURI(),
                    "--headless", "--convert-to", "pdf", "--outdir", outDir.getAbsolutePath(), input.getAbsolutePath())
                    .redirectErrorStream(true).start();
            String log = IoUtil.read(process.getInputStream(), StandardCharsets.UTF_8);
            process.waitFor();
            File pdf = new File(outDir, FileUtil.mainName(input) + ".pdf");
            if (!pdf.isFile()) {
                throw new BaseException("office文件转pdf失败：" + log);
            }
            FileUtil.move(pdf, output, true);
        } catch (IOException e) {
            throw new BaseException("office文件转pdf失败：" + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BaseException("office文件转pdf被中断");
        }
    }

    @Override
    public void destroy() {
        FileUtil.del(workDir);
    }
}
