package com.branovik.system.desensitization.service;

import java.io.IOException;

/**
 * Implementations return the masked value; the aspect returns it in place of the original.
 */
public interface DesensitizedService {

    /**
     * 脱敏
     * @param paths 脱敏参数
     * @param obj 待脱敏的值
     * @return the masked value
     */
    Object desensitize(Object[] paths,Object obj) throws IOException;
}
