/*
 * Supplies the TitansService instance; implementations must not return null.
 */
package com.sankuai.titans.protocol.services;

import android.support.annotation.NonNull;

public interface ServiceProvider {

    @NonNull
    TitansService getService();

}
