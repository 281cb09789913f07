/*
 * Compares each int constant in the ResourceIds nested classes and in the file selector's R
 * classes, by field name, with the app R class of the same resource type. It also compares each
 * int[] field of ResourceIds.StyleableRes with the same-named array in CustomViewAttrs.Styleable.
 */
package com.lormeza.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import com.minebex.CustomViewAttrs;

/**
 * The numeric ids that the code holds (ResourceIds, the file selector's R) must be the ones aapt gives the
 * same names, or every lookup through them lands on another resource.
 */
public class ResourceIdsTest {

    /**
     * Fails on the first mismatch, naming the holder and field; a holder field that R lacks throws
     * NoSuchFieldException. Non-int fields are skipped, and the final check fails a holder with no
     * int field at all, such as an empty class.
     */
    private static void assertPinned(Class<?> holder, String rType) throws Exception {
        Class<?> r = Class.forName("com.lormeza.vcloud.pro.R$" + rType);
        int checked = 0;
        for (Field f : holder.getFields()) {
            if (f.getType() == int.class) {
                // getInt(null) reads static fields, so each compared constant must be static on
                // both sides.
                assertEquals(holder.getSimpleName() + "." + f.getName(), r.getField(f.getName()).getInt(null), f.getInt(null));
                checked++;
            }
        }
        assertEquals(true, checked > 0);
    }

    @Test
    public void heldIdsAreTheOnesAaptAssigns() throws Exception {
        assertPinned(ResourceIds.AnimRes.class, "anim");
        assertPinned(ResourceIds.ColorRes.class, "color");
        assertPinned(ResourceIds.DimenRes.class, "dimen");
        assertPinned(ResourceIds.DrawableRes.class, "drawable");
        assertPinned(ResourceIds.IdRes.class, "id");
        assertPinned(ResourceIds.LayoutRes.class, "layout");
        assertPinned(ResourceIds.RawRes.class, "raw");
        assertPinned(ResourceIds.StringRes.class, "string");
        for (String type : new String[]{"array", "color", "dimen", "drawable", "id", "layout", "menu", "string", "style"}) {
            // Each listed type of the file selector's R is compared with the app's R of that type.
            assertPinned(Class.forName("zhou.tools.fileselector.R$" + type), type);
        }
        // Arrays are compared element by element; fields of StyleableRes that are not int[] are
        // not checked here.
        for (Field f : ResourceIds.StyleableRes.class.getFields()) {
            if (f.getType() == int[].class) {
                assertArrayEquals(f.getName(), (int[]) CustomViewAttrs.Styleable.class.getField(f.getName()).get(null), (int[]) f.get(null));
            }
        }
    }
}
