package com.branovik.base.autoconfigure;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.branovik.base.auth.context.AuthenticationContextUtil;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;

/**
 * Stand-in for the maker's audit columns: creator, updater and times filled on insert and update
 * (the older entities of external-apps: createTime and updateTime where their fields ask for it).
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
        strictInsertFill(metaObject, "createTime", LocalDateTime.class, now);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        setFieldValByName("updatedTime", LocalDateTime.now(), metaObject);
        setFieldValByName("updatedBy", AuthenticationContextUtil.getCurrentUserId(), metaObject);
        strictUpdateFill(metaObject, "updateTime", LocalDateTime.class, LocalDateTime.now());
    }
}
