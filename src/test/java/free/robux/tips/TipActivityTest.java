package free.robux.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    private ActivityController<TipActivity> start(int num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class)
                .putExtra("tipNum", num).putExtra("tipTitle", "Title " + num)
                .putExtra("tipText", "Text " + num).putExtra("tipImage", R.drawable.rocash);
        return Robolectric.buildActivity(TipActivity.class, intent).setup();
    }

    private TipActivity open(int num) {
        return start(num).get();
    }

    // Every view of a type under root, in layout order.
    private <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    private String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : find(root, TextView.class))
            out.append(view.getText()).append('|');
        return out.toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipPageShowsItsExtrasAndTheUpArrowGoesBack() {
        TipActivity page = open(8);

        assertEquals("Title 8", ((TextView) page.findViewById(R.id.tipTitle)).getText().toString());
        assertEquals("Text 8", ((TextView) page.findViewById(R.id.tipText)).getText().toString());
        ImageView image = page.findViewById(R.id.tipImage);
        assertEquals(R.drawable.rocash, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void transferScreenOffersEightAmountsInTheFontAndBlue() {
        Spinner spinner = open(11).findViewById(R.id.tipSpinner);
        CustomSpinnerAdapter adapter = (CustomSpinnerAdapter) spinner.getAdapter();

        assertEquals(8, adapter.getCount());
        assertEquals("40 R$", adapter.getItem(0));
        assertEquals("22.500 R$", adapter.getItem(7));
        assertEquals("10.000 R$", spinner.getSelectedItem());
        assertNotNull(adapter.font);
        for (View view : new View[]{spinner.getSelectedView(), adapter.getDropDownView(0, null, spinner)}) {
            assertEquals(Color.parseColor("#0288D1"), ((TextView) view).getCurrentTextColor());
            assertSame(adapter.font, ((TextView) view).getTypeface());
        }
    }

    // One run through the progress takes over a minute: this test follows the whole transfer.
    @Test
    public void confirmedTransferRunsToTheEndThenThePromptTheAdAndTheRating() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("inc", true).putBoolean("ing", true).putBoolean("ion", true).commit();
        TipActivity transfer = open(11);
        transfer.findViewById(R.id.tipButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(transfer.getString(R.string.robux_transfer_q), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog prompt = progress;
        for (long end = System.currentTimeMillis() + 300_000; prompt == progress && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle();
            prompt = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(100, progress.getProgress());
        assertEquals(transfer.getString(R.string.r5_msg), shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());

        assertEquals(transfer.getString(R.string.transfer_fs_msg), shadowOf(prompt).getMessage().toString());
        Button no = prompt.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(no.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(no.isEnabled());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(transfer.getString(R.string.robux_transfer_fm), shadowOf(finished).getMessage().toString());
        finished.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        View content = rating.getWindow().getDecorView();
        assertTrue(texts(content).contains(transfer.getString(R.string.msg_feed)));
        assertTrue(texts(content).contains(transfer.getString(R.string.rate_excellent)));
        RatingBar stars = find(content, RatingBar.class).get(0);
        stars.setRating(3);
        assertTrue(texts(content).contains(transfer.getString(R.string.rate_quite_ok)));
        find(content, EditText.class).get(0).setText("Nice");
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(transfer.getString(R.string.msg_thanks_rating)));
    }

    @Test
    public void closingTheScreenDuringTheTransferStopsItsProgress() throws Exception {
        ActivityController<TipActivity> screen = start(11);
        screen.get().findViewById(R.id.tipButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();

        screen.pause().stop().destroy();
        Thread.sleep(100);
        idle();
        int left = progress.getProgress();
        // The progress thread waits at most 1.6 s a step.
        Thread.sleep(3500);
        idle();
        assertEquals(left, progress.getProgress());
    }

    @Test
    public void highRatingsOpenTheStorePageOrElseTheWebPage() {
        TipActivity page = open(2);
        page.onPositiveButtonClicked(4, "");
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=free.robux.tips", store.getDataString());

        String web = "https://play.google.com/store/apps/details?id=free.robux.tips";
        shadowOf(page.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        page.onPositiveButtonClicked(5, "");
        assertEquals(web, shadowOf(page).getNextStartedActivity().getDataString());
    }
}
