package com.branovik.base.mybatisplus.mvc.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's manager base on MyBatis-Plus ServiceImpl.
 */
public class BaseManagerImpl<D extends BaseMapper<T>, T> extends ServiceImpl<D, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return getById(id);
    }

    @Override
    public List<T> getAll() {
        return list();
    }

    @Override
    public boolean create(T entity) {
        return save(entity);
    }

    @Override
    public boolean update(T entity) {
        return updateById(entity);
    }

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        return convert2PageList(page(convert2IPage(queryFilter.getPageBean()), convert2Wrapper(queryFilter)));
    }

    /**
     * The conditions and params of the filter as a wrapper on the entity's columns.
     */
    protected QueryWrapper<T> convert2Wrapper(QueryFilter<T> queryFilter) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        for (QueryField field : queryFilter.getQueries()) {
            String column = column(field.getProperty());
            Object value = field.getValue();
            switch (field.getOperation()) {
                case LIKE -> wrapper.like(column, value);
                case IN -> wrapper.in(column, value instanceof Collection<?> values ? values : List.of(value));
                default -> wrapper.eq(column, value);
            }
        }
        for (Map.Entry<String, Object> param : queryFilter.getParams().entrySet()) {
            wrapper.eq(column(param.getKey()), param.getValue());
        }
        return wrapper;
    }

    /**
     * A page size below 1 (or no page bean) reads all rows.
     */
    protected IPage<T> convert2IPage(PageBean pageBean) {
        if (pageBean == null || pageBean.getPageSize() == null || pageBean.getPageSize() < 1) {
            return new Page<>(1, -1);
        }
        return new Page<>(pageBean.getPage() == null ? 1 : pageBean.getPage(), pageBean.getPageSize());
    }

    protected PageList<T> convert2PageList(IPage<T> page) {
        return new PageList<>(page.getRecords(), page.getCurrent(), page.getSize(), page.getTotal());
    }

    /**
     * Maps a property or column name of the entity to its column; other names are refused.
     */
    private String column(String name) {
        TableInfo tableInfo = TableInfoHelper.getTableInfo(getEntityClass());
        if (StrUtil.equalsAnyIgnoreCase(name, tableInfo.getKeyProperty(), tableInfo.getKeyColumn())) {
            return tableInfo.getKeyColumn();
        }
        for (TableFieldInfo fieldInfo : tableInfo.getFieldList()) {
            if (StrUtil.equalsAnyIgnoreCase(name, fieldInfo.getProperty(), fieldInfo.getColumn())) {
                return fieldInfo.getColumn();
            }
        }
        throw new BaseException("未知的查询字段：" + name);
    }
}
