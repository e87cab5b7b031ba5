/*
 * Carries an event key and an optional parameter map into BaseEvent, and both overrides return
 * them unchanged.
 */
package com.meituan.banma.terminator.matrix.bean

import com.meituan.banma.matrix.base.event.BaseEvent

internal class FeMatrixEvent(
    private val eventKey: String,
    var params: HashMap<String, Any>? = null
): BaseEvent() {

    override fun eventKey(): String {
        return eventKey
    }

    override fun eventParams(): Map<*, *> {
        return params as Map<*, *>
    }
}
