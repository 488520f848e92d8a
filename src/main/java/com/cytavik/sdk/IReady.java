package com.cytavik.sdk;

/**
 * Called once the remote configuration request has finished, whether or not it succeeded.
 */
public interface IReady {
    void onReady();
}
