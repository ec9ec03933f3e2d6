package com.xxl.job.admin.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.service.XxlJobGroupManager;
import com.xxl.job.core.biz.model.ReturnT;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.Date;

/**
 * Stand-in for the maker's xxl-job admin fork: the executor groups in their table.
 */
public class XxlJobGroupManagerImpl extends BaseManagerImpl<XxlJobGroupDao, XxlJobGroup> implements XxlJobGroupManager {

    @Resource
    XxlJobInfoDao xxlJobInfoDao;

    @Override
    public void removeJobGroup(Long id) {
        removeJobGroups(new Long[]{id});
    }

    /**
     * Any group with no job is deleted here, even the last one left, whereas xxl-job admin also
     * refuses to delete its only remaining executor group.
     */
    @Override
    public void removeJobGroups(Long[] ids) {
        if (xxlJobInfoDao.exists(Wrappers.<XxlJobInfo>lambdaQuery().in(XxlJobInfo::getJobGroup, Arrays.asList(ids)))) {
            throw new BaseException("拒绝删除，该执行器使用中");
        }
        removeByIds(Arrays.asList(ids));
    }

    @Override
    public ReturnT<String> saveGroup(XxlJobGroup xxlJobGroup) {
        ReturnT<String> refused = check(xxlJobGroup);
        if (refused != null) {
            return refused;
        }
        xxlJobGroup.setUpdateTime(new Date());
        save(xxlJobGroup);
        return new ReturnT<>(String.valueOf(xxlJobGroup.getId()));
    }

    @Override
    public ReturnT<String> updateGroup(XxlJobGroup xxlJobGroup) {
        if (xxlJobGroup.getId() == null || getById(xxlJobGroup.getId()) == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "执行器不存在");
        }
        ReturnT<String> refused = check(xxlJobGroup);
        if (refused != null) {
            return refused;
        }
        xxlJobGroup.setUpdateTime(new Date());
        updateById(xxlJobGroup);
        return ReturnT.SUCCESS;
    }

    private ReturnT<String> check(XxlJobGroup group) {
        String refusal = StrUtil.isBlank(group.getAppname()) ? "请输入AppName"
                : StrUtil.isBlank(group.getTitle()) ? "请输入名称"
                : Integer.valueOf(1).equals(group.getAddressType()) && StrUtil.isBlank(group.getAddressList()) ? "手动录入注册方式，机器地址不可为空"
                : null;
        return refusal == null ? null : new ReturnT<>(ReturnT.FAIL_CODE, refusal);
    }
}
