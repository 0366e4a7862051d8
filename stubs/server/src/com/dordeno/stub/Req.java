package com.dordeno.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/** One request as a handler sees it: its path, its fields (already decrypted) and its file parts. */
public final class Req {
    /** A multipart part that carried a file name. */
    public static final class Part {
        public final String filename, contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Thrown by account() when the token names no account; the server answers code -3. */
    static final class TokenInvalid extends RuntimeException {
    }

    public final StubServer server;
    public final Store store;
    public final String path;
    public final Map<String, String> fields;
    public final Map<String, Part> files;

    Req(StubServer server, String path, Map<String, String> fields, Map<String, Part> files) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.fields = fields;
        this.files = files;
    }

    /** The field's value, "" when the request has none. */
    public String field(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public String token() {
        return field("token");
    }

    /** The account the token names; an unknown or missing token ends the request with code -3. */
    public JsonObject account() {
        JsonObject a = store.accountByToken(token());
        if (a == null) throw new TokenInvalid();
        return a;
    }

    /** The file part of that name, or null. */
    public Part file(String name) {
        return files.get(name);
    }
}
