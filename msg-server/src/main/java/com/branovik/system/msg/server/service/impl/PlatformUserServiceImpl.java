/*
 * Resolves platform users for the message server through the user-center Feign client. The list
 * methods share one private helper that sends a single IN query on the account property and turns
 * a null or empty page into an empty list. getUsers maps each row into a PlatformUserDTO, while
 * getPhones and getMails keep only one non-empty field per user. getUser looks up a single
 * account, except that an empty or default sender account yields a fixed admin user.
 */
package com.branovik.system.msg.server.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.system.msg.server.constant.CommonConstant;
import com.branovik.system.msg.server.model.dto.PlatformUserDTO;
import com.branovik.system.msg.server.service.PlatformUserService;
import com.branovik.uc.feign.client.dto.UserDTO;
import com.branovik.uc.feign.client.restful.UserFeignClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformUserServiceImpl implements PlatformUserService {

    @Autowired
    private UserFeignClient userFeignClient;


    @Override
    public List<PlatformUserDTO> getUsers(List<String> accounts) {
        List<PlatformUserDTO> userList = new ArrayList<>();
        // Null or empty input returns at once, before any remote call, and the returned list is
        // mutable.
        if (CollUtil.isEmpty(accounts)) {
            return userList;
        }
        List<UserDTO> userDTOList = getUserList(accounts);
        // Output order and count follow the rows the client returns, not the input accounts, so
        // unknown accounts are simply absent.
        userDTOList.forEach(item -> {
            PlatformUserDTO platformUserDTO = new PlatformUserDTO();
            platformUserDTO.setUserAccount(item.getAccount());
            platformUserDTO.setUserId(item.getId());
            platformUserDTO.setUserName(item.getFullname());
            platformUserDTO.setMobile(item.getMobile());
            platformUserDTO.setEmail(item.getEmail());
            userList.add(platformUserDTO);
        });
        return userList;
    }

    @Override
    public PlatformUserDTO getUser(String account) {
        // The built-in admin user carries no mobile or email, so those fields stay null.
        if(StrUtil.isEmpty(account) || CommonConstant.DEFAULT_SEND_ACCOUNT.equals(account)){
            PlatformUserDTO platformUserDTO = new PlatformUserDTO();
            platformUserDTO.setUserAccount("admin");
            platformUserDTO.setUserId("1");
            platformUserDTO.setUserName("管理员");
            return platformUserDTO;
        }
        UserDTO userDTO = userFeignClient.getByAccount(account);
        PlatformUserDTO platformUserDTO = new PlatformUserDTO();
        platformUserDTO.setUserAccount(userDTO.getAccount());
        platformUserDTO.setUserId(userDTO.getId());
        platformUserDTO.setUserName(userDTO.getFullname());
        platformUserDTO.setMobile(userDTO.getMobile());
        platformUserDTO.setEmail(userDTO.getEmail());
        return platformUserDTO;
    }

    @Override
    public List<String> getPhones(List<String> accounts) {
        // Users without a mobile are filtered out, so the list can be shorter than the accounts
        // given and its positions do not match them.
        return getUserList(accounts).stream().map(UserDTO::getMobile).filter(CharSequenceUtil::isNotEmpty).collect(Collectors.toList());
    }

    @Override
    public List<String> getMails(List<String> accounts) {
        return getUserList(accounts).stream().map(UserDTO::getEmail).filter(CharSequenceUtil::isNotEmpty).collect(Collectors.toList());
    }

    /**
     * Sends one query for all accounts at once. It returns the client's own rows list when that
     * list is non-empty, and a fresh ArrayList otherwise.
     */
    private List<UserDTO> getUserList(List<String> accounts) {
        QueryFilter queryFilter = QueryFilter.build();
        queryFilter.setPageBean(new PageBean(1, -1));
        QueryField queryField = new QueryField();
        queryField.setProperty("account");
        queryField.setOperation(QueryOP.IN);
        queryField.setValue(accounts);
        queryFilter.setQueries(List.of(queryField));
        PageList<UserDTO> pageList = userFeignClient.getUserList(queryFilter);
        if (pageList != null && CollUtil.isNotEmpty(pageList.getRows())) {
            return pageList.getRows();
        }
        return new ArrayList<>();
    }

}
