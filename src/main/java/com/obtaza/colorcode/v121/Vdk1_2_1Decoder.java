/*
 * Adapts a native color code decoder to the Reader interface. decode takes the frame's YUV420SP
 * bytes, has native code convert them to packed RGB ints, copies the centred crop as R, G, B byte
 * triples and hands it to czDecoder. A native result of 0 yields null rather than an exception;
 * any other value becomes the text of a COLOR_CODE Result. Hints are ignored, and reset has
 * nothing to clear.
 */
package com.obtaza.colorcode.v121;

import android.util.Log;

import com.dordevio.managerapp.colorcode.zxing.BarcodeFormat;
import com.dordevio.managerapp.colorcode.zxing.BinaryBitmap;
import com.dordevio.managerapp.colorcode.zxing.ChecksumException;
import com.dordevio.managerapp.colorcode.zxing.FormatException;
import com.dordevio.managerapp.colorcode.zxing.NotFoundException;
import com.dordevio.managerapp.colorcode.zxing.Reader;
import com.dordevio.managerapp.colorcode.zxing.Result;

import java.util.Hashtable;

/** 
 * 此类调用底层so库，完成解码
 * @see Result
 * 
 */
public final class Vdk1_2_1Decoder implements Reader {
	static {
		// The library loads when the class initializes, so the native methods are ready on first
		// use; a missing library makes that first use throw.
		System.loadLibrary("CCDecorder");
	}

	public native long czDecoder(int width,
	int height,
	byte[] resultArray
	);

	/**
	 * YUV420SP图像转为rgb数组
	 * @param yuv420sp YUV420SP图像数据
	 * @param width 图像宽度
	 * @param height 图像高度
	 * @param rgb 输出的RGB数组
	 */
	public native void decodeYUV420SP(byte[] yuv420sp, int width,int height, int[] rgb);

	@Override
	public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		return decode(image, null);
	}
	
	@Override
	public Result decode(BinaryBitmap image, Hashtable hints) throws NotFoundException, ChecksumException, FormatException {
		byte[] yuv420spByte = image.getBinarizer().getLuminanceSource().getAllYuv();
		int dataWidth =  image.getBinarizer().getLuminanceSource().getDataWidth();
		int dataHeight =  image.getBinarizer().getLuminanceSource().getDataHeight();
		int width =  image.getBinarizer().getLuminanceSource().getWidth();
		int height =  image.getBinarizer().getLuminanceSource().getHeight();
		
		Log.i("ccr","start native : " + System.currentTimeMillis() );
		int[] rgb888Data = new int[(dataWidth)*(dataHeight)];
		decodeYUV420SP(yuv420spByte, dataWidth, dataHeight, rgb888Data);

		byte[] rgb = new byte[(width)*(height)*3];
		  
		// copy the centered width x height crop as packed RGB bytes
		int src = (dataHeight - height)/2*dataWidth + (dataWidth - width)/2;
		// src starts at the crop's top-left pixel, e.g. a 640x480 frame with a 400x300 crop starts
		// at 90*640+120 = 57720; after each row it skips dataWidth-width pixels.
		for (int y = 0;y<height;y++){
			int j = 0;
			while(j<width*3){
				// Bits 16 to 23 become red, bits 8 to 15 green and bits 0 to 7 blue.
				rgb[j+0+width*3*y] = (byte) (0xFF & (rgb888Data[src]>>16));
				rgb[j+1+width*3*y] = (byte) (0xFF & (rgb888Data[src]>>8));
				rgb[j+2+width*3*y] = (byte) (0xFF & (rgb888Data[src]));
				j+=3;
				src++;
			}
			src += dataWidth-width;
		}
		
		String ret = ""+czDecoder(width,height,rgb);		
		if(ret.equals("0")){
			return null;
		}
		else{
			return new Result(ret, null, null, BarcodeFormat.COLOR_CODE);
		}
	}
	
	@Override
	public void reset() {}
}
