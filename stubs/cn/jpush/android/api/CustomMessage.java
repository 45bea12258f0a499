/*
 * Stand-in for the JPush SDK (cn.jpush.android): a custom (pass-through) message.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    /** The message's extras as JSON text. */
    public String extra;
}
