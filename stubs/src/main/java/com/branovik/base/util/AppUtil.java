package com.branovik.base.util;

/**
 * Stand-in for the maker's older application-context holder (external-apps only): the newer
 * com.branovik.base.core.utils.AppUtil under its older name.
 */
public class AppUtil extends com.branovik.base.core.utils.AppUtil {
}
