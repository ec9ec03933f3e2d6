/*
 * Manages i18n messages stored as one row per key and language type, and shows them pivoted as one
 * row per key with a column per type. Paging and export first select the distinct keys that match
 * a filter through keyWrapper. pivot then loads every row for those keys and lays them out in the
 * order of the types passed in. Saving upserts one row per type entry for a key. Spreadsheet
 * import reads a header of type codes, checks that each exists, then saves each data row through
 * the same upsert. Export and the template share write, which emits a header of key plus type
 * codes.
 */
package com.branovik.system.core.i18n.manager.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.i18n.dao.SysI18nMessageDao;
import com.branovik.system.core.i18n.manager.SysI18nMessageManager;
import com.branovik.system.core.i18n.manager.SysI18nMessageTypeManager;
import com.branovik.system.core.i18n.model.SysI18nMessage;
import com.branovik.system.core.i18n.model.SysI18nMessageType;
import com.branovik.system.core.i18n.vo.SysI18nMessageResourceVO;
import com.branovik.system.core.i18n.vo.SysI18nMessageSaveVO;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service("sysI18nMessageManager")
public class SysI18nMessageManagerImpl extends BaseManagerImpl<SysI18nMessageDao, SysI18nMessage> implements SysI18nMessageManager {

    /**
     * Names the first pivot column and the first header cell; import reads column 0 as the key
     * whatever its header text is.
     */
    private static final String KEY = "key";

    @Resource
    SysI18nMessageTypeManager sysI18nMessageTypeManager;

    @Override
    public PageList<Map<String, Object>> pageList(List<SysI18nMessageType> types, QueryFilter<SysI18nMessage> queryFilter) {
        // Only current page and size are taken from the filter's page bean; the page runs over the
        // distinct keys keyWrapper selects, not over message rows.
        IPage<SysI18nMessage> pageBean = convert2IPage(queryFilter.getPageBean());
        IPage<Map<String, Object>> page = pageMaps(new Page<>(pageBean.getCurrent(), pageBean.getSize()), keyWrapper(queryFilter));
        // Each returned map holds only the KEY_ column; the keys keep keyWrapper's ascending
        // order, and pivot keeps it too.
        List<String> keys = page.getRecords().stream().map(row -> (String) row.get("KEY_")).toList();
        // Paging numbers and total come from the key query and records are the pivoted rows, e.g.
        // size 10 gives up to 10 keys, each with one column per entry in types.
        return new PageList<>(pivot(types, keys), page.getCurrent(), page.getSize(), page.getTotal());
    }

    @Override
    public SysI18nMessageResourceVO getMessageResourceByKey(String key) {
        // Loads every language row for the key; no rows gives null rather than an empty resource.
        List<SysI18nMessage> messages = list(Wrappers.<SysI18nMessage>lambdaQuery().eq(SysI18nMessage::getKey, key));
        if (messages.isEmpty()) {
            return null;
        }
        SysI18nMessageResourceVO resource = new SysI18nMessageResourceVO();
        resource.setKey(key);
        // The map is filled in row order, so if two rows share a type, the later text wins.
        messages.forEach(m -> resource.getMessages().put(m.getType(), m.getValue()));
        return resource;
    }

