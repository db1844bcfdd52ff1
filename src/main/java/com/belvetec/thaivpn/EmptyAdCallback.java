/*
 * MainActivity hands this no-op completion listener to ad initialization, which queues it before
 * starting.
 */
package com.belvetec.thaivpn;

import adsinit.InitCompleteListener;

public final class EmptyAdCallback implements InitCompleteListener {
    // Empty implementation
    @Override
    public void onInitComplete() {
        // Intentionally empty
    }
}
