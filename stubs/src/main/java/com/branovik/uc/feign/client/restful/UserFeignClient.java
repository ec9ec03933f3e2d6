package com.branovik.uc.feign.client.restful;

import com.branovik.base.core.context.UserIdentityTypeEnums;
import com.branovik.base.core.context.impl.DefaultUserIdentity;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.uc.feign.client.dto.UserDTO;

import java.util.List;

/**
 * Stand-in for the user centre's client; served by the user directory of the settings
 * (com.branovik.base.autoconfigure.UserDirectory).
 */
public interface UserFeignClient {

    UserDTO getByAccount(String account);

    PageList<UserDTO> getUserList(QueryFilter<?> queryFilter);

    /**
     * The users' ids on the external platform named by uniteKey; accounts without one are skipped.
     */
    List<String> getByUserAccounts(List<String> accounts, String uniteKey);

    /**
     * The identities of the given ids, one for each id found (ids named twice give one identity).
     */
    List<DefaultUserIdentity> extractIdentityByIds(UserIdentityTypeEnums type, List<String> ids);
}
