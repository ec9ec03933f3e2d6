package com.branovik.base.auth.context;

import com.branovik.base.autoconfigure.UserDirectory;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.uc.feign.client.dto.UserDTO;

/**
 * Stand-in for sign-in: the current user is the directory user named by the request header
 * X-User-Account (see CurrentUserFilter), else base.uc.default-account.
 */
public class AuthenticationContextUtil {

    private static final ThreadLocal<UserDTO> CURRENT = new ThreadLocal<>();

    private AuthenticationContextUtil() {
    }

    static void setCurrentUser(UserDTO user) {
        CURRENT.set(user);
    }

    static void clear() {
        CURRENT.remove();
    }

    public static UserDTO getCurrentUser() {
        UserDTO user = CURRENT.get();
        if (user == null) {
            UserDirectory directory = AppUtil.getBean(UserDirectory.class);
            user = directory.getByAccount(directory.getDefaultAccount());
        }
        return user;
    }

    public static String getCurrentUserId() {
        UserDTO user = getCurrentUser();
        return user == null ? null : user.getId();
    }

    public static String getCurrentUserFullname() {
        UserDTO user = getCurrentUser();
        return user == null ? null : user.getFullname();
    }

    public static String getCurrentUserAccout() {
        UserDTO user = getCurrentUser();
        return user == null ? null : user.getAccount();
    }
}
