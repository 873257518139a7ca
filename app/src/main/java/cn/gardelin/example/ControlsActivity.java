/*
 * Builds a demo screen for one group of controls, picked by the EXTRA_PAGE string extra, or a menu
 * of all groups when the extra is missing or unknown. onCreate turns the extra into an index into
 * PAGES, sets the matching TITLES entry as the title, inflates that page's layout and wires it up,
 * usually through one show… helper. The refresh, scroll and zoom pages share the rows adapter,
 * refreshCount and pullView with the RefreshLoadListener callbacks. Those callbacks tell the list
 * page from the scroll page by whether rows is null. On the dialogs page, camera, album and crop
 * results come back through onActivityResult into albumView and statusView, and optionDialog is
 * shown again once the requested permissions are granted.
 */
package cn.gardelin.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.gardelin.R;
import cn.gardelin.tools.album.AlbumActivity;
import cn.gardelin.tools.album.AlbumCropActivity;
import cn.gardelin.tools.album.ImageItem;
import cn.gardelin.tools.album.PhotoActivity;
import cn.gardelin.tools.album.view.AlbumOptionDialog;
import cn.gardelin.tools.album.view.AlbumSelectedView;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.view.LetterBarView;
import cn.gardelin.view.dialog.ListDialog;
import cn.gardelin.view.dialog.LoadingDialog;
import cn.gardelin.view.dialog.MessageDialog;
import cn.gardelin.view.framelayout.TimeView2;
import cn.gardelin.view.listview.PinnedHeaderListView;
import cn.gardelin.view.listview.PullToRefreshListView;
import cn.gardelin.view.listview.SlideMenuFullListView;
import cn.gardelin.view.listview.SlideMenuListView;
import cn.gardelin.view.pulltorefreshview.BasePullToRefreshView;
import cn.gardelin.view.pulltorefreshview.RefreshLoadListener;
import cn.gardelin.view.viewpager.IndexViewPager;
import cn.gardelin.view.viewpager.MBannerViewPager;
import cn.gardelin.view.webview.MHtmlWebView;
import cn.gardelin.view.webview.MLoadWebView;
import cn.gardelin.view.webview.MWebView;

/**
 * 控件示例: the library's controls and dialogs, one page each. Without the extra "page" it lists the
 * pages; a tap opens this activity again with that page's key.
 */
public class ControlsActivity extends Activity implements RefreshLoadListener {
    /**
     * Intent extra key that holds one of the PAGES keys; showMenu writes it and onCreate reads it.
     */
    public static final String EXTRA_PAGE = "page";
    /** 已选图片控件自己的拍照请求，与 AlbumOptionDialog 的拍照请求分开 */
    private static final int REQUEST_SELECTED_CAMERA = 1002;
    /** 裁剪示例要的图片大小 */
    private static final int CROP_WIDTH = 300;
    /**
     * Together with CROP_WIDTH this gives 300×200, the same 3:2 ratio as the aspect extras sent to
     * AlbumCropActivity, so the crop frame and the output size agree.
     */
    private static final int CROP_HEIGHT = 200;
    /**
     * Order matters here. PAGES[i] pairs with TITLES[i], and a menu position indexes PAGES
     * directly. The last key, "dialogs", is reached through the default branch of onCreate's
     * switch, so a new page needs entries at the same index in both arrays and its own case.
     */
    public static final String[] PAGES = {"refresh", "scroll", "zoom", "slide", "pinned", "pagers", "web", "dialogs"};
    /**
     * Shown as the menu rows and set as the activity title, so it must have exactly as many
     * entries as PAGES.
     */
    private static final String[] TITLES = {"下拉刷新列表", "下拉刷新ScrollView与侧滑菜单", "下拉缩放", "侧滑菜单列表",
            "吸顶列表与字母栏", "轮播、指示器、进度条与倒计时", "网页控件", "对话框与已选图片"};
    /**
     * Grouped by first letter, which the pinned page relies on. PinnedAdapter starts a group
     * wherever a name's letter differs from the previous one, and the letter bar jumps to the
     * first name with a letter, whose array index is also its list position.
     */
    private static final String[] NAMES = {"Alice", "Amy", "Bob", "Bill", "Carl", "Cindy", "David", "Dora", "Emma",
            "Eric", "Frank", "Fiona", "Grace", "Henry", "Helen", "Ivy", "Jack", "Jane", "Kate", "Leo", "Lily", "Mike",
            "Mary", "Nick", "Oscar", "Paul", "Rose", "Sam", "Tom", "Vera", "Will", "Yuki", "Zoe"};

