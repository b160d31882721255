/*
 * Plain holder for an account id and its login key; toString joins both labelled values into one
 * string with no separator between the two fields.
 */
package app.account;

public class AccountInfo {

    /**
     * 账号id
     */
    public String accountId;

    /**
     * 登录密钥
     */
    public String loginKey;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("accountId:");
        builder.append(accountId);
        builder.append("loginKey:");
        builder.append(loginKey);
        return builder.toString();
    }
}
