/*
 * Runs each test class under Robolectric with a shared WikiQuizServer as the backend. Each
 * runner's constructor calls startServer, which starts the server only the first time. Before
 * starting, it points the JVM's trust store at the server's certificate store, then retries the
 * start while the ports are busy. The class loader config leaves the server's package and this
 * runner outside Robolectric's sandbox.
 */
package com.zenmeren.wikiquiz;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import wikiquiz.server.WikiQuizServer;

/**
 * Runs the app under Robolectric against the backend's stand-in (stubs/server): starts the stand-in once,
 * outside the Android sandbox, and makes the JVM trust its self-signed localhost certificate.
 */
public class StandInRunner extends RobolectricTestRunner {

    /**
     * Set once, by startServer, and then read by tests through this static field.
     */
    public static WikiQuizServer server;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Every test class builds its own runner, so this runs once per class but starts the
        // server only once.
        startServer();
    }

    /**
     * Synchronized so that concurrent runners cannot start two servers.
     */
    public static synchronized void startServer() {
        if (server != null) {
            return;
        }
        // These properties must be set before any TLS connection is made, or the connections would
        // not trust the server's certificate.
        System.setProperty("javax.net.ssl.trustStore", WikiQuizServer.TRUSTSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", WikiQuizServer.KEYSTORE_PASSWORD);
        // Another test process (the previous test class, or a run in another checkout) may still hold the ports.
        for (int attempt = 1; server == null; attempt++) {
            WikiQuizServer started = new WikiQuizServer();
            try {
                started.start();
                server = started;
            } catch (Exception e) {
                try {
                    // Stopping releases whatever the failed start opened so the next attempt can
                    // bind.
                    started.stop();
                } catch (RuntimeException ignored) {
                    // the half-started side had nothing to release
                }
                if (attempt == 1200) {
                    throw new IllegalStateException("the backend's stand-in did not start", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    // An interrupt ends the wait and fails startup instead of retrying.
                    throw new IllegalStateException(interrupted);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        // Keeping the server's package and this runner out of the sandbox's class loader makes the
        // static server the same object the tests read, and lets the server run as plain JVM code.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("wikiquiz.server")
                .doNotAcquirePackage("com.zenmeren.wikiquiz.StandInRunner")
                .build();
    }
}
