/*
 * Contract for query result filters: support selects a statement, and handle then masks its
 * result.
 */
package com.branovik.system.desensitization.filters;

import java.util.List;

public interface ResultSetFilter {

    /**
     * 对返回值进行脱敏
     */
    void handle(Object resultObject);

    boolean support(String id, String sql, List<String> tableNames);

    default int getOrder(){
        return 1;
    }
}
