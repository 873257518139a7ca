/*
 * Keeps a contacts screen in step with the stored friend groups through two shared fields, adapter
 * and listView. Both are null until onCreateView builds them, and show() quietly returns until
 * then. onCreateView wires a tap on a child row to open ChatActivity with that friend's IM
 * username as "userId". It also hooks the search box into the adapter's filter, then calls show()
 * once, so data saved before the view existed is displayed. After every refill or filter pass,
 * expandAll opens each group again.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;

import com.hyphenate.chatuidemo.adapter.FriendAdapter;
import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.hyphenate.chatuidemo.domain.Users;
import com.hyphenate.chatuidemo.utils.PreferenceManager;
import com.jimiws.gtq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts: the friend groups stored by ConvertDataUtil (MainActivity.loadFriendList fetches them and
 * its holder calls show() once they are stored), each group expanded. Typing filters them by nickname;
 * tapping a friend opens the chat with them.
 */
public class ContactListFragment extends Fragment {

    /**
     * Null until onCreateView runs; show() checks it, so a call from the holding activity before
     * the view exists does nothing.
     */
    private FriendAdapter adapter;
    private ExpandableListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_contact_list, container, false);
        listView = view.findViewById(R.id.lvContacts);
        adapter = new FriendAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's children are Users, so the cast holds for any row the list hands
                // back.
                Users user = (Users) adapter.getChild(groupPosition, childPosition);
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", user.getImUsername()));
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        ((EditText) view.findViewById(R.id.etContactFilter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter works off the UI thread and calls the listener on the UI thread
                // once results are published, so groups are re-expanded only after the filtered
                // data is in place.
                adapter.getFilter().filter(s, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        expandAll();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs after the adapter exists; otherwise show() would hit its null guard and the stored
        // list would stay hidden until the next call.
        show();
        return view;
    }

    /** Shows the stored contacts. */
    public void show() {
        ContactListAction contacts = PreferenceManager.getInstance().getContactListData();
        // Three cases leave the list as it is: no view yet, nothing ever saved (getContactListData
        // gives null), or a saved list without groups.
        if (adapter == null || contacts == null || contacts.getGroup() == null) return;
        // The lists are copied, so later changes inside the adapter don't touch the parsed
        // ContactListAction.
        adapter.setGroup(new ArrayList<>(contacts.getGroup()));
        adapter.setBuddy(new ArrayList<List<Users>>(contacts.getFriend()));
        adapter.notifyDataSetChanged();
        // Expanding after notifyDataSetChanged means getGroupCount already sees the new group
        // count.
        expandAll();
    }

    private void expandAll() {
        // Uses the adapter's current count, so after filtering only the groups that remain are
        // expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) listView.expandGroup(i);
    }
}
