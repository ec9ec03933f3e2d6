package com.branovik.base.autoconfigure;

import com.branovik.base.auth.handler.JwtTokenHandler;
import com.branovik.uc.feign.client.dto.UserDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

/**
 * Stand-in for the maker's sign-in: no login is asked for (the current user is the one
 * CurrentUserFilter takes from X-User-Account); the users of the user directory are Spring
 * Security's users, and their JWTs (JwtTokenHandler) sign a request in where the code asks for one.
 */
@AutoConfiguration(before = {SecurityAutoConfiguration.class, UserDetailsServiceAutoConfiguration.class})
public class AuthAutoConfiguration {

    @Bean
    @ConditionalOnProperty("base.jwt.secret")
    public JwtTokenHandler jwtTokenHandler(@Value("${base.jwt.secret}") String secret) {
        return new JwtTokenHandler(secret);
    }

    @Bean
    public UserDetailsService userDetailsService(UserDirectory directory) {
        return account -> {
            UserDTO user = directory.getByAccount(account);
            if (user == null) {
                throw new UsernameNotFoundException(account);
            }
            return new User(user.getAccount(), "", List.of());
        };
    }

    /**
     * Every request passes; no anonymous user is set, so code that signs a request in by token
     * finds no authentication before it.
     */
    @Bean
    @ConditionalOnWebApplication
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return http.authorizeHttpRequests(a -> a.anyRequest().permitAll())
                .csrf(AbstractHttpConfigurer::disable)
                .anonymous(AbstractHttpConfigurer::disable)
                .headers(h -> h.frameOptions(f -> f.sameOrigin()))
                .build();
    }
}
