/*
 * Reads, writes and removes string entries in named private SharedPreferences files through one
 * cached instance per Context. Reads and writes run on the calling thread and commit
 * synchronously. The two delete methods each start a new thread, commit there, and then call the
 * listener stored by onDeleteDataInSharePreListener. That listener must be registered before
 * either delete is called, because the worker thread calls it with no null check.
 */
package com.lanvaria.qushixi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvaria.qushixi.listener.SharePreferencesDeleteDataListener;

import java.util.Map;
import java.util.Set;

public class HandleDataBySharePreferencesUtil {
    private Context context;
    private static HandleDataBySharePreferencesUtil instance;
    private SharedPreferences sp;
    private SharePreferencesDeleteDataListener sharePreferencesDeleteDataListener;

    private HandleDataBySharePreferencesUtil(Context context) {
        this.context = context;
    }

    public static HandleDataBySharePreferencesUtil getInstance(Context context) {
        synchronized (HandleDataBySharePreferencesUtil.class) {
            // The cached instance is rebuilt whenever a Context that is not equal to the stored
            // one is passed, so the singleton only ever holds the most recent Context.
            if (instance == null || !context.equals(instance.context)) {
                instance = new HandleDataBySharePreferencesUtil(context);
            }
        }
        return instance;
    }

    public String getDateFromSharePre(String spName, String key) {
        // The sp field is overwritten on every call; a missing key yields null rather than an
        // empty string.
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString(key, null);
        }
        return null;
    }

    public void putDateIntoSharePre(String spName, Map<String, String> datas) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null map still reaches commit, which then writes an empty edit.
        if (datas != null) {
            for (Map.Entry<String, String> data : datas.entrySet()) {
                editor.putString(data.getKey(), data.getValue());
            }
        }
        // commit writes synchronously on the caller's thread before this method returns.
        editor.commit();
    }

    public void deleteTargetDataInSharePre(final String spName, final Set<String> keys) {
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // With null or empty keys nothing is removed, but the commit and the listener
                // callback still run.
                if (keys != null && keys.isEmpty() == false) {
                    for (String key : keys) {
                        editor.remove(key);
                    }
                }
                editor.commit();
                // The callback runs on this worker thread, not on the thread that requested the
                // delete.
                sharePreferencesDeleteDataListener.sharePreferencesDeleteDataFinish();
            }
        }.start();
    }

    public void deleteAllDataInSharePre(final String spName) {
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // clear followed by commit empties every key in the named file.
                editor.clear();
                editor.commit();
                sharePreferencesDeleteDataListener.sharePreferencesDeleteDataFinish();
            }
        }.start();
    }

    public void onDeleteDataInSharePreListener(SharePreferencesDeleteDataListener sharePreferencesDeleteDataListener) {
        this.sharePreferencesDeleteDataListener = sharePreferencesDeleteDataListener;
    }
}
