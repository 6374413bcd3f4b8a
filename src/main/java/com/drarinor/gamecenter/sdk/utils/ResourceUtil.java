/*
 * Resolves Android resource ids by name at run time against the package stored by init(), so code
 * can reach layouts, strings, drawables and other resources without compiled R references. init()
 * must have run with a non-null context before the single-argument lookups, which use the stored
 * application context directly; getLayout(String, Context) calls init itself. Each lookup goes
 * through Resources.getIdentifier, which returns 0 when no resource with that name and type
 * exists.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtil {

    private static String packageName;
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept, not the passed one, so an Activity is not held in a
            // static field. A null context leaves the earlier values unchanged.
            appContext = context.getApplicationContext();
            packageName = appContext.getPackageName();
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getLayout(String name) {
        return appContext.getResources().getIdentifier(name, "layout",
                packageName);
    }

    /**
     * This re-initialises with the given context on every call. With a null context it returns 0
     * without looking anything up.
     */
    public static int getLayout(String name, Context context) {

        int id = 0;
        if (context != null) {
            init(context);
            id = context.getResources().getIdentifier(name, "layout",
                    packageName);
        }

        return id;
    }

    public static int getString(String name) {

        return appContext.getResources().getIdentifier(name, "string",
                packageName);
    }

    public static String getString(String name, Object... formatArgs) {

        // If the name is unknown, the id is 0 and Resources.getString throws NotFoundException
        // instead of returning a default.
        return appContext.getResources().getString(getString(name), formatArgs);
    }

    public static int getInt(String name) {
        return appContext.getResources().getIdentifier(name, "integer",
                packageName);
    }

    public static int getdrawable(String name) {

        return appContext.getResources().getIdentifier(name, "drawable",
                packageName);
    }

    public static int getMipmap(String s) {
        return appContext.getResources().getIdentifier(s, "mipmap",
                packageName);
    }

    public static int getStyle(String name) {

        return appContext.getResources()
                .getIdentifier(name, "style", packageName);
    }

    public static int getId(String name) {

        return appContext.getResources()
                .getIdentifier(name, "id", packageName);
    }

    public static int getColor(String name) {
        return appContext.getResources().getIdentifier(name, "color",
                packageName);
    }

    public static int getArray(String name) {

        return appContext.getResources().getIdentifier(name, "array",
                packageName);
    }

    public static int getAnim(String name) {

        return appContext.getResources().getIdentifier(name, "anim",
                packageName);
    }

    public static int[] getStyleableIntArray(String name) {
        int[] result = null;
        try {
            if (appContext == null) {
                return null;
            }

            // Styleable arrays cannot be found through getIdentifier, so they are read by
            // reflection from R$styleable under the stored package name. Any failure prints the
            // error and returns null.
            Class<?> clazz = Class.forName(packageName + ".R$styleable");
            Field field = clazz.getDeclaredField(name);
            result = (int[]) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getStyleableIntArrayIndex(String name) {
        int result = 0;
        try {
            if (appContext == null) {
                return 0;
            }

            Class<?> clazz = Class.forName(packageName + ".R$styleable");
            Field field = clazz.getDeclaredField(name);
            // 0 comes back both on failure and for an attribute whose index really is 0.
            result = (int) field.get(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
