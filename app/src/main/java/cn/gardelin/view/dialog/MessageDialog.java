/*
 * Message dialog with an icon, title, text and up to three styled action buttons created in code.
 * Callers set the texts and icon and register buttons with the add methods, which only queue a
 * type, a new Button and a listener. show sizes the buttons by their count, sorts them by type,
 * rebuilds the button row, picks the icon and then shows the dialog. Clicks go through
 * ButtonClickAdapter to the caller's listener with this dialog and the button type. That path does
 * not dismiss the dialog, so listeners call dismiss or dismissIfShowing themselves.
 */
package cn.gardelin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardelin.R;
import cn.gardelin.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageDialog extends Dialog {
    private Resources resources;
    private Context context;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout buttonContainer;

    private MessageDialog self = this;
    /**
     * Buttons queued by the add methods; they are styled and placed only when show runs, and they
     * stay in the list across shows.
     */
    private List<ButtonEntry> buttons = new ArrayList<>();

    private LinearLayout rootView;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Explicit icon; when set it takes precedence over iconType in show.
     */
    private Drawable icon;

    public static final int TYPE_POSITIVE = 1;  // 1，确认，成功，肯定操作
    public static final int TYPE_NEGATIVE = 2;  // 2，取消，失败，否定操作
    public static final int TYPE_NEUTRAL = 3;   // 3，其它，放弃，中间操作

    public static final int ICON_ERROR = 411;    // 错误图标
    public static final int ICON_SUCCESS = 205;  // 成功图标
    public static final int ICON_HINT = 102;     // 提示图标

    /**
     * Chooses a built-in image when no explicit icon is set; any value other than the hint and
     * success constants shows the error image.
     */
    public int iconType = ICON_HINT;
    public int dialogWidth = 0;

    public MessageDialog(Context context) {
        super(context, R.style.mdailog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        resources = this.context.getResources();
        // 80% of screen width, e.g. 864 px on a 1080 px wide screen; show also uses it to size
        // three buttons.
        dialogWidth = (int)(DensityUtils.getDisplayMetrics(context).widthPixels * 0.80);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_mdialog, null);
        contentLayout = rootView.findViewById(R.id.mDialogContainer);
        iconView = rootView.findViewById(R.id.mImgIcon);
        titleView = rootView.findViewById(R.id.mTvTitle);
        messageView = rootView.findViewById(R.id.mTvContent);
        buttonContainer = rootView.findViewById(R.id.mBtnContainer);
        layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParams);
        setContentView(rootView);
    }

    private LinearLayout.LayoutParams createButtonLayoutParams(int buttonWidth, int buttonHeight) {
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        // Each button gets a 10 dp left margin, the gap allowed for between buttons in the
        // three-button width.
        buttonParams.leftMargin = DensityUtils.dp2px(context, 10f);
        return buttonParams;
    }

    public void setTitle(String msg) {
        if (msg != null)
            titleView.setText(msg);
    }

    public void setIcon(int iconId) {
        Resources resources = context.getResources();
        // An unknown id makes getDrawable throw Resources.NotFoundException, so iconId must name
        // an existing drawable.
        Drawable drawable = resources.getDrawable(iconId);  // 由iconId生成对应drawable
        if (drawable != null) {
            this.icon = drawable;
        }
    }

    public void setIcon(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        if (bitmapDrawable != null) {
            this.icon = bitmapDrawable;
        }
    }

    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            this.icon = drawable;
        }
    }

    public void setIcon(byte[] data) {
        if (data != null && data.length > 0) {
            // decodeByteArray returns null for bytes it cannot decode, in which case the current
            // icon is kept.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                if (bitmapDrawable != null) {
                    this.icon = bitmapDrawable;
                }
            }
        }
    }

    public void setIconType(int type) {
        iconType = type;
    }

    public void setMessage(String msg) {
        if (msg != null) {
            messageView.setText(msg);
            // Visibility changes only when text is given; a null message leaves the view as it
            // was.
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void addPositiveButton(String buttonName, DialogButtonListener buttonListener) {
        // A null or empty name queues nothing; the white text color set here is replaced when show
        // styles the button.
        if (buttonName != null && buttonName.length() > 0) {
            Button button = new Button(context);
            button.setText(buttonName);
            button.setTextColor(Color.WHITE);
            ButtonEntry buttonEntry = new ButtonEntry(MessageDialog.TYPE_POSITIVE, button, buttonListener);
            buttons.add(buttonEntry);
        }
    }

    public void addNegativeButton(String buttonName, DialogButtonListener buttonListener) {
        if (buttonName != null && buttonName.length() > 0) {
            Button button = new Button(context);
            button.setText(buttonName);
            ButtonEntry buttonEntry = new ButtonEntry(MessageDialog.TYPE_NEGATIVE, button, buttonListener);
            buttons.add(buttonEntry);
        }
    }

    public void addNeutralButton(String buttonName, DialogButtonListener buttonListener) {
        if (buttonName != null && buttonName.length() > 0) {
            Button button = new Button(context);
            button.setText(buttonName);
            ButtonEntry buttonEntry = new ButtonEntry(MessageDialog.TYPE_NEUTRAL, button, buttonListener);
            buttons.add(buttonEntry);
        }
    }

    public void show() {
        if (buttons != null && buttons.size() > 0) {
            int buttonWidth = 0;
            int buttonHeight = DensityUtils.dp2px(context, 40f);
            // Width depends on how many buttons are queued: one or two get 80 dp each, while three
            // share the dialog width minus 20 dp on each side and two 10 dp gaps, e.g. (864 - 120
            // - 60) / 3 = 228 px at density 3. With four or more no case matches and the width
            // stays 0.
            switch (buttons.size()) {
                case 1:
                case 2:
                    buttonWidth = DensityUtils.dp2px(context, 80f);
                    break;
                case 3:
                    int marginW = DensityUtils.dp2px(context, 20f); // 减去两边留白和按钮之间的间距
                    int marginN = DensityUtils.dp2px(context, 10f);
                    buttonWidth = (dialogWidth - marginW * 2 - marginN * 2) / 3;
                    break;
            }

            // 按类型顺序来排序按钮列表，根据新的顺序按顺序向父视图添加按钮
            Collections.sort(buttons, new ButtonComparator());
            // 再次显示时按钮已在父视图中，先移除再按顺序添加
            buttonContainer.removeAllViews();
            for (ButtonEntry be : buttons) {
                int buttonType = be.getType();
                Button button = be.getButton();
                button.setLayoutParams(createButtonLayoutParams(buttonWidth, buttonHeight));
                // Styling is applied on every show, overriding any color or size set when the
                // button was added.
                button.setTextColor(resources.getColor(R.color.dialog_font_color));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.font_m_size));
                button.setPadding(5, 0, 5, 0);
                button.setBackgroundResource(R.drawable.selector_dialog_btn1);
                DialogButtonListener buttonListener = be.getListener();
                // A new click adapter is attached on each show and carries the button's type, so
                // the listener can tell which action was chosen.
                button.setOnClickListener(new ButtonClickAdapter(button, buttonType, buttonListener));
                buttonContainer.addView(button);
            }
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        else {
            // Used only without an explicit icon: iconType picks the image, and unknown values
            // share the error image.
            switch (iconType) {
                case ICON_HINT:
                    iconView.setImageResource(R.drawable.logo_m_hint);
                    break;
                case ICON_SUCCESS:
                    iconView.setImageResource(R.drawable.logo_m_succ);
                    break;
                case ICON_ERROR:
                default:
                    iconView.setImageResource(R.drawable.logo_m_error);
            }
        }

        super.show();
    }

    /**
     * Dismisses only while showing, so it can be called in any state.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Pairs a queued button with its type and listener; the type orders buttons in show and is
     * handed to the listener on click.
     */
    class ButtonEntry {
        private int type;
        private Button button;
        private DialogButtonListener listener;

        public ButtonEntry(int type, Button button, DialogButtonListener listener) {
            this.type = type;
            this.button = button;
            this.listener = listener;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Button getButton() {
            return button;
        }

        public void setButton(Button button) {
            this.button = button;
        }

        public DialogButtonListener getListener() {
            return listener;
        }

        public void setListener(DialogButtonListener listener) {
            this.listener = listener;
        }
    }

    // declare the interface of message dialog button clicked listener.
    public interface DialogButtonListener {
        void onClick(MessageDialog dialog, Button button, int buttonType);
    }

    /**
     * Turns a platform click into a DialogButtonListener call with this dialog, the clicked button
     * and its type; with a null listener the click does nothing.
     */
    class ButtonClickAdapter implements View.OnClickListener {
        private Button button;
        private int type;
        private DialogButtonListener listener;

        public ButtonClickAdapter(Button button, int type, DialogButtonListener listener) {
            this.button = button;
            this.type = type;
            this.listener = listener;
        }

        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(self, button, type);
            }
        }
    }

    class ButtonComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareButtons((ButtonEntry) o1, (ButtonEntry) o2);
        }

        /**
         * Compares types as decimal strings in reverse, so buttons are added in the order neutral
         * (3), negative (2), positive (1); with single-digit constants this equals descending
         * numeric order, and because Collections.sort is stable, buttons of the same type keep the
         * order they were added.
         */
        public int compareButtons(ButtonEntry de1, ButtonEntry de2) {
            String a1 = String.valueOf(de1.getType());
            String a2 = String.valueOf(de2.getType());
            return a2.compareTo(a1);
        }
    }
}
