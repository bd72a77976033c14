// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2.dial;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): packs a dial file
 * from the dial template, the background and the preview image: the template's bytes, then a
 * block "DIAL" + preview position + flags + PNG lengths + both PNGs. The result is written to the
 * copy file (or over the template when none is set).
 */
public class DialWriter {

    private final File dialFile;
    private final Bitmap background, preview;
    private final DialDrawer.Position position;
    private File copyFile;
    private boolean autoScalePreview, autoScaleBackground;

    public DialWriter(File dialFile, Bitmap background, Bitmap preview, DialDrawer.Position position) {
        this.dialFile = dialFile;
        this.background = background;
        this.preview = preview;
        this.position = position;
    }

    public void setCopyFile(File copyFile) {
        this.copyFile = copyFile;
    }

    /** The band scales the preview to its preview area. */
    public void setAutoScalePreview(boolean autoScalePreview) {
        this.autoScalePreview = autoScalePreview;
    }

    /** The band scales the background to its screen. */
    public void setAutoScaleBackground(boolean autoScaleBackground) {
        this.autoScaleBackground = autoScaleBackground;
    }

    /** Writes the dial; a disposed disposable cancels it. */
    public File execute(Disposable disposable) throws IOException {
        byte[] template = read(dialFile);
        byte[] bg = png(background), pv = png(preview);
        if (disposable != null && disposable.isDisposed()) throw new CancellationException("dial writing cancelled");
        File out = copyFile != null ? copyFile : dialFile;
        DataOutputStream data = new DataOutputStream(new FileOutputStream(out));
        try {
            data.write(template);
            data.writeBytes("DIAL");
            data.writeByte(position.ordinal());
            data.writeByte((autoScaleBackground ? 1 : 0) | (autoScalePreview ? 2 : 0));
            data.writeInt(bg.length);
            data.writeInt(pv.length);
            data.write(bg);
            data.write(pv);
        } finally {
            data.close();
        }
        return out;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static byte[] read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) throw new IOException("short read: " + file);
                n += r;
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
