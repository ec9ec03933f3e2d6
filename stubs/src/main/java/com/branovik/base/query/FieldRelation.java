package com.branovik.base.query;

/**
 * Stand-in for the maker's older relation of query conditions (external-apps only).
 */
public enum FieldRelation {
    AND
}
