/*
 * Checks that one scene config update sent through SceneConfigCenter is stored in the data board
 * under "<scene>_<field>" and also reaches the @SceneConfig field of the PageDegradeDataModel
 * singleton. The scene name comes from RouterParamDegrade, and the update sets routerParamDegrade
 * to 1.
 */
package com.meituan.banma.sceneconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.router.base.degrade.PageDegradeDataModel;
import com.meituan.banma.router.base.degrade.RouterParamDegrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneConfigCenterTest {

    @Test
    public void sceneUpdateIsStoredPerFieldAndReachesTheBoundModelField() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("banma", false);
        DataBoardCore.init(app, true);

        // The model binds its @SceneConfig field through PageDegradeDataModel$$SceneConfigBind.
        PageDegradeDataModel model = PageDegradeDataModel.getInstance();
        String scene = new RouterParamDegrade().getSceneName();
        JsonObject update = new JsonObject();
        update.addProperty("routerParamDegrade", 1);
        SceneConfigCenter.getInstance().updateSceneConfig2(scene, update);

        // Polls up to 150 times, 20 ms apart (about 3 s). Each pass idles the main looper so
        // posted main-thread work runs. The loop stops once paramDegrade is set with
        // routerParamDegrade 1.
        for (int i = 0; i < 150 && (model.paramDegrade == null || model.paramDegrade.routerParamDegrade != 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The data board returns the stored value as a string, so the int 1 is expected as "1".
        assertEquals("1", DataBoardCore.getInstance().getString(scene + "_routerParamDegrade", ""));
        assertNotNull(model.paramDegrade);
        assertEquals(1, model.paramDegrade.routerParamDegrade);
    }
}
