package com.branovik.base.filepreview.utils;

import com.branovik.base.filepreview.config.ConfigConstants;

import io.mola.galimatias.GalimatiasParseException;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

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

    /**
     * Whether the server may fetch a caller's URL on this host: a host of base.file-preview.trusted-hosts,
     * or one that resolves to no address of this machine or its network (loopback, any-local,
     * link-local, site-local, IPv6 unique-local fc00::/7). Fetches must not follow redirects.
     */
    public static boolean isAllowedHost(String host) {
        if (ConfigConstants.getTrustedHosts().contains(host)) {
            return true;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isLinkLocalAddress()
                        || address.isSiteLocalAddress() || address instanceof Inet6Address && (address.getAddress()[0] & 0xfe) == 0xfc) {
                    return false;
                }
            }
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
