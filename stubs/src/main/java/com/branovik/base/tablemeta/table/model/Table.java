package com.branovik.base.tablemeta.table.model;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's table metadata model (base tablemeta): a table of a data source and its
 * columns, read through JDBC metadata of the connection's own catalog and schema.
 */
@Getter
@Setter
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String comment;

    /** Filled by {@link #getTable} only. */
    private List<Column> columns;

    /** The tables of the connection's catalog and schema, without their columns. */
    public static List<Table> listTables(Connection connection) throws SQLException {
        List<Table> tables = new ArrayList<>();
        try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), connection.getSchema(), "%", new String[]{"TABLE"})) {
            while (rs.next()) {
                tables.add(table(rs));
            }
        }
        return tables;
    }

    /** One table with its columns, null when the connection has no table of that name. */
    public static Table getTable(Connection connection, String tableName) throws SQLException {
        DatabaseMetaData metaData = connection.getMetaData();
        String catalog = connection.getCatalog();
        String schema = connection.getSchema();
        Table table = null;
        // the name is a LIKE pattern to the driver: keep the exact match only
        try (ResultSet rs = metaData.getTables(catalog, schema, tableName, new String[]{"TABLE"})) {
            while (table == null && rs.next()) {
                table = tableName.equals(rs.getString("TABLE_NAME")) ? table(rs) : null;
            }
        }
        if (table == null) {
            return null;
        }
        Set<String> keys = new HashSet<>();
        try (ResultSet rs = metaData.getPrimaryKeys(catalog, schema, tableName)) {
            while (rs.next()) {
                keys.add(rs.getString("COLUMN_NAME"));
            }
        }
        table.columns = new ArrayList<>();
        try (ResultSet rs = metaData.getColumns(catalog, schema, tableName, "%")) {
            while (rs.next()) {
                if (tableName.equals(rs.getString("TABLE_NAME"))) {
                    Column column = new Column();
                    column.setName(rs.getString("COLUMN_NAME"));
                    column.setType(rs.getString("TYPE_NAME"));
                    column.setLength(rs.getInt("COLUMN_SIZE"));
                    column.setNullable(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
                    column.setPrimaryKey(keys.contains(column.getName()));
                    column.setComment(rs.getString("REMARKS"));
                    table.columns.add(column);
                }
            }
        }
        return table;
    }

    private static Table table(ResultSet rs) throws SQLException {
        Table table = new Table();
        table.setName(rs.getString("TABLE_NAME"));
        table.setComment(rs.getString("REMARKS"));
        return table;
    }

    @Getter
    @Setter
    public static class Column implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;

        private String type;

        private Integer length;

        private Boolean nullable;

        private Boolean primaryKey;

        private String comment;
    }
}
