package com.branovik.base.query;

/**
 * Stand-in for the maker's older query request (external-apps only): the newer
 * com.branovik.base.core.domain.query.QueryFilter, whose conditions are joined with AND.
 */
public class QueryFilter<T> extends com.branovik.base.core.domain.query.QueryFilter<T> {

    private static final long serialVersionUID = 1L;

    public static <T> QueryFilter<T> build() {
        return new QueryFilter<>();
    }

    public QueryFilter<T> addFilter(String property, Object value, QueryOP operation, FieldRelation relation) {
        addFilter(property, value, com.branovik.base.core.enums.entity.QueryOP.valueOf(operation.name()));
        return this;
    }
}
