/*
 * Shows one forum tab's thread list: a sort header, a pinned section and a common-threads section
 * inside a refreshable RecyclerView. Refresh and load-more call ForumTabPresenter.loadPosts with
 * the saved offset, fid, typeId and the parent's sort. The presenter answers through
 * showPinThreads, showErrorCode and showPost. Pages are appended to pinThreads and commonThreads,
 * and a refresh clears both first. Sort changes travel between the tabs and the parent as
 * SortHolder events, and the tab titled composite also sends Flag events and reacts to Stub
 * events.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.model.Flag;
import com.tortatix.pwrd.game.model.SortHolder;
import com.tortatix.pwrd.game.model.Stub;
import com.tortatix.pwrd.game.ui.forum.ForumFragment;
import com.tortatix.pwrd.game.ui.forum.PostAdapterItem;
import com.tortatix.pwrd.game.ui.forum.SortType;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.mine.MinePresenter;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.share.ShareHelper;
import com.tortatix.pwrd.game.utils.share.ShareListenerAdapter;
import com.tortatix.pwrd.game.widget.adapter.HeaderFooterAdapter;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumTabFragment extends BaseLazyFragment implements CompoundButton.OnCheckedChangeListener, ForumContentView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_posts)
    RecyclerView rvPosts;
    private PinThreadsSection pinThreadsSection;
    private CommonThreadsSection commonThreadsSection;
    private ForumTabPresenter presenter;
    private HeaderFooterAdapter<SectionedAdapter> adapter;
    private String fid;
    private String typeId;
    /**
     * This is the paging cursor sent with each request. "0" starts from the first page, and each
     * loaded page replaces it with the server's next offset.
     */
    private String downOffset = "0";
    private List<ForumPostList.PinThreadsBean> pinThreads = new ArrayList<>();
    /**
     * setPosts hands this same list object to commonThreadsSection, so clearing or changing it
     * here changes the section too. It also means positions in the section equal indexes in this
     * list.
     */
    private List<PostBean> commonThreads = new ArrayList<>();

    /**
     * These header views stay null until createHeaderView runs from onViewCreated, and onVisible
     * checks for that.
     */
    RadioGroup sortRadioGroup;
    RadioButton postTimeRadio;
    RadioButton lastReplyRadio;

    /**
     * Used only by the composite tab. It stays true until the first page arrives, so the first
     * Flag carries true and later refreshes send false.
     */
    private boolean firstPage = true;

    /**
     * Besides building the header, this creates adapter around the sectioned adapter, so
     * initSections must call it before it uses adapter. The listeners are attached before the
     * first check, so that check already reaches onCheckedChanged, which sends nothing because the
     * sort matches getSortType.
     */
    @NonNull
    private View createHeaderView(SectionedAdapter sectionedAdapter) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_common_thread_list, rvPosts, false);
        sortRadioGroup = (RadioGroup) headerView.findViewById(R.id.rg_sort_switch);
        postTimeRadio = (RadioButton) headerView.findViewById(R.id.rb_sort_post_time);
        lastReplyRadio = (RadioButton) headerView.findViewById(R.id.rb_sort_last_reply);
        postTimeRadio.setOnCheckedChangeListener(this);
        lastReplyRadio.setOnCheckedChangeListener(this);
        switch (getSortType()) {
            case POST_TIME:
                sortRadioGroup.check(R.id.rb_sort_post_time);
                break;
            case LAST_REPLY:
                sortRadioGroup.check(R.id.rb_sort_last_reply);
                break;
        }
        adapter = new HeaderFooterAdapter<>(sectionedAdapter);
        return headerView;
    }

    /**
     * The title is kept through setTitle, while fid and type_id go into the arguments and are read
     * back in onCreate.
     */
    public static ForumTabFragment newInstance(String title, String fid, String typeId) {
        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putString("type_id", typeId);
        ForumTabFragment fragment = new ForumTabFragment();
        fragment.setTitle(title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_content;
    }

    /**
     * Used for the empty and failed states. Setting the state alone does not redraw anything,
     * hence the full notify.
     */
    private void setSectionState(Section.State state) {
        commonThreadsSection.setState(state);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null page means there is no more data. If nothing has been loaded yet, the section shows
     * its empty layout and load-more is turned off. Otherwise a last-page toast appears and the
     * rows stay. For example, a refresh that clears both lists and then gets null shows the empty
     * layout.
     */
    private void handlePostList(ForumPostList forumPostList) {
        if (forumPostList == null) {
            if (pinThreads.size() == 0 && commonThreads.size() == 0) {
                mRefreshLayout.setEnableLoadMore(false);
                setSectionState(Section.State.EMPTY);
            } else {
                ToastUtils.showResource(R.string.tips_the_last_page);
            }
            return;
        }
        // Only the composite tab posts Flag(true), and only for its first page, after which
        // firstPage stays false.
        if (getString(R.string.composite).equals(this.getTitle()) && firstPage) {
            EventBus.getDefault().post(new Flag(firstPage));
            firstPage = false;
        }
        mRefreshLayout.setEnableLoadMore(true);
        commonThreadsSection.setState(Section.State.LOADED);
        // Pages are appended and never merged by tid, so page two adds to what page one loaded.
        // The setState call above relies on the final notify to redraw.
        downOffset = forumPostList.getDownOffset();
        if (forumPostList.getPinThreads() != null) {
            pinThreads.addAll(forumPostList.getPinThreads());
        }
        if (forumPostList.getCommonThreads() != null) {
            commonThreads.addAll(forumPostList.getCommonThreads());
        }
        pinThreadsSection.setItems(pinThreads);
        commonThreadsSection.setPosts(commonThreads);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSections();
        showNewPostHint();
    }

    private void showNewPostHint() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadPosts(downOffset, fid, typeId, getSortType().getType());
                MinePresenter minePresenter = new MinePresenter(null);
                minePresenter.checkIn();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (getString(R.string.composite).equals(ForumTabFragment.this.getTitle()) && !firstPage) {
                    EventBus.getDefault().post(new Flag(firstPage));
                }
                // The offset is reset and both lists are emptied before the request, so the reply
                // starts a fresh list instead of being appended to the old one. The notify removes
                // the stale rows at once.
                downOffset = "0";
                pinThreads.clear();
                commonThreads.clear();
                adapter.notifyDataSetChanged();
                presenter.loadPosts(downOffset, fid, typeId, getSortType().getType());
                MinePresenter minePresenter = new MinePresenter(null);
                minePresenter.checkIn();
            }
        });
    }

    private void initSections() {
        final SectionedAdapter sectionedAdapter = new SectionedAdapter();
        pinThreadsSection = new PinThreadsSection();
        // An anonymous subclass supplies the header binding and the per-item delegate, because
        // both need this fragment's fid, presenter and lists.
        commonThreadsSection = new CommonThreadsSection() {
            @Override
            public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
                // The rank strip's "more" opens this forum's user ranking.
                ((FormActiveRankLayout) holder.itemView).setFid(fid);
            }

            @Override
            protected ViewDelegate<PostBean> createAdapter() {
                PostAdapterItem itemAdapter = new PostAdapterItem();
                // position is the item's index in the section, which equals its index in
                // commonThreads because the section shows that same list.
                itemAdapter.setChildClickListener((v, post, position) -> {

                    switch (v.getId()) {
                        case R.id.iml_post_like:
                            // The presenter reports success through showPost, which raises the
                            // like count locally.
                            presenter.likePost(post);
                            break;
                        case R.id.iml_post_replay:
                            // Opens the thread in a web page under the post-detail title, with the
                            // URL built from the thread's tid.
                            NativeWebActivity.startWithTitle(ForumTabFragment.this.getActivity(),
                                    getString(R.string.post_detail),
                                    String.format("http://bbs.game-forum.example/source/plugin/forum_api/public/html/detail.html?tid=%s&isPost=1", commonThreads.get(position).getTid()));
                            break;
                        case R.id.iml_post_share:
                            // Shares the thread's subject and summary with a link built from its
                            // tid, and a successful share adds one to the share count locally.
                            ShareHelper.shareAndCount(ForumTabFragment.this.getActivity(),
                                    getString(R.string.share_post_title_format, commonThreads.get(position).getSubject()),
                                    commonThreads.get(position).getSummary(),
                                    commonThreads.get(position).getTid(),
                                    "http://bbs.game-forum.example/forum.php?mod=viewthread&tid=" + commonThreads.get(position).getTid(),
                                    new ShareListenerAdapter() {
                                        @Override
                                        public void onSuccess() {
                                            // Rows are matched by tid rather than by the captured
                                            // position, so the update lands on the right row even
                                            // if a refresh has refilled commonThreads in the
                                            // meantime. Each match gets one more share and is
                                            // redrawn.
                                            for (int i = 0; i < commonThreads.size(); i++) {
                                                if (commonThreads.get(i).getTid().equals(post.getTid())) {
                                                    commonThreads.get(i).setShares(commonThreads.get(i).getShares() + 1);
                                                    adapter.getWrappedAdapter().notifyItemChangedInSection(commonThreadsSection, i);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStart() {

                                        }
                                    });
                            break;
                    }
                });

                return itemAdapter;
            }
        };
        // The refresh button on the section's error layouts calls this, so a tap starts the same
        // refresh as pulling down.
        commonThreadsSection.setItemClickListener(v -> {
            lazyLoad();
        });

        sectionedAdapter.addSection(pinThreadsSection);
        sectionedAdapter.addSection(commonThreadsSection);

        rvPosts.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = createHeaderView(sectionedAdapter);
        adapter.addHeaderView(headerView);
        rvPosts.setAdapter(adapter);
    }

    /**
     * Follows the parent ForumFragment's sort so that every tab agrees, and falls back to
     * LAST_REPLY when there is no such parent.
     */
    @NonNull
    private SortType getSortType() {
        return getParentFragment() instanceof ForumFragment ?
                ((ForumFragment) getParentFragment()).getSortType()
                : SortType.LAST_REPLY;
    }

    @Override
    public void showErrorCode(int code) {
        // Only code 50000 is handled: it turns off load-more and shows the failed layout, whose
        // refresh button calls lazyLoad. Any other code changes nothing.
        switch (code) {
            case 50000:
                mRefreshLayout.setEnableLoadMore(false);
                setSectionState(Section.State.FAILED);
                break;
        }
    }

    @Override
    public void showPinThreads(ForumPostList data) {
        handlePostList(data);
    }

    @Override
    public void showPost(PostBean post) {
        // Every row with the liked post's tid gets one more like and the liked flag, and then only
        // that row is redrawn.
        for (int i = 0; i < commonThreads.size(); i++) {
            if (commonThreads.get(i).getTid().equals(post.getTid())) {
                commonThreads.get(i).setLikes(commonThreads.get(i).getLikes() + 1);
                commonThreads.get(i).setLiked(true);
                adapter.getWrappedAdapter().notifyItemChangedInSection(commonThreadsSection, i);
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        // Both indicators are finished because nothing here records whether the request came from
        // a refresh or from load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The sync is skipped until the header exists. Checking a radio here reaches
        // onCheckedChanged, which sends nothing because the sort already matches the parent's.
        if (this.sortRadioGroup == null) return;
        switch (getSortType()) {
            case POST_TIME:
                sortRadioGroup.check(R.id.rb_sort_post_time);
                break;
            case LAST_REPLY:
                sortRadioGroup.check(R.id.rb_sort_last_reply);
                break;
        }
    }

    @Override
    public void lazyLoad() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts for the whole fragment life, not just the view's, until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            fid = getArguments().getString("fid");
            typeId = getArguments().getString("type_id");
        }
        presenter = new ForumTabPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Switching between the radios fires this for both of them. The call for the radio that is
        // turned off fails isChecked and is ignored.
        SortType sortType = SortType.POST_TIME;
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_sort_last_reply:
                    sortType = SortType.LAST_REPLY;
                    break;
                case R.id.rb_sort_post_time:
                    sortType = SortType.POST_TIME;
                    break;
            }
            // Only the visible tab broadcasts, and only when the sort differs from the parent's.
            // Radios checked from events therefore don't start new events or refreshes here.
            if (getUserVisibleHint() && getSortType() != sortType) {
                EventBus.getDefault().post(new SortHolder(sortType));
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchSortEvent(SortHolder holder) {
        switch (holder.getSortType()) {
            case POST_TIME:
                postTimeRadio.setChecked(true);
                break;
            case LAST_REPLY:
                lastReplyRadio.setChecked(true);
                break;
        }
        // The parent took the new sort first (a header radio's own refresh then finds this one
        // running), so a sort chosen in the parent's popup reloads the visible tab too.
        if (getUserVisibleHint()) mRefreshLayout.autoRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedRefreshEvent(Stub stub) {
        // A Stub event refreshes only the tab whose title matches the composite string, and the
        // other tabs ignore it.
        if (getString(R.string.composite).equals(this.getTitle())) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the inherited lazy-load flags together with the view, so a rebuilt view counts as
        // neither created nor loaded.
        isDataLoaded = false;
        isViewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
