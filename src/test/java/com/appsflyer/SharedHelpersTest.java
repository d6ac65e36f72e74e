package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import annotations.Ignore;
import app.reflect.TypeCapture;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    static class Model {
        @Ignore("")
        String title;
        @Ignore("")
        int count;
        @Ignore("n")
        String named;
    }

    @Test
    public void gsonReadsAndWritesModelsWithIgnoreFields() {
        Model model = l_2.kq().fromJson("{\"title\":\"t\",\"count\":2,\"n\":\"x\"}", Model.class);
        assertEquals("t", model.title);
        assertEquals(2, model.count);
        assertEquals("x", model.named);
        assertEquals("{\"title\":\"t\",\"count\":2,\"n\":\"x\"}", l_2.kq().toJson(model));
        List<Map<String, Object>> list = l_2.kq().fromJson("[{\"a\":1}]", new TypeCapture<List<Map<String, Object>>>() {
        }.getType());
        assertEquals(1.0, list.get(0).get("a"));
    }

    @Test
    public void switchesComeFromTheManifestMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(a_2.ke());
        Bundle metaData = new Bundle();
        metaData.putBoolean("alt_stack", true);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(a_2.ke());
        assertFalse(a_2.S(context));
    }
}
