/*
 * A LinkedList that keeps at most capacity elements and evicts the oldest first. add and addAll
 * lock on the list itself, so the size check and eviction happen together.
 */
package com.branovik.system.apm.client.utils;

import java.util.Collection;
import java.util.LinkedList;

/**
 * <pre>
 * 功能描述 自定义长度集合  线程安全
 * </pre>
 *
 */
public class ConcurrentFixedSizeList<T> extends LinkedList<T> {

    private final int capacity;

    public ConcurrentFixedSizeList() {
        this.capacity=16;
    }

    public ConcurrentFixedSizeList(int capacity){
         this.capacity=capacity;
    }

    public ConcurrentFixedSizeList(Collection<? extends T> c) {
        // Capacity is set to 16 before copying, so only the last 16 elements of c are kept.
        this();
        this.addAll(c);
    }

    @Override
    public boolean add(T element) {
        synchronized (this){
            if (this.size( ) >=capacity) {
                this.removeFirst();
            }
            return super.add(element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        synchronized (this){
            boolean modified = super.addAll(c);
            // With capacity 3, [a,b,c] plus [d,e] has size 5, so the first two are cleared,
            // leaving [c,d,e].
            if(this.size()>capacity){
                // drop the oldest elements so only the last capacity remain
                super.subList(0, this.size() - capacity).clear();
            }
            return modified;
        }
    }

}
