/*
 * Tests the data-source endpoints against a second schema, <db>_ds, on the test's own MariaDB
 * server. Before each test that schema and its ds_probe table are created if absent, and url is
 * built by renaming the database in the configured JDBC URL. save registers a source through REST
 * and reads its id from SysDataSourceDao by alias. Aliases are UUID-based so rows in the shared
 * database do not clash, and tests that depend on the LOCAL default first delete any stored LOCAL
 * row through the DAO.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.core.datasource.dao.SysDataSourceDao;
import com.branovik.system.core.datasource.model.SysDataSource;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Data sources: a second database on the test's own MariaDB, created here, is registered and read.
 */
class SysDataSourceTest extends RuntimeTestBase {

    /**
     * Ends with a slash, so paths are appended without a leading one.
     */
    static final String BASE = "/system/sysDataSource/v1/";

    @Autowired
    SysDataSourceDao dao;
    @Autowired
    JdbcTemplate jdbc;
    @Value("${spring.datasource.url}")
    String ownUrl;
    @Value("${spring.datasource.username}")
    String user;
    /**
     * The service's own credentials are reused, since the second schema is on the same server.
     */
    @Value("${spring.datasource.password}")
    String password;

    String url;

    @BeforeEach
    void probeDatabase() {
        String db = jdbc.queryForObject("SELECT DATABASE()", String.class);
        jdbc.execute("CREATE DATABASE IF NOT EXISTS " + db + "_ds");
        // Table and column comments are created here so that tablesAndOneTablesColumns can read
        // them back.
        jdbc.execute("CREATE TABLE IF NOT EXISTS " + db + "_ds.ds_probe (ID_ VARCHAR(64) PRIMARY KEY COMMENT '主键',"
                + " NAME_ VARCHAR(100) NOT NULL COMMENT '名称', NOTE_ TEXT) COMMENT='探测表'");
        url = ownUrl.replace("/" + db, "/" + db + "_ds");
    }

    Map<String, Object> source(String alias, String pwd) {
        // A mutable map, so a test can add dbType; password is put separately because Map.of
        // rejects null values.
        Map<String, Object> source = new HashMap<>(Map.of("name", "n-" + alias, "alias", alias, "url", url, "username", user));
        source.put("password", pwd);
        return source;
    }

