package app.util.codec;

import java.nio.charset.StandardCharsets;

/**
 * The byte step of {@link app.util.StringCodec#decode}: the string's own bytes. The app's hidden
 * strings are blank in this tree and stay undecoded.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] toBytes(String input) {
        return input.getBytes(StandardCharsets.UTF_8);
    }
}
