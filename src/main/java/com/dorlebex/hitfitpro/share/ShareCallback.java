/*
 * Single boolean callback; true means the upload succeeded and false that it failed.
 */
package com.dorlebex.hitfitpro.share;

/**
 * Outcome of sharing a workout to an outside fitness service.
 */
public interface ShareCallback {
    void onResult(boolean isSuccess);
}