    String save(String alias, Map<String, Object> source) throws Exception {
        // This message means the source was saved and its connection test passed; the id comes
        // from the DAO because value holds only the text.
        assertEquals("保存成功,并连接测试通过", value(post(BASE + "datasource"), source).asText());
        return dao.selectOne(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, alias)).getId();
    }

    List<String> listedAliases() throws Exception {
        // Collects alias fields at any depth of the listing.
        return value(get(BASE + "datasources"), null).findValuesAsText("alias");
    }

    void remove(String... ids) throws Exception {
        // The ids are sent as a repeated ids parameter.
        assertTrue(call(delete(BASE + "datasources").param("ids", ids), null).get("state").asBoolean());
    }

    @Test
    void savedListedDisabledAndEnabled() throws Exception {
        String alias = "ds-" + UUID.randomUUID();
        String id = save(alias, source(alias, password));
        JsonNode byAlias = value(get(BASE + "datasource/" + alias), null);
        assertEquals(id, byAlias.get("id").asText());
        assertEquals("mariadb", byAlias.get("dbType").asText());
        assertEquals(1, byAlias.get("enabled").asInt());
        assertTrue(listedAliases().contains(alias));

        // The last path segment is the new status: 0 drops the source from the listing and 1
        // brings it back.
        call(post(BASE + "datasource/" + id + "/0"), null);
        assertFalse(listedAliases().contains(alias));
        call(post(BASE + "datasource/" + id + "/1"), null);
        assertTrue(listedAliases().contains(alias));

        // an unknown status or id, and a second source under the same alias, are refused
        assertFalse(any(post(BASE + "datasource/" + id + "/2"), null).get("state").asBoolean());
        assertFalse(any(post(BASE + "datasource/no-such-id/0"), null).get("state").asBoolean());
        // Refused with a message containing the alias-exists text.
        JsonNode twice = any(post(BASE + "datasource"), source(alias, password));
        assertTrue(twice.get("message").asText().contains("别名已存在"));

        remove(id);
        // Once the source is removed, looking up its alias yields JSON null.
        assertTrue(value(get(BASE + "datasource/" + alias), null).isNull());
    }

    @Test
    void wrongPasswordRefusedOnSaveAndReportedByCheck() throws Exception {
        String alias = "ds-" + UUID.randomUUID();
        JsonNode refused = any(post(BASE + "datasource"), source(alias, "wrong-" + password));
        assertFalse(refused.get("state").asBoolean());
        assertTrue(refused.get("message").asText().startsWith("连接测试失败"));
        // The DAO count confirms that the refused save stored no row.
        assertEquals(0, dao.selectCount(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, alias)));

        JsonNode failed = call(post(BASE + "connection/check"), source(alias, "wrong-" + password));
        assertFalse(failed.get("state").asBoolean());
        // The check answers 200, with state false and "<name>:" before the result text.
        assertEquals("n-" + alias + ":连接失败", failed.get("message").asText());
        JsonNode passed = call(post(BASE + "connection/check"), source(alias, password));
        assertTrue(passed.get("state").asBoolean());
        assertEquals("n-" + alias + ":连接成功", passed.get("message").asText());
    }

    @Test
    void tablesAndOneTablesColumns() throws Exception {
        String alias = "ds-" + UUID.randomUUID();
        String id = save(alias, source(alias, password));
        JsonNode tables = value(get(BASE + "datasource/" + id + "/tables"), null);
        assertTrue(tables.findValuesAsText("name").contains("ds_probe"));
        // sys_data_source is in the service's own schema, not in the second one.
        assertFalse(tables.findValuesAsText("name").contains("sys_data_source"));

        JsonNode table = value(get(BASE + "datasource/" + id + "/ds_probe"), null);
        assertEquals("探测表", table.get("comment").asText());
        JsonNode columns = table.get("columns");
        assertEquals(List.of("ID_", "NAME_", "NOTE_"), columns.findValuesAsText("name"));
        assertTrue(columns.get(0).get("primaryKey").asBoolean());
        assertEquals("名称", columns.get(1).get("comment").asText());
        // NAME_ was declared NOT NULL, and NOTE_ was not, which the next assertion checks.
        assertFalse(columns.get(1).get("nullable").asBoolean());
        assertTrue(columns.get(2).get("nullable").asBoolean());

        // a name that only matches as a LIKE pattern is no table; the service's own tables are under LOCAL
        assertFalse(any(get(BASE + "datasource/" + id + "/ds_prob_"), null).get("state").asBoolean());
        assertTrue(value(get(BASE + "datasource/LOCAL/tables"), null).findValuesAsText("name").contains("sys_data_source"));
        remove(id);
    }

    @Test
    void statisticsCountSourcesPerDbType() throws Exception {
        String a = "ds-" + UUID.randomUUID(), b = "ds-" + UUID.randomUUID();
        // Without a stored LOCAL row, only the sources saved here can add to the counts.
        dao.delete(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, "LOCAL"));
        String idA = save(a, source(a, password));
        Map<String, Object> mysql = source(b, password);
        // The type is given explicitly and differs from the URL's, and the save still passes its
        // connection test.
        mysql.put("dbType", "mysql");
        String idB = save(b, mysql);
        JsonNode counts = value(post(BASE + "getDatasourceTypeStatistics"), List.of(a, b, b, "no-such-alias", "LOCAL", "local"));
        // b is listed twice yet mysql counts 1, and the unknown alias adds no type, so only two
        // types appear.
        assertEquals(2, counts.size());
        assertEquals(2, counts.get("mariadb").asInt());
        assertEquals(1, counts.get("mysql").asInt());
        remove(idA, idB);
    }

    @Test
    void defaultLocalListedWhenNoEnabledSourceHasThatAlias() throws Exception {
        dao.delete(Wrappers.<SysDataSource>lambdaQuery().eq(SysDataSource::getAlias, "LOCAL"));
        JsonNode local = value(get(BASE + "datasource/LOCAL"), null);
        assertEquals("LOCAL", local.get("id").asText());
        assertEquals("mariadb", local.get("dbType").asText());
        // With no stored LOCAL row, a default LOCAL entry of type mariadb is returned and listed
        // exactly once.
        assertEquals(1, listedAliases().stream().filter("LOCAL"::equals).count());

        String id = save("local", source("local", password));
        List<String> aliases = listedAliases();
        // An enabled source with alias "local" takes the default's place in the listing; once it
        // is disabled, LOCAL is listed again.
        assertTrue(aliases.contains("local") && !aliases.contains("LOCAL"));
        call(post(BASE + "datasource/" + id + "/0"), null);
        assertTrue(listedAliases().contains("LOCAL"));
        remove(id);
    }
}
