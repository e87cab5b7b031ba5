/*
 * Defines two event types for the task IPC layer: MatrixIpcEvent adds its own timestamp field on
 * top of AlgEvent.DaBaiEvent's key, tags and extra payload, while MatrixIpcTransferEvent is a
 * minimal BaseEvent that exposes only a key and a tag map.
 */
package com.meituan.banma.matrix.ipc.taskipc.event;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.BaseEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class EngineTaskEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class MatrixIpcEvent extends AlgEvent.DaBaiEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;

        public MatrixIpcEvent(String eventKey, Map<String, Object> tags, long timestamp, Object extra) {
            // The superclass receives 0 in its third argument, so the caller's timestamp is kept
            // only in this class's own field; the super call runs before the Robust patch check,
            // so even a patched constructor goes through it.
            super(eventKey, tags, 0, extra);
            Object[] args = {eventKey, tags, new Long(timestamp), extra};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1782048)) {
                PatchProxy.accessDispatch(args, this, redirect, 1782048);
            } else {
                this.timestamp = timestamp;
            }
        }
    }

    public static class MatrixIpcTransferEvent extends BaseEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String eventKey;
        public Map<String, Object> tags;

        public MatrixIpcTransferEvent(String eventKey, Map<String, Object> tags) {
            Object[] args = {eventKey, tags};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13366155)) {
                PatchProxy.accessDispatch(args, this, redirect, 13366155);
                return;
            }
            this.eventKey = eventKey;
            this.tags = tags;
        }

        @Override
        public String eventKey() {
            return this.eventKey;
        }

        @Override
        public Object extra() {
            return null;
        }

        @Override
        public Map eventParams() {
            // Returns the same map object that was passed to the constructor, so changes the
            // caller makes to it later show up in the event's params.
            return this.tags;
        }
    }
}
