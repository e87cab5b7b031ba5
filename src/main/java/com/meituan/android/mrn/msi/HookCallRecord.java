/*
 * Tracks the outcome of one call to an API hook. status starts at -1, and setResult sets it to 0
 * while setError sets it to 1, so isSuccess is true only after setResult. If startStep ran first,
 * each setter also fills in the step's elapsed cost.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

public class HookCallRecord {

  public int status = -1;
  public String error = null;
  public JsonObject result;
  public MRNApiHookNode hookNode;
  public MRNMsiApiStepInfo stepInfo = null;

  public HookCallRecord(@NonNull MRNApiHookNode hookNode) {
    this.hookNode = hookNode;
  }

  public void startStep(long timestamp) {
    stepInfo = new MRNMsiApiStepInfo(hookNode.name, hookNode.scope);
    stepInfo.startTime = timestamp;
  }

  public void setResult(JsonObject result) {
    this.result = result;
    status = 0;
    if(stepInfo != null){
      // cost is only correct when startStep got a System.currentTimeMillis value. For example, a
      // start of 1000 and a current time of 1250 give 250 ms.
      stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
    }
  }

  public void setError(String error) {
    status = 1;
    this.error = error;
    if(stepInfo != null){
      stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
    }
  }

  public JsonObject getResult() {
    return result;
  }

  public MRNMsiApiStepInfo getStepInfo(){
    return stepInfo;
  }

  public boolean isSuccess() {
    return status == 0;
  }
}
