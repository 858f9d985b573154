/*
 * Checks that a DataEncoder from EncoderBuilder writes JSON text. Strings, booleans, dates,
 * numbers, null, arrays, lists and maps use built-in handling; other objects go through a
 * registered ObjectEncoder or ValueEncoder. With setIgnoreNullValues(true), null fields are
 * dropped. The last test builds the encoder before any registration, so lookups by class must see
 * registrations made later on the same builder.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncoderBuilderTest {

    private static final class Box {
        final Object value;

        Box(Object value) {
            this.value = value;
        }
    }

    /**
     * Writes three fields: the boxed value, which recurses when it is another Box, a nested "meta"
     * object, and an explicit null "none" for the null rule to drop. The (Object) cast picks the
     * Object overload of add for the null.
     */
    private static final ObjectEncoder<Box> BOX_ENCODER = (box, context) -> {
        context.add("value", box.value);
        context.nested("meta").add("size", 1);
        context.add("none", (Object) null);
    };

    @Test
    public void encodesValues() {
        Object[] values = {"s", true, new Date(1234), 1.5, 7L, null, new int[] {1, 2},
                new String[] {"x"}, Arrays.asList(3), Collections.singletonMap("k", false)};
        // Date(1234) is 1234 ms after the epoch, so it is written as an ISO-8601 UTC string with
        // milliseconds. 7L is written without a decimal point, while 1.5 keeps its fraction.
        assertEquals("[\"s\",true,\"1970-01-01T00:00:01.234Z\",1.5,7,null,[1,2],[\"x\"],[3],"
                + "{\"k\":false}]", new EncoderBuilder().build().encode(values));
    }

    @Test
    public void encodesObjectsThroughConfiguredEncoderWithNestingAndNullRule() {
        EncoderBuilder builder = new EncoderBuilder()
                .configure(config -> config.registerEncoder(Box.class, BOX_ENCODER));
        Box box = new Box(new Box("in"));

        // The inner Box goes through the same BOX_ENCODER, so both levels carry "meta" and "none".
        // Fields appear in the order the encoder adds them.
        assertEquals("{\"value\":{\"value\":\"in\",\"meta\":{\"size\":1},\"none\":null},"
                + "\"meta\":{\"size\":1},\"none\":null}", builder.build().encode(box));
        // setIgnoreNullValues returns the builder, so it can be chained. Both "none" entries
        // vanish, at each nesting level, while the non-null nested "meta" stays.
        assertEquals("{\"value\":{\"value\":\"in\",\"meta\":{\"size\":1}},\"meta\":{\"size\":1}}",
                builder.setIgnoreNullValues(true).build().encode(box));
    }

    @Test
    public void encoderIsLookedUpByClassAndLastRegistrationWins() {
        EncoderBuilder builder = new EncoderBuilder();
        DataEncoder encoder = builder.build();
        // No encoder is registered for Box yet, so encoding fails and the message names the class.
        EncodingException e = assertThrows(EncodingException.class,
                () -> encoder.encode(new Box(1)));
        assertTrue(e.getMessage(), e.getMessage().contains(Box.class.getCanonicalName()));

        builder.registerEncoder(Box.class, BOX_ENCODER);
        // A second registration for Box replaces the first. As a ValueEncoder it writes the bare
        // string "box" instead of an object.
        builder.registerEncoder(Box.class, (ValueEncoder<Box>) (box, context) -> context.add("box"));
        // This is the encoder built at the start, so it sees registrations made after build().
        assertEquals("\"box\"", encoder.encode(new Box(1)));
        // A registration for String overrides the built-in string handling, so "abc" becomes an
        // object holding its length.
        builder.registerEncoder(String.class,
                (ObjectEncoder<String>) (s, context) -> context.add("length", s.length()));
        assertEquals("{\"length\":3}", encoder.encode("abc"));
    }
}
