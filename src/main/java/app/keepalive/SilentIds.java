package app.keepalive;

/**
 * Generated resource id of this module.
 */
public final class SilentIds {

    /**
     * Must equal the build-generated id; a stale value resolves to another resource.
     */
    public static final int silent = 2131623936;
}
