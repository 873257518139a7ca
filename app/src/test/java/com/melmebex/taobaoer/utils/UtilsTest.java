/*
 * Robolectric tests of the app's helpers. A null context must read as no network, and a null url
 * must give an empty picture url. A cache file whose name holds spaces and non-ASCII characters
 * must come back to the same path after the round trip through UriUtil's content uri.
 */
package com.melmebex.taobaoer.utils;

import android.app.Application;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The helpers: the network state, picture urls and shared files. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void withoutAContextThereIsNoNetworkAndWithoutAUrlNoPicture() {
        assertFalse(UtilsKt.isConnected(null));
        assertEquals("", UtilsKt.convertImage(null, 200));
    }

    @Test
    public void aSharedFileWhoseNameHasSpacesIsFoundFromItsUri() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache"); // each test has its own app directories
        // Reflection is needed to clear the map because sCache is a private static field.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "share 0 商品.jpg");
        Uri uri = UriUtil.INSTANCE.getUriForFile(app, file);
        // The file is never created on disk; only the two paths are compared.
        assertEquals(file.getAbsolutePath(), UriUtil.INSTANCE.getFileFromUri(app, uri, "fileProvider").getAbsolutePath());
    }
}
