/*
 * Checks that the hand-written R classes agree with the resource table the test build loads, and
 * that the dialog layouts using those ids inflate into the expected views. The first test looks up
 * each static int field by name and type in the app's package and compares the ids. The second
 * inflates two layouts and decodes one drawable through a plain activity.
 */
package com.project.vegassms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

import it.gmariotti.changelibs.library.view.ChangeLogListView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the resources need none of the app's start-up
public class ResourceTableTest {

    /** Each resource that a field of the hand-written R classes names has the id the field holds. */
    @Test
    public void handWrittenRMatchesResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.dalrevia.mms.com.android.mms.R.class,
                it.sephiroth.android.library.imagezoom.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields are resource ids here; int[] styleable arrays and any
                    // other members are skipped.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    // Style entries use dots where the Java field uses underscores, so a field
                    // Theme_Dark is looked up as Theme.Dark; other types keep the field name.
                    String name = type.getSimpleName().equals("style") ? f.getName().replace('_', '.') : f.getName();
                    // Every R class is resolved against the app package, not against its own Java
                    // package.
                    int id = res.getIdentifier(name, type.getSimpleName(), "com.project.vegassms");
                    // A field with no entry of that name is skipped rather than failed, so only
                    // the count below shows that the loop compared anything.
                    if (id == 0) continue;
                    assertEquals(r.getName() + "." + type.getSimpleName() + "." + f.getName(), f.getInt(null), id);
                    checked++;
                }
            }
        }
        // Without this floor, a run where every lookup returned 0 would pass having compared
        // nothing.
        assertTrue("checked " + checked, checked > 50);
    }

    /** The colour picker layout serves both colour dialogs; the changelog layout holds the library's list. */
    @Test
    public void dialogLayoutsInflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View picker = inflater.inflate(R.layout.holo_color_picker_dialog, null);
        assertTrue(picker.findViewById(R.id.color_picker) instanceof ColorPicker);
        assertEquals(View.GONE, picker.findViewById(R.id.color_picker_dialog_default).getVisibility());
        // An id from the other R class is found in the same layout, so both classes must hold the
        // same value for it.
        assertNotNull(picker.findViewById(com.dalrevia.mms.com.android.mms.R.id.color_picker_dialog_black));
        assertTrue(inflater.inflate(R.layout.changelog, null) instanceof ChangeLogListView);
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.black));
    }
}
