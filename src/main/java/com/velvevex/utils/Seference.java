/*
 * Keeps up to five saved accounts in a private preferences file as numbered keys starting at 1,
 * read back in order until a number is missing. saveAccount rebuilds the whole file, so the newest
 * login takes slot 1 and older ones shift down.
 */
package com.velvevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Saved accounts of this game, newest first: account_N, password_N, uid_N in "bk_account_file_name". */
public class Seference {
    public static final String ACCOUNT_FILE = "bk_account_file_name";
    /**
     * Number of slots kept; saveAccount drops anything past the fifth.
     */
    private static final int MAX = 5;
    private final Context mContext;

    public Seference(Context context) {
        mContext = context;
    }

    private SharedPreferences sp(String file) {
        return mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean isExitData() {
        return sp(ACCOUNT_FILE).contains("account_1");
    }

    public String getPreferenceData(String file, String key) {
        return sp(file).getString(key, "");
    }

    public String getContentPW(String key) {
        return getPreferenceData(ACCOUNT_FILE, key);
    }

    public List<HashMap<String, String>> getContentList() {
        SharedPreferences sp = sp(ACCOUNT_FILE);
        List<HashMap<String, String>> list = new ArrayList<>();
        // Reading stops at the first missing account_N, so slots must stay contiguous from 1.
        for (int i = 1; sp.contains("account_" + i); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("account", sp.getString("account_" + i, ""));
            map.put("password", sp.getString("password_" + i, ""));
            map.put("uid", sp.getString("uid_" + i, ""));
            list.add(map);
        }
        return list;
    }

    /** Puts the account first; an earlier entry of the same name is dropped. */
    public void saveAccount(String account, String password, String uid) {
        List<HashMap<String, String>> list = getContentList();
        // The list is read before clear, because clearing wipes the keys it comes from. clear also
        // empties every other key in this file.
        SharedPreferences.Editor editor = sp(ACCOUNT_FILE).edit().clear();
        editor.putString("account_1", account).putString("password_1", password).putString("uid_1", uid);
        int n = 1;
        for (HashMap<String, String> old : list) {
            // Example: with saved entries b, a, c, saving a gives a, b, c. The old a is skipped,
            // and n caps the total at five.
            if (n < MAX && !old.get("account").equals(account)) {
                n++;
                editor.putString("account_" + n, old.get("account")).putString("password_" + n, old.get("password"))
                        .putString("uid_" + n, old.get("uid"));
            }
        }
        editor.apply();
    }
}
