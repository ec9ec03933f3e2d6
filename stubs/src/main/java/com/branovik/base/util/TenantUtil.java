package com.branovik.base.util;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.uc.feign.client.dto.UserDTO;

/**
 * Stand-in for the maker's tenant helper: the tenant of the current user (see BaseContext).
 */
public class TenantUtil {

    public static String getCurrentTenantId() {
        UserDTO user = AuthenticationContextUtil.getCurrentUser();
        return user == null ? null : user.getTenantId();
    }
}
