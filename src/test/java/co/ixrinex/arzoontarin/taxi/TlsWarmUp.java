/*
 * Surefire calls testRunStarted once before the first test class, so the default SSLContext is
 * fully set up before any Robolectric test runs.
 */
package co.ixrinex.arzoontarin.taxi;

import javax.net.ssl.SSLContext;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: sets up the JDK's TLS classes once, before any Robolectric test puts Conscrypt
 * first among the JVM's security providers (under Conscrypt their one-time set-up fails, and every
 * HTTPS call to the server stand-in after it with them), whatever order the test classes run in.
 */
public class TlsWarmUp extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        // Creating and closing an unconnected socket forces the factory's one-time set-up without
        // making a connection.
        SSLContext.getDefault().getSocketFactory().createSocket().close();
    }
}
