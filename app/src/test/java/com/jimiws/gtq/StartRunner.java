/*
 * Boots an app activity under Robolectric against the stub server and fills its intent from system
 * properties. It then follows activity starts within the app, renders the final screen to a PNG
 * and prints its visible texts. A login pair in the extras runs the mall login first, storing the
 * token before any activity exists. Every wait goes through settle, which runs the main looper in
 * 100 ms steps of looper clock and real time.
 */
package com.jimiws.gtq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jimiws.gtq.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the host. It boots the app from the manifest's LAUNCHER activity, or from
 * the activity named by -Dscreen (string extras from -Dextras=key=value,key=value; key=map:k=v;k=v gives a HashMap, key=bool:true a boolean;
 * login=user:password logs in at the mall first; a value @picture is the path of the device's first picture), lets the main looper
 * run (against the server stand-in, whose address goes to -Dgtq.server), follows the activities the app starts, then saves the screen to target/screens/NAME.png and prints
 * the texts it shows. Run it with ./start.sh (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    /** Before the Application is made: what it starts (chat, analytics) reads the hosts once. */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
    }

    @Test
    public void start() throws Exception {
        System.setProperty("gtq.server", StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        // Four pictures in each of two buckets, Camera first, so pictures.get(0) is
        // IMG_Camera_0.png.
        java.util.List<String> pictures = DevicePictures.put(app, 4, "Camera", "Screenshots"); // the device's pictures, for the album screens
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen);
        // Pairs are split on commas only, so no extra value can itself contain a comma. An empty
        // property yields one empty pair, which no branch accepts.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (pair.startsWith("login=")) {
                mallLogin(app, pair.substring(eq + 1)); // login=user:password, the mall user the screen runs as
            } else if (eq > 0 && pair.startsWith("map:", eq + 1)) {
                // key=map:k1=v1;k2=v2 gives a HashMap extra (e.g. GoodsListActivity's requestParams)
                java.util.HashMap<String, String> map = new java.util.HashMap<>();
                // eq + 5 skips "=map:". For requestParams=map:a=1;b=2, eq is 13 and the map
                // becomes {a=1, b=2}.
                for (String kv : pair.substring(eq + 5).split(";")) {
                    // Entries with no '=' or an empty key are dropped, and a value keeps any later
                    // '=' because only the first one splits.
                    if (kv.indexOf('=') > 0) map.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                }
                intent.putExtra(pair.substring(0, eq), map);
            } else if (eq > 0 && pair.startsWith("bool:", eq + 1)) { // key=bool:true gives a boolean extra (e.g. SearchsActivity's isMall)
                // eq + 6 skips "=bool:". Boolean.parseBoolean yields true only for "true",
                // ignoring case, so any other text puts false.
                intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(pair.substring(eq + 6)));
            } else if (eq > 0) { // the value @picture: the path of the device's first picture
                // Only a value of exactly @picture is replaced; otherwise the text after the first
                // '=' goes in as a String extra.
                intent.putExtra(pair.substring(0, eq), pair.endsWith("=@picture") ? pictures.get(0) : pair.substring(eq + 1));
            }
        }
        Activity activity = launch(intent);
        // Follows at most ten starts, settling before each check so that starts posted through the
        // looper have already happened.
        for (int i = 0; i < 10; i++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Starts made through the application context are recorded on the application's
            // shadow, not the activity's, so both are checked.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            // Stops at an implicit intent or at one for another package, since launch could not
            // build either from a component class name.
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) break;
            activity = launch(next);
        }
        settle();
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix at 360 by 640
        // dp at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screen " + name + " saved to " + out.getAbsolutePath());
        printTexts(root);
    }

    /** Logs in at the mall as the app does and keeps the token where the app reads it. */
    private static void mallLogin(Application app, String user) throws InterruptedException {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        // The user string must contain ':', otherwise substring(0, -1) throws; the password keeps
        // any later colons.
        params.put("username", user.substring(0, user.indexOf(':')));
        params.put("password", user.substring(user.indexOf(':') + 1));
        // A one-element array lets the anonymous callback write the result. null means no answer
        // yet, and "" means a refused login.
        String[] token = new String[1];
        new com.calsatro.mall.model.UserModel(app).login(params, new com.calsatro.mall.net.BaseMallCallback() {
            @Override
            public void onResult(int code, Object datas, org.json.JSONObject json, Object tag) {
                token[0] = code == 1 ? json.optString("key") : "";
            }
        });
        // Each settle runs about 2 s of looper clock and real time, so this waits up to about 200
        // s. If no answer comes, null is saved as the token and isLogin is false.
        for (int i = 0; i < 100 && token[0] == null; i++) settle();
        com.melmebex.taobaoer.utils.SharePrenerceUtil.INSTANCE.saveStrData(app, "token", token[0]);
        com.melmebex.taobaoer.utils.SharePrenerceUtil.INSTANCE.saveBolData(app, "isLogin", token[0] != null && !token[0].isEmpty());
        System.out.println("== mall login " + user.substring(0, user.indexOf(':')) + (token[0] == null || token[0].isEmpty() ? " failed" : ""));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) MainLooper.runFor(100);
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE ends the walk for its whole subtree, so texts inside
        // hidden containers are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
