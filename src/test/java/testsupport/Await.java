package testsupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Waits up to ten seconds for what the backend stand-in's replies bring, idling the main looper. */
public final class Await {
    private Await() {
    }

    /** Fails unless the condition comes to hold. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertNotNull(await((Supplier<Boolean>) condition::getAsBoolean));
    }

    /** The first value that is neither null nor false, or null if none comes. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        return null;
    }
}
