/*
 * Adapter for the popular-product list. Every row is drawn by a new PopularAdapterItem, whatever
 * its view type, and the constructor registers the popular-empty layout as the adapter's empty
 * layout.
 */
package com.tortatix.pwrd.game.ui.shop;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

public class PopularProductAdapter extends StateRecyclerViewAdapter<PopularProduct> {

  public PopularProductAdapter() {
    setEmptyLayoutId(R.layout.layout_popular_empty);
  }

  @Override
  protected ViewDelegate<PopularProduct> createDelegate(int viewType) {
    return new PopularAdapterItem();
  }
}
