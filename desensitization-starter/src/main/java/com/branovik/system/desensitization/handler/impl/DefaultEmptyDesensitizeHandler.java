/*
 * Pass-through handler: supports accepts every rule type and handle returns the value unchanged,
 * so data matched by it stays visible.
 */
package com.branovik.system.desensitization.handler.impl;

import com.branovik.system.desensitization.handler.DesensitizeHandler;

import java.io.IOException;

public class DefaultEmptyDesensitizeHandler implements DesensitizeHandler {

    @Override
    public String handle(Object rule, String value) throws IOException {
        return value;
    }

    @Override
    public boolean supports(String type) {
        return true;
    }
}
