/*
 * Part of the backend stand-in (test scope): the in-memory data, seeded from seed.json, with the
 * sessions that login hands out.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 1000;

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store seeded() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** The named collection; an unknown name starts empty. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The named object of the seed. */
    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** The records of the collection whose field equals value, in stored order. */
    public synchronized JsonArray where(String name, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The first record of the collection whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Keeps the bytes of the request's file (form key, file name) to be served at path; answers the path. */
    public synchronized String keepUpload(StandInServer.Request request, String key, String name, String path) {
        files.put(path, request.uploads.get(key + "/" + name));
        return path;
    }

    /** The bytes kept at path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    public synchronized String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** Ends the session of the token the request carries. */
    public synchronized void closeSession(StandInServer.Request request) {
        sessions.remove(request.header("Access-Token"));
    }

    /** Ends every session of the user. */
    public synchronized void closeSessions(JsonObject user) {
        sessions.values().removeIf(u -> u == user);
    }

    /** The user whose token the request carries, or null for a guest. */
    public synchronized JsonObject sessionUser(StandInServer.Request request) {
        return sessions.get(request.header("Access-Token"));
    }

    /** The user whose token the request carries; a guest is refused. */
    public JsonObject requireUser(StandInServer.Request request) {
        JsonObject user = sessionUser(request);
        if (user == null) {
            throw new StandInServer.Refusal(401, "请先登录");
        }
        return user;
    }
}
