package com.example.tv_block;

/** Answer of api/customer/login. */
public final class TokenResponse {
    public String token;
}
