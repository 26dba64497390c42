/*
 * Holds one notification's title, message, image URL and read flag. toString prints these four
 * fields under the label SingleNotification.
 */
package app.notifications;

public class NotificationItem {
  public String title;
  public String message;
  public String imageUrl;
  public boolean isRead;

  public NotificationItem(String title, String message, String imageUrl, boolean isRead) {
    this.title = title;
    this.message = message;
    this.imageUrl = imageUrl;
    this.isRead = isRead;
  }

  @Override public String toString() {
    return "SingleNotification{" +
        "title='" + title + '\'' +
        ", message='" + message + '\'' +
        ", imageUrl='" + imageUrl + '\'' +
        ", isRead=" + isRead +
        '}';
  }
}
