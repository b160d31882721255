package testsupport;

import backend.Backend;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in once for the test JVM and stops it when the run ends; surefire
 * registers it (pom.xml), so every test that reaches the app's servers finds it running.
 */
public class BackendRun extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Backend.start();
    }

    @Override
    public void testRunFinished(Result result) {
        Backend.stop();
    }
}
