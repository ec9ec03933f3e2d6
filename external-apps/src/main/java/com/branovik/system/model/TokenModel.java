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
    private int expireIn;

    /** 取得凭证的时间（毫秒） */
    private long lastUpdTime;

    /**
     * Stays false until setCorpToken first stores a token.
     */
    private boolean init = false;

    public void setCorpToken(String token, int expireIn) {
        this.token = token;
        this.expireIn = expireIn;
        this.lastUpdTime = System.currentTimeMillis();
        this.init = true;
    }

    /**
     * A token counts as expired one minute before its lifetime ends.
     */
    public boolean isExpire(long lastUpdTime, int expireIn) {
        // With expireIn 7200 the token expires 7140 s after lastUpdTime. An expireIn of 60 or less
        // counts as expired at once. The 1000L keeps the product in long range.
        return System.currentTimeMillis() >= lastUpdTime + (expireIn - 60) * 1000L;
    }
}
