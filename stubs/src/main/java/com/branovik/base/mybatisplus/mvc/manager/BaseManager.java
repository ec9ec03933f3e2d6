package com.branovik.base.mybatisplus.mvc.manager;

import com.baomidou.mybatisplus.extension.service.IService;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the maker's manager interface on MyBatis-Plus IService.
 */
public interface BaseManager<T> extends IService<T> {

    T get(Serializable id);

    List<T> getAll();

    /**
     * Inserts the entity and leaves its generated id on it.
     */
    boolean create(T entity);

    boolean update(T entity);

    PageList<T> query(QueryFilter<T> queryFilter);
}
