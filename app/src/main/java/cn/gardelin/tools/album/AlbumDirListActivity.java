/*
 * Shows the scanned album folders passed in the "data" extra and reports the user's choice through
 * local broadcasts on AlbumActivity.ACTION_RECEIVER. AlbumActivity and AlbumCropActivity both
 * listen on that action. Picking a folder sends CMD_CHANGE_DIR with that folder, while Cancel or
 * Back sends CMD_CLOSE so the listening screen ends too. After sending, this screen finishes.
 */
package cn.gardelin.tools.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gardelin.R;

import java.util.ArrayList;

/**
 * 相册目录列表页面
 */
public class AlbumDirListActivity extends Activity {

    private Context context = this;
    private TextView cancelView;//点击取消
    private ListView listView;//目录列表
    private FolderListAdapter adapter;//目录列表适配器
    private ArrayList<AlbumFolder> dirs;//目录列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_dir_list);
        initViews();
    }

    private void initViews() {
        // A missing extra becomes an empty list, so the adapter gets a non-null list and shows no
        // rows.
        dirs = (ArrayList<AlbumFolder>) getIntent().getSerializableExtra("data");
        if (dirs == null) {
            dirs = new ArrayList<>();
        }
        cancelView = findViewById(R.id.mTvCancel);
        listView = findViewById(R.id.mListView);
        adapter = new FolderListAdapter(context, dirs, new DirItemListener());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cancelView.setOnClickListener(new CloseClickListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(AlbumActivity.ACTION_RECEIVER);
            intent.putExtra("cmd", AlbumActivity.CMD_CLOSE);
            // Back sends the same close command as Cancel, so the album screen underneath finishes
            // as well.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 点击取消按钮回调
     */
    private class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mTvCancel) {
                Intent intent = new Intent(AlbumActivity.ACTION_RECEIVER);
                intent.putExtra("cmd", AlbumActivity.CMD_CLOSE);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                finish();
            }
        }
    }

    /**
     * 点击某个目录回调
     */
    private class DirItemListener implements FolderListAdapter.OnFolderClickListener {

        @Override
        public void onClick(int position) {
            Intent intent = new Intent(AlbumActivity.ACTION_RECEIVER);
            intent.putExtra("cmd", AlbumActivity.CMD_CHANGE_DIR);
            // The folder is put into the broadcast as a Serializable extra, and the receiver casts
            // it back to AlbumFolder.
            intent.putExtra("data", dirs.get(position));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            finish();
        }
    }
}
