package free.robux.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;

import com.cytavik.sdk.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private IntroActivity startAndAwaitSettings() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int i = 0; i < 200 && !prefs(intro).contains("xcl"); i++)
            Thread.sleep(50);
        return intro;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    // The seven settings in the order IntroActivity reads them.
    private String settings(Context context) {
        StringBuilder out = new StringBuilder();
        for (String key : new String[]{"ini", "ver", "pos", "inc", "ing", "ion", "xcl"})
            out.append(key).append('=').append(prefs(context).getAll().get(key)).append(' ');
        return out.toString().trim();
    }

    @Test
    public void storesTheServerSettingsAndOpensTheGridThroughTheAd() throws Exception {
        TestServer.serve(TestServer.settings("ini", "1", "ver", "0", "pos", "5", "inc", "1", "ing", "1",
                "ion", "1", "xcl", "3"), TestServer.code(200));
        IntroActivity intro = startAndAwaitSettings();

        assertEquals("ini=true ver=false pos=5 inc=true ing=true ion=true xcl=3", settings(intro));
        Button button = intro.findViewById(R.id.introButton);
        button.performClick();
        assertEquals(intro.getString(R.string.intro_loading), button.getText().toString());
        assertNull(shadowOf(intro).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aFailedFetchStoresTheDefaultsAndTheImageOpensTheGrid() throws Exception {
        TestServer.serve(TestServer.code(500), TestServer.code(200));
        IntroActivity intro = startAndAwaitSettings();

        assertEquals("ini=false ver=true pos=11 inc=false ing=false ion=false xcl=2", settings(intro));
        intro.findViewById(R.id.introImage).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
