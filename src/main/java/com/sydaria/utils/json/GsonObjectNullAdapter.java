/*
 * Gson adapter that wraps another adapter. A null, an empty string or an empty object is read as
 * null, and a non-empty object is parsed by the delegate. Writing goes straight to the delegate.
 */
package com.sydaria.utils.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 针对对象进行处理，如果返回的不是对象，而是空字符串或空对象，则置空
 */

public class GsonObjectNullAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;
    private final TypeAdapter<JsonElement> elementAdapter;

    public GsonObjectNullAdapter(TypeAdapter<T> delegate,
                                 TypeAdapter<JsonElement> elementAdapter) {
        this.delegate = delegate;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        T result = null;

        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
        } else if (in.peek() == JsonToken.STRING) {
            String str = in.nextString();
            if ("".equals(str)) {
                result = null;
            } else {
                throw new IllegalStateException("Gson Except Object But String!");
            }
        } else {
            JsonElement jsonElement = elementAdapter.read(in);
            // getAsJsonObject throws IllegalStateException for anything but an object, such as an
            // array or a number.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // An empty object {} leaves result null rather than building an instance with default
            // fields.
            if (!jsonObject.entrySet().isEmpty()) {
                result = delegate.fromJsonTree(jsonObject);
            }
        }

        return result;
    }
}
