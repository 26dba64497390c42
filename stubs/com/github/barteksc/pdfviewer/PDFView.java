/*
 * Stand-in for com.github.barteksc:android-pdf-viewer (not served by Maven Central): a plain View
 * that takes a PDF from a stream. load() reads the whole document into memory and closes the
 * stream; no rendering is done. Own code, only what the app calls.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** The bytes of the last loaded document, or null before the first load. */
    public byte[] getDocument() {
        return document;
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                document = out.toByteArray();
            } catch (IOException e) {
                document = null;
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            invalidate();
        }
    }
}
