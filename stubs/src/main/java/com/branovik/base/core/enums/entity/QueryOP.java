package com.branovik.base.core.enums.entity;

/**
 * Stand-in for the maker's query operators.
 */
public enum QueryOP {
    EQUAL,
    LIKE,
    IN
}
