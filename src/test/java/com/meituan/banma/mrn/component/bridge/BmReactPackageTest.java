/*
 * Checks that a React instance created after MrnInitTask.initialize carries the named native
 * modules, and that calls made through ReactInstanceManager.callNativeMethod settle a Promise.
 * Before each test, init starts CsiJs, runs the init task and builds an instance from a page URI
 * whose mrn_biz is banma. The Answer promise records what a module reports so the tests can assert
 * on it.
 */
package com.meituan.banma.mrn.component.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.meituan.android.mrn.engine.aa;
import com.meituan.banma.terminator.init.task.MrnInitTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine set up by MrnInitTask gets the banma modules from the ServiceLoader entry "banma"; JS calls answer through promises. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmReactPackageTest {
    /**
     * Built fresh before each test in init.
     */
    private ReactInstanceManager manager;

    /**
     * Keeps a resolved value in value and a rejection in code; a Throwable rejection keeps only
     * its simple class name, which networkRequestIsPostOnly compares.
     */
    static class Answer implements Promise {
        Object value;
        String code;

        @Override
        public void resolve(Object v) {
            value = v;
        }

        @Override
        public void reject(String c, String message) {
            code = c;
        }

        @Override
        public void reject(Throwable t) {
            code = t.getClass().getSimpleName();
        }
    }

    @Before
    public void init() {
        Application app = com.meituan.banma.csi.CsiJs.start();
        // Runs before the instance is created, so the engine set-up it performs is in place when
        // aa.createInstance is called.
        new MrnInitTask().initialize(app);
        manager = aa.createInstance(Uri.parse("terminator://app.example/mrn?mrn_biz=banma&mrn_entry=x")).getReactInstanceManager();
    }

    @Test
    public void storageKeepsWhatJsSets() throws Exception {
        for (String name : new String[]{"BanmaCommon", "BanmaNetwork", "CSIModule", "BmStorage", "BMEnv"}) {
            assertNotNull(name, manager.getNativeModule(name));
        }
        Answer set = new Answer();
        // setItem and getItem run back to back with no looper pumping, so the stored value must be
        // readable as soon as setItem returns.
        manager.callNativeMethod("BmStorage", "setItem", "token", "abc", set);
        Answer get = new Answer();
        manager.callNativeMethod("BmStorage", "getItem", "token", get);
        assertEquals("abc", get.value);
    }

    @Test
    public void networkRequestIsPostOnly() throws Exception {
        com.facebook.react.bridge.WritableMap params = com.facebook.react.bridge.Arguments.createMap();
        params.putString("method", "GET");
        params.putString("path", "/x");
        Answer answer = new Answer();
        manager.callNativeMethod("BanmaNetwork", "request", params, answer);
        // A GET is rejected with IllegalArgumentException instead of being sent, even though a
        // path is given.
        assertEquals("IllegalArgumentException", answer.code);
    }
}
