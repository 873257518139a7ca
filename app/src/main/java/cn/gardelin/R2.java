package cn.gardelin;

/**
 * The library's resource table: each nested class names the app's resources (com.jimiws.gtq.R)
 * under the names the library code uses.
 */
public final class R2 {
    public static final class LayoutRes {
        public static final int activity_album = com.jimiws.gtq.R.layout.activity_album;
        public static final int activity_album_crop = com.jimiws.gtq.R.layout.activity_album_crop;
        public static final int activity_album_dir_list = com.jimiws.gtq.R.layout.activity_album_dir_list;
        public static final int activity_album_photo_preview = com.jimiws.gtq.R.layout.activity_album_photo_preview;
        public static final int activity_album_preview = com.jimiws.gtq.R.layout.activity_album_preview;
        public static final int adapter_album = com.jimiws.gtq.R.layout.adapter_album;
        public static final int adapter_album_image = com.jimiws.gtq.R.layout.adapter_album_image;
        public static final int adapter_album_image_add = com.jimiws.gtq.R.layout.adapter_album_image_add;
        public static final int dialog_list = com.jimiws.gtq.R.layout.dialog_list;
        public static final int dialog_mdialog = com.jimiws.gtq.R.layout.dialog_mdialog;
        public static final int view_album_option = com.jimiws.gtq.R.layout.view_album_option;
        public static final int view_default_time2 = com.jimiws.gtq.R.layout.view_default_time2;
        public static final int view_loading = com.jimiws.gtq.R.layout.view_loading;
    }

    public static final class IdRes {
        public static final int mBottomView = com.jimiws.gtq.R.id.mBottomView;
        public static final int mBtnBack = com.jimiws.gtq.R.id.mBtnBack;
        public static final int mBtnContainer = com.jimiws.gtq.R.id.mBtnContainer;
        public static final int mBtnFinish = com.jimiws.gtq.R.id.mBtnFinish;
        public static final int mButton = com.jimiws.gtq.R.id.mButton;
        public static final int mCheckBox = com.jimiws.gtq.R.id.mCheckBox;
        public static final int mCheckLayout = com.jimiws.gtq.R.id.mCheckLayout;
        public static final int mCloseLayout = com.jimiws.gtq.R.id.mCloseLayout;
        public static final int mDialogContainer = com.jimiws.gtq.R.id.mDialogContainer;
        public static final int mDialogView = com.jimiws.gtq.R.id.mDialogView;
        public static final int mDraweeView = com.jimiws.gtq.R.id.mDraweeView;
        public static final int mEmptyView1 = com.jimiws.gtq.R.id.mEmptyView1;
        public static final int mEmptyView2 = com.jimiws.gtq.R.id.mEmptyView2;
        public static final int mGridView = com.jimiws.gtq.R.id.mGridView;
        public static final int mHeaderView = com.jimiws.gtq.R.id.mHeaderView;
        public static final int mImgIcon = com.jimiws.gtq.R.id.mImgIcon;
        public static final int mIvIcon = com.jimiws.gtq.R.id.mIvIcon;
        public static final int mLayoutClick = com.jimiws.gtq.R.id.mLayoutClick;
        public static final int mLineBottom = com.jimiws.gtq.R.id.mLineBottom;
        public static final int mLineTop = com.jimiws.gtq.R.id.mLineTop;
        public static final int mListView = com.jimiws.gtq.R.id.mListView;
        public static final int mPhotoDraweeView = com.jimiws.gtq.R.id.mPhotoDraweeView;
        public static final int mRecyclerView = com.jimiws.gtq.R.id.mRecyclerView;
        public static final int mTvAlbum = com.jimiws.gtq.R.id.mTvAlbum;
        public static final int mTvCamera = com.jimiws.gtq.R.id.mTvCamera;
        public static final int mTvCancel = com.jimiws.gtq.R.id.mTvCancel;
        public static final int mTvContent = com.jimiws.gtq.R.id.mTvContent;
        public static final int mTvDays1 = com.jimiws.gtq.R.id.mTvDays1;
        public static final int mTvDays2 = com.jimiws.gtq.R.id.mTvDays2;
        public static final int mTvHours1 = com.jimiws.gtq.R.id.mTvHours1;
        public static final int mTvLoadMessage = com.jimiws.gtq.R.id.mTvLoadMessage;
        public static final int mTvMinutes1 = com.jimiws.gtq.R.id.mTvMinutes1;
        public static final int mTvNumber = com.jimiws.gtq.R.id.mTvNumber;
        public static final int mTvPreview = com.jimiws.gtq.R.id.mTvPreview;
        public static final int mTvSeconds1 = com.jimiws.gtq.R.id.mTvSeconds1;
        public static final int mTvSymbol1 = com.jimiws.gtq.R.id.mTvSymbol1;
        public static final int mTvSymbol2 = com.jimiws.gtq.R.id.mTvSymbol2;
        public static final int mTvTitle = com.jimiws.gtq.R.id.mTvTitle;
        public static final int mViewPager = com.jimiws.gtq.R.id.mViewPager;
    }

