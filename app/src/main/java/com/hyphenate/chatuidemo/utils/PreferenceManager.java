package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.melmebex.taobaoer.TaobaoerApplication;

/** The chat part's settings, in their own SharedPreferences file (so far: the contact list). */
public class PreferenceManager {
    private static final String FILE = "chat_prefs";
    private static final String KEY_CONTACT_LIST = "contact_list";
    private static PreferenceManager instance;
    private final SharedPreferences prefs;

    private PreferenceManager(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) instance = new PreferenceManager(TaobaoerApplication.getContext());
        return instance;
    }

    public void saveContactListData(ContactListAction action) {
        prefs.edit().putString(KEY_CONTACT_LIST, new Gson().toJson(action)).apply();
    }

    public ContactListAction getContactListData() {
        return new Gson().fromJson(prefs.getString(KEY_CONTACT_LIST, null), ContactListAction.class);
    }
}
