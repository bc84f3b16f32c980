/*
 * Gson adapter that reads a JSON null or an empty string as 0 instead of failing, and writes
 * numbers unchanged.
 */
package com.sydaria.utils.json;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 解决Integer为null或空字符串时json解析会抛exception
 */

public class GsonIntegerNullAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        Integer i = 0;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else {
            try {
                double d = in.nextDouble();
                // The cast drops any fraction: 3.9 becomes 3.
                i = (int) d;
            } catch (NumberFormatException e) {
                // After nextDouble fails, the reader still holds the value, so nextString can read
                // it. Any non-empty text, such as "abc", raises JsonSyntaxException.
                String str = in.nextString();
                if ("".equals(str)) {
                    i = 0;
                } else {
                    throw new JsonSyntaxException(e);
                }
            }
        }
        return i;
    }
}
