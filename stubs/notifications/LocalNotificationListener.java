// Stand-in for Codename One's LocalNotificationCallback: told the id of the local notification
// that opened the app.
package notifications;

public interface LocalNotificationListener {
    void onLocalNotification(String notificationId);
}
