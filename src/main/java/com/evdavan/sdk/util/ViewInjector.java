/*
 * Binds fields to views by reflection. Each field marked with ViewId or ViewInject is turned into
 * a resource id from its name and type in the view's package, looked up under the given root view
 * and assigned. The public entry points differ only in which classes of the target's hierarchy
 * they scan, because getDeclaredFields sees one class at a time.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.view.View;

import com.evdavan.sdk.annotation.ContentLayout;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * class help bind view
 */
public final class ViewInjector {
	public static void injectViews(Object target, View v) {
		injectFields(target, v, target.getClass());
	}

	private static void injectFields(Object target, View v, Class<?> cls) {
		Context context = v.getContext();
		Field[] fields = cls.getDeclaredFields();
		for (Field item : fields) {
			ViewId viewInject = item.getAnnotation(ViewId.class);
			ViewInject inject = item.getAnnotation(ViewInject.class);
			if (viewInject != null || inject != null) {
				// ViewId wins when both annotations are present, and its name is used unless it is
				// empty, in which case its value is used.
				String value = viewInject == null ? inject.name() : viewInject.name().isEmpty() ? viewInject.value() : viewInject.name();
				try {
					String type = viewInject == null ? inject.type() : viewInject.type();
					item.setAccessible(true);
					View view = v.findViewById(context.getResources().getIdentifier(value, type, context.getPackageName()));
					// A view that cannot be found leaves the field untouched instead of failing.
					if (view != null) {
						item.set(target, view);
					}
				} catch (Exception e) {
					// Any lookup or assignment failure is rethrown as an unchecked exception that
					// names the resource.
					throw new RuntimeException(value + " map error!");
				}
			}
		}
	}

	public static void injectSuperclassViews(Object target, View v) {
		injectFields(target, v, target.getClass());
		Class<?> supercls = target.getClass().getSuperclass();
		int level = 0;
		// The loop runs once, so only the target class and its direct superclass are scanned.
		while (level <= 0) {
			injectFields(target, v, supercls);
			level++;
			supercls = supercls.getSuperclass();
		}
	}

	public static void injectViewsUntilAnnotated(Object target, View v) {
		injectFields(target, v, target.getClass());
		ContentLayout annotation;
		Class<?> supercls = target.getClass();
		// walk up the hierarchy until a class annotated with ContentLayout is reached
		do {
			supercls = supercls.getSuperclass();
			annotation = supercls.getAnnotation(ContentLayout.class);
			injectFields(target, v, supercls);
		} while (annotation == null && supercls.getSuperclass() != null);
	}
}
