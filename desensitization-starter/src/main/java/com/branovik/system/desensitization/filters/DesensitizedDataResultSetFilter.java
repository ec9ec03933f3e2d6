/*
 * Masks MyBatis query results column by column, using rules fetched per table from the system
 * service. support is called first on a thread: it loads each table's rule set into a thread-local
 * map and reports whether any was found. handle then rewrites the matching values in the row maps
 * and clears the map, so rules from one query do not carry over to the next on the same thread.
 */
package com.branovik.system.desensitization.filters;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.system.desensitization.entities.DesensitizedRule;
import com.branovik.system.desensitization.handler.DesensitizeHandler;
import com.branovik.tenant.feign.client.dto.DesensitizationDTO;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;

public class DesensitizedDataResultSetFilter implements ResultSetFilter,
        ContextThread {

  Logger logger = LoggerFactory.getLogger(DesensitizedDataResultSetFilter.class);

  /**
   * Maps each table name to its rule set for the query in progress on this thread; each thread
   * sees only its own map.
   */
  ThreadLocal<Map<String, DesensitizationDTO>> desensitizationThreadLocal =
      new ThreadLocal<>();

  @Resource
  @Lazy
  SystemFeignClient systemFeignClient;

  @Resource
  List<DesensitizeHandler> desensitizeHandlers;

  @Override
  public void handle(Object obj) {
    Map<String, DesensitizationDTO> desensitizationMap =
        desensitizationThreadLocal.get();
    // Only list results whose rows are HashMaps are rewritten; other shapes pass through, but the
    // map is still cleared below.
    if (obj instanceof ArrayList<?> arrayList) {
      for (Object row : arrayList) {
        if (!(row instanceof HashMap<?, ?>)) {
          continue;
        }
        HashMap<String, Object> hashMap = (HashMap<String, Object>) row;
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
          if (ObjUtil.isNotEmpty(desensitizationMap)) {
            this.handleField(entry);
          }
        }
      }
    }
    this.cleanAll();
  }

  @Override
  public boolean support(String id, String sql, List<String> tableNames) {
    if (CollUtil.isEmpty(tableNames)) {
      return false;
    }
    try {
      tableNames.stream().filter(CharSequenceUtil::isNotEmpty)
          .forEach(tableName -> {
            DesensitizationDTO desensitization =
                systemFeignClient.getDesensitization("local", tableName);
            if (ObjUtil.isNotEmpty(desensitization)) {
              this.add2Local(tableName, desensitization);
            }
          });
    } catch (Exception e) {
      logger.error("获取脱敏规则失败", e);
      // A failed fetch for any table discards the rules already loaded for earlier tables and
      // skips masking for the whole query.
      this.cleanAll();
      return false;
    }

    return ObjUtil.isNotEmpty(desensitizationThreadLocal.get());
  }

  private void add2Local(String tableName, DesensitizationDTO desensitizationDTO) {
    Map<String, DesensitizationDTO> map = desensitizationThreadLocal.get();
    // The map is created on the first table of a query, because cleanAll removes it after each
    // query.
    if (ObjUtil.isEmpty(map)) {
      map = new HashMap<>();
    }
    map.put(tableName, desensitizationDTO);
    desensitizationThreadLocal.set(map);
  }

  private void handleField(Map.Entry<String, Object> entry) {
    try {
      Map<String, DesensitizationDTO> map = desensitizationThreadLocal.get();
      Set<String> keySet = map.keySet();
      // The rules of every loaded table are tried against the column; if two tables both have a
      // rule for phone, the second handler receives the value the first one already masked.
      for (String tableName : keySet) {
        DesensitizationDTO desensitizationDTO = map.get(tableName);
        // The rule list is parsed from JSON again for each column of each row.
        List<DesensitizedRule> rules = JsonUtil.toBean(
            desensitizationDTO.getRules(), new TypeReference<List<DesensitizedRule>>() {
            });
        for (DesensitizedRule rule : rules) {
          if (rule.getFieldName().equals(entry.getKey())) {
            DesensitizeHandler desensitizeHandler =
                this.getDesensitizeHandler(rule.getType());
            String desensitizedStr = desensitizeHandler.handle(
                rule.getRules(), StrUtil.toStringOrNull(entry.getValue()));
            // The entry is written back in place, so the caller's row map now holds the masked
            // string.
            entry.setValue(desensitizedStr);
          }
        }
      }
    } catch (Exception e) {
      logger.error(ResponseInfoEnums.DESENSITIZATION.getMessage(), e);
      // the query fails: its rules must not stay on this thread for the next query
      this.cleanAll();
      throw new BaseException(ResponseInfoEnums.DESENSITIZATION);
    }
  }

  private DesensitizeHandler getDesensitizeHandler(String type) {
    // The first handler whose supports accepts the type is used; if none does, orElseThrow throws,
    // and handleField turns that into a BaseException.
    return desensitizeHandlers.stream()
        .filter(desensitizeHandler -> desensitizeHandler.supports(type))
        .findFirst().orElseThrow();
  }

  public void cleanAll() {
    this.desensitizationThreadLocal.remove();
  }
}
