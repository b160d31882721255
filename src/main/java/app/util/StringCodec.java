package app.util;

import common.DialogFactory;

import common.util.StringUtils;

import app.util.codec.ByteCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringCodec {

    /** XOR key */
    public static final byte[] KEY_BYTES = {};

    /**
     * Decode an encoded string: the input is converted to bytes and XORed with every key byte.
     *
     * @param input the encoded string
     * @return the plaintext string, or an empty string on failure
     */
    public static String decode(String input) {
        // The result of this block is discarded.
        try {
            byte[] raw = input.getBytes();
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) (raw[i] ^ 0x63);
            }
            String discarded = new String(raw, 0, raw.length) + "";
        } catch (Throwable ignored) {
        }
        try {
            byte[] decoded = ByteCodec.toBytes(input);
            for (int i = 0; i < decoded.length; i++) {
                for (byte keyByte : KEY_BYTES) {
                    decoded[i] = (byte) (decoded[i] ^ keyByte);
                }
            }
            return new String(decoded);
        } catch (Throwable e) {
            Logger.logError("", StringUtils.newBuilder("").append(e.toString()).toString());
        }
        return "";
    }

    /**
     * Split a string into a list of individual characters.
     *
     * @param input the string to split
     * @return a list of single-character strings
     */
    public static List<String> toCharList(String input) {
        ArrayList<String> result = new ArrayList<>();

        if (DialogFactory.isEmpty((CharSequence) input)) {
            return result;
        }

        String[] parts = input.split("");
        if (parts == null || input.length() == 0) {
            return result;
        }

        List<String> delegate = Arrays.asList(parts);
        return delegate;
    }
}
