package com.branovik.base.autoconfigure;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.branovik.base.auth.context.AuthenticationContextUtil;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;

/**
 * Stand-in for the maker's audit columns: creator, updater and times filled on insert and update.
 */
public class AuditFieldHandler implements MetaObjectHandler {

    @Override
    public void insertFill(MetaObject metaObject) {
        LocalDateTime now = LocalDateTime.now();
        String userId = AuthenticationContextUtil.getCurrentUserId();
        strictInsertFill(metaObject, "createdTime", LocalDateTime.class, now);
        strictInsertFill(metaObject, "createdBy", String.class, userId);
        strictInsertFill(metaObject, "updatedTime", LocalDateTime.class, now);
        strictInsertFill(metaObject, "updatedBy", String.class, userId);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("updatedTime", LocalDateTime.now(), metaObject);
        setFieldValByName("updatedBy", AuthenticationContextUtil.getCurrentUserId(), metaObject);
    }
}
