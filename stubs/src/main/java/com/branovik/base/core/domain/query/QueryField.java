package com.branovik.base.core.domain.query;

import com.branovik.base.core.enums.entity.QueryOP;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's query condition: a property (or column) name, an operator and a value.
 */
@Getter
@Setter
public class QueryField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String property;

    private Object value;

    private QueryOP operation = QueryOP.EQUAL;

    public QueryField() {
    }

    public QueryField(String property, Object value, QueryOP operation) {
        this.property = property;
        this.value = value;
        this.operation = operation;
    }
}
