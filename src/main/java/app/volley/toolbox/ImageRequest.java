/*
 * Fetches an image with a Volley GET and decodes the bytes into a Bitmap that fits the requested
 * bounds. parseNetworkResponse runs doParse under one static lock, so images decode one at a time
 * across all requests, and it turns an OutOfMemoryError into a ParseError. doParse reads the image
 * size first, then sizes each axis with getResizedDimension. It decodes with a power-of-two sample
 * size and scales down whatever size remains. cancel and deliverResponse share mListenerLock, so
 * once cancel clears the listener, later deliveries are dropped.
 */
package app.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.widget.ImageView.ScaleType;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyLog;

import com.android.volley.ParseError;

import com.android.volley.toolbox.HttpHeaderParser;

public class ImageRequest extends Request<Bitmap> {
    public Listener<Bitmap> mListener;
    public final Config mDecodeConfig;
    public final int mMaxHeight;
    public final int mMaxWidth;
    public final ScaleType mScaleType;
    public static final Object sDecodeLock;
    public final Object mListenerLock;

    static {
        sDecodeLock = new Object();
    }

    public ImageRequest(String url, Listener<Bitmap> listener, int maxWidth, int maxHeight, ScaleType scaleType, Config decodeConfig, ErrorListener errorListener) {
        super(0, url, errorListener);
        this.mListenerLock = new Object();
        // 1000 ms initial timeout, up to 2 retries, with the timeout doubled on each retry.
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0F));
        this.mListener = listener;
        this.mDecodeConfig = decodeConfig;
        this.mMaxWidth = maxWidth;
        this.mMaxHeight = maxHeight;
        this.mScaleType = scaleType;
    }

    /**
     * Computes one output dimension; doParse calls it with width as primary and again with height
     * as primary. A zero bound means unbounded: both zero keeps the actual size, and FIT_XY takes
     * the bound directly. With one zero bound, the size scales by the other axis's ratio.
     * CENTER_CROP enlarges a side so the image covers the box, and other scale types shrink it to
     * fit inside.
     */
    public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ScaleType scaleType) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        } else if (scaleType == ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        } else {
            int resized;
            double second;
            double first;
            if (maxPrimary == 0) {
                double secondary = (double)maxSecondary;
                second = (double)actualSecondary;
                Double.isNaN(secondary);
                Double.isNaN(second);
                first = (double)actualPrimary;
                Double.isNaN(first);
                // For maxPrimary 0, maxSecondary 100 and an actual 400 x 200 image, the result is
                // 400 * (100 / 200) = 200.
                resized = (int)(first * (secondary / second));
            } else if (maxSecondary == 0) {
                resized = maxPrimary;
            } else {
                first = (double)actualSecondary;
                second = (double)actualPrimary;
                Double.isNaN(first);
                Double.isNaN(second);
                double ratio = first / second;
                if (scaleType == ScaleType.CENTER_CROP) {
                    second = (double)maxPrimary;
                    Double.isNaN(second);
                    if (second * ratio < (double)maxSecondary) {
                        first = (double)maxSecondary;
                        Double.isNaN(first);
                        resized = (int)(first / ratio);
                    } else {
                        resized = maxPrimary;
                    }
                } else {
                    first = (double)maxPrimary;
                    Double.isNaN(first);
                    // Worked case: bounds of 100 x 100 on a 400 x 200 image. The width stays 100,
                    // because 100 * 0.5 is not above 100. The height becomes 100 / 2 = 50, because
                    // 100 * 2 exceeds 100.
                    if (first * ratio > (double)maxSecondary) {
                        first = (double)maxSecondary;
                        Double.isNaN(first);
                        resized = (int)(first / ratio);
                    } else {
                        resized = maxPrimary;
                    }
                }
            }

            return resized;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.mListenerLock) {
            this.mListener = null;
        }
    }

    public final Response<Bitmap> doParse(NetworkResponse response) {
        byte[] data = response.data;
        Options options = new Options();
        Bitmap bitmap;
        // With no bounds, the image decodes at full size; only this path sets inPreferredConfig.
        if (this.mMaxWidth == 0 && this.mMaxHeight == 0) {
            options.inPreferredConfig = this.mDecodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            // Decodes only the header, so outWidth and outHeight are known without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int desiredWidth = getResizedDimension(this.mMaxWidth, this.mMaxHeight, actualWidth, actualHeight, this.mScaleType);
            int desiredHeight = getResizedDimension(this.mMaxHeight, this.mMaxWidth, actualHeight, actualWidth, this.mScaleType);
            options.inJustDecodeBounds = false;
            double ratio = (double)actualWidth;
            double divisor = (double)desiredWidth;
            Double.isNaN(ratio);
            Double.isNaN(divisor);
            double heightRatio;
            Double.isNaN(ratio);
            Double.isNaN(divisor);
            ratio /= divisor;
            heightRatio = (double)actualHeight;
            divisor = (double)desiredHeight;
            Double.isNaN(heightRatio);
            Double.isNaN(divisor);
            Double.isNaN(heightRatio);
            Double.isNaN(divisor);
            heightRatio /= divisor;
            // The smaller ratio is used so neither axis is sampled below its target. For 400 x 200
            // going to 100 x 50, both ratios are 4, and the loop below settles on a sample size of
            // 4.
            ratio = Math.min(ratio, heightRatio);

            // Largest power of two that does not exceed the downscale ratio.
            float sampleSize;
            for(sampleSize = 1.0F; (double)(sampleSize * 2.0F) <= ratio; sampleSize *= 2.0F) {
                ;
            }

            options.inSampleSize = (int)sampleSize;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Sampling reduces size only by powers of two, so a result still larger than the
            // target is scaled exactly to it and the larger bitmap is recycled.
            if (bitmap != null && (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        Response<Bitmap> result;
        // A null bitmap means the bytes could not be decoded, so it becomes a ParseError.
        if (bitmap == null) {
            result = Response.error(new ParseError(response));
        } else {
            result = Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }

        return result;
    }

    @Override
    public void deliverResponse(Bitmap response) {
        Listener<Bitmap> listener;
        synchronized (this.mListenerLock) {
            listener = this.mListener;
        }

        if (listener != null) {
            listener.onResponse(response);
        }

    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // The lock is static, so this serializes decoding across every ImageRequest.
        synchronized (sDecodeLock) {
            try {
                return this.doParse(response);
            } catch (OutOfMemoryError error) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(error));
            }
        }
    }
}
