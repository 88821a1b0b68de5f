/*
 * Tests small shared helpers directly under Robolectric: array copying and list wrapping, mapping
 * a Kotlin class to its Java object type, typed writes into SharedPreferences, and zero-padded
 * date and time formatting. Each test calls a helper and asserts on what it returns or stores; the
 * only state they touch is the default preferences of the Robolectric application.
 */
package app;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import app.collections.ArraysKt;
import app.reflect.ClassMappingKt;
import com.dorvilia.petscarehealth.utils.FormatUtils;
import java.util.Arrays;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.dorvilia.petscarehealth.utils.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void copyArrayCopiesUnlessReusingAnObjectArray() {
        Object[] objects = {"a"};
        // With reuse requested, an array whose runtime class is exactly Object[] comes back as the
        // same instance; without reuse a new array is returned.
        assertSame(objects, ArraysKt.copyArray(objects, true));
        assertNotSame(objects, ArraysKt.copyArray(objects, false));
        // A String[] typed as Object[] is copied even though reuse is requested, and the copy's
        // class is Object[]. That is why storing an Integer into it below raises no
        // ArrayStoreException, which the String[] would throw.
        Object[] strings = new String[] {"a"};
        Object[] copy = ArraysKt.copyArray(strings, true);
        assertNotSame(strings, copy);
        assertEquals(Object[].class, copy.getClass());
        copy[0] = 1;
        assertEquals(Arrays.asList("a", "b"), ArraysKt.asMutableList("a", "b"));
        // Even a call with no elements gives a list that accepts add.
        assertTrue(ArraysKt.asMutableList().add("c"));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        // The Kotlin class of the primitive int maps to Integer, while a class that is already an
        // object type maps to itself.
        assertEquals(Integer.class, ClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(int.class)));
        assertEquals(String.class, ClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(String.class)));
    }

    @Test
    public void putValueStoresEachTypeAndRejectsOthers() {
        PreferenceHelper helper = PreferenceHelper.INSTANCE;
        SharedPreferences prefs = helper.getDefaultPreferences(RuntimeEnvironment.getApplication());
        helper.putValue(prefs, "s", "x");
        helper.putValue(prefs, "i", 3);
        helper.putValue(prefs, "b", true);
        helper.putValue(prefs, "f", 1.5f);
        helper.putValue(prefs, "l", 7L);
        assertEquals("x", prefs.getString("s", null));
        assertEquals(3, prefs.getInt("i", 0));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(1.5f, prefs.getFloat("f", 0f), 0f);
        assertEquals(7L, prefs.getLong("l", 0L));
        // Putting null removes the key instead of storing a null string.
        helper.putValue(prefs, "s", null);
        assertFalse(prefs.contains("s"));
        // Double is not one of the five accepted types, so putValue throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> helper.putValue(prefs, "d", 1.0));
    }

    @Test
    public void formatPadsSingleDigits() {
        // The month is zero-based and padded: 0 prints as "01" and 9 as "10"; a day of 9 becomes
        // "09" and in the time 5 minutes becomes "05".
        assertEquals("2020-01-09", FormatUtils.INSTANCE.formatDate(2020, 0, 9));
        assertEquals("2020-10-10", FormatUtils.INSTANCE.formatDate(2020, 9, 10));
        assertEquals("09:05", FormatUtils.INSTANCE.formatTime(9, 5));
        assertEquals("10:10", FormatUtils.INSTANCE.formatTime(10, 10));
    }
}
