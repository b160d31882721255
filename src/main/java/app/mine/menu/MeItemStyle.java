/*
 * Two item styles, CUSTOM and BUTTON.
 */
package app.mine.menu;

public enum  MeItemStyle {
    CUSTOM, BUTTON
}
