/*
 * Mutable holder for a single integer error code, zero by default.
 */
package app.account;

public class ErrorStatus {

    public ErrorStatus() {
    }

    /**
     * 错误码
     */
    public int code;

}
