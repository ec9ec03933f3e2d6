/*
 * Stores data-source rows and opens JDBC connections to them. A stored source gets a new
 * DriverManager connection built from its URL, user and password. The id or alias LOCAL instead
 * uses the service's injected DataSource and the URL and username in DataSourceProperties. Saving
 * checks that the alias is free and that a test connection opens before it fills a missing type
 * and enabled flag.
 */
package com.branovik.system.core.datasource.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.base.tablemeta.table.model.Table;
import com.branovik.system.core.datasource.dao.SysDataSourceDao;
import com.branovik.system.core.datasource.manager.SysDataSourceManager;
import com.branovik.system.core.datasource.model.SysDataSource;
import com.branovik.system.core.enums.EnableStatusEnums;

import jakarta.annotation.Resource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.stereotype.Service;

@Service("sysDataSourceManager")
public class SysDataSourceManagerImpl extends BaseManagerImpl<SysDataSourceDao, SysDataSource> implements SysDataSourceManager {

    private static final Logger logger = LoggerFactory.getLogger(SysDataSourceManagerImpl.class);

    /**
     * Used only for the LOCAL id in connection(); stored sources never go through it.
     */
    @Resource
    DataSource dataSource;

    /**
     * Supplies the URL and username of the LOCAL entry; no password is taken from it.
     */
    @Resource
    DataSourceProperties dataSourceProperties;

    @Override
    public void saveSysDataSource(SysDataSource sysDataSource) {
        SysDataSource same = getOne(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, sysDataSource.getAlias()));
        // A new source has a null id, so any existing row with the same alias fails this check. An
        // update passes only when the match is itself: saving id 7 with alias orders while id 3
        // holds orders throws.
        if (same != null && !same.getId().equals(sysDataSource.getId())) {
            throw new BaseException("别名已存在：" + sysDataSource.getAlias());
        }
        try {
            // Opens and at once closes a connection purely as a test, so nothing is written when
            // the URL or the credentials fail.
            connect(sysDataSource).close();
        } catch (SQLException e) {
            throw new BaseException("连接测试失败：" + e.getMessage());
        }
        if (StrUtil.isBlank(sysDataSource.getDbType())) {
            sysDataSource.setDbType(dbTypeOf(sysDataSource.getUrl()));
        }
        // An explicit status, including disabled, is kept; only null defaults to enabled.
        if (sysDataSource.getEnabled() == null) {
            sysDataSource.setEnabled(EnableStatusEnums.ENABLE.getKey());
        }
        saveOrUpdate(sysDataSource);
    }

    @Override
    public SysDataSource getByAlias(String alias) {
        SysDataSource sysDataSource = getOne(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, alias));
        // The fallback matches LOCAL in any case, such as local; any other miss gives null.
        return sysDataSource == null && LOCAL.equalsIgnoreCase(alias) ? getDefaultDataSource() : sysDataSource;
    }

    @Override
    public void changeDatasourceStatus(String id, Integer status) {
        // getByKey yields null for a null or unknown key, so only 1 and 0 get through.
        if (EnableStatusEnums.getByKey(status) == null) {
            throw new BaseException("无效的状态：" + status);
        }
        SysDataSource sysDataSource = get(id);
        if (sysDataSource == null) {
            throw new BaseException("数据源不存在：" + id);
        }
        sysDataSource.setEnabled(status);
        updateById(sysDataSource);
    }

    @Override
    public boolean checkConnection(SysDataSource sysDataSource) {
        // Runs the same test as saveSysDataSource, but a failure is logged with the URL and
        // returned as false instead of thrown.
        try {
            connect(sysDataSource).close();
            return true;
        } catch (SQLException e) {
            logger.warn("连接测试失败 {}: {}", sysDataSource.getUrl(), e.getMessage());
            return false;
        }
    }

    @Override
    public SysDataSource getDefaultDataSource() {
        SysDataSource local = new SysDataSource();
        local.setId(LOCAL);
        local.setName("本地数据源");
        local.setAlias(LOCAL);
        local.setUrl(dataSourceProperties.getUrl());
        local.setUsername(dataSourceProperties.getUsername());
        local.setDbType(dbTypeOf(local.getUrl()));
        local.setEnabled(EnableStatusEnums.ENABLE.getKey());
        return local;
    }

    @Override
    public List<Table> getTablesByDatasource(String id) throws SQLException {
        // The try-with-resources block closes the connection after listing, and also when the
        // listing throws.
        try (Connection connection = connection(id)) {
            return Table.listTables(connection);
        }
    }

    @Override
    public Table getTableDetailByDatasource(String id, String tableName) throws SQLException {
        try (Connection connection = connection(id)) {
            // A missing table becomes a BaseException naming it, and the connection is still
            // closed.
            Table table = Table.getTable(connection, tableName);
            if (table == null) {
                throw new BaseException("表不存在：" + tableName);
            }
            return table;
        }
    }

    /**
     * Each alias goes through getByAlias, so LOCAL counts even without a stored row, and unknown
     * aliases drop out. Say orders is a stored mysql source and the service runs on a mariadb URL.
     * Then [LOCAL, local, orders, x] merges the two LOCAL entries by id and gives {mariadb=1,
     * mysql=1}.
     */
    @Override
    public Map<String, Integer> getDatasourceTypeStatistics(List<String> alias) {
        // each source counts once, however often (or in whatever case) its alias is given
        return alias.stream().map(this::getByAlias).filter(Objects::nonNull)
                .collect(Collectors.toMap(SysDataSource::getId, d -> d, (a, b) -> a)).values().stream()
                .collect(Collectors.groupingBy(SysDataSource::getDbType, Collectors.summingInt(d -> 1)));
    }

    /** A stored source by its id, or the service's own one for the id LOCAL. */
    private Connection connection(String id) throws SQLException {
        SysDataSource sysDataSource = get(id);
        if (sysDataSource != null) {
            return connect(sysDataSource);
        }
        if (LOCAL.equalsIgnoreCase(id)) {
            // LOCAL goes through the injected DataSource, so it needs none of the stored
            // credentials.
            return dataSource.getConnection();
        }
        throw new BaseException("数据源不存在：" + id);
    }

    /**
     * Opens a new direct connection on every call. Each caller in this class closes it, either at
     * once or through try-with-resources.
     */
    private static Connection connect(SysDataSource sysDataSource) throws SQLException {
        Properties info = new Properties();
        // Null values are skipped because Properties cannot hold null.
        if (sysDataSource.getUsername() != null) {
            info.setProperty("user", sysDataSource.getUsername());
        }
        if (sysDataSource.getPassword() != null) {
            info.setProperty("password", sysDataSource.getPassword());
        }
        return DriverManager.getConnection(sysDataSource.getUrl(), info);
    }

    /** jdbc:mariadb://... gives mariadb */
    private static String dbTypeOf(String url) {
        return StrUtil.subBetween(url, "jdbc:", ":");
    }
}
