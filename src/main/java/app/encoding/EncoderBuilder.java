package app.encoding;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import w3.a_2;
import w3.d_2;
import w3.f_2;
import w3.g_2;

import app.encoding.e_2;

public final class EncoderBuilder implements x3.b_2<EncoderBuilder> {

    private static final d_2<Object> throwingEncoder = (o, e) -> throwUnsupported(o, e);
    private static final f_2<String> stringEncoder = (o, e) -> encodeString(o, e);
    private static final f_2<Boolean> booleanEncoder = (o, e) -> encodeBoolean(o, e);
    private static final DateEncoder dateEncoder = new DateEncoder();


    private final Map<Class<?>, d_2<?>> objectEncoders = new HashMap<Class<?>, d_2<?>>();
    private final Map<Class<?>, f_2<?>> valueEncoders = new HashMap<Class<?>, f_2<?>>();
    /**
     * Types with no registered encoder reach this fallback, which throws w3.b_2 naming the class.
     */
    private d_2<Object> fallbackEncoder = (d_2<Object>) throwingEncoder;
    private boolean ignoreNullValues = false;

    /**
     * String, Boolean and Date are registered as value encoders. Registering the same class again
     * replaces them.
     */
    public EncoderBuilder() {
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    private static void throwUnsupported(Object o, w3.e_2 context) {
        throw new w3.b_2("Couldn't find encoder for type "
                + o.getClass().getCanonicalName());
    }

    private static void encodeString(String o, g_2 valueEncoder) throws IOException {
        valueEncoder.a(o);
    }

    private static void encodeBoolean(Boolean o, g_2 valueEncoder) throws IOException {
        valueEncoder.b(o);
    }

    public a_2 build() {
        return new a_2() {
            @Override
            public void a(Object input, Writer writer) throws IOException {
                // Builder fields are read at encode time, not copied at build(). Registrations and
                // settings changed after build() therefore apply to later calls.
                e_2 encoderContext =
                        new e_2(writer, objectEncoders, valueEncoders, fallbackEncoder,
                                ignoreNullValues);
                encoderContext.f(input, false);
                encoderContext.m();
            }
        };
    }

    public EncoderBuilder configure(x3.a_2 configurator) {
        configurator.a(this);
        return this;
    }

    public EncoderBuilder setIgnoreNullValues(boolean ignore) {
        this.ignoreNullValues = ignore;
        return this;
    }

    @Override
    public <T> EncoderBuilder a(Class<T> clazz, d_2<? super T> encoder) {
        // A class lives in at most one map. Registering it as one kind removes the other kind, so
        // the last registration wins.
        objectEncoders.put(clazz, encoder);
        valueEncoders.remove(clazz);
        return this;
    }

    public <T> EncoderBuilder registerValueEncoder(Class<T> clazz, f_2<? super T> encoder) {
        valueEncoders.put(clazz, encoder);
        objectEncoders.remove(clazz);
        return this;
    }


    private static final class DateEncoder implements f_2 {

        private static final DateFormat ISO_DATE_FORMAT;

        static {
            // Locale.US keeps the digits ASCII regardless of the device locale. The UTC zone makes
            // the literal 'Z' accurate, and the output keeps millisecond precision.
            ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                    , Locale.US);
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void a(Object object, Object valueEncoder) throws IOException {
            // f_2 is raw here, so a non-Date throws ClassCastException. This encoder is registered
            // only for Date.class.
            encode(((Date) object), (g_2) valueEncoder);
        }

        public void encode(Date d, g_2 valueEncoder) throws IOException {
            valueEncoder.a(ISO_DATE_FORMAT.format(d));
        }
    }

}
