/*
 * Encrypts and decrypts strings with one symmetric key and IV, and shares a single lazily built
 * instance. The constructor turns the key and IV strings into bytes using the instance charset. It
 * then initializes one cipher for encryption and one for decryption with the same key and IV.
 * InstanceHolder's static block assembles the key and IV text from decoded parts and passes them
 * to the constructor. encrypt produces an upper-case hex string of the cipher output, decrypt
 * reads that hex back, and both return an empty string when a step fails.
 */
package app.util;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import common.util.StringUtils;

public class EncryptionHelper {
    /**
     * Both ciphers stay null if the constructor fails before Cipher.getInstance. Any later doFinal
     * call on them then throws, and encrypt and decrypt turn that into an empty result.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    /**
     * Static, so it is already set when InstanceHolder's static block reads it. That block runs
     * after EncryptionHelper's own class initialization.
     */
    public static String keyAlgorithm = StringCodec.decode("");
    public static String transformation = StringCodec.decode("");
    public String charset = StringCodec.decode("");

    /**
     * Any failure here, such as an unsupported charset, algorithm or key length, is only logged.
     * The object is still created and may hold no ciphers or uninitialized ones.
     */
    public EncryptionHelper(String key, String iv) {

        try {
            byte[] key_bytes = key.getBytes(charset);
            SecretKey secret_key = new SecretKeySpec(key_bytes, keyAlgorithm);
            byte[] iv_bytes = iv.getBytes(charset);
            AlgorithmParameterSpec init_vector = new IvParameterSpec(iv_bytes);

            encryptCipher = Cipher.getInstance(transformation);
            decryptCipher = Cipher.getInstance(transformation);
            // Both ciphers get the same key and IV. After each doFinal a cipher is ready to be
            // used again with that same key and IV, so every encrypt call uses the same
            // parameters.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secret_key, init_vector);
            decryptCipher.init(Cipher.DECRYPT_MODE, secret_key, init_vector);

        } catch (Throwable exc) {
            Logger.logDebug("", StringCodec.decode("") + exc.toString());
        }
    }

    /**
     * The instance is built on first access to InstanceHolder. JVM class initialization runs that
     * static block once, even when several threads call at the same time.
     */
    public static EncryptionHelper getInstance() {
        return EncryptionHelper.InstanceHolder.instance;
    }

    /**
     * The static block builds the key first and the IV second, with the same steps both times. It
     * fills a builder with decoded parts, runs a key-store step whose exceptions are ignored, and
     * takes the builder text as the value.
     */
    public static class InstanceHolder {
        public static EncryptionHelper instance;

        static {
            StringBuilder builder = null;
            SecureRandom random = null;
            byte[] seed = null;
            KeyStore keyStore = null;
            SecretKeyFactory keyFactory = null;
            SecretKey secretKey = null;
            KeyStore.SecretKeyEntry entry = null;
            String algorithmName = keyAlgorithm;

            String keyPart0;
            keyPart0 = StringCodec.decode("");
            String keyPart2;
            keyPart2 = StringCodec.decode("");
            String keyPart3;
            keyPart3 = StringCodec.decode("");

            String keyPart4;
            keyPart4 = StringCodec.decode("");
            String key = null;

            builder = StringUtils.newBuilder("");
            try {
                random = new SecureRandom();
                seed = new byte[20];
                random.nextBytes(seed);
                builder.append(new String(seed));

                // The builder is emptied right away, so the random seed bytes play no part in the
                // resulting key. The loop runs exactly once and appends the four parts in order 0,
                // 2, 3, 4.
                builder.delete(0, builder.length());
                int i = 0;
                do {
                    builder.append(keyPart0);
                    builder.append(keyPart2);
                    builder.append(keyPart3);
                    builder.append(keyPart4);
                    i++;
                } while (i < 1);
            } catch (Throwable exc) {
            }

            {
                // Every exception in this block is caught and dropped. The key string in the next
                // step comes from the builder whether this block succeeds or not.
                try {
                    keyStore = KeyStore.getInstance(StringCodec.decode(""));
                    keyStore.load(null);

                    keyFactory = SecretKeyFactory.getInstance(StringCodec.decode(""));
                    secretKey = keyFactory.generateSecret(null);
                    entry = new KeyStore.SecretKeyEntry(secretKey);
                    keyStore.setEntry(builder.toString(), entry, null);

                } catch (Throwable exc) {
                }
            }

            key = builder.toString();

            String iv = null;

            keyPart0 = StringCodec.decode("");
            keyPart2 = StringCodec.decode("");
            keyPart3 = StringCodec.decode("");

            keyPart4 = StringCodec.decode("");

            // A fresh builder is used for the IV, and the key parts are reloaded with new decoded
            // values first.
            builder = StringUtils.newBuilder("");
            try {
                SecureRandom ivRandom = new SecureRandom();
                // As with the key, these seed bytes are deleted from the builder before the parts
                // are appended.
                byte[] ivSeed = ivRandom.generateSeed(20);
                builder.append(new String(ivSeed));
                builder.delete(0, builder.length());
                int i = 0;
                do {
                    builder.append(keyPart0);
                    builder.append(keyPart2);
                    builder.append(keyPart3);
                    builder.append(keyPart4);
                    i++;
                } while (i < 1);
            } catch (Throwable exc) {
            }

            {
                try {
                    keyStore = KeyStore.getInstance(StringCodec.decode(""));
                    keyStore.load(null);

                    keyFactory = SecretKeyFactory.getInstance(StringCodec.decode(""));
                    secretKey = keyFactory.generateSecret(null);
                    entry = new KeyStore.SecretKeyEntry(secretKey);
                    keyStore.setEntry(builder.toString(), entry, null);

                } catch (Throwable exc) {
                }
            }

            iv = builder.toString();

            // If the IV byte length does not match what the transformation needs, cipher init
            // fails inside the constructor. The error is only logged, and the instance is kept.
            instance = new EncryptionHelper(key, iv);
        }
    }

