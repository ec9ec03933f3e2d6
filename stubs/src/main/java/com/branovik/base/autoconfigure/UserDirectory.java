package com.branovik.base.autoconfigure;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;

import com.branovik.base.core.context.UserIdentityTypeEnums;
import com.branovik.base.core.context.impl.DefaultUserIdentity;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.uc.feign.client.dto.OrgDTO;
import com.branovik.uc.feign.client.dto.UserDTO;
import com.branovik.uc.feign.client.restful.UserFeignClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.springframework.boot.context.properties.ConfigurationProperties;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the user centre: the users and organisations listed under base.uc.users and
 * base.uc.orgs in the settings.
 */
@ConfigurationProperties("base.uc")
@Getter
@Setter
public class UserDirectory implements UserFeignClient {

    private List<UserDTO> users = new ArrayList<>();

    private List<OrgDTO> orgs = new ArrayList<>();

    /** Account of the current user when a request names none. */
    private String defaultAccount = "admin";

    @Override
    public UserDTO getByAccount(String account) {
        return users.stream().filter(u -> Objects.equals(u.getAccount(), account)).findFirst().orElse(null);
    }

    public UserDTO getById(String id) {
        return users.stream().filter(u -> Objects.equals(u.getId(), id)).findFirst().orElse(null);
    }

    @Override
    public PageList<UserDTO> getUserList(QueryFilter<?> queryFilter) {
        List<UserDTO> rows = users.stream().filter(u -> queryFilter.getQueries().stream().allMatch(q -> matches(u, q))).toList();
        long size = rows.size();
        return new PageList<>(new ArrayList<>(rows), 1L, size, size);
    }

    @Override
    public List<String> getByUserAccounts(List<String> accounts, String uniteKey) {
        List<String> ids = new ArrayList<>();
        for (String account : accounts) {
            UserDTO user = getByAccount(account);
            if (user != null && user.getUnites().get(uniteKey) != null) {
                ids.add(user.getUnites().get(uniteKey));
            }
        }
        return ids;
    }

    @Override
    public List<DefaultUserIdentity> extractIdentityByIds(UserIdentityTypeEnums type, List<String> ids) {
        List<DefaultUserIdentity> identities = new ArrayList<>();
        ids.stream().distinct().map(this::getById).filter(Objects::nonNull).forEach(u -> {
            DefaultUserIdentity identity = new DefaultUserIdentity();
            identity.setId(u.getId());
            identity.setName(u.getFullname());
            identities.add(identity);
        });
        return identities;
    }

    private boolean matches(UserDTO user, QueryField query) {
        Object actual = BeanUtil.getProperty(user, query.getProperty());
        Object value = query.getValue();
        return switch (query.getOperation()) {
            case IN -> value instanceof Collection<?> values && values.contains(actual);
            case LIKE -> actual != null && value != null && actual.toString().contains(value.toString());
            default -> ObjUtil.equals(actual, value);
        };
    }
}