    /**
     * One transaction per call, so a failure on any type rolls back the rows already written for
     * this key; when importMessage calls it, it runs inside the import's transaction.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveI18nMessage(SysI18nMessageSaveVO sysI18nMessageSaveVO) {
        String key = sysI18nMessageSaveVO.getKey();
        sysI18nMessageSaveVO.getMessages().forEach((type, value) -> {
            // Looks up the row for this exact key and type; when there is none, a new row is built
            // carrying only key and type.
            SysI18nMessage message = getOne(Wrappers.<SysI18nMessage>lambdaQuery().eq(SysI18nMessage::getKey, key)
                    .eq(SysI18nMessage::getType, type));
            if (message == null) {
                message = new SysI18nMessage();
                message.setKey(key);
                message.setType(type);
            }
            // An existing row only has its text changed; a new row has no id, so saveOrUpdate
            // inserts it. A null text in the map is stored as null.
            message.setValue(value);
            saveOrUpdate(message);
        });
    }

    @Override
    public void exportMessage(QueryFilter<SysI18nMessage> queryFilter, HttpServletResponse response) throws IOException {
        // Types sorted by code set the column order, the same order downloadTemplate uses, so an
        // exported file has a header import accepts.
        List<SysI18nMessageType> types = sysI18nMessageTypeManager.listOrderByType();
        // Fetches every matching distinct key with no paging, each taken from the single selected
        // column as text.
        List<String> keys = listObjs(keyWrapper(queryFilter), Object::toString);
        List<List<Object>> rows = new ArrayList<>();
        for (Map<String, Object> message : pivot(types, keys)) {
            // Each pivot map's insertion order is key then each type, matching the header write
            // builds; a missing text becomes a null cell.
            rows.add(new ArrayList<>(message.values()));
        }
        write(types, rows, "i18n-messages.xlsx", response);
    }

    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Same header as export, with no data rows.
        write(sysI18nMessageTypeManager.listOrderByType(), List.of(), "i18n-template.xlsx", response);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void importMessage(MultipartFile file) throws IOException {
        List<List<Object>> rows;
        // Reads the first sheet fully into memory, then closes stream and reader before any
        // database work.
        try (InputStream in = file.getInputStream(); ExcelReader reader = ExcelUtil.getReader(in)) {
            rows = reader.read();
        }
        // An empty sheet returns quietly instead of failing.
        if (rows.isEmpty()) {
            return;
        }
        List<Object> header = rows.get(0);
        // Column 0 is the key; each later header cell must name an existing type, or the whole
        // import fails before any row is saved, naming the bad cell.
        for (int c = 1; c < header.size(); c++) {
            if (sysI18nMessageTypeManager.getByType(StrUtil.toString(header.get(c))) == null) {
                throw new BaseException("语种【" + header.get(c) + "】不存在");
            }
        }
        for (List<Object> row : rows.subList(1, rows.size())) {
            // Rows whose key cell is absent, empty or blank are skipped.
            String key = row.isEmpty() ? null : StrUtil.toStringOrNull(row.get(0));
            if (StrUtil.isBlank(key)) {
                continue;
            }
            SysI18nMessageSaveVO saveVO = new SysI18nMessageSaveVO();
            saveVO.setKey(key);
            // Stops at the shorter of header and row. Empty cells are left out of the map, so the
            // stored text for that type stays as it was rather than being cleared.
            for (int c = 1; c < header.size() && c < row.size(); c++) {
                if (row.get(c) != null && StrUtil.isNotEmpty(row.get(c).toString())) {
                    saveVO.getMessages().put(header.get(c).toString(), row.get(c).toString());
                }
            }
            saveI18nMessage(saveVO);
        }
    }

    @Override
    public void batchDelByKey(List<String> keys) {
        // A null or empty list deletes nothing and builds no IN clause.
        if (CollUtil.isNotEmpty(keys)) {
            remove(Wrappers.<SysI18nMessage>lambdaQuery().in(SysI18nMessage::getKey, keys));
        }
    }

    /**
     * The distinct keys of the messages that match the filter, in key order.
     */
    private QueryWrapper<SysI18nMessage> keyWrapper(QueryFilter<SysI18nMessage> queryFilter) {
        // Starts from the filter's conditions and then sets the select list, so only KEY_ comes
        // back.
        QueryWrapper<SysI18nMessage> wrapper = convert2Wrapper(queryFilter);
        wrapper.select("DISTINCT KEY_").orderByAsc("KEY_");
        return wrapper;
    }

    /**
     * One row per key: {key, type1: text, type2: text, ...} with the types in the given order.
     */
    private List<Map<String, Object>> pivot(List<SysI18nMessageType> types, List<String> keys) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // No keys means no rows and no query.
        if (keys.isEmpty()) {
            return rows;
        }
        // One query loads every language row for these keys; the loop then matches them in memory.
        List<SysI18nMessage> messages = list(Wrappers.<SysI18nMessage>lambdaQuery().in(SysI18nMessage::getKey, keys));
        for (String key : keys) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(KEY, key);
            for (SysI18nMessageType type : types) {
                // Each type column gets the first matching row's text, or null when the key has no
                // text in that type. Rows for types not in the list are dropped.
                row.put(type.getType(), messages.stream()
                        .filter(m -> key.equals(m.getKey()) && Objects.equals(type.getType(), m.getType()))
                        .map(SysI18nMessage::getValue).findFirst().orElse(null));
            }
            rows.add(row);
        }
        return rows;
    }

    private void write(List<SysI18nMessageType> types, List<List<Object>> rows, String fileName, HttpServletResponse response)
            throws IOException {
        // Header is key followed by each type code in the given order, the layout importMessage
        // reads back.
        List<Object> header = new ArrayList<>();
        header.add(KEY);
        types.forEach(t -> header.add(t.getType()));
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The file name is placed in the header unencoded.
        response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        // The true argument makes the writer produce xlsx, matching the content type set above.
        try (ExcelWriter writer = ExcelUtil.getWriter(true)) {
            writer.writeRow(header);
            rows.forEach(writer::writeRow);
            // Passing true closes the response stream after writing; the try block then closes the
            // writer.
            writer.flush(response.getOutputStream(), true);
        }
    }
}
