/*
 * Part of the stand-in for the shop's backend server (see StubServer): reads a multipart/form-data
 * body into its file parts (uploadFile reads no plain field).
 */
package com.dorrivik.pdc.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {

    static class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    final List<Part> files = new ArrayList<>();

    static Multipart parse(String contentType, byte[] body) {
        Multipart mp = new Multipart();
        String boundary = attr(contentType, "boundary");
        // ISO-8859-1 keeps one char per byte, so each part's bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String headers = part.substring(0, headEnd);
            byte[] data = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                mp.files.add(new Part(fileName, data));
            }
        }
        return mp;
    }

    /** The value of key="value" or key=value in a header. */
    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"?([^\";\r\n]*)").matcher(header);
        return m.find() ? m.group(1) : null;
    }
}
