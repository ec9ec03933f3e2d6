package com.branovik.base.ddl.util;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.tenant.model.TenantSqlResource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Stand-in for the maker's DDL/DML resources: the program's own schema scripts
 * (classpath*:sql/*-schema.sql) and seed scripts (classpath*:sql/*-data.sql). They are written
 * for MySQL/MariaDB, so only those database types are served.
 */
public class SqlResourceUtil {

    private static final Set<String> DB_TYPES = Set.of("mysql", "mariadb");

    private SqlResourceUtil() {
    }

    public static TenantSqlResource getDdlDmlResources(String dbType) throws IOException {
        if (dbType == null || !DB_TYPES.contains(dbType.toLowerCase())) {
            throw new BaseException("不支持的数据库类型：" + dbType);
        }
        TenantSqlResource resource = new TenantSqlResource();
        resource.setDbType(dbType);
        resource.setDdl(read("classpath*:sql/*-schema.sql"));
        resource.setDml(read("classpath*:sql/*-data.sql"));
        return resource;
    }

    private static String read(String pattern) throws IOException {
        Resource[] resources = new PathMatchingResourcePatternResolver().getResources(pattern);
        Arrays.sort(resources, Comparator.comparing(Resource::getFilename));
        StringBuilder sql = new StringBuilder();
        for (Resource resource : resources) {
            sql.append(resource.getContentAsString(StandardCharsets.UTF_8).strip()).append("\n\n");
        }
        return sql.toString().strip();
    }
}
