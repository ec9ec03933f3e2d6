/*
 * MyBatis-Plus mapper for SysMailAttachment rows; every CRUD method comes from BaseMapper.
 */
package com.branovik.system.core.mail.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.core.mail.model.SysMailAttachment;

public interface SysMailAttachmentDao extends BaseMapper<SysMailAttachment> {

}
