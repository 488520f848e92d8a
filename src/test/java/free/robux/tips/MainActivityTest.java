package free.robux.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest {

    private MainActivity start(boolean showFreeRobux) {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("ver", showFreeRobux).putInt("pos", 11).putInt("xcl", 2).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View card(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rvMain);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String captions(MainActivity main) {
        StringBuilder out = new StringBuilder();
        RecyclerView grid = main.findViewById(R.id.rvMain);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView caption = card(main, i).findViewById(R.id.tvCaption);
            out.append(caption.getText()).append(caption.getCurrentTextColor() == Color.RED ? " (red)" : "")
                    .append(", ");
        }
        return out.toString();
    }

    @Test
    public void showsTheTipsInOrderWithTheConfiguredEntryInRed() {
        assertEquals("OPRewards, Game Passes, Roblox Affiliate, Robux Cash, PointPrizes, Free Robux (red), "
                + "Game Access, Google Opinion Rewards, AppKarma, Viral Game, Cash for Apps, ", captions(start(true)));
    }

    @Test
    public void leavesOutTheConfiguredEntryWhenItIsOff() {
        assertEquals("OPRewards, Game Passes, Roblox Affiliate, Robux Cash, PointPrizes, "
                + "Game Access, Google Opinion Rewards, AppKarma, Viral Game, Cash for Apps, ", captions(start(false)));
    }

    @Test
    public void aCardRecycledFromTheConfiguredEntryLosesItsRed() {
        RecyclerView grid = start(true).findViewById(R.id.rvMain);
        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(card, 5);
        adapter.bindViewHolder(card, 6);
        TextView caption = card.itemView.findViewById(R.id.tvCaption);
        assertEquals("Game Access", caption.getText().toString());
        assertNotEquals(Color.RED, caption.getCurrentTextColor());
    }

    @Test
    public void aTapOpensTheTipAndTheSecondShowsTheAdFirst() {
        MainActivity main = start(true);
        card(main, 1).performClick();
        Intent tip = shadowOf(main).getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(4, tip.getIntExtra("tipNum", 0));
        assertEquals("Game Passes", tip.getStringExtra("tipTitle"));
        assertEquals(main.getString(R.string.tip_game_pass), tip.getStringExtra("tipText"));
        assertEquals(R.drawable.game_pass, tip.getIntExtra("tipImage", 0));

        card(main, 5).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        tip = shadowOf(main).getNextStartedActivity();
        assertEquals(11, tip.getIntExtra("tipNum", 0));
        assertEquals("Free Robux", tip.getStringExtra("tipTitle"));
    }
}
