package com.branovik.base.auth.context;

import com.branovik.base.autoconfigure.UserDirectory;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for sign-in: takes the current user of a request from the X-User-Account header.
 */
public class CurrentUserFilter extends OncePerRequestFilter {

    public static final String HEADER = "X-User-Account";

    private final UserDirectory directory;

    public CurrentUserFilter(UserDirectory directory) {
        this.directory = directory;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String account = request.getHeader(HEADER);
        AuthenticationContextUtil.setCurrentUser(directory.getByAccount(account == null ? directory.getDefaultAccount() : account));
        try {
            chain.doFilter(request, response);
        } finally {
            AuthenticationContextUtil.clear();
        }
    }
}
