/*
 * Stores mail contacts per user. Every lookup is scoped to the current user from the
 * authentication context, so two users can each hold a contact with the same address.
 */
package com.branovik.system.core.mail.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.mail.dao.SysMailLinkmanDao;
import com.branovik.system.core.mail.manager.SysMailLinkmanManager;
import com.branovik.system.core.mail.model.SysMailLinkman;

import org.springframework.stereotype.Service;

@Service("sysMailLinkmanManager")
public class SysMailLinkmanManagerImpl extends BaseManagerImpl<SysMailLinkmanDao, SysMailLinkman> implements SysMailLinkmanManager {

    /**
     * Matches address and current user together. The false argument lets getOne return a row
     * instead of throwing if duplicates exist.
     */
    @Override
    public SysMailLinkman findLinkMan(String address) {
        return getOne(Wrappers.<SysMailLinkman>lambdaQuery().eq(SysMailLinkman::getAddress, address)
                .eq(SysMailLinkman::getUserId, AuthenticationContextUtil.getCurrentUserId()), false);
    }

    /**
     * Delegates to the base saveOrUpdate; userId is whatever the caller set on the contact,
     * nothing fills it here.
     */
    @Override
    public void createOrUpdate(SysMailLinkman linkman) {
        saveOrUpdate(linkman);
    }
}
