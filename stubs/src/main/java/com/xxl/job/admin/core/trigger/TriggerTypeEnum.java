package com.xxl.job.admin.core.trigger;

/**
 * Stand-in for the maker's xxl-job admin fork: how a trigger came about.
 */
public enum TriggerTypeEnum {

    /**
     * This stub has only MANUAL; xxl-job's enum also has CRON, RETRY, PARENT, API and MISFIRE.
     */
    MANUAL("手动触发");

    private final String title;

    TriggerTypeEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
