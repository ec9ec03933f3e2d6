/*
 * Around each method annotated with Desensitized, looks up the service bean named in the
 * annotation, runs the method, and hands the method's arguments and its result to that service to
 * get a masked result.
 */
package com.branovik.system.desensitization.aspect;

import cn.hutool.core.util.ObjUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.utils.AppUtil;
import com.branovik.system.desensitization.annotations.Desensitized;
import com.branovik.system.desensitization.service.DesensitizedService;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class DesensitizedAspect {
    Logger logger = LoggerFactory.getLogger(DesensitizedAspect.class);

    @Around("@annotation(com.branovik.system.desensitization.annotations.Desensitized)")
    public Object desensitize(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        Desensitized desensitized = method.getAnnotation(Desensitized.class);
        String service = desensitized.service();
        DesensitizedService desensitizedService = (DesensitizedService) AppUtil.getBean(service);
        // The target method runs whether or not a service was found; with none, its result is
        // returned untouched and only a log line is written.
        Object result = joinPoint.proceed();
        if (ObjUtil.isEmpty(desensitizedService)){
            logger.info("脱敏业务实现类不存在");
            return result;
        }
        Object value = result;
        // For a CommonResult only its payload is masked, so the wrapper's other fields reach the
        // caller unchanged.
        if (result instanceof CommonResult<?> commonResult){
            value = commonResult.getValue();
        }
        // the masked payload replaces the original, inside the CommonResult when there is one
        Object masked = desensitizedService.desensitize(joinPoint.getArgs(), value);
        if (result instanceof CommonResult commonResult){
            commonResult.setValue(masked);
            return result;
        }
        return masked;
    }
}
