/*
 * Thin wrappers around Resources.getIdentifier that differ only in the resource type string. The
 * lookup is by name on every call, and callers such as the dialogs' click handlers repeat it each
 * time rather than caching ids.
 */
package com.drarinor.integrate.util;

import android.content.Context;

/**
 * Looks resources up by name in the application package, through the given context. Unlike the
 * gamecenter ResourceUtil it needs no init, so it also works before the SDK is initialised.
 * getIdentifier returns 0 when no resource matches the name and type.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        // Only the context's own package name is searched.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
