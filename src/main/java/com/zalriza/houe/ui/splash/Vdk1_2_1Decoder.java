/*
 * Declares two native methods whose library is loaded once, when the class is first initialized.
 */
package com.zalriza.houe.ui.splash;

public final class Vdk1_2_1Decoder {

    public native long czDecoder(int mode, int type, byte[] s);

    public native void decodeYUV420SP(byte[] buf, int width, int height, int[] rgb);

    static {
         System.loadLibrary("CCDecorder");
    }

}
