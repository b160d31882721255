package app.checkin;

/**
 * The constructor drops its argument; 0 and 1 equal the ordinals.
 */
public enum CheckState {
    CHECKED(0),
    NOT_CHECKED(1);

    // The value is not kept.
    CheckState(int value) {}
}
