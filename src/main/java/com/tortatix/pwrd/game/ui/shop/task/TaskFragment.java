/*
 * Shows the task list and keeps it loaded. onCreate creates the presenter. onViewCreated sets up
 * the RecyclerView with a state adapter and loads tasks when the list is empty, and onResume loads
 * them again for a logged-in user. The presenter reports back through showTasks with data or
 * showErrorCode with a code. The retry handler resets the adapter to LOAD, empties the list and
 * loads again.
 */
package com.tortatix.pwrd.game.ui.shop.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements TaskView {

    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;

    private TaskPresenter presenter;
    private ErrorStateAdapter<TaskBean> adapter;
    /**
     * This one list lasts for the fragment's life: showTasks refills it in place and hands this
     * same instance to the adapter.
     */
    private List<TaskBean> tasks = new ArrayList<>();

    public static TaskFragment newInstance() {
        Bundle args = new Bundle();
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        adapter = new ErrorStateAdapter<TaskBean>() {
            @Override
            protected ViewDelegate<TaskBean> createDelegate(int viewType) {
                return new TaskAdapterItem();
            }
        };
        adapter.setRetryListener(v -> {
            adapter.setState(StateRecyclerViewAdapter.State.LOAD);
            tasks.clear();
            presenter.loadTasks();
        });
        rvTasks.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTasks.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void showErrorCode(int code) {
        switch (code) {
            // Only code 50000 moves the adapter to FAILED; any other code changes nothing here.
            case 50000:
                adapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
        }
    }

    @Override
    public void showTasks(List<TaskBean> list) {
        tasks.clear();
        tasks.addAll(list);
        adapter.setDataList(tasks);
        adapter.setState(StateRecyclerViewAdapter.State.LOAD);
    }

    private boolean hasNewTasks(List<TaskBean> taskBeans) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated, because both the retry handler and
        // the first load call it.
        presenter = new TaskPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasNewTasks returns false, so only the login check decides whether this reload runs.
        if (UserCache.getInstance().isLoggedIn(getContext()) && !hasNewTasks(tasks)) {
            presenter.loadTasks();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        // On first display a logged-in user gets two loads, this one and the one in onResume; if
        // the view is recreated while tasks are still held, no load starts here.
        if (tasks.size() == 0) {
            presenter.loadTasks();
        }
    }
}