    /**
     * Reverses encrypt: hex text to bytes, bytes through the decrypt cipher, bytes to a string in
     * the instance charset. The loop body always runs once, and any failure gives an empty string.
     */
    public String decrypt(String text) {
        String charsetName = null;
        String result = null;
        byte[] decrypted = null;
        while (true) {

            try {
                charsetName = charset;
                byte[] bytes;
                // Null or odd-length input, such as "ABC", leaves bytes null. doFinal then fails,
                // decrypted stays null, and the String constructor throws, so the catch below
                // returns "".
                if ((text == null) || ((text.length() % 2) == 1)) bytes = null;
                else {
                    bytes = new byte[text.length() / 2];
                    for (int i = 0; i != bytes.length; i++) {
                        // Each two hex characters become one byte; for example "1F" gives 0x1F and
                        // "ff" gives -1 after the cast. parseInt accepts both upper and lower
                        // case.
                        bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
                    }
                }

                // A failed decryption, such as a bad pad or a wrong key, is swallowed here.
                // decrypted then keeps its previous value, null on the first pass, which makes the
                // next line throw.
                try {
                    decrypted = decryptCipher.doFinal(bytes);

                } catch (Exception exc) {
                }
                result = new String(decrypted, charsetName);
                break;
            } catch (Throwable exc) {
                result = "";
            }
            break;
        }
        return result;
    }

    /**
     * Encodes the value in the instance charset, encrypts it, and writes each output byte as hex.
     * A null value or any cipher failure is logged and gives "".
     */
    public String encrypt(String value) {
        byte[] encrypted = null;
        StringBuilder builder = null;
        String result = null;
        String charsetName = charset;

        try {
            byte[] bytes = value.getBytes(charsetName);
            try {
                // If doFinal fails, encrypted stays null. The loop below then throws, and the
                // outer catch handles it.
                encrypted = encryptCipher.doFinal(bytes);

            } catch (Exception exc) {
            }
            builder = new StringBuilder();

            for (int i = 0; i < encrypted.length; i++) {
                // Masking with 0xff turns negative bytes into 0..255, so 0xF0 gives "f0" rather
                // than a sign-extended "fffffff0".
                String hex = Integer.toHexString(encrypted[i] & 0xff);
                // A one-digit result, such as "a" for 0x0A, gets a prefix first. decrypt reads
                // exactly two characters for each byte.
                if (hex.length() == 1) builder.append(StringCodec.decode(""));
                builder.append(hex);

            }

            result = builder.toString().toUpperCase();
        } catch (Throwable exc) {

            Logger.logDebug("", StringCodec.decode("") + exc.toString());

            result = "";

        }


        return result;
    }

    /**
     * Encrypts only when the flag is set; otherwise the value is returned unchanged, including
     * null.
     */
    public String encryptOptionally(String value, boolean encrypt) {
        if (encrypt) {
            return encrypt(value);
        }

        return value;
    }

    public String decryptOptionally(String value, boolean decrypt) {
        if (decrypt) {
            return decrypt(value);

        }

        return value;
    }
}
