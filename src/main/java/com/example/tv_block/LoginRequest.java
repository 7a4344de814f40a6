/*
 * The field names become the JSON keys of the login body.
 */
package com.example.tv_block;

/** Body of api/customer/login. */
public final class LoginRequest {
    public String username;
    public String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
