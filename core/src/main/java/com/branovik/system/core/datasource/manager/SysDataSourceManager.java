/*
 * Declares the operations on stored data sources: saving after a connection test, lookup by alias,
 * status changes, table metadata reads and counts by database type. LOCAL stands for the service's
 * own database.
 */
package com.branovik.system.core.datasource.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.base.tablemeta.table.model.Table;
import com.branovik.system.core.datasource.model.SysDataSource;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface SysDataSourceManager extends BaseManager<SysDataSource> {

    /**
     * 服务自身数据源的别名
     */
    String LOCAL = "LOCAL";

    /**
     * 连接测试通过后新增或更新，否则抛出异常
     */
    void saveSysDataSource(SysDataSource sysDataSource);

    /**
     * 根据别名获取；无存储的 LOCAL 时为服务自身的数据源，其他别名无则为null
     */
    SysDataSource getByAlias(String alias);

    /**
     * The implementation rejects a status that is not an EnableStatusEnums key, and also an id it
     * cannot find.
     */
    void changeDatasourceStatus(String id, Integer status);

    /**
     * 连接测试，失败返回false
     */
    boolean checkConnection(SysDataSource sysDataSource);

    /**
     * 服务自身的数据源，别名 LOCAL，id 亦为 LOCAL
     */
    SysDataSource getDefaultDataSource();

    /**
     * The id may be LOCAL, which reads the service's own database.
     */
    List<Table> getTablesByDatasource(String id) throws SQLException;

    Table getTableDetailByDatasource(String id, String tableName) throws SQLException;

    /**
     * 按数据库类型统计给定别名的数据源个数
     */
    Map<String, Integer> getDatasourceTypeStatistics(List<String> alias);
}
