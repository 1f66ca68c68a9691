/*
 * Exercises the package's b and c only through their results: what lands in prefs, what reads
 * back, and what the file read through a_2 contains. Each test runs on a Robolectric application
 * context, whose prefs the tests also open directly to check that the plain value never reaches
 * storage.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The random key of f.b and the encrypted store of f.c, in prefs and in files.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void randomKeyIsMadeOnceAndKeptInItsStore() {
        // Resetting the static field makes the first call start from nothing, as the later reset
        // does once the key is stored.
        b.a = "";
        String key = b.a(context);
        assertFalse(key.isEmpty());
        Map<String, ?> store = context.getSharedPreferences("alipay_vkey_random", Context.MODE_PRIVATE).getAll();
        // The store must hold exactly one entry, named random, whose value is the returned key.
        assertEquals(Map.of("random", key), store);
        assertEquals(key, b.a(context));
        // a fresh process: empty cache, same store
        b.a = "";
        assertEquals(key, b.a(context));
    }

    @Test
    public void prefsValueRoundTripsEncrypted() {
        c.a(context, "store", "k", "secret");
        assertEquals("secret", c.a(context, "store", "k"));
        String stored = context.getSharedPreferences("store", Context.MODE_PRIVATE).getString("k", "");
        assertNotEquals("", stored);
        // A non-empty stored text that does not contain the plain value shows that the value was
        // transformed before it was written.
        assertFalse(stored.contains("secret"));
    }

    @Test
    public void prefsIgnoresEmptyInputAndReadsNullForMissingOrBadText() {
        // Each of these writes has an empty value, store name or key, or a null context, and none
        // of them may store anything.
        c.a(context, "store", "k", "");
        c.a(context, "", "k", "v");
        c.a(context, "store", "", "v");
        c.a(null, "store", "k", "v");
        assertEquals(0, context.getSharedPreferences("store", Context.MODE_PRIVATE).getAll().size());
        assertEquals(0, context.getSharedPreferences("", Context.MODE_PRIVATE).getAll().size());
        // A missing entry and a null context both read as null, not as an empty string.
        assertNull(c.a(context, "store", "k"));
        assertNull(c.a((Context) null, "store", "k"));

        SharedPreferences.Editor editor = context.getSharedPreferences("store", Context.MODE_PRIVATE).edit();
        // A value written straight into prefs, bypassing c.a, must read as null instead of
        // throwing.
        editor.putString("k", "bm90IGVuY3J5cHRlZCB0ZXh0").commit();
        assertNull(c.a(context, "store", "k"));
    }

    @Test
    public void fileValueRoundTripsInAOneMemberJsonObject() throws Exception {
        // Reading before any write gives null.
        assertNull(c.a("file_store", "k"));
        c.a("file_store", "k", "secret");
        assertEquals("secret", c.a("file_store", "k"));
        JSONObject content = new JSONObject(com.alipay.d.a.a.d.a_2.a("file_store"));
        // The file must hold a JSON object with only the written key, whose value differs from the
        // plain text.
        assertEquals(1, content.length());
        assertNotEquals("secret", content.getString("k"));
        c.a("file_store", "other", "v");
        // Writing another key replaces the file's whole object, so the earlier key reads as null
        // afterwards.
        assertNull(c.a("file_store", "k"));
    }
}
