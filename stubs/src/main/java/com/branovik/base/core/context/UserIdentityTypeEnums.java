package com.branovik.base.core.context;

/**
 * Stand-in for the maker's kinds of identity of the user centre (only users are asked for).
 */
public enum UserIdentityTypeEnums {
    USER
}
