/*
 * A lazily created singleton over one private SharedPreferences file, reached through the
 * Application context on every call. The contact list is stored as a single Gson JSON string,
 * written by saveContactListData and read back by getContactListData. ContactListFragment.show
 * uses that stored copy. The avatar key is only read here.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.melmebex.taobaoer.TaobaoerApplication;

/** The chat part's own settings file: the stored contact list and the current user's avatar. */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_CONTACT_LIST = "SHARED_KEY_CONTACT_LIST";
    private static final String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
    private static PreferenceManager instance;

    /**
     * Synchronized, so two threads calling at once can't each create an instance.
     */
    public synchronized static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    /**
     * Looked up on every call through TaobaoerApplication.getContext, which is null until
     * Application.onCreate has run, so this class can't be used before then.
     */
    private SharedPreferences prefs() {
        return TaobaoerApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void saveContactListData(ContactListAction action) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // getContactListData right after already sees the new list.
        prefs().edit().putString(SHARED_KEY_CONTACT_LIST, new Gson().toJson(action)).apply();
    }

    /** The stored contact list, or null when none was saved. */
    public ContactListAction getContactListData() {
        // Gson returns null for a null JSON string, which is how "nothing saved" becomes null
        // here.
        return new Gson().fromJson(prefs().getString(SHARED_KEY_CONTACT_LIST, null), ContactListAction.class);
    }

    public String getCurrentUserAvatar() {
        return prefs().getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
    }
}
