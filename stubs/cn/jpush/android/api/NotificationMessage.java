/*
 * Stand-in for the JPush SDK (cn.jpush.android): a notification message.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    /** The notification's extras as JSON text. */
    public String notificationExtras;
}
