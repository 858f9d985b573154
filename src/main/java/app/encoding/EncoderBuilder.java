/*
 * Collects per-class encoders and turns them into a DataEncoder that writes objects through
 * JsonEncoderContext. Object encoders and value encoders live in two maps keyed by exact class.
 * Each registerEncoder overload removes the key from the other map, so a class sits in at most one
 * of them. The constructor registers String, Boolean and Date handlers first, so a caller's later
 * registration for those classes replaces them. Each encode call on the built encoder hands both
 * maps, the fallback and the null flag to a fresh context.
 */
package app.encoding;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public final class EncoderBuilder implements EncoderConfig<EncoderBuilder> {

    /**
     * Shared stateless instances reused by every builder; the lambdas only forward to the static
     * methods below.
     */
    private static final ObjectEncoder<Object> throwingEncoder = (o, e) -> throwUnsupported(o, e);
    private static final ValueEncoder<String> stringEncoder = (o, e) -> encodeString(o, e);
    private static final ValueEncoder<Boolean> booleanEncoder = (o, e) -> encodeBoolean(o, e);
    private static final DateEncoder dateEncoder = new DateEncoder();


    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<Class<?>, ObjectEncoder<?>>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<Class<?>, ValueEncoder<?>>();
    /**
     * Types with no registered encoder reach this fallback, which throws EncodingException naming the class.
     */
    private ObjectEncoder<Object> fallbackEncoder = throwingEncoder;
    /**
     * Passed to each new context in build(); false unless setIgnoreNullValues is called.
     */
    private boolean ignoreNullValues = false;

    public EncoderBuilder() {
        registerEncoder(String.class, stringEncoder);
        registerEncoder(Boolean.class, booleanEncoder);
        registerEncoder(Date.class, dateEncoder);
    }

    private static void throwUnsupported(Object o, ObjectEncoderContext context) {
        throw new EncodingException("Couldn't find encoder for type "
                + o.getClass().getCanonicalName());
    }

    private static void encodeString(String o, ValueEncoderContext valueEncoder) throws IOException {
        valueEncoder.add(o);
    }

    private static void encodeBoolean(Boolean o, ValueEncoderContext valueEncoder) throws IOException {
        valueEncoder.add(o);
    }

    /**
     * The returned encoder reads this builder's maps and fields when encode runs, not when build()
     * is called, so registrations or setIgnoreNullValues made afterwards show up in later encode
     * calls.
     */
    public DataEncoder build() {
        return new DataEncoder() {
            @Override
            public void encode(Object input, Writer writer) throws IOException {
                JsonEncoderContext encoderContext =
                        new JsonEncoderContext(writer, objectEncoders, valueEncoders, fallbackEncoder,
                                ignoreNullValues);
                // Each call gets its own context, so nothing carries over between calls; flush
                // runs once the whole input has been passed in.
                encoderContext.encode(input, false);
                encoderContext.flush();
            }

            @Override
            public String encode(Object input) {
                StringWriter writer = new StringWriter();
                try {
                    encode(input, writer);
                } catch (IOException ignored) {
                    // A StringWriter does not throw.
                }
                return writer.toString();
            }
        };
    }

    /**
     * Hands this builder to the configurator, which can call registerEncoder on it, then returns
     * the same builder for chaining.
     */
    public EncoderBuilder configure(Configurator configurator) {
        configurator.configure(this);
        return this;
    }

    public EncoderBuilder setIgnoreNullValues(boolean ignore) {
        this.ignoreNullValues = ignore;
        return this;
    }

    /**
     * The last registration for a class wins, and removing the class from valueEncoders keeps one
     * class from having both kinds of encoder.
     */
    @Override
    public <T> EncoderBuilder registerEncoder(Class<T> clazz, ObjectEncoder<? super T> encoder) {
        objectEncoders.put(clazz, encoder);
        valueEncoders.remove(clazz);
        return this;
    }

    /**
     * Mirror of the object overload; the constructor's String, Boolean and Date registrations go
     * through this one.
     */
    public <T> EncoderBuilder registerEncoder(Class<T> clazz, ValueEncoder<? super T> encoder) {
        valueEncoders.put(clazz, encoder);
        objectEncoders.remove(clazz);
        return this;
    }


    private static final class DateEncoder implements ValueEncoder {

        /**
         * The 'Z' in the pattern is literal text, so the output is right only because the time
         * zone below is UTC; new Date(0) formats as 1970-01-01T00:00:00.000Z.
         */
        private static final DateFormat ISO_DATE_FORMAT;

        static {
            ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    , Locale.US);
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Object object, Object valueEncoder) throws IOException {
            // ValueEncoder is raw here, so a non-Date throws ClassCastException. This encoder is registered
            // only for Date.class.
            encode(((Date) object), (ValueEncoderContext) valueEncoder);
        }

        /**
         * Reached from the raw override above after its casts; the formatted text is added as a
         * plain string value.
         */
        public void encode(Date d, ValueEncoderContext valueEncoder) throws IOException {
            valueEncoder.add(ISO_DATE_FORMAT.format(d));
        }
    }

}
