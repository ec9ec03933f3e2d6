/*
 * Declares lookup and saving of the current user's mail contacts, keyed by address.
 */
package com.branovik.system.core.mail.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.mail.model.SysMailLinkman;

public interface SysMailLinkmanManager extends BaseManager<SysMailLinkman> {

    /**
     * 当前用户该邮箱地址的联系人，无则为null
     */
    SysMailLinkman findLinkMan(String address);

    /**
     * Saves a new contact or updates an existing one in one call.
     */
    void createOrUpdate(SysMailLinkman linkman);
}
