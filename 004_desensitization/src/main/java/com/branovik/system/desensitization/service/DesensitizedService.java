package com.branovik.system.desensitization.service;

import java.io.IOException;

/**
 * Implementations alter the value passed in rather than return a new one.
 */
public interface DesensitizedService {

    /**
     * 脱敏
     * @param paths 脱敏参数
     * @param obj 待脱敏的值
     */
    void desensitize(Object[] paths,Object obj) throws IOException;
}
