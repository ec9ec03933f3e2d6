package com.branovik.base.filepreview.utils;

import io.mola.galimatias.GalimatiasParseException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in for the maker's file preview URL helper.
 */
public class WebUtils {

    private WebUtils() {
    }

    /**
     * The URL parsed and normalised as a browser would (WHATWG URL), e.g. with non-ASCII path
     * characters percent-encoded.
     */
    public static URL normalizedURL(String urlStr) throws GalimatiasParseException, MalformedURLException {
        return io.mola.galimatias.URL.parse(urlStr).toJavaURL();
    }
}
