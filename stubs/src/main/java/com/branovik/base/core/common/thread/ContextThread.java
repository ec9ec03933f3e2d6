package com.branovik.base.core.common.thread;

/**
 * Stand-in for the maker's interface of beans that hold values per thread.
 */
public interface ContextThread {

    /** Drops every value held for the current thread. */
    void cleanAll();
}
