/*
 * Fetches one page of credit records for a record type and hands the outcome to an IntegralView.
 * Successful data goes to showRecords. Codes reaching handleSessionExpired go through the base
 * handling and then to showErrorCode.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import com.tortatix.pwrd.game.bean.appserver.CreditsRecordBean;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;

public class IntegralPresenter extends BasePresenter<IntegralView>{

    private CreditsApi apiService;
    protected IntegralPresenter(IntegralView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // loadRecords uses apiService without a null check, so registerLifecycle must have run
        // before the first load.
        apiService = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    }

    public void loadRecords(int recordType, int pageIndex) {
        apiService.getCreditsRecords(recordType, pageIndex)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<CreditsRecordBean>, IntegralView>(view) {
                    @Override
                    protected void onDataSuccess(List<CreditsRecordBean> data) {
                        view.showRecords(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        // Base handling runs first, then the fragment decides by code whether to
                        // finish its activity or show a failure.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
