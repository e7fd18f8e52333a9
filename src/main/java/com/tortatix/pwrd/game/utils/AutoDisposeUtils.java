/*
 * Builds an AutoDispose converter tied to the given LifecycleOwner, so an Rx subscription passed
 * through it is disposed by that lifecycle's scope.
 */
package com.tortatix.pwrd.game.utils;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class AutoDisposeUtils {
    public static <T> AutoDisposeConverter<T> bindLifecycle(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        return  AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
