package com.branovik.base.core.domain.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's page of rows.
 */
@Getter
@Setter
public class PageList<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> rows = new ArrayList<>();

    private Long page;

    private Long pageSize;

    private Long total;

    public PageList() {
    }

    public PageList(List<T> rows, Long page, Long pageSize, Long total) {
        this.rows = rows;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }
}