    public static final class DrawableIds {
        public static final int icon_album_back_white = com.jimiws.gtq.R.drawable.icon_album_back_white;
        public static final int icon_alum_defualt_photo = com.jimiws.gtq.R.drawable.icon_alum_defualt_photo;
        public static final int logo_m_error = com.jimiws.gtq.R.drawable.logo_m_error;
        public static final int logo_m_hint = com.jimiws.gtq.R.drawable.logo_m_hint;
        public static final int logo_m_succ = com.jimiws.gtq.R.drawable.logo_m_succ;
        public static final int selector_dialog_btn1 = com.jimiws.gtq.R.drawable.selector_dialog_btn1;
        public static final int shape_hollow_circle_white = com.jimiws.gtq.R.drawable.shape_hollow_circle_white;
        public static final int shape_solid_circle_pink = com.jimiws.gtq.R.drawable.shape_solid_circle_pink;
    }

    public static final class RStyle {
        public static final int album_menu = com.jimiws.gtq.R.style.album_menu;
        public static final int mdailog = com.jimiws.gtq.R.style.mdailog;
        public static final int mdialog_loading = com.jimiws.gtq.R.style.mdialog_loading;
        public static final int translucent_mdailog = com.jimiws.gtq.R.style.translucent_mdailog;
    }

    public static final class Color {
        public static final int color_progressbar_default_force = com.jimiws.gtq.R.color.color_progressbar_default_force;
        public static final int dialog_font_color = com.jimiws.gtq.R.color.dialog_font_color;
        public static final int transparent = com.jimiws.gtq.R.color.transparent;
    }

    public static final class Dimen {
        public static final int font_m_size = com.jimiws.gtq.R.dimen.font_m_size;
    }

    public static final class Anim {
        public static final int anim_uidialog_close = com.jimiws.gtq.R.anim.anim_uidialog_close;
    }

