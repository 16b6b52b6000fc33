/*
 * Part of the backend stand-in (test scope): reads a multipart/form-data body into the request's
 * fields, and keeps each uploaded file's name under its form key and its bytes under "key/name".
 */
package com.dorvivo.ipss_home.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void parse(byte[] body, String contentType, StandInServer.Request request) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so binary file parts pass through unharmed
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILENAME.matcher(head);
            if (file.find()) {
                request.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(file.group(1));
                request.uploads.put(name.group(1) + "/" + file.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                byte[] raw = value.getBytes(StandardCharsets.ISO_8859_1);
                request.params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
            }
        }
    }
}
