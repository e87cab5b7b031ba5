/*
 * Packages one finished scan round for listeners. The Builder collects the periodic flag, the
 * found devices, the filter triggers and an error code, then build() passes itself to the private
 * constructor. The constructor copies both lists, so the scanner can clear its own working lists
 * right after delivery. When the filter list is empty, build() adds a FlagTrigger first, so any
 * result made through the Builder carries at least one trigger.
 */
package com.meituan.banma.matrix.collect.ble;

import com.meituan.banma.matrix.trigger.FlagTrigger;
import com.meituan.banma.matrix.trigger.Trigger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙扫描结果
 */
public class BleScanResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean periodic;
    public List<BleDevice> results;
    public List<Trigger> filters;
    public int errorCode;

    /**
     * The Builder's results and filters must both be non-null, because each is copied with new
     * ArrayList. The copies keep this object unaffected when the scanner later clears the lists it
     * passed in.
     */
    private BleScanResult(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 13732124)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 13732124);
            return;
        }
        this.periodic = builder.periodic;
        this.results = new ArrayList(builder.results);
        this.filters = new ArrayList(builder.filters);
        this.errorCode = builder.errorCode;
    }

    public boolean isError() {
        // Only error code 2 counts as an error. Any other value, including the 0 that BleScanner
        // passes when a round ends normally, gives false.
        return this.errorCode == 2;
    }

    public boolean isPeriodic() {
        return this.periodic;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean periodic;
        public List<BleDevice> results;
        public List<Trigger> filters;
        public int errorCode;

        public Builder setPeriodic(boolean periodic) {
            this.periodic = periodic;
            return this;
        }

        public Builder setResults(List<BleDevice> results) {
            this.results = results;
            return this;
        }

        public Builder setFilters(List<Trigger> filters) {
            this.filters = filters;
            return this;
        }

        public Builder setErrorCode(int i) {
            this.errorCode = i;
            return this;
        }

        public BleScanResult build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11783403)) {
                return (BleScanResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11783403);
            }
            // filters is the caller's list, not a copy, so the FlagTrigger is added to that list
            // itself. With BleScanner, that list is the trigger registry's list, which the scanner
            // clears after delivery.
            if (this.filters.isEmpty()) {
                this.filters.add(new FlagTrigger());
            }
            return new BleScanResult(this);
        }
    }
}
