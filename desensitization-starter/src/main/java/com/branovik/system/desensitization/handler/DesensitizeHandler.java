/*
 * Masks one value by a rule; the handler is chosen by type through supports.
 */
package com.branovik.system.desensitization.handler;

import java.io.IOException;

public interface DesensitizeHandler {
    String handle(Object rule, String value) throws IOException;
    boolean supports(String type);
}
