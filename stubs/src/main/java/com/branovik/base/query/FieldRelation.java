package com.branovik.base.query;

/**
 * Stand-in for the maker's older relation of query conditions (001 only).
 */
public enum FieldRelation {
    AND
}
