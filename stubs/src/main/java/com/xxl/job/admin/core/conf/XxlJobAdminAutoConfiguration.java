package com.xxl.job.admin.core.conf;

import com.xxl.job.admin.core.thread.JobTriggerPoolHelper;
import com.xxl.job.admin.service.impl.XxlJobCodeManagerImpl;
import com.xxl.job.admin.service.impl.XxlJobGroupManagerImpl;
import com.xxl.job.admin.service.impl.XxlJobInfoManagerImpl;
import com.xxl.job.admin.service.impl.XxlJobLogManagerImpl;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Import;

/**
 * Stand-in for the maker's xxl-job admin fork run inside the program
 * (base.xxl-job.in-memory=true): its managers, DAOs and trigger, which lie outside the programs' scan
 * and @MapperScan. Tables: sql/xxl-job-schema.sql.
 */
@AutoConfiguration
@ConditionalOnProperty(name = "base.xxl-job.in-memory", havingValue = "true")
@MapperScan("com.xxl.job.admin.dao")
@Import({XxlJobGroupManagerImpl.class, XxlJobInfoManagerImpl.class, XxlJobLogManagerImpl.class, XxlJobCodeManagerImpl.class,
        JobTriggerPoolHelper.class})
public class XxlJobAdminAutoConfiguration {

}
