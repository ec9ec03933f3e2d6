package com.branovik.base.query;

/**
 * Stand-in for the maker's older query operators (external-apps only); each is the newer
 * com.branovik.base.core.enums.entity.QueryOP of the same name.
 */
public enum QueryOP {
    EQUAL
}
