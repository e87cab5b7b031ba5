/*
 * Declares a single no-argument callback whose execute method returns nothing.
 */
package app.ids;

/**
 * 回调接口
 */
public interface Callback2 {
  void execute();
}
