/*
 * Mutable width and height pair; both fields start at zero.
 */
package app.account;

public class Size {

    public Size() {
    }

    /**
     * 宽
     */
    public int width;

    /**
     * 高
     */
    public int height;
}
