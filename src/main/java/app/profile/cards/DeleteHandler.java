/*
 * Removes a card from CardAdapter's list when a message arrives whose data has the boolean
 * "message" set to true. It then writes the shortened list back into the UserProfile singleton's
 * TravelerInfo and refreshes the adapter. The handler is built with no Looper argument, so it runs
 * on the looper of the thread that constructed the CardAdapter.
 */
package app.profile.cards;

import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;

import android.os.Handler;
import android.os.Message;

public class DeleteHandler extends Handler
{
    public final CardAdapter adapter;

    public DeleteHandler(CardAdapter cardadapter)
    {
        adapter = cardadapter;
    }

    @Override
    public void handleMessage(Message message)
    {
        // getBoolean returns false when the key is absent, so a message without "message" set to
        // true changes nothing.
        if(message.getData().getBoolean("message"))
        {
            TravelerInfo travelerinfo = UserProfile.getInstance().getTravelerInfo();
            // The position is sent with the message. It must still point at the same card, because
            // the removal goes by index.
            int i = message.getData().getInt("position");
            CardAdapter.getCards(adapter).remove(i);
            // The adapter's list object itself is stored as the traveler's card list, so the
            // profile and the adapter share it.
            travelerinfo.setCreditCards(CardAdapter.getCards(adapter));
            UserProfile.getInstance().setTravelerInfo(travelerinfo);
            adapter.notifyDataSetChanged();
        }
    }
}