    /**
     * Set only on the refresh and scroll pages; onRefresh and onLoad call refreshComplete and
     * loadComplete on it.
     */
    private BasePullToRefreshView<?> pullView;
    /**
     * Non-null only on the refresh and zoom pages; onRefresh and onLoad use null to recognise the
     * scroll page.
     */
    private ArrayAdapter<String> rows;
    /**
     * Points at a different TextView on the scroll, pagers, web and dialogs pages, and stays null
     * on the others.
     */
    private TextView statusView;
    /**
     * Set only by showDialogButtons; onActivityResult reads it for the album and camera results.
     */
    private AlbumSelectedView albumView;
    /**
     * Created once per dialogs page and reused; onRequestPermissionsResult and the camera result
     * branch both read it.
     */
    private AlbumOptionDialog optionDialog;
    /**
     * Number of refreshes so far. Each refresh inserts one extra row at the top of the list, so
     * addRows subtracts this count to keep the numbered rows continuous.
     */
    private int refreshCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        // A missing extra is null, and indexOf returns -1 for it because no key is null, so a
        // plain launch shows the menu.
        int index = Arrays.asList(PAGES).indexOf(page);
        if (index < 0) {
            showMenu();
            return;
        }
        setTitle(TITLES[index]);
        // Reached only with a page that indexOf found, so page is non-null here; the "dialogs" key
        // has no case of its own and takes the default branch.
        switch (page) {
            case "refresh":
                setContentView(R.layout.controls_refresh);
                PullToRefreshListView listView = findViewById(R.id.mPullView);
                pullView = listView;
                rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
                // Filled before the adapter is attached. With an empty adapter and refreshCount 0,
                // addRows starts at 0 and produces 第1行 to 第20行.
                addRows(20);
                ((ListView) listView.getPullListView()).setAdapter(rows);
                // This activity receives the list's refresh and load callbacks; pullView is kept
                // so they can signal completion.
                listView.setOnRefreshLoadListener(this);
                break;
            case "scroll":
                setContentView(R.layout.controls_scroll);
                pullView = findViewById(R.id.mPullView);
                pullView.setOnRefreshLoadListener(this);
                statusView = findViewById(R.id.mTvContent);
                ListView slideList = findViewById(R.id.mListView);
                // SlideAdapter sets the slide distance on whatever list it gets. Since this list
                // is not a SlideMenuListView, its constructor takes the SlideMenuFullListView
                // branch.
                slideList.setAdapter(new SlideAdapter(slideList, 6));
                break;
            case "zoom":
                setContentView(R.layout.controls_zoom);
                // The zoom page reuses rows for its small list but sets no pullView and registers
                // no RefreshLoadListener.
                rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
                addRows(4);
                ((ListView) findViewById(R.id.mListView)).setAdapter(rows);
                ((TextView) findViewById(R.id.mTvContent)).setText("PullZoomScrollView：拖到边缘后松开回弹。");
                break;
            case "slide":
                // Built in code rather than from a layout; the adapter gives it its slide distance
                // before it becomes the content view.
                SlideMenuListView slideMenuList = new SlideMenuListView(this);
                slideMenuList.setAdapter(new SlideAdapter(slideMenuList, 12));
                setContentView(slideMenuList);
                break;
            case "pinned":
                setContentView(R.layout.controls_pinned);
                showPinnedList();
                break;
            case "pagers":
                setContentView(R.layout.controls_pagers);
                showPagers();
                break;
            case "web":
                setContentView(R.layout.controls_web);
                showWebViews();
                break;
            default:
                setContentView(R.layout.controls_dialogs);
                showDialogButtons();
                break;
        }
    }

    /**
     * Lists TITLES. Each tap starts a new instance of this activity with the matching PAGES key,
     * and the menu instance stays below it in the back stack.
     */
    private void showMenu() {
        ListView menu = new ListView(this);
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TITLES));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ControlsActivity.this, ControlsActivity.class).putExtra(EXTRA_PAGE, PAGES[position]));
            }
        });
        setContentView(menu);
    }

    /**
     * Appends count rows numbered after the last numbered row; the refresh rows that onRefresh
     * inserted are left out of the count. Example: 20 rows plus 2 refreshes gives 22 items and
     * start 20, so addRows(10) adds 第21行 to 第30行.
     */
    private void addRows(int count) {
        int start = rows.getCount() - refreshCount;
        for (int i = 1; i <= count; i++) {
            rows.add("第" + (start + i) + "行");
        }
    }

    @Override
    public void onRefresh() {
        refreshCount++;
        if (rows != null) {
            rows.insert("刷新第" + refreshCount + "次", 0);
        } else {
            statusView.setText("已刷新" + refreshCount + "次");
        }
        pullView.refreshComplete();
    }

    @Override
    public void onLoad() {
        if (rows != null) {
            addRows(10);
        }
        pullView.loadComplete();
    }

    /**
     * No-op, like the three callbacks below; the demo ignores pull progress, header size and
     * content scroll.
     */
    @Override
    public void onPullStateChanged(float offset, float rate, int state) {
    }

    @Override
    public void onHeaderWidthChanged(int width) {
    }

    @Override
    public void onHeaderHeightChanged(int height) {
    }

    @Override
    public void onContentScroll(float scroll, boolean canPullDown, boolean canPullUp) {
    }

    /**
     * Collects each distinct first letter once, in the order NAMES first shows it, for the letter
     * bar. The pinned header is a row layout with its name hidden, so only the letter shows.
     */
    private void showPinnedList() {
        final PinnedHeaderListView listView = findViewById(R.id.mListView);
        final List<String> letters = new ArrayList<>();
        for (String name : NAMES) {
            String letter = name.substring(0, 1);
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        final PinnedAdapter adapter = new PinnedAdapter();
        View header = LayoutInflater.from(this).inflate(R.layout.controls_pinned_row, listView, false);
        // Hides the name part so the pinned header shows only its letter title.
        header.findViewById(R.id.mTvContent).setVisibility(View.GONE);
        listView.setPinnedHeaderView(header);
        listView.setAdapter(adapter);
        LetterBarView letterBar = findViewById(R.id.mLetterBar);
        letterBar.setLetters(letters);
        letterBar.setDialogText((TextView) findViewById(R.id.mTvLetter));
        letterBar.setOnLetterClickListener(new LetterBarView.OnLetterClickListener() {
            @Override
            public void onLetterClick(String letter) {
                // Linear search for the first name with the tapped letter. Its index is the list
                // position because PinnedAdapter has exactly one row per name; a letter with no
                // match leaves the list where it is.
                for (int i = 0; i < NAMES.length; i++) {
                    if (NAMES[i].startsWith(letter)) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
    }

    private void showPagers() {
        // Colours repeat with their labels, so each linking page at either end looks the same as
        // the real page it stands for.
        MBannerViewPager banner = findViewById(R.id.mBannerView);
        // 首尾两页是轮播的衔接页
        banner.setAdapter(new ColorPagerAdapter(new String[]{"3", "1", "2", "3", "1"},
                new int[]{0xFF3F7FBF, 0xFFE8344E, 0xFF2E9E5B, 0xFF3F7FBF, 0xFFE8344E}));
        // A plain three-page pager; its labels and colours pair up by index.
        IndexViewPager indexPager = findViewById(R.id.mIndexView);
        indexPager.setAdapter(new ColorPagerAdapter(new String[]{"第1页", "第2页", "第3页"},
                new int[]{0xFF7E57C2, 0xFFFF9800, 0xFF009688}));
        statusView = findViewById(R.id.mTvStatus);
        TimeView2 timeView = findViewById(R.id.mTimeView);
        // Keeps the status label in step with the countdown whenever TimeView2 reports a status
        // change.
        timeView.setOnTimeListener(new TimeView2.OnTimeListener() {
            @Override
            public void onStatusChanged(int status) {
                showTimeStatus(status);
            }
        });
        long now = System.currentTimeMillis();
        // The window opens one hour ago and closes 26 hours from now, with the current time
        // between the two.
        timeView.setTimeMillis(now - 3600 * 1000L, now + 26 * 3600 * 1000L, now);
        // Sets the label for the starting status rather than leaving it empty until the listener
        // fires.
        showTimeStatus(timeView.getStatus());
    }

    private void showTimeStatus(int status) {
        // Any status other than STATUS_BEFORE and STATUS_RUNNING reads as ended.
        statusView.setText(status == TimeView2.STATUS_BEFORE ? "距开始" : status == TimeView2.STATUS_RUNNING ? "距结束" : "已结束");
    }

    private void showWebViews() {
        MHtmlWebView htmlWebView = findViewById(R.id.mHtmlWebView);
        // Shows a small HTML body in MHtmlWebView; the null and false arguments leave the rest of
        // its options unset.
        htmlWebView.loadHtmlBody(null, "<h3>新人专享</h3><p>首单返现10元</p>", "text/html", "utf-8", null, false);
        final MLoadWebView loadWebView = findViewById(R.id.mLoadWebView);
        loadWebView.setWebViewListener(new MLoadWebView.WebViewListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onPageProgress(WebView view, int progress) {
            }

            @Override
            public boolean onPageFinished(WebView view, String failingUrl) {
                // Once the page has finished loading, the overlay load view is hidden to reveal
                // the WebView.
                loadWebView.getLoadView().setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Loads straight into the inner WebView from getWebView, so finishing this page triggers
        // the onPageFinished above.
        loadWebView.getWebView().loadData("<p>加载完成后隐藏加载视图</p>", "text/html; charset=utf-8", "utf-8");
        statusView = findViewById(R.id.mTvStatus);
        MWebView webView = findViewById(R.id.mWebView);
        webView.setOnScrollListener(new MWebView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Reports the vertical scroll offset in the shared status line.
                statusView.setText("MWebView 滚动到 " + scrollY);
            }
        });
        webView.loadData("<p>滚动时上方显示位置</p>", "text/html; charset=utf-8", "utf-8");
    }

    private void showDialogButtons() {
        statusView = findViewById(R.id.mTvStatus);
        albumView = findViewById(R.id.mAlbumView);
        // The selected-images view uses its own camera request code. That lets onActivityResult
        // tell its photos, which go to onCameraPhotoTaken, from the option dialog's camera result.
        albumView.setRequestCameraCode(REQUEST_SELECTED_CAMERA);
        albumView.setRequestAlbumCode(AlbumSelectedView.DEFAULT_ALBUM_REQUEST_CODE);
        albumView.setOnAlbumViewClickListener(new AlbumSelectedView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Turns every selected image's path into a file URI and opens PhotoActivity on the
                // full list, starting at the tapped position.
                ArrayList<String> urls = new ArrayList<>();
                for (ImageItem item : albumView.getImageList()) {
                    urls.add(Uri.fromFile(new File(item.getPath())).toString());
                }
                startActivity(new Intent(ControlsActivity.this, PhotoActivity.class)
                        .putExtra(PhotoActivity.EXTRA_IMAGE_URLS, urls).putExtra(PhotoActivity.EXTRA_INDEX, position));
            }
        });
        findViewById(R.id.mBtnCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a 3:2 crop at 300×200. The result comes back as a Bitmap under the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(ControlsActivity.this, AlbumCropActivity.class)
                        .putExtra(AlbumCropActivity.EXTRA_ASPECT_X, 3).putExtra(AlbumCropActivity.EXTRA_ASPECT_Y, 2)
                        .putExtra(AlbumCropActivity.EXTRA_OUTPUT_X, CROP_WIDTH)
                        .putExtra(AlbumCropActivity.EXTRA_OUTPUT_Y, CROP_HEIGHT), AlbumCropActivity.REQUEST_CODE_CROP);
            }
        });
        findViewById(R.id.mBtnMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog(ControlsActivity.this);
                dialog.setTitle("提示");
                dialog.setIconType(MessageDialog.ICON_HINT);
                dialog.setMessage("确定要领取这张优惠券吗？");
                // One listener serves both buttons, and it reports whichever button text was
                // tapped.
                MessageDialog.DialogButtonListener listener = new MessageDialog.DialogButtonListener() {
                    @Override
                    public void onClick(MessageDialog dialog, Button button, int type) {
                        statusView.setText("MessageDialog：" + button.getText());
                        dialog.dismissIfShowing();
                    }
                };
                dialog.addNegativeButton("取消", listener);
                dialog.addPositiveButton("确定", listener);
                dialog.show();
            }
        });
        findViewById(R.id.mBtnList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ListDialog dialog = new ListDialog(ControlsActivity.this);
                dialog.setTitle("配送方式");
                // Converts 48dp to pixels for the current screen density.
                dialog.setItemHeight(DensityUtils.dp2px(ControlsActivity.this, 48));
                dialog.setAdapter(new ArrayAdapter<>(ControlsActivity.this, android.R.layout.simple_list_item_1,
                        new String[]{"快递", "自提", "同城配送"}));
                dialog.getButton().setText("关闭");
                dialog.getButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        findViewById(R.id.mBtnLoading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadingDialog dialog = new LoadingDialog(ControlsActivity.this);
                dialog.showWithMessage("加载中…");
                // Runs the dismissal on the main thread through statusView's handler after 1500
                // ms, whatever was loading.
                statusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismissWithAnimation();
                    }
                }, 1500);
            }
        });
        optionDialog = new AlbumOptionDialog(this);
        optionDialog.setCallback(new AlbumOptionDialog.OptionListener() {
            @Override
            public void onAlbumSelected() {
                startActivityForResult(new Intent(ControlsActivity.this, AlbumActivity.class)
                        .putExtra(AlbumActivity.EXTRA_MAX_NUMBER_PHOTO, 6 - albumView.getImageList().size()),
                        AlbumOptionDialog.ALBUM_REQUEST_CODE);
            }

            @Override
            public void onPermissionsRequired() {
                statusView.setText("需要相机和存储权限");
            }
        });
        findViewById(R.id.mBtnOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        optionDialog.show();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == AlbumCropActivity.REQUEST_CODE_CROP) {
            // A null Bitmap clears the ImageView and reports a failed crop.
            Bitmap cropped = data.getParcelableExtra("data");
            ((ImageView) findViewById(R.id.mIvCrop)).setImageBitmap(cropped);
            statusView.setText(cropped == null ? "裁剪失败" : "裁剪：" + cropped.getWidth() + "×" + cropped.getHeight());
            return;
        } else if (requestCode == AlbumOptionDialog.ALBUM_REQUEST_CODE) {
            // Unchecked cast: the album returns its choices as a serialized list of ImageItem.
            albumView.appendImages((List<ImageItem>) data.getSerializableExtra(AlbumActivity.EXTRA_IMAGES));
        } else if (requestCode == AlbumOptionDialog.CAMERA_REQUEST_CODE) {
            // The camera wrote into the file the option dialog chose, so only that file's path
            // needs wrapping in a new ImageItem.
            File file = optionDialog.getImageFile();
            ImageItem item = new ImageItem();
            item.setPath(file.getAbsolutePath());
            albumView.appendImages(new ArrayList<>(Arrays.asList(item)));
        } else if (requestCode == REQUEST_SELECTED_CAMERA) {
            // The view handles results from its own camera request itself.
            albumView.onCameraPhotoTaken();
        }
        statusView.setText("已选" + albumView.getImageList().size() + "张");
    }

    /** 侧滑菜单的行：向左滑出“删除”，点它删去这一行。 */
    private class SlideAdapter extends BaseAdapter {
        private final ListView listView;
        private final List<String> items = new ArrayList<>();
        /**
         * 80dp in pixels. It is both the slide distance given to the list and the delete button's
         * width, so a full slide uncovers exactly the menu.
         */
        private final int menuWidth = DensityUtils.dp2px(ControlsActivity.this, 80);

        /**
         * Creates count coupon rows and tells the list how far a row slides. The list must be a
         * SlideMenuListView or a SlideMenuFullListView, because the else branch casts to the
         * latter.
         */
        SlideAdapter(ListView listView, int count) {
            this.listView = listView;
            for (int i = 1; i <= count; i++) {
                items.add("优惠券 " + i);
            }
            if (listView instanceof SlideMenuListView) {
                ((SlideMenuListView) listView).setDistance(menuWidth);
            } else {
                ((SlideMenuFullListView) listView).setDistance(menuWidth);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row every time instead of reusing convertView, so widths and the
            // delete listener are set anew on every bind. Example at density 3 on a 1080px screen:
            // the content is 1080px, the menu 240px and the first child 1320px.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.controls_slide_row, parent, false);
            TextView content = row.findViewById(R.id.mTvContent);
            content.setText(items.get(position));
            // 行内容与菜单并排，比行宽出菜单的宽度，滑开时露出菜单
            content.getLayoutParams().width = DensityUtils.getDisplayMetrics(parent.getContext()).widthPixels;
            ((ViewGroup) row).getChildAt(0).getLayoutParams().width = content.getLayoutParams().width + menuWidth;
            TextView delete = row.findViewById(R.id.mTvDelete);
            delete.getLayoutParams().width = menuWidth;
            // The captured position is the row's position when it was bound. notifyDataSetChanged
            // rebinds every row after a removal, so the remaining rows get fresh positions.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }

    /** 按首字母分组的名单；每组第一行显示字母，列表顶部的字母吸顶。 */
    private class PinnedAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        /**
         * First letter of the name at a position; the group key for both rows and the header.
         */
        private String letterAt(int position) {
            return NAMES[position].substring(0, 1);
        }

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView, which is safe because every bind sets both text views and the
            // title's visibility.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.controls_pinned_row, parent, false);
            TextView title = row.findViewById(R.id.mTvTitle);
            title.setText(letterAt(position));
            // Shows the letter only on the first name of each group, at position 0 or where the
            // previous name starts with a different letter. Amy, at 1, follows Alice and is
            // hidden; Bob, at 2, is shown.
            title.setVisibility(position == 0 || !letterAt(position - 1).equals(letterAt(position)) ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.mTvContent)).setText(NAMES[position]);
            return row;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            // Positions outside NAMES hide the pinned header.
            if (position < 0 || position >= NAMES.length) {
                return STATE_GONE;
            }
            // On the last name of a group the next row starts a new letter, so that row pushes the
            // header up. Example: position 1 (Amy) before Bob. The final name, Zoe, has no next
            // row and stays VISIBLE.
            if (position + 1 < NAMES.length && !letterAt(position + 1).equals(letterAt(position))) {
                return STATE_PUSHED_UP;
            }
            return STATE_VISIBLE;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            ((TextView) header.findViewById(R.id.mTvTitle)).setText(letterAt(position));
        }

        @Override
        public void onScrollPositionChanged(View view, int firstVisibleItem, boolean isTouch) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    /** 每页一个带文字的色块。 */
    private static class ColorPagerAdapter extends PagerAdapter {
        /**
         * Parallel arrays: the page count comes from labels, and colors is indexed by the same
         * position.
         */
        private final String[] labels;
        private final int[] colors;

        ColorPagerAdapter(String[] labels, int[] colors) {
            this.labels = labels;
            this.colors = colors;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view: instantiateItem returns the TextView it added, and
            // destroyItem removes that same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(labels[position]);
            page.setTextColor(Color.WHITE);
            // TextView.setTextSize with no unit treats 24 as scaled pixels.
            page.setTextSize(24);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(colors[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
