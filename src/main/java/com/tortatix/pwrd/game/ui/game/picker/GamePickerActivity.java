/*
 * Lets the user choose and order their games. initData starts a presenter load whose callback,
 * showGames, caches the full list, splits it into selectedGames and moreGames and builds a
 * two-section grid on those same lists. Taps move a game to the other list and drags reorder the
 * selected list; each change edits the lists first and then notifies the adapter. The complete
 * button saves the selection for the current user, optionally opens the home screen, posts a
 * Marker event and closes.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.model.Marker;
import com.tortatix.pwrd.game.ui.game.GamesConfigPresenter;
import com.tortatix.pwrd.game.ui.game.GameView;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.widget.sectioned.SectionDragCallback;
import com.tortatix.pwrd.game.widget.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

public class GamePickerActivity extends BaseActivity implements GameView {

    @BindView(R.id.toolbar_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_game_picker)
    RecyclerView rvGamePicker;

    /**
     * Set from the intent extra in initData; when true, the complete button also starts
     * HomeActivity.
     */
    private boolean isFirst = false;

    private SelectedGamesSection selectedSection;
    private MoreGamesSection moreSection;

    /**
     * Both lists are handed to the sections by reference, so the activity's edits are what the
     * grid shows after a notify call.
     */
    private List<GameBean> moreGames = new ArrayList<>();
    private List<GameBean> selectedGames = new ArrayList<>();

    private SectionedAdapter sectionAdapter;

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean isFirst) {
        Intent intent = new Intent(context, GamePickerActivity.class);
        intent.putExtra("is_first", isFirst);
        context.startActivity(intent);
    }

    /**
     * Takes an index into selectedGames; an index past the end is ignored. The game is appended to
     * moreGames, so it moves from row position + 1 (after the header) to the last row. Example: 3
     * selected and 2 more give 7 rows; tapping selected index 1 moves row 2 to row 6.
     */
    private void moveSelectedToMore(int position) {
        if (position > selectedGames.size() - 1) return;
        GameBean game = selectedGames.get(position);

        selectedGames.remove(position);
        moreGames.add(game);

        sectionAdapter.notifyItemMoved(position + 1, sectionAdapter.getItemCount() - 1);
        // Every row is rebound because each cell's click listener holds the position it was bound
        // with, and the move shifts those positions.
        sectionAdapter.notifyItemRangeChanged(0, sectionAdapter.getItemCount());
    }

    /**
     * Puts the tapped game at the front of selectedGames. Its old row came after the first header,
     * the old selected items and the second header, which with selectedGames already one longer is
     * selectedGames.size() + position + 1. Example: 2 selected, tapping more index 0 gives 3 + 0 +
     * 1 = 4, and it lands on row 1.
     */
    private void moveMoreToSelected(int position) {
        if (position > moreGames.size() - 1) return;
        GameBean game = moreGames.get(position);
        moreGames.remove(position);
        selectedGames.add(0, game);
        sectionAdapter.notifyItemMoved(selectedGames.size() + position + 1, 1);
        sectionAdapter.notifyItemRangeChanged(0, sectionAdapter.getItemCount());
    }

    private void loadGameLists() {
        // Copied so that the removals below leave the cached list alone.
        List<GameBean> gameBeans = new ArrayList<>(GameCache.getInstance().getAllGames());
        // The signed-in user's list (0 for no user), the key onCompleteClicked saves under.
        List<GameBean> selectedGameList = GameCache.getInstance().getSelectedGames(this,
                                                                                   UserCache.getInstance().getUid());
        // Nothing selected yet: preselect the first games
        if (selectedGameList.isEmpty()) selectedGameList.addAll(gameBeans.subList(0, Math.min(3, gameBeans.size())));
        selectedGames.addAll(selectedGameList);
        // Drops from the copy each game whose fid matches a selected one, so moreGames ends up as
        // all other games. The break ends the inner for-each right after a removal, before the
        // changed list is iterated again; only one entry per fid is removed.
        for (GameBean game : selectedGameList) {
            for (GameBean toRemove : gameBeans) {
                if (game.getFid().equals(toRemove.getFid())) {
                    gameBeans.remove(toRemove);
                    break;
                }
            }
        }

        moreGames.addAll(gameBeans);
    }

    private void setupAdapters() {
        selectedSection = new SelectedGamesSection(getString(R.string.selected_games), selectedGames);
        moreSection = new MoreGamesSection(getString(R.string.more_games), moreGames);

        sectionAdapter = new SectionedAdapter();
        sectionAdapter.addSection("selected_games", selectedSection);
        sectionAdapter.addSection("more_games", moreSection);

        // Three columns, which is why full-width rows return a span of 3.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 0 and 3 take the whole row, items take one column
                int type = sectionAdapter.getSectionType(position);
                if (type == 0 || type == 3) {
                    return 3;
                }
                return 1;
            }
        });
        rvGamePicker.setLayoutManager(layoutManager);
        rvGamePicker.setAdapter(sectionAdapter);

        setupListeners();
    }

    private void setupListeners() {
        // Adapter positions include the section header, list indices do not
        ItemTouchHelper.Callback callback = new SectionDragCallback(sectionAdapter,
                                                                    (oldPosition, newPosition) -> {
                                                                        // Only the selected section is built draggable, so
                                                                        // both positions are rows in it. Example: with a
                                                                        // header, dragging row 1 to row 3 removes index 0
                                                                        // and reinserts that game at index 2.
                                                                        GameBean game =
                                                                        selectedGames.get
                                                                        (oldPosition
                                                                         - (selectedSection
                                                                                    .hasHeader() ? 1 : 0));
                                                                        selectedGames.remove(oldPosition
                                                                                             - (selectedSection.hasHeader() ? 1 : 0));
                                                                        selectedGames.add(newPosition
                                                                                          - (selectedSection.hasHeader() ? 1 : 0), game);
                                                                    });
        new ItemTouchHelper(callback).attachToRecyclerView(rvGamePicker);
        // Click positions are section-relative, so they index moreGames and selectedGames
        // directly.
        moreSection.setOnItemClickListener((view, position) -> moveMoreToSelected(position));
        selectedSection.setOnItemClickListener((view, position) -> moveSelectedToMore(position));
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitle.setText(getString(R.string.game_picker_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isFirst = getIntent().getBooleanExtra("is_first", false);
        StatusBarUtils.setStatusBarDark(this, true);
        GamesConfigPresenter presenter = new GamesConfigPresenter(this);
        presenter.loadGames();
    }

    @Override
    public void showGames(List<GameBean> gameBeans) {
        if (gameBeans == null) return;
        // Cached first because loadGameLists reads the games back from GameCache.
        GameCache.getInstance().cacheGames(gameBeans);
        loadGameLists();
        setupAdapters();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_picker;
    }

    @Override
    public void onBackPressed() {
        // Checks the selection saved in GameCache for this user, not selectedGames, so back works
        // only once a non-empty list has been saved; otherwise a toast shows and the screen stays.
        List<GameBean> gameBeans = GameCache.getInstance().getSelectedGames(this, UserCache.getInstance().getUid());
        if (gameBeans.size() <= 0) {
            ToastUtils.showMessage("请至少选择一个游戏，如已选请点击完成");
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.tv_complete)
    public void onCompleteClicked() {
        if (selectedGames.isEmpty()) {
            ToastUtils.showMessage("请至少选择一个游戏！");
            return;
        }

        // Saved under the same uid that loadGameLists and onBackPressed read with.
        GameCache.getInstance().saveSelectedGames(this, UserCache.getInstance().getUid(), selectedGames);

        if (isFirst) {
            HomeActivity.start(this);
        }

        // Posted after the save, so a subscriber reading GameCache on this event finds the new
        // list.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Marker());

        finish();
    }
}
