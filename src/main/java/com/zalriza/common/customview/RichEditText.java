package com.zalriza.common.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An EditText for simple HTML. Each image stays in the text as its tag, <img src="..."/>, with the
 * picture drawn over the tag, so getText() gives back the HTML with every image's src. Pictures of
 * setRichText are loaded with the ImageLoader, which the caller sets up first.
 */
public class RichEditText extends EditText {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*?src\\s*=\\s*\"([^\"]*)\"[^>]*>",
            Pattern.CASE_INSENSITIVE);

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the HTML: <br> tags become line breaks, image tags show their pictures.
     */
    public void setRichText(String html) {
        String text = html == null ? "" : html.replaceAll("(?i)<br\\s*/?>", "\n");
        setText(text);
        Matcher m = IMG_TAG.matcher(text);
        while (m.find()) {
            loadImage(m.group(), m.start(), m.group(1));
        }
    }

    /**
     * Inserts an image tag for localPath at the cursor and shows the bitmap over it.
     */
    public void addImage(Bitmap bitmap, String localPath) {
        String tag = "<img src=\"" + localPath + "\"/>";
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, tag);
        setImageSpan(bitmap, start, tag);
        setSelection(start + tag.length());
    }

    private void loadImage(final String tag, final int start, String src) {
        String uri = src.contains("://") ? src : "file://" + src;
        ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                setImageSpan(loadedImage, start, tag);
            }
        });
    }

    private void setImageSpan(Bitmap bitmap, int start, String tag) {
        Editable text = getText();
        int end = start + tag.length();
        // the text may have changed while the picture loaded
        if (bitmap == null || end > text.length() || !tag.equals(text.subSequence(start, end).toString())) {
            return;
        }
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        }
        text.setSpan(new ImageSpan(getContext(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
