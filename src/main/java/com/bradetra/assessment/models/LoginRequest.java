/*
 * Carries the user name, password and version of a login attempt; its fields are only set, never
 * read here.
 */
package com.bradetra.assessment.models;

public class LoginRequest {
    private String userName;
    private String password;
    private String version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
