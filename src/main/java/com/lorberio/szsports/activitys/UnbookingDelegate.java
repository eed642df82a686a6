package com.lorberio.szsports.activitys;

/**
 * A callback for unbooking. The implementer receives the ID of the scheduled record to cancel.
 */
interface UnbookingDelegate {
    void unbooking(String scheduledRecordID);
}
