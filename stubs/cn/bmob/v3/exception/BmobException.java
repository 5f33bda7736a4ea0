/* Stand-in for the Bmob SDK's BmobException (see cn.bmob.v3.Bmob). */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(Throwable cause) {
        super(cause);
    }
}
