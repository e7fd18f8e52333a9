package com.tortatix.pwrd.game.ui.game.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tortatix.pwrd.game.AppTestServer;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.ui.main.HomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's games, the first three preselected; pick, unpick and drag, then save the order. */
@RunWith(RobolectricTestRunner.class)
public class GamePickerActivityTest {

    private static void tapRow(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A long-press drag as ItemTouchHelper reports it: its callback's onMove for the two rows. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                ((ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i))).onMove(list,
                        list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
            }
        }
    }

    @Test
    public void pickUnpickAndCompleteSavesTheSelectionInOrder() throws Exception {
        AppTestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePickerActivity.class).putExtra("is_first", true);
        GamePickerActivity activity = Robolectric.buildActivity(GamePickerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_game_picker);
        AppTestServer.waitUntil(() -> list.getAdapter() != null);
        // rows: header, 3 selected (fid 1..3), header, 1 more (fid 4)
        assertEquals(6, list.getAdapter().getItemCount());
        tapRow(list, 5);  // pick fid 4: it goes to the front
        tapRow(list, 2);  // unpick the second selected, fid 1
        drag(list, 3, 1);  // drag fid 3 to the front of the selection
        activity.findViewById(R.id.tv_complete).performClick();
        AppTestServer.waitUntil(activity::isFinishing);

        List<String> saved = new ArrayList<>();
        for (GameBean game : GameCache.getInstance().getSelectedGames(activity, 0L)) {
            saved.add(game.getFid());
        }
        assertEquals(List.of("3", "4", "2"), saved);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
