package com.tortatix.activity.mvp;

/**
 * 将View的界面定义抽象出来，方便外层调用
 */

public interface MvpView {
}
