/*
 * Service contract for translated message texts, kept per resource key and language. Besides the
 * base CRUD operations, it offers a paged grid with one column per language, reads and saves by
 * key, spreadsheet export, a template download, an import that adds or updates by key and
 * language, and deletion by key.
 */
package com.branovik.system.core.i18n.manager;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.i18n.model.SysI18nMessage;
import com.branovik.system.core.i18n.model.SysI18nMessageType;
import com.branovik.system.core.i18n.vo.SysI18nMessageResourceVO;
import com.branovik.system.core.i18n.vo.SysI18nMessageSaveVO;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface SysI18nMessageManager extends BaseManager<SysI18nMessage> {

    /**
     * 按资源key分页，每行为 {key, 语种编码: 文本...}，语种列按传入的语种
     */
    PageList<Map<String, Object>> pageList(List<SysI18nMessageType> types, QueryFilter<SysI18nMessage> queryFilter);

    SysI18nMessageResourceVO getMessageResourceByKey(String key);

    void saveI18nMessage(SysI18nMessageSaveVO sysI18nMessageSaveVO);

    /**
     * 导出为xlsx：首行为 key 与各语种编码，之后每行一个资源key
     */
    void exportMessage(QueryFilter<SysI18nMessage> queryFilter, HttpServletResponse response) throws IOException;

    void downloadTemplate(HttpServletResponse response) throws IOException;

    /**
     * 导入导出格式的xlsx，按 key 和语种新增或更新
     */
    void importMessage(MultipartFile file) throws IOException;

    /**
     * Removes by resource key, so every language's text for those keys goes.
     */
    void batchDelByKey(List<String> keys);
}
