/*
 * Lists notifications, one row each, showing the message text beside a colored circle that holds
 * the message's first letter in upper case. The constructor copies the given items into its own
 * list, so later changes to the source list do not show here.
 */
package app.notifications;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {

  public List<NotificationItem> items = new ArrayList<>();

  public NotificationsAdapter(List<NotificationItem> dataSource) {
    items.clear();
    // The source list must not be null, since addAll throws on null.
    items.addAll(dataSource);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
    NotificationItem item = items.get(position);

    String message = item.message;
    holder.messageView.setText(message);
    // A null or empty message gives a blank circle. A message such as "flight delayed" gives "F",
    // upper-cased with the default locale.
    holder.circleView.setTitleText(message == null || message.isEmpty() ? "" : message.substring(0, 1).toUpperCase());
    // The circle's color depends only on the row position.
    holder.circleView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_notification_item, parent, false);
    return new NotificationViewHolder(inflate);
  }

  public class NotificationViewHolder extends RecyclerView.ViewHolder {
    public RoundedLetterView circleView;
    public TextView messageView;

    public NotificationViewHolder(View itemView) {
      super(itemView);
      circleView = itemView.findViewById(R.id.notification_circle);
      messageView = itemView.findViewById(R.id.notification_text);
    }
  }
}
