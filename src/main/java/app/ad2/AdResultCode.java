package app.ad2;

/**
 * Outcome of an ad event report, returned by the synchronized AdManager callbacks.
 */
public enum AdResultCode {

    /**
     * succeed
     */
    SUCCEED,

    /**
     * app file not exist
     */
    APP_FILE_NOT_EXIST,

    /**
     * app not installed
     */
    APP_NOT_INSTALL,

    /**
     * app not active
     */
    APP_NOT_ACTIVE,

    H5_NOT_DOWN_INSTALL_ACTIVE,

    /**
     * report repetition
     */
    REPETITION_REPORT,
}
