/*
 * Fills in the creator's display name on a list of auto-filled models. It collects every createdBy
 * id, fetches the matching user identities in one call to the user Feign client, and copies each
 * identity's name back onto its row.
 */
package com.branovik.system.runtime.controller.util;

import cn.hutool.core.util.ObjUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.context.UserIdentityTypeEnums;
import com.branovik.base.core.context.impl.DefaultUserIdentity;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;
import com.branovik.uc.feign.client.restful.UserFeignClient;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 映射model的一些公用逻辑
 */
public class ModelUtil {

    /**
     *  补充创建人的姓名
     * @param rows 待补充用户的列表
     */
    public static <T extends AutoFillModel<?>> void fillCreatedName(List<T> rows) {
        if (ObjUtil.isEmpty(rows)) {
            return;
        }
        List<String> userIds = rows.stream().map(AutoFillModel::getCreatedBy).toList();
        UserFeignClient userFeignClient = SpringUtil.getBean(UserFeignClient.class);
        // Collectors.toMap throws IllegalStateException if the client returns two identities with
        // the same id.
        Map<String, DefaultUserIdentity> userMap = userFeignClient.extractIdentityByIds(UserIdentityTypeEnums.USER, userIds).stream().collect(Collectors.toMap(u -> u.getId(), u -> u));
        rows.forEach(r -> {
            DefaultUserIdentity user = userMap.get(r.getCreatedBy());
            // Rows whose creator is not returned keep their existing createdName.
            if (ObjUtil.isNotEmpty(user)) {
                r.setCreatedName(user.getName());
            }
        });
    }
}
