/*
 * Checks DataBoardCore after init, which runs before each test on the Robolectric application. One
 * test sends a change broadcast from another process and checks that it reaches an observer of the
 * key with the value stored locally. The other checks that SecureDataBoard keeps a value under a
 * ciphered key, reads it back, and removes it when given null.
 */
package com.meituan.banma.databoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.meituan.banma.databoard.crossprocess.CrossProcessBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBoardCoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, true);
    }

    @Test
    public void writeFromAnotherProcessReachesObserversWithTheStoredValue() {
        // The value is stored first, so the broadcast's changed flag brings observers the stored
        // true.
        DataBoardCore.getInstance().putLocal("DaemonService.mark", true);
        final List<Object> seen = new ArrayList<>();
        DataBoardCore.getInstance().observe("DaemonService.mark").subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                seen.add(o);
            }
        });
        Intent intent = new Intent(CrossProcessBridge.BROADCAST_ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("databoard_broadcast_process", "com.meituan.banma.terminator:daemon");
        intent.putExtra("databoard_broadcast_key", "DaemonService.mark");
        intent.putExtra("databoard_broadcast_type", "Boolean");
        // The extras describe a change made in the daemon process: its key, the name of the
        // value's type and the changed flag.
        intent.putExtra("databoard_broadcast_changed", true);
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so the looper is idled before counting.
        ShadowLooper.idleMainLooper();
        // Subscribing alone emitted nothing: the broadcast produced the only value seen.
        assertEquals(1, seen.size());
        assertEquals(Boolean.TRUE, seen.get(0));
    }

    @Test
    public void secureValuesAreStoredCipheredAndReadBack() {
        SecureDataBoard.put("mt_user_token", "token-42");
        assertEquals("token-42", SecureDataBoard.get("mt_user_token", String.class));
        // Neither the plain key nor the plain value is in the board.
        assertEquals("", DataBoardCore.getInstance().getString("mt_user_token", ""));
        // The entry sits under the ciphered key, and the text stored there differs from the plain
        // value.
        String stored = DataBoardCore.getInstance().getString(com.meituan.banma.databoard.crypto.DataCipher.encrypt("mt_user_token"), "");
        assertNotEquals("token-42", stored);
        // Putting null removes the value, so get then returns null.
        SecureDataBoard.put("mt_user_token", null);
        assertNull(SecureDataBoard.get("mt_user_token", String.class));
    }
}
