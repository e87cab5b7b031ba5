/*
 * Runnable holding one received message batch and its offline flag, so DxReceiveMessageListener
 * can process the batch on the ThreadUtils executor through dispatchMessages.
 */
package com.meituan.banma.im_bz.dx.listener;

import java.util.List;

public class ReceiveMessageTask implements Runnable {
  public final DxReceiveMessageListener owner;
  public final List messages;
  public final boolean offline;

  public ReceiveMessageTask(DxReceiveMessageListener owner, List messages, boolean offline) {
    this.owner = owner;
    this.messages = messages;
    this.offline = offline;
  }

  @Override
  public void run() {
    owner.dispatchMessages(messages, offline);
  }
}
