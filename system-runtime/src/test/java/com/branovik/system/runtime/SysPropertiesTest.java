/*
 * Exercises the system-property endpoints through the base class's request helpers, and reads the
 * stored rows directly through the DAO to see what the table really holds. Each test uses a fresh
 * random alias, so rows left by other tests or earlier runs cannot clash. The encrypted test runs
 * create, read, update and delete in that order, because each step reads the row the previous step
 * wrote.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.branovik.system.core.property.dao.SysPropertiesDao;
import com.branovik.system.core.property.model.SysProperties;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * System properties, stored encrypted when they say so.
 */
class SysPropertiesTest extends RuntimeTestBase {

    static final String BASE = "/system/sysProperties/v1";

    @Autowired
    SysPropertiesDao dao;

    /**
     * Reads the row straight from the table by alias, bypassing the service, so an assertion sees
     * the value as stored: ciphertext for an encrypted property, and null once the row is deleted.
     */
    SysProperties stored(String alias) {
        return dao.selectOne(Wrappers.<SysProperties>lambdaQuery().eq(SysProperties::getAlias, alias));
    }

    /**
     * Goes through the alias lookup endpoint, which decrypts. textValue gives null for a JSON
     * null, so a missing alias yields null rather than an error, and the delete and rename checks
     * rely on that.
     */
    String byAlias(String alias) throws Exception {
        return value(get(BASE + "/getDecryptValueByAlias").param("alias", alias), null).textValue();
    }

    @Test
    void encryptedPropertyReadsBackDecryptedByIdAndAlias() throws Exception {
        String alias = "secret." + UUID.randomUUID();
        // encrypt 1 asks for encryption. The value mixes ASCII and CJK characters so the round
        // trip must keep multi-byte text intact.
        call(post(BASE + "/properties"), Map.of("name", "secret", "alias", alias, "value", "s3cret-值", "encrypt", 1));
        SysProperties row = stored(alias);
        assertNotEquals("s3cret-值", row.getValue());
        assertFalse(row.getValue().contains("s3cret"));
        // The detail endpoint returns the value exactly as stored, ciphertext included, while
        // getDecryptById returns the plain text.
        assertEquals(row.getValue(), value(get(BASE + "/detail/" + row.getId()), null).get("value").asText());
        assertEquals("s3cret-值", value(get(BASE + "/getDecryptById/" + row.getId()), null).get("value").asText());
        assertEquals("s3cret-值", byAlias(alias));

        // an update is read by alias at once (the cached value is dropped), still encrypted
        call(post(BASE + "/properties"), Map.of("id", row.getId(), "name", "secret", "alias", alias, "value", "changed", "encrypt", 1));
        assertEquals("changed", byAlias(alias));
        assertNotEquals("changed", stored(alias).getValue());

        // After deletion both the table and the alias lookup must be empty, which also shows that
        // no stale cached value is still served.
        call(delete(BASE + "/properties").param("ids", row.getId()), null);
        assertTrue(stored(alias) == null && byAlias(alias) == null);
    }

    @Test
    void plainPropertyStoredAsGivenAndAliasRenameDropsOldValue() throws Exception {
        String alias = "plain." + UUID.randomUUID();
        call(post(BASE + "/properties"), Map.of("name", "plain", "alias", alias, "value", "v1", "encrypt", 0));
        SysProperties row = stored(alias);
        assertEquals("v1", row.getValue());
        assertEquals("v1", byAlias(alias));
        // This update leaves out encrypt and changes the alias. The new alias must resolve to v2
        // and the old alias to null.
        call(post(BASE + "/properties"), Map.of("id", row.getId(), "name", "plain", "alias", alias + ".new", "value", "v2"));
        assertEquals("v2", byAlias(alias + ".new"));
        assertEquals(null, byAlias(alias));
    }

    @Test
    void propertyWithoutNameOrAliasRefused() throws Exception {
        // No alias is sent, so the save is refused with state false and a message saying the alias
        // must not be empty.
        JsonNode refused = any(post(BASE + "/properties"), Map.of("name", "no alias", "value", "v"));
        assertFalse(refused.get("state").asBoolean());
        assertTrue(refused.get("message").asText().contains("别名不能为空"));
    }
}
