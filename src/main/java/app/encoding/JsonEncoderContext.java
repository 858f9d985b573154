/*
 * Turns objects into JSON text through one android.util.JsonWriter that a context and all its
 * nested contexts share. encode picks a form for each value, and a registered ObjectEncoder writes
 * its fields by calling add, nested or inline back on this context. Each context tracks at most
 * one open nested object in openChild and closes it before it writes anything else, so fields come
 * out in call order. After the last encode, flush ends any nested objects still open and pushes
 * the text to the writer.
 */
package app.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * EncoderBuilder's JSON writer. Encoders registered for a value's exact class come first (so
 * EncoderBuilder's String, Boolean and Date encoders, or their replacements, apply), then the
 * built-in forms, then the fallback encoder. A context returned by nested(name) shares the
 * JsonWriter; its object is closed as soon as its parent writes again or ends.
 */
final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {

    /**
     * Shared by this context and every child it creates, so all of them write into one stream.
     */
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * Used for any value that no registered encoder or built-in form matches.
     */
    private final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, add(name, object) leaves out a null field entirely, with no name and no value.
     */
    private final boolean ignoreNullValues;
    /**
     * The nested object this context last opened and has not yet closed; null when there is none.
     */
    private JsonEncoderContext openChild;

    /**
     * Entry point for a new document: wraps the writer in a fresh JsonWriter.
     */
    JsonEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this(new JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder,
                ignoreNullValues);
        // Lenient, so that a bare string, number or date can be the whole document.
        jsonWriter.setLenient(true);
    }

    /**
     * Used by nested, so that a child writes into the same JsonWriter as its parent.
     */
    private JsonEncoderContext(JsonWriter jsonWriter, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.jsonWriter = jsonWriter;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes any value at the current position. With inline, an object's fields go into the
     * enclosing object instead of a new one.
     */
    @SuppressWarnings("unchecked")
    JsonEncoderContext encode(Object o, boolean inline) throws IOException {
        // A null value is written as JSON null, so a null field still keeps its name here.
        if (o == null) {
            jsonWriter.nullValue();
        } else if (valueEncoders.containsKey(o.getClass())) {
            ((ValueEncoder<Object>) valueEncoders.get(o.getClass())).encode(o, this);
        } else if (objectEncoders.containsKey(o.getClass())) {
            // Lookups go by the exact class, so a subclass of a registered class falls through to
            // the built-in forms or the fallback.
            writeObject((ObjectEncoder<Object>) objectEncoders.get(o.getClass()), o, inline);
        } else if (o instanceof Number) {
            // Numbers, booleans and strings are checked only after the registered encoders, so an
            // encoder registered for String replaces this plain form.
            jsonWriter.value((Number) o);
        } else if (o instanceof Boolean) {
            jsonWriter.value((Boolean) o);
        } else if (o instanceof String) {
            jsonWriter.value((String) o);
        } else if (o instanceof byte[]) {
            // Byte arrays are written as one Base64 string, not as an array of numbers.
            add((byte[]) o);
        } else if (o.getClass().isArray()) {
            // Array.get boxes the items of primitive arrays too.
            jsonWriter.beginArray();
            // Each item goes through encode again, so the items of an array, a collection or a map
            // get the same lookup order as a top-level value.
            for (int i = 0; i < Array.getLength(o); i++) {
                encode(Array.get(o, i), false);
            }
            jsonWriter.endArray();
        } else if (o instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) o) {
                encode(item, false);
            }
            jsonWriter.endArray();
        } else if (o instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                // Only string keys can become JSON names; for example a map keyed by Integer
                // throws before its first entry is written, leaving the object open.
                if (!(entry.getKey() instanceof String)) {
                    throw new EncodingException("Map keys must be strings, got " + entry.getKey());
                }
                add((String) entry.getKey(), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (o instanceof Enum) {
            // Enums are written as their constant name, not their ordinal.
            jsonWriter.value(((Enum<?>) o).name());
        } else {
            // Anything still unmatched is written as an object by the fallback encoder, inline
            // when inline was asked for.
            writeObject(fallbackEncoder, o, inline);
        }
        return this;
    }

    /**
     * Ends any nested object still open and flushes the writer.
     */
    void flush() throws IOException {
        // Needed before the flush because a nested object opened last is ended only when its
        // parent writes again.
        closeChild();
        jsonWriter.flush();
    }

    /**
     * Wraps an encoder's fields in braces, except when inline, where they join the object already
     * open.
     */
    private void writeObject(ObjectEncoder<Object> encoder, Object o, boolean inline)
            throws IOException {
        if (!inline) {
            jsonWriter.beginObject();
        }
        // Closing the child between the encoder's fields and endObject ends a nested object that
        // the encoder opened last, so the braces balance.
        encoder.encode(o, this);
        closeChild();
        if (!inline) {
            jsonWriter.endObject();
        }
    }

    private void closeChild() throws IOException {
        if (openChild != null) {
            // Closes depth first: the child ends its own open child before the child's object is
            // ended here.
            openChild.closeChild();
            jsonWriter.endObject();
            openChild = null;
        }
    }

    private JsonWriter name(String name) throws IOException {
        // Starting a new field ends any nested object first; for example nested("a") then add("b",
        // 1) on the parent gives {"a":{…},"b":1}.
        closeChild();
        return jsonWriter.name(name);
    }

    @Override
    public ObjectEncoderContext add(String name, Object o) throws IOException {
        // With ignoreNullValues false, a null is written as "name": null.
        if (o != null || !ignoreNullValues) {
            name(name);
            encode(o, false);
        }
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        // The primitive forms always write their field, because a primitive cannot be null.
        name(name).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object o) throws IOException {
        return add(field.getName(), o);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // No add(String, float) exists here, so the float widens to double and goes through
        // add(String, double).
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext inline(Object o) throws IOException {
        closeChild();
        // Unlike writeObject, this opens no braces of its own, so the object's fields join the
        // object the caller is writing.
        return encode(o, true);
    }

    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        name(name).beginObject();
        // The child is kept as openChild so that the parent can end its object before writing its
        // own next field or finishing.
        openChild = new JsonEncoderContext(jsonWriter, objectEncoders, valueEncoders, fallbackEncoder,
                ignoreNullValues);
        return openChild;
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        // The ValueEncoderContext forms write a bare value at the current position, with no name,
        // for value encoders to use.
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        if (bytes == null) {
            jsonWriter.nullValue();
        } else {
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string.
            jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        return this;
    }
}
