/*
 * Stores, per role id, the Unix time in seconds at which saveCreateRoleTime was called, in a
 * private SharedPreferences file, and reads it back. Saving again for the same role overwrites the
 * earlier time.
 */
package com.drarinor.integrate.redpacket.rolerecord;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarinor.integrate.util.LogUtil;

import java.util.Locale;

public class RoleRecord {

    public static final String ROLE_RECORD_FILE_NAME = "role_record_file";

    public static void saveCreateRoleTime(Context context, String roleId) {

        // An empty id is logged and skipped. A null id throws here.
        if (roleId.isEmpty()) {
            LogUtil.e("RoleRecord saveCreateRoleTime: roleId is empty");
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(ROLE_RECORD_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Milliseconds divided by 1000 with integer division, so 12345 ms becomes "12".
        final String time = String.valueOf(System.currentTimeMillis() / 1000);
        editor.putString(roleId, time);

        // commit writes synchronously and returns whether it succeeded; the result is only logged.
        if (!editor.commit()) {
            LogUtil.e("commit create role time failed");
        } else {
            LogUtil.i(String.format(Locale.CHINA, "save create role time, roleId=%s, time=%s", roleId, time));
        }
    }

    public static String getCreateRoleTime(Context context, String roleId) {
        SharedPreferences pref = context.getSharedPreferences(ROLE_RECORD_FILE_NAME, Context.MODE_PRIVATE);
        // Returns "" when no time was saved for this role.
        return pref.getString(roleId, "");
    }
}
