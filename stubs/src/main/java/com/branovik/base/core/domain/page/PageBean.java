package com.branovik.base.core.domain.page;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's paging request: a page size below 1 means all rows.
 */
@Getter
@Setter
public class PageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer page = 1;

    private Integer pageSize = 10;

    public PageBean() {
    }

    public PageBean(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
