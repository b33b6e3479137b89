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

    public static WikiQuizServer server;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    public static synchronized void startServer() {
        if (server != null) {
            return;
        }
        System.setProperty("javax.net.ssl.trustStore", WikiQuizServer.TRUSTSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", WikiQuizServer.KEYSTORE_PASSWORD);
        try {
            server = new WikiQuizServer();
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("the backend's stand-in did not start", e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("wikiquiz.server")
                .doNotAcquirePackage("com.zenmeren.wikiquiz.StandInRunner")
                .build();
    }
}
