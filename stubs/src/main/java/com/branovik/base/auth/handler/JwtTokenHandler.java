package com.branovik.base.auth.handler;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * Stand-in for the maker's sign-in tokens: HMAC-signed JWTs whose subject is the account of a
 * user of the user directory; the key is base.jwt.secret (at least 32 characters).
 */
public class JwtTokenHandler {

    private final SecretKey key;

    public JwtTokenHandler(String secret) {
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    /** The token's claims; throws when the signature does not hold or the token has expired. */
    public Claims parseAccessToken(String token) {
        return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload();
    }

    /** Whether the token is one of this user's and has not expired. */
    public boolean validateToken(String token, UserDetails userDetails) {
        Claims claims = parseAccessToken(token);
        return userDetails.getUsername().equals(claims.getSubject())
                && (claims.getExpiration() == null || claims.getExpiration().after(new Date()));
    }
}
