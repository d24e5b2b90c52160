/*
 * Checks that the purchase history string and the chosen location are written to storage, not just
 * held in an object. Values set on one PurchasePrefrences are read back through a second instance
 * built separately.
 */
package com.cyrotec.app.mass.purchase;

import static org.junit.Assert.assertEquals;

import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class PurchasePrefrencesTest {

    /**
     * The no-argument constructor is opened by reflection, so each call yields a new object;
     * nothing set on an earlier instance's fields can reach the later one.
     */
    private static PurchasePrefrences newPreferences() throws Exception {
        Constructor<PurchasePrefrences> constructor = PurchasePrefrences.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void historyAndLocationOutliveTheInstance() throws Exception {
        PurchasePrefrences preferences = newPreferences();
        // Before anything is stored, the history reads as an empty string rather than null.
        assertEquals("", preferences.getPurchaseHistory());
        preferences.setPurchaseHistory("[{\"product_id\":7}]");
        LocationEntity location = new LocationEntity();
        location.id = 110000;
        location.name = "北京";
        preferences.setLocationEntity(location);

        // This second instance starts with no in-memory values, so the matching history, id and
        // name must come from persisted preferences.
        PurchasePrefrences again = newPreferences();
        assertEquals("[{\"product_id\":7}]", again.getPurchaseHistory());
        assertEquals(110000, again.getLocationEntity().id);
        assertEquals("北京", again.getLocationEntity().name);
    }
}
