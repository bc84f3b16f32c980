/*
 * Backend stand-in: thrown by an action to answer {errCode: code, errMessage: msg}.
 */
package backend;

public class ApiError extends Exception {
    public static final int LOGIN_NEEDED = 1001;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
