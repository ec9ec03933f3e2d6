package com.branovik.system.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部系统访问凭证及其有效期
 */
@Getter
@Setter
public class TokenModel {

    private String token;

    /** 有效期（秒） */
    private int exprieIn;

    /** 取得凭证的时间（毫秒） */
    private long lastUpdTime;

    private boolean init = false;

    public void setCorpToken(String token, int exprieIn) {
        this.token = token;
        this.exprieIn = exprieIn;
        this.lastUpdTime = System.currentTimeMillis();
        this.init = true;
    }

    /**
     * A token counts as expired one minute before its lifetime ends.
     */
    public boolean isExpire(long lastUpdTime, int exprieIn) {
        return System.currentTimeMillis() >= lastUpdTime + (exprieIn - 60) * 1000L;
    }
}
