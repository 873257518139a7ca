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

import com.hyphenate.chatuidemo.adapter.FriendAdapter;
import com.hyphenate.chatuidemo.domain.ContactListAction;
import com.hyphenate.chatuidemo.domain.Users;
import com.hyphenate.chatuidemo.utils.PreferenceManager;
import com.jimiws.gtq.R;
import com.melmebex.taobaoer.TaobaoerApplication;
import com.melmebex.taobaoer.base.IPPXView;
import com.melmebex.taobaoer.bean.BaseBean;
import com.melmebex.taobaoer.bean.ContactListResult;
import com.melmebex.taobaoer.presenter.PPXPresenter;
import com.melmebex.taobaoer.utils.ConvertDataUtil;
import com.melmebex.taobaoer.utils.UtilsKt;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The contacts: the friend groups stored by ConvertDataUtil, shown at once, then fetched anew from the
 * PPX getFriendList call (as MainActivity.loadFriendList asks for it) and stored again. Typing filters
 * them by nickname; tapping a friend opens the chat with them.
 */
public class ContactListFragment extends Fragment implements IPPXView {

    private final BehaviorSubject<String> lifecycle = BehaviorSubject.create();
    private FriendAdapter adapter;
    private ExpandableListView listView;
    private PPXPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_contact_list, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.lvContacts);
        adapter = new FriendAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Users user = (Users) adapter.getChild(groupPosition, childPosition);
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", user.getImUsername()));
                return true;
            }
        });
        ((EditText) view.findViewById(R.id.etContactFilter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        show();

        presenter = new PPXPresenter(TaobaoerApplication.getInstance().getApplicationComponent().getPPXApi());
        presenter.setMView(this);
        Map<String, Object> map = new HashMap<>();
        map.put("", 1);
        presenter.getFriendList(UtilsKt.getRequestJson(getActivity(), map));
        return view;
    }

    private void show() {
        ContactListAction contacts = PreferenceManager.getInstance().getContactListData();
        if (contacts == null || contacts.getGroup() == null) return;
        adapter.setGroup(new ArrayList<>(contacts.getGroup()));
        adapter.setBuddy(new ArrayList<List<Users>>(contacts.getFriend()));
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) listView.expandGroup(i);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(lifecycle, "destroy");
    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        if (baseBean instanceof ContactListResult && baseBean.isResponseSuccess()
                && ((ContactListResult) baseBean).getD() != null) {
            ConvertDataUtil.listToArray(((ContactListResult) baseBean).getD().getL());
            show();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onDestroyView() {
        lifecycle.onNext("destroy");
        super.onDestroyView();
    }
}
