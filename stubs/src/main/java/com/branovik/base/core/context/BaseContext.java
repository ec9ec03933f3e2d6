package com.branovik.base.core.context;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.uc.feign.client.dto.UserDTO;

/**
 * Stand-in for the maker's context bean of the current request: the current user is the one
 * AuthenticationContextUtil gives (user directory entry named by X-User-Account, else
 * base.uc.default-account); the tenant is that user's tenantId.
 */
public class BaseContext {

    public String getCurrentUserId() {
        return AuthenticationContextUtil.getCurrentUserId();
    }

    public String getCurrentUserFullname() {
        return AuthenticationContextUtil.getCurrentUserFullname();
    }

    public String getCurrentUserAccout() {
        return AuthenticationContextUtil.getCurrentUserAccout();
    }

    public String getCurrentTenantId() {
        UserDTO user = AuthenticationContextUtil.getCurrentUser();
        return user == null ? null : user.getTenantId();
    }
}
