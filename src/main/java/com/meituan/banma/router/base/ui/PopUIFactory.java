/*
 * Maps an integer page type to a RouteHandler: createHandler logs the chosen kind, then calls the
 * matching factory method. Subclasses must supply the native, H5, dialogue, toast, float, notify,
 * logic, API, MRN, Flutter and MMP handlers. The page and CSI handlers have overridable defaults
 * that return MapParamHandler and CsiRequestHandler. Type 7 and any number outside 1 to 13 fall
 * through to the logic handler.
 */
package com.meituan.banma.router.base.ui;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.handlers.CsiRequestHandler;
import com.meituan.banma.router.base.handlers.MapParamHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据不同的跳转类型，返回其对应的RouteHandler
 */
public abstract class PopUIFactory {

  /**
   * PatchProxy checks this at the start of each method. When isSupport returns true, the call goes
   * to accessDispatch instead of the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Declared final, so subclasses cannot change which type maps to which factory method, only what
   * each factory method returns.
   */
  public final RouteHandler createHandler(int type) {
    if (PatchProxy
        .isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect,
            12414575)) {
      return (RouteHandler) PatchProxy
          .accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect,
              12414575);
    }
    // Value 7 has no case, so it shares the default branch with out-of-range values; type 7 and
    // type 0 both yield createLogicHandler(). Protocols accepted by RouteProtocolParser already
    // lie in 1 to 13, so on that path only 7 reaches the default.
    switch (type) {
      case 1:
        // Each branch logs its kind under the PopUIFactoryRoute tag before creating the handler,
        // so the log shows which handler a type resolved to.
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_NATIVE"});
        return createNativeHandler();
      case 2:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_H5"});
        return createH5Handler();
      case 3:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_DIALOGUE"});
        return createDialogueHandler();
      case 4:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_TOAST"});
        return createToastHandler();
      case 5:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_FLOAT"});
        return createFloatHandler();
      case 6:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_NOTIFY"});
        return createNotifyHandler();
      case 8:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_API"});
        return createApiHandler();
      case 9:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_MRN"});
        return createMrnHandler();
      case 10:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_Flutter"});
        return createFlutterHandler();
      case 11:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_MMP"});
        return createMmpHandler();
      case 12:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_PAGE"});
        return createPageHandler();
      case 13:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_CSI"});
        return createCsiHandler();
      default:
        Logger2.info("PopUIFactoryRoute", new String[]{"POP_LOGIC"});
        return createLogicHandler();
    }
  }

  public abstract RouteHandler createNativeHandler();

  public abstract RouteHandler createH5Handler();

  public abstract RouteHandler createDialogueHandler();

  public abstract RouteHandler createToastHandler();

  public abstract RouteHandler createFloatHandler();

  public abstract RouteHandler createNotifyHandler();

  /**
   * Used for type 7 and for every type without its own case.
   */
  public abstract RouteHandler createLogicHandler();

  public abstract RouteHandler createApiHandler();

  /**
   * 创建MRN PageType Handler
   */
  public abstract RouteHandler createMrnHandler();

  /**
   * 创建Flutter PageType Handler
   */
  public abstract RouteHandler createFlutterHandler();

  /**
   * 创建MMP PageType Handler
   */
  public abstract RouteHandler createMmpHandler();

  /**
   * 创建page 类型的 Handler
   */
  public RouteHandler createPageHandler() {
    if (PatchProxy
        .isSupport(new Object[0], this, changeQuickRedirect, 3514035)) {
      return (RouteHandler) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, 3514035);
    }
    // Default for type 12. A new instance is created on each call.
    return new MapParamHandler();
  }

  /**
   * 创建CSI 类型的 Handler
   */
  public RouteHandler createCsiHandler() {
    if (PatchProxy
        .isSupport(new Object[0], this, changeQuickRedirect, 8617743)) {
      return (RouteHandler) PatchProxy
          .accessDispatch(new Object[0], this, changeQuickRedirect, 8617743);
    }
    // Default for type 13. Like the page handler, it is created anew on each call.
    return new CsiRequestHandler();
  }
}
