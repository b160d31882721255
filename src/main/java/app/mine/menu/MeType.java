/*
 * Kinds of MeData row. MeAdapter gives ONGOING_NOTIFICATION the switch image and every other type
 * the arrow.
 */
package app.mine.menu;

public enum MeType {
    INVITE_FRIEND,
    SIGN_IN_REMIND,
    EARN_STRATEGY,
    ABOUT,
    QQ_GROUP,
    ONGOING_NOTIFICATION
}
