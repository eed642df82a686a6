package com.lorberio.szsports.activitys;

/**
 * A callback for unbooking. The implementer receives the reason text.
 */
interface UnbookingDelegate {
    void unbooking(String reason);
}
