package com.tortatix.dfga.sdk.manager;

import com.tortatix.dfga.sdk.bean.Config;

/**
 * Listen the config update action.
 */

public interface UpdateConfigCallback {
    /**
     * Stop upload log
     */
    void stopUploadLog();

    /**
     * Clear log.
     */
    void clearLog();

    /**
     * Update config
     *
     * @param config config info
     */
    void updateConfig(Config config);
}
