/*
 * Checks Oaid1025Unit.initOaid against a MdidSdkHelper whose device OAID the test sets. A zero id
 * is not kept. A real id goes into deviceid while the call itself returns null. A new unit later
 * returns that id even though the helper now has none, so the id is kept beyond the instance that
 * read it.
 */
package com.ky.com.usdk.oaid.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Oaid1025UnitTest {

    @Test
    public void realOaidIsCachedAllZeroIsDropped() {
        Context app = RuntimeEnvironment.getApplication();
        Oaid1025Unit unit = new Oaid1025Unit();
        MdidSdkHelper.setDeviceOaid("00000000-0000-0000-0000-000000000000");
        assertNull(unit.initOaid(app));
        assertNull(unit.deviceid);

        String oaid = "a1b2c3d4-1111-2222-3333-444455556666";
        MdidSdkHelper.setDeviceOaid(oaid);
        assertNull(unit.initOaid(app));
        assertEquals(oaid, unit.deviceid);

        MdidSdkHelper.setDeviceOaid(null);
        // The helper now gives null, so this id can only come from what the first unit kept.
        assertEquals(oaid, new Oaid1025Unit().initOaid(app));
    }
}
