/*
 * Feeds an ExpandableListView with users grouped under string keys, and lets a text search narrow
 * them to one group of matches. Callers hand over lists with setGroup and setBuddy, then call
 * notifyDataSetChanged, which snapshots both into copyGroups and copyUserList. MyFilter searches
 * that snapshot, and publishResults rewrites group and buddy in place, either restoring the
 * snapshot or putting every match under one group. isFilter, raised by getFilter and dropped on an
 * empty query, decides both what publishResults writes and whether getGroupView shows headers.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chatuidemo.R;
import com.hyphenate.chatuidemo.domain.Users;
import com.hyphenate.chatuidemo.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseExpandableListAdapter{
	private List<String> group = new ArrayList<>();
	private List<List<Users>> buddy = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	// set while the filter refreshes the list, so the unfiltered copies are kept
	private boolean notiyfyByFilter;
	
	private MyFilter myFilter;
    private boolean isFilter = false;

	private List<String> copyGroups;

	private List<List<Users>> copyUserList;

	public FriendAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		copyGroups = new ArrayList<>();
		// group and buddy are still empty here, so both snapshots start empty and only fill on the
		// first outside notifyDataSetChanged.
		copyGroups.addAll(group);
		copyUserList = new ArrayList<>();
		copyUserList.addAll(buddy);
		
	}

	/**
	 * Keeps the caller's list itself, so the clear-and-refill in publishResults changes the
	 * caller's list too.
	 */
	public void setGroup(List<String> group) {
		this.group = group;
	}

	public void setBuddy(List<List<Users>> buddy) {
		this.buddy = buddy;
	}

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when buddy is empty, which getChildView checks before binding.
        if (buddy != null && buddy.size()>0 ) {
            return buddy.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so a row whose user has no avatar never shows an
        // image left from an earlier bind.
        convertView = inflater.inflate(R.layout.em_friend_list_child_item, null);
        TextView nickNameTv = convertView.findViewById(R.id.tvNickName);
        ImageView avatarIv = convertView.findViewById(R.id.ivAvatar);
        Object child = getChild(groupPosition, childPosition);
        if(child != null){
            Users user = (Users) child;
            nickNameTv.setText(user.getNikename());
            // With no avatar the layout's own image stays; with one, the placeholder shows until
            // Glide finishes loading.
            if (!TextUtils.isEmpty(user.getAvatar())){
                Glide.with(context).load(user.getAvatar()+ "!j150")
                        .apply(RequestOptions.placeholderOf(R.drawable.icon_default_head))
                        .into(avatarIv);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (buddy.isEmpty()) ? 0 : buddy.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // On an empty list this yields the Integer 0, whose toString "0" is what getGroupView
        // passes to getGroupName.
        return (group.isEmpty()) ? 0 : group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // While a search is active the header becomes an empty layout, so the single result group
        // reads as a flat list.
        if (!isFilter) {
            convertView = inflater.inflate(R.layout.em_friend_list_group_item, null);
            TextView groupName = convertView.findViewById(R.id.buddy_listview_group_name);
            TextView peopleNum = convertView.findViewById(R.id.buddy_listview_people_num);
            groupName.setText(DisplayUtils.INSTANCE.getGroupName(getGroup(groupPosition).toString()));
            // For example, a group holding 3 users shows "3人".
            peopleNum.setText(getChildrenCount(groupPosition)+ "人");
        }else{
            convertView = inflater.inflate(R.layout.em_empty_layout, null);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, as getGroupId and getChildId return.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

	public Filter getFilter() {
        // Raised on every call, even before any text is typed; performFiltering lowers it again
        // when the query is empty.
        isFilter = true;
        if (myFilter == null) {
            // The filter is created once; it searches the snapshot of the last outside notify, so
            // later setBuddy calls reach it too.
            myFilter = new MyFilter(buddy);
        }
        return myFilter;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Only outside notifies refresh the snapshot; addAll copies inner list references, so
        // snapshot and buddy share the same per-group lists.
        if (!notiyfyByFilter) {
            copyUserList.clear();
           copyUserList.addAll(buddy);
            copyGroups.clear();
            copyGroups.addAll(group);
        }
    }

    protected class MyFilter extends Filter {
        List<List<Users>> mOriginalList = null;
        

        public MyFilter(List<List<Users>> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalList == null) {
                mOriginalList = new ArrayList<>();
            }
            // An empty or null query restores the snapshot; with zero snapshot groups the count is
            // 0 and publishResults invalidates instead of notifying.
            if (prefix == null || prefix.length() == 0) {
                isFilter = false;
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                // publishResults clears and refills buddy in place, and buddy may be the list this
                // filter was given, so after one filtered pass it can hold only the result group.
                // The full snapshot is searched instead.
                if (mOriginalList != copyUserList){
                    mOriginalList =  copyUserList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalList.size();
                final ArrayList<List<Users>> newValues = new ArrayList<>();
                final List<Users> users = new ArrayList<>();
                // Each group is scanned separately, so a user listed in two groups is added twice.
                for (int i = 0; i < count; i++) {
                    final int userCount = mOriginalList.get(i).size();
                    for (int j = 0 ; j < userCount ; j++){
                        Users value =  mOriginalList.get(i).get(j);
                        String nameString = value.getNikename();
                        // For example, prefix "an" against nickname "Dan Lee" is found at index 1,
                        // so the user is added.
                        if(nameString.indexOf(prefixString)!=-1){
                            users.add(value);
                        }else{
                            // match any space-separated word of the nickname by prefix
                            String words[] = nameString.split(" ");
                            int wordCount = words.length;
                            for (int k = 0; k < wordCount; k++) {
                                String word = words[k];
                                if (word.startsWith(prefixString)) {
                                    users.add(value);
                                    break;
                                }
                            }
                        }
                    }
                }
                // all matches go into a single group
                newValues.add(0,users);

                results.values = newValues;
                // count is the number of groups, which is 1 here even when nothing matched, so
                // publishResults still notifies and shows one empty group.
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // The branch follows isFilter rather than the results, so an empty query restores
            // copyGroups and copyUserList directly.
            if (!isFilter){
                group.clear();
                group.addAll(copyGroups);
                buddy.clear();
                buddy.addAll(copyUserList);
            }else {
                group.clear();
                // All matches sit under this one fixed key, whose header getGroupView hides while
                // isFilter is set.
                group.add("101");
                buddy.clear();
                buddy.addAll((ArrayList<List<Users>>)results.values);
            }
            if (results.count > 0) {
                // The flag stops the overridden notifyDataSetChanged from overwriting the full
                // snapshot with the filtered lists; it is lowered right after so later outside
                // notifies snapshot again.
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
            
        }
    }
}
