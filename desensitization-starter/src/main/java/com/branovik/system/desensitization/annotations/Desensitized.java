/*
 * Marks a method whose return value is masked at run time by the service bean named in service.
 */
package com.branovik.system.desensitization.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Desensitized {
    /**
     * 脱敏业务实现类
     */
    String service();
}
