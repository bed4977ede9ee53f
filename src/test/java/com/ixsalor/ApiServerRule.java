package com.ixsalor;

import java.net.BindException;

import org.junit.rules.ExternalResource;

import server.ApiServer;

/**
 * Starts the app's API server stand-in (stubs/server, 127.0.0.1:80) for the tests that need it and stops it after.
 * Use it as {@code @ClassRule public static ApiServerRule server = new ApiServerRule();}: one fresh server for the
 * test class (Robolectric runs class rules inside its sandbox, so {@link #server()} is the one the tests reach).
 * The JVM must read stubs/hosts ({@code -Djdk.net.hosts.file=stubs/hosts}, set in surefire's argLine).
 */
public class ApiServerRule extends ExternalResource
{
    private static ApiServer server;

    /**
     * Counts the callers that share the server. Nested starts reuse it, and only the last stop
     * shuts it down.
     */
    private static int users;

    @Override
    protected void before() throws Throwable
    {
        start();
    }

    @Override
    protected void after()
    {
        stop();
    }

    /** The running server, to look at what it holds; null when none runs. */
    public static synchronized ApiServer server()
    {
        return server;
    }

    public static synchronized ApiServer start() throws Exception
    {
        if (users > 0)
        {
            users++;
            return server;
        }
        // A fresh server is made only for the first user. Later starts return the running one.
        ApiServer s = new ApiServer();
        // another test JVM on this machine may still hold the port for a while
        long giveUp = System.currentTimeMillis() + 30000;
        while (true)
        {
            try
            {
                s.start();
                break;
            }
            catch (BindException e)
            {
                if (System.currentTimeMillis() > giveUp)
                    throw new IllegalStateException("port " + ApiServer.PORT + " stays busy: is another ApiServer running?", e);
                // Binding is retried every 200 ms for up to 30 s, then it gives up with an error.
                Thread.sleep(200);
            }
        }
        // The server is published only after it is listening, so server() never returns one that
        // isn't.
        server = s;
        users = 1;
        return server;
    }

    public static synchronized void stop()
    {
        // A stop without a start is ignored. The server stops only when the count reaches zero.
        if (users == 0 || --users > 0)
            return;
        server.stop();
        server = null;
    }
}
