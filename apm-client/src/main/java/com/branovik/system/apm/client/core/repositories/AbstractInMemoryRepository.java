/*
 * Keeps records in a ConcurrentFixedSizeList that both add and findAll use. Subclasses choose only
 * its capacity, which defaults to 100.
 */
package com.branovik.system.apm.client.core.repositories;

import com.branovik.system.apm.client.utils.ConcurrentFixedSizeList;

import java.util.List;

/**
 * 功能：内存仓库抽象实现类
 *
*/
public abstract class AbstractInMemoryRepository<T> implements Repository<T> {

    private final List<T> repository;

    public AbstractInMemoryRepository(int maxSize) {
        this.repository = new ConcurrentFixedSizeList<>(maxSize);
    }

    public AbstractInMemoryRepository() {
        this.repository = new ConcurrentFixedSizeList<>(100);
    }

    @Override
    public void add(T hist) {
        repository.add(hist);
    }

    @Override
    public List<T> findAll() {
        // Returns the backing list itself, not a copy.
        return repository;
    }

}
