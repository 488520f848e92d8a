package com.cytavik.sdk;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * One config server on 127.0.0.1 for all tests; the SDK's address is pointed at it before
 * ApiService is first used.
 */
public class TestServer {
    private static MockWebServer server;

    public static MockResponse settings(String... keysAndValues) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < keysAndValues.length; i += 2)
            json.append(i == 0 ? "" : ",").append("{\"key\":\"").append(keysAndValues[i])
                    .append("\",\"value\":\"").append(keysAndValues[i + 1]).append("\"}");
        return new MockResponse().setBody(json.append("]").toString());
    }

    public static MockResponse code(int code) {
        return new MockResponse().setResponseCode(code);
    }

    public static MockResponse disconnect() {
        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
    }

    /** Answers the settings request and the install post; requests of earlier tests are dropped. */
    public static synchronized MockWebServer serve(final MockResponse settings, final MockResponse install)
            throws Exception {
        if (server == null) {
            server = new MockWebServer();
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("cytavik.api.url", server.url("/api/").toString());
        }
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("POST") ? install : settings;
            }
        });
        return server;
    }
}
