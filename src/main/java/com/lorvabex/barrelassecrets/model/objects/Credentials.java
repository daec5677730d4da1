package com.lorvabex.barrelassecrets.model.objects;

/**
 * The saved login: username (the phone) and password.
 */
public class Credentials {
    private final String user;
    private final String pass;

    public Credentials(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
