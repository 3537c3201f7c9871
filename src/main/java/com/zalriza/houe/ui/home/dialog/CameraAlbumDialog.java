/*
 * Builds and shows a bottom-anchored, full-width sheet with camera, album and cancel entries. The
 * constructor caches the display and inflater, and each showCameraAlbumDialog call inflates a
 * fresh sheet. Camera and album taps are forwarded to whichever listeners were set beforehand;
 * neither tap closes the sheet, so the caller closes it through dissmis. The cancel entry closes
 * the sheet itself.
 */
package com.zalriza.houe.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalriza.houe.R;

public class CameraAlbumDialog {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until the first showCameraAlbumDialog call and replaced by every later call, so dissmis
     * only reaches the most recently built sheet.
     */
    private Dialog dialog;
    /**
     * Captured once in the constructor; its width is read again on every show to size the sheet.
     */
    private Display display;
    private OnClickCameraListener onClickCameraListener;
    private OnClickAlbumListener onClickAlbumListener;

    public CameraAlbumDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void showCameraAlbumDialog() {
        // A new Dialog is built on each call rather than reused, so listeners registered after
        // this point only affect later sheets' clicks through the fields read at tap time.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = inflater.inflate(R.layout.dialog_camera_album, null);
        TextView start_camera = (TextView) view.findViewById(R.id.start_camera);
        TextView start_album = (TextView) view.findViewById(R.id.start_album);
        TextView delete_friend_dissmis = (TextView) view.findViewById(R.id.delete_friend_dissmis);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the window to the full display width, e.g. 1080 px on a 1080 px wide screen; with
        // BOTTOM gravity this pins the sheet edge to edge at the bottom.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        start_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after the sheet is
                // shown still receives the click; with none set the tap does nothing and the sheet
                // stays open.
                if (onClickCameraListener != null) {
                    onClickCameraListener.onClick();
                }
            }
        });

        start_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAlbumListener != null) {
                    onClickAlbumListener.onClick();
                }
            }
        });


        // Captures this call's dialog so the cancel entry closes the sheet it belongs to, even
        // after a later call has replaced the dialog field.
        final Dialog sheet = dialog;
        delete_friend_dissmis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * No-op before the first showCameraAlbumDialog call, when dialog is still null.
     */
    public void dissmis() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    public void setOnClickCameraListener(OnClickCameraListener onClickCameraListener) {
        this.onClickCameraListener = onClickCameraListener;

    }


    public void setOnClickAlbumListener(OnClickAlbumListener onClickAlbumListener) {
        this.onClickAlbumListener = onClickAlbumListener;
    }

    public interface OnClickCameraListener {
        void onClick();
    }

    public interface OnClickAlbumListener {
        void onClick();
    }
}
