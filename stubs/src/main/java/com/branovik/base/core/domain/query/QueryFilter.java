package com.branovik.base.core.domain.query;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.enums.entity.QueryOP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's query request: conditions, equality params and paging.
 */
@Getter
@Setter
public class QueryFilter<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<QueryField> queries = new ArrayList<>();

    private Map<String, Object> params = new LinkedHashMap<>();

    private PageBean pageBean = new PageBean();

    public static <T> QueryFilter<T> build() {
        return new QueryFilter<>();
    }

    public QueryFilter<T> addFilter(String property, Object value, QueryOP operation) {
        queries.add(new QueryField(property, value, operation));
        return this;
    }

    public QueryFilter<T> addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
