/*
 * Holds the counters kept for one search: booking attempts, payment attempts, which
 * BookingDurationTracker resets to 0 on each new booking attempt, and a coarser grouping label.
 */
package app.booking;

public class AttemptCount {
    public int bookAttempts = 0;
    public int paymentAttempts = 0;
    public String attemptLabel;

    public void setPaymentAttempts(int paymentAttempts) {
        this.paymentAttempts = paymentAttempts;
    }

    @Override
    public String toString() {
        return "BookingAttemptDuration{" +
                "bookAttemptsCount=" + bookAttempts +
                ", paymentAttemptsCount=" + paymentAttempts +
                ", attemptLabel='" + attemptLabel + '\'' +
                '}';
    }
}
