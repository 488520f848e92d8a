package com.cytavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CytaVikSDKTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private CytaVikSDK init() throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        CytaVikSDK sdk = new CytaVikSDK();
        sdk.Init(context, "dev-1", new IReady() {
            @Override
            public void onReady() {
                ready.countDown();
            }
        }, true);
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        return sdk;
    }

    private SharedPreferences sdkPrefs() {
        return context.getSharedPreferences("PDSDK", Context.MODE_PRIVATE);
    }

    private static final String GET = "GET /api/v1/public/apps/ZnJlZS5yb2J1eC50aXBz%0A/configs/ ";
    private static final String POST = "POST /api/v1/public/apps/ developerId=dev-1&packageName=free.robux.tips&isTesting=1";

    // The requests that arrive until the server has been quiet for a second, as "METHOD path body",
    // sorted, since the install and the settings requests run in parallel.
    private List<String> requests(MockWebServer server) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        RecordedRequest request;
        while ((request = server.takeRequest(1, TimeUnit.SECONDS)) != null)
            seen.add(request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8());
        Collections.sort(seen);
        return seen;
    }

    @Test
    public void registersOnceAndLoadsTheSettingsOfThisPackage() throws Exception {
        MockWebServer server = TestServer.serve(TestServer.settings("xcl", "4"), TestServer.code(200));
        Config config = init().getConfiguration();

        assertTrue(config.isValid());
        assertEquals(4, config.getInt("xcl", 2));
        assertEquals(Arrays.asList(GET, POST), requests(server));
        assertNotNull(sdkPrefs().getString("dik", null));

        init();
        assertEquals(Arrays.asList(GET), requests(server));
    }

    @Test
    public void refusedOrFailedRegistrationIsTriedAgainNextStart() throws Exception {
        for (MockResponse answer : new MockResponse[]{TestServer.code(400), TestServer.disconnect()}) {
            MockWebServer server = TestServer.serve(TestServer.settings(), answer);
            init();
            assertTrue(requests(server).contains(POST));
            assertNull(sdkPrefs().getString("dik", null));

            init();
            assertTrue(requests(server).contains(POST));
        }
    }

    @Test
    public void readyFiresWithoutSettingsOnAnErrorOrAFailure() throws Exception {
        for (MockResponse answer : new MockResponse[]{TestServer.code(500), TestServer.disconnect()}) {
            TestServer.serve(answer, TestServer.code(200));
            Config config = init().getConfiguration();
            assertFalse(config.isValid());
        }
    }

    @Test
    public void gettersFallBackToTheDefaultUnlessTheFirstMatchParses() throws Exception {
        TestServer.serve(new MockResponse().setBody("[{\"key\":\"a\",\"value\":\"7\"},{\"key\":\"a\",\"value\":\"8\"},"
                + "{\"key\":\"neg\",\"value\":\"-1\"},{\"key\":\"zero\",\"value\":\"0\"},{\"key\":\"d\",\"value\":\"2.5\"},"
                + "{\"key\":\"word\",\"value\":\"yes\"},{\"value\":\"no key\"},{\"key\":\"late\",\"value\":\"1\"}]"),
                TestServer.code(200));
        Config config = init().getConfiguration();

        assertEquals(7, config.getInt("a", 0));
        assertEquals("7", config.getString("a", "x"));
        assertEquals("x", config.getString("missing", "x"));
        assertTrue(config.getBoolean("neg", false));
        assertFalse(config.getBoolean("zero", true));
        assertTrue(config.getBoolean("word", true));
        assertEquals(2.5, config.getDouble("d", 0), 0);
        assertEquals(3, config.getInt("d", 3));
        assertEquals(3, config.getInt("word", 3));
        assertEquals(1.5, config.getDouble("word", 1.5), 0);
        // The entry without a key comes before "late", so "late" is never reached.
        assertEquals(9, config.getInt("late", 9));
    }
}
