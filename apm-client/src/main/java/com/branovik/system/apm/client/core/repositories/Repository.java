/*
 * Contract for storing history records and reading them all back.
 */
package com.branovik.system.apm.client.core.repositories;

import java.util.List;

/**
 * 功能：信息仓库定义
 *
*/
public interface Repository<T> {

    List<T> findAll();

    void add(T hist);
}
