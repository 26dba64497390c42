/*
 * Feeds a RecyclerView with membership rows whose view types come from viewTypes: type 0 shows a
 * frequent-flyer QR code with rounded corners, and type 1 shows a loyalty card widget.
 * getItemCount and getItemViewType read the same list, and onCreateViewHolder and onBindViewHolder
 * switch on the same two values. Binding reads the main user from the shared UserProfile instance
 * at bind time.
 */
package app.home.widgets;

import app.account.FrequentFlyerQr;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.LayoutCardWidget;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MembershipCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Each entry is one row's view type; getItemCount and getItemViewType read it directly, and
     * holders exist only for 0 and 1.
     */
    public List<Integer> viewTypes= new ArrayList<>();

    public MembershipCardAdapter(Context context) {
        this.context = context;
        viewTypes.clear();
        // After construction only a loyalty-card row is present; a QR row appears only if 0 is
        // added to viewTypes.
        viewTypes.add(1);
    }

    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.expandable_membership_view_qr_code_layout, parent, false);
            viewHolder = new QrCodeViewHolder(view, null);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.expandable_membership_view_loyality_card_layout, parent, false);
            viewHolder = new LoyaltyCardViewHolder(view, null);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (viewTypes.get(position) == 0) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = width;

            Bitmap qrCode = FrequentFlyerQr.createQrCode(width, height);

            Bitmap roundQrCode = qrCode;
            // Rounding happens only if a bitmap came back; otherwise the image view receives null.
            if (qrCode != null) {
                Bitmap output = Bitmap.createBitmap(qrCode.getWidth(), qrCode.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final int color = 0xff424242;
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, qrCode.getWidth(), qrCode.getHeight());
                final RectF rectF = new RectF(rect);
                final float roundPx = 25;

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(color);

                // The rounded rectangle, with 25 px corner radii, acts as a mask.
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                // SRC_IN keeps the QR pixels only where the mask was drawn, so the corners outside
                // it stay transparent from drawARGB(0, 0, 0, 0).
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(qrCode, rect, rect, paint);
                roundQrCode = output;
            }

            QrCodeViewHolder.getQrImage((QrCodeViewHolder) holder).setImageBitmap(roundQrCode);

        } else if (viewTypes.get(position) == 1) {
            // Without a main user the holder is left unbound, so a recycled card keeps whatever
            // user it showed before.
            if (UserProfile.getInstance().getMainUser() == null) {
                return;
            }
            LoyaltyCardViewHolder.getCardWidget((LoyaltyCardViewHolder) holder).setLoggedUser(UserProfile.getInstance().getMainUser().getLoggedUser());
        }
    }

    /**
     * Holds the image view for type 0 rows; the ConstructorTag argument is not used.
     */
    private static class QrCodeViewHolder extends RecyclerView.ViewHolder {

        public ImageView qrImage;

        public QrCodeViewHolder(View view, ConstructorTag tag) {
            super(view);
            qrImage = view.findViewById(R.id.qrCodeImage);
        }

        public static ImageView getQrImage(QrCodeViewHolder qrCodeViewHolder) {
            return qrCodeViewHolder.qrImage;
        }
    }

    /**
     * Holds the card widget for type 1 rows, looked up once when the holder is created.
     */
    private static class LoyaltyCardViewHolder extends RecyclerView.ViewHolder {

        public LayoutCardWidget cardWidget;

        public LoyaltyCardViewHolder(View view, ConstructorTag tag) {
            super(view);
            cardWidget = view.findViewById(R.id.program_card_widget);
        }

        public static LayoutCardWidget getCardWidget(LoyaltyCardViewHolder loyaltyCardViewHolder) {
            return loyaltyCardViewHolder.cardWidget;
        }
    }
}
