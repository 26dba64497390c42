/*
 * Shows a countdown to boarding in a TextView: each tick writes the whole minutes left, and the
 * finish writes a boarding-now message. When withPrefix is set, the stored prefix goes in front of
 * each message.
 */
package app.booking.support;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public final class BoardingCountDownTimer extends CountDownTimer {

    public final Context context;
    public final boolean withPrefix;
    public final TextView textView;
    public final SpannableStringBuilder prefix;

    public BoardingCountDownTimer(long millisInFuture, long countDownInterval, Context context1, boolean withPrefix, TextView textView, SpannableStringBuilder spannableStringBuilder) {
        super(millisInFuture, countDownInterval);
        context = context1;
        this.withPrefix = withPrefix;
        this.textView = textView;
        prefix = spannableStringBuilder;
    }

    @Override
    public void onFinish() {
        String message = context.getString(R.string.boarding_now);
        // Concatenation turns the SpannableStringBuilder into plain text, so any spans on the
        // prefix are not carried into the TextView.
        if (withPrefix)
            textView.setText(prefix + message);
        else
            textView.setText(message);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction: 179,999 ms gives 2 minutes, and anything under
        // 60,000 ms gives 0.
        String message = context.getString(R.string.BoardingIn, TravelUtils.formatMinutesAsDuration((int) (millisUntilFinished / (60L * 1000L))));
        if (withPrefix)
            textView.setText(prefix + message);
        else
            textView.setText(message);
    }
}
