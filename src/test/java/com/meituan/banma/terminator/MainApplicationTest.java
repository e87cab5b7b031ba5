/*
 * Checks the state MainApplication leaves after Robolectric starts it from the manifest.
 * AppInitializer holds 31 tasks in run order: DataBoardInitTask first, MatrixInitTask at index 24
 * and BioassayInitTask last at index 30. The initializer is marked initialized, the application is
 * the instance MainApplication and AppContext return, and ServiceLoader is initialized.
 */
package com.meituan.banma.terminator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.init.AppInitializer;
import com.meituan.banma.terminator.init.AppInitTask;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start as the manifest makes it: MainApplication runs the whole init chain in the main process. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void mainProcessStartRunsEveryInitTaskInOrder() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        // Collects each task's simple class name so order and positions can be checked by name.
        for (AppInitTask task : AppInitializer.getInstance().tasks) {
            names.add(task.getClass().getSimpleName());
        }
        assertEquals(31, names.size());
        assertEquals("DataBoardInitTask", names.get(0));
        assertEquals("MatrixInitTask", names.get(24));
        assertEquals("BioassayInitTask", names.get(30));
        assertTrue(AppInitializer.getInstance().initialized);
        assertSame(app, MainApplication.getInstance());
        assertSame(app, AppContext.getApplication());
        assertTrue(ServiceLoader.isInitialized());
    }
}
