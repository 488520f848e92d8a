package free.robux.tips;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start, with Robolectric as the phone (see the README; mvn test does not run it):
 * opens the launcher activity, waits for the settings, prints the intro screen, taps its button
 * and prints the grid of tips that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        for (int i = 0; i < 300 && !app.getSharedPreferences("prefs", Context.MODE_PRIVATE).contains("xcl"); i++)
            Thread.sleep(100);
        System.out.println("Settings: " + app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getAll());
        System.out.println("Intro screen: " + texts(intro.getWindow().getDecorView()));

        intro.findViewById(R.id.introButton).performClick();
        System.out.println("Tapped: " + texts(intro.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        RecyclerView grid = main.findViewById(R.id.rvMain);
        System.out.println("Tips:");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView caption = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvCaption);
            System.out.println("  " + (i + 1) + ". " + caption.getText()
                    + (caption.getCurrentTextColor() == Color.RED ? " (red)" : ""));
        }
    }

    private String texts(View view) {
        if (view instanceof TextView)
            return "[" + ((TextView) view).getText() + "] ";
        String out = "";
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out += texts(((ViewGroup) view).getChildAt(i));
        return out;
    }
}