    public static final class Styleable {
        public static final int[] AlbumSelectedView = com.jimiws.gtq.R.styleable.AlbumSelectedView;
        public static final int AlbumSelectedView_album_adapter_image = com.jimiws.gtq.R.styleable.AlbumSelectedView_album_adapter_image;
        public static final int AlbumSelectedView_album_adapter_image_add = com.jimiws.gtq.R.styleable.AlbumSelectedView_album_adapter_image_add;
        public static final int AlbumSelectedView_album_max_number = com.jimiws.gtq.R.styleable.AlbumSelectedView_album_max_number;
        public static final int[] HorizontalView = com.jimiws.gtq.R.styleable.HorizontalView;
        public static final int HorizontalView_child_horizontalSpacing = com.jimiws.gtq.R.styleable.HorizontalView_child_horizontalSpacing;
        public static final int HorizontalView_child_orientation = com.jimiws.gtq.R.styleable.HorizontalView_child_orientation;
        public static final int HorizontalView_child_verticalSpacing = com.jimiws.gtq.R.styleable.HorizontalView_child_verticalSpacing;
        public static final int[] IndexViewPager = com.jimiws.gtq.R.styleable.IndexViewPager;
        public static final int IndexViewPager_hollow_circle = com.jimiws.gtq.R.styleable.IndexViewPager_hollow_circle;
        public static final int IndexViewPager_solid_circle = com.jimiws.gtq.R.styleable.IndexViewPager_solid_circle;
        public static final int[] LetterBarView = com.jimiws.gtq.R.styleable.LetterBarView;
        public static final int LetterBarView_textColor = com.jimiws.gtq.R.styleable.LetterBarView_textColor;
        public static final int LetterBarView_textSelectedColor = com.jimiws.gtq.R.styleable.LetterBarView_textSelectedColor;
        public static final int LetterBarView_textSize = com.jimiws.gtq.R.styleable.LetterBarView_textSize;
        public static final int[] MLoadWebView = com.jimiws.gtq.R.styleable.MLoadWebView;
        public static final int MLoadWebView_loadview = com.jimiws.gtq.R.styleable.MLoadWebView_loadview;
        public static final int MLoadWebView_webview = com.jimiws.gtq.R.styleable.MLoadWebView_webview;
        public static final int[] MTextWebView = com.jimiws.gtq.R.styleable.MTextWebView;
        public static final int MTextWebView_background_color = com.jimiws.gtq.R.styleable.MTextWebView_background_color;
        public static final int MTextWebView_font_color = com.jimiws.gtq.R.styleable.MTextWebView_font_color;
        public static final int MTextWebView_font_size = com.jimiws.gtq.R.styleable.MTextWebView_font_size;
        public static final int MTextWebView_html = com.jimiws.gtq.R.styleable.MTextWebView_html;
        public static final int[] ProgressBar = com.jimiws.gtq.R.styleable.ProgressBar;
        public static final int ProgressBar_back_color = com.jimiws.gtq.R.styleable.ProgressBar_back_color;
        public static final int ProgressBar_current_count = com.jimiws.gtq.R.styleable.ProgressBar_current_count;
        public static final int ProgressBar_fore_color = com.jimiws.gtq.R.styleable.ProgressBar_fore_color;
        public static final int ProgressBar_line_color = com.jimiws.gtq.R.styleable.ProgressBar_line_color;
        public static final int ProgressBar_max_count = com.jimiws.gtq.R.styleable.ProgressBar_max_count;
        public static final int[] TimeView = com.jimiws.gtq.R.styleable.TimeView;
        public static final int TimeView_is_padded = com.jimiws.gtq.R.styleable.TimeView_is_padded;
        public static final int TimeView_time_content_view = com.jimiws.gtq.R.styleable.TimeView_time_content_view;
        public static final int TimeView_time_show_day = com.jimiws.gtq.R.styleable.TimeView_time_show_day;
        public static final int TimeView_time_status_none_color = com.jimiws.gtq.R.styleable.TimeView_time_status_none_color;
        public static final int[] UISelector = com.jimiws.gtq.R.styleable.UISelector;
        public static final int UISelector_ui_selector_left_bottom_radius = com.jimiws.gtq.R.styleable.UISelector_ui_selector_left_bottom_radius;
        public static final int UISelector_ui_selector_left_top_radius = com.jimiws.gtq.R.styleable.UISelector_ui_selector_left_top_radius;
        public static final int UISelector_ui_selector_line_width = com.jimiws.gtq.R.styleable.UISelector_ui_selector_line_width;
        public static final int UISelector_ui_selector_normal_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_normal_color;
        public static final int UISelector_ui_selector_normal_line_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_normal_line_color;
        public static final int UISelector_ui_selector_normal_text_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_normal_text_color;
        public static final int UISelector_ui_selector_pressed_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_pressed_color;
        public static final int UISelector_ui_selector_pressed_line_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_pressed_line_color;
        public static final int UISelector_ui_selector_pressed_text_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_pressed_text_color;
        public static final int UISelector_ui_selector_radius = com.jimiws.gtq.R.styleable.UISelector_ui_selector_radius;
        public static final int UISelector_ui_selector_right_bottom_radius = com.jimiws.gtq.R.styleable.UISelector_ui_selector_right_bottom_radius;
        public static final int UISelector_ui_selector_right_top_radius = com.jimiws.gtq.R.styleable.UISelector_ui_selector_right_top_radius;
        public static final int UISelector_ui_selector_shape = com.jimiws.gtq.R.styleable.UISelector_ui_selector_shape;
        public static final int UISelector_ui_selector_show_border = com.jimiws.gtq.R.styleable.UISelector_ui_selector_show_border;
        public static final int UISelector_ui_selector_unable_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_unable_color;
        public static final int UISelector_ui_selector_unable_line_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_unable_line_color;
        public static final int UISelector_ui_selector_unable_text_color = com.jimiws.gtq.R.styleable.UISelector_ui_selector_unable_text_color;
        public static final int[] WrapwordLayout = com.jimiws.gtq.R.styleable.WrapwordLayout;
        public static final int WrapwordLayout_horizontalSpacing = com.jimiws.gtq.R.styleable.WrapwordLayout_horizontalSpacing;
        public static final int WrapwordLayout_verticalSpacing = com.jimiws.gtq.R.styleable.WrapwordLayout_verticalSpacing;
    }
}
