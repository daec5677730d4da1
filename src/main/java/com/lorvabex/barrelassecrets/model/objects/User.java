/*
 * Holds the logged-in user's profile as the server's JSON gives it. Every field uses an opt
 * reader, so missing numbers become 0 and missing texts become empty strings. The object cannot
 * change after construction.
 */
package com.lorvabex.barrelassecrets.model.objects;

import org.json.JSONObject;

/**
 * The logged-in user, as the server sends it.
 */
public class User {
    private final int id;
    /**
     * Kept separate from id; the JSON carries both "Id" and "ClienteId".
     */
    private final int clienteId;
    private final String name;
    private final String cellPhone;
    private final String email;
    private final String nif;

    public User(JSONObject json) {
        id = json.optInt("Id");
        clienteId = json.optInt("ClienteId");
        name = json.optString("Nome");
        cellPhone = json.optString("Telemovel");
        email = json.optString("Email");
        nif = json.optString("Nif");
    }

    public int getId() {
        return id;
    }

    public int getClienteId() {
        return clienteId;
    }

    public String getName() {
        return name;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getNif() {
        return nif;
    }
}
