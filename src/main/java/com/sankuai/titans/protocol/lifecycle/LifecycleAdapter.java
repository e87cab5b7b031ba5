/*
 * Gives each callback shown here an empty body, so a subclass overrides only the stages it needs
 * and the rest stay no-ops. onCreate and onCreateWithAdaptor are independent empty methods, so
 * overriding one does not forward to the other.
 */
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.adaptor.ViewAdaptor;
import com.sankuai.titans.protocol.context.TitansContext;

public abstract class LifecycleAdapter implements LifecycleCallbacks {

    @Override
    public void onCreate(TitansContext context) {

    }

    @Override
    public void onCreateWithAdaptor(TitansContext context, ViewAdaptor adaptor) {}

    @Override
    public void onStart(TitansContext context) {

    }

    @Override
    public void onResume(TitansContext context) {

    }

    @Override
    public void onPause(TitansContext context) {

    }

    @Override
    public void onStop(TitansContext context) {

    }

    @Override
    public void onDestroy(TitansContext context) {

    }
}
