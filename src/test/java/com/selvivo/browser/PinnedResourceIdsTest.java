/*
 * Checks that each constant in five R classes, read through the running app's Resources, names a
 * resource whose type and entry match the nested class and field it came from.
 */
package com.selvivo.browser;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's own R classes reach, by their fixed ids, the resources of the same name. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {
    @Test
    public void everyPinnedIdNamesItsResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[] {org.ellalor.activity.R.class, com.miralor.R.class,
                com.velsania.incubator.common.R.class, com.velsania.incubator.data.R.class,
                com.velsania.incubator.news.requests.common.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    // Passing null works because R fields are static; getInt reads the id without
                    // any instance.
                    int id = field.getInt(null);
                    // The expected string looks like "string/name"; an id missing from the app's
                    // table makes getResourceTypeName throw Resources.NotFoundException, which
                    // also fails the test.
                    assertEquals(type.getSimpleName() + "/" + field.getName(),
                            resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
                }
            }
        }
    }
}
