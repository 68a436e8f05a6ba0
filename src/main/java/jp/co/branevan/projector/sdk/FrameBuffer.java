package jp.co.branevan.projector.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

/**
 * Singleton wrapper around the native frame buffer. Every bounds check and every full-frame send
 * reads the two public size fields.
 */
public class FrameBuffer  implements Constants {
	
	private static final String TAG = "FrameBuffer";
	private static FrameBuffer instance;
	/**
	 * These are public and mutable, not constants. Changing them changes the limits that setup,
	 * bitBlt and sendImage check, as well as the size of full frames.
	 */
	public int PW_FRAMEBUFFER_MAX_WIDTH = 1024;
	public int PW_FRAMEBUFFER_MAX_HEIGHT = 768;

	/**
	 * 1 makes sendImage(Bitmap, boolean) fit the image and center it in the frame; any other value
	 * sends the bitmap unscaled.
	 */
	private int Aspect_setting = 0;

	
	public static FrameBuffer getFrameBuffer()
	{
		if(null == instance)
			instance = new FrameBuffer();
		return instance;
	}
	/**
	 * Instantiates a new FrameBuffer
	 */
	private FrameBuffer()
	{
				
	}
	/**
	 * Width of the page after scaling it to fit the window.
	 */
	private static int getEffectivePagesWidth(int window_x, int window_y, int pages_x, int pages_y)
	{
		// =======================================================
		// 実効倍率を求める
		// =======================================================
        float fEffectiveRate;
        // Example: a 1024x768 window and a 2048x1024 page give xrate 0.5 and yrate 0.75, so the
        // scale is 0.5 and the width is 1024.
        fEffectiveRate = calculateScale(window_x, window_y, pages_x, pages_y);
        return getScaledWidth(pages_x, fEffectiveRate);
	}
	
	/**
	 * Height of the page after scaling it to fit the window.
	 */
	 private static int getEffectivePagesHeight(int window_x, int window_y, int pages_x, int pages_y)
	{
		// =======================================================
		// 実効倍率を求める
		// =======================================================
		 float fEffectiveRate;
	     fEffectiveRate = calculateScale(window_x, window_y, pages_x, pages_y);

	     // With the same example the height is 512.
	     return getScaledHeight(pages_y, fEffectiveRate);
	}
	
	/**
	 * Scale factor that fits the page into the window.
	 */
	private static float calculateScale(int window_x, int window_y, float pages_x, float pages_y)
	{
		 // 縦横それぞれの現在、最大値に対する比率を求める
		 float xrate = (float)window_x * 1.0f / pages_x;
		 float yrate = (float)window_y * 1.0f / pages_y;

	     // 比率の小さい方をページサイズに合わせる
	     return Math.min(xrate, yrate);
	}
	
	private static int getScaledWidth(int number, float scale)
	{
		// The cast truncates toward zero, so 767.9 becomes 767.
		return (int)(number * scale);
	}
	
	private static int getScaledHeight(int number, float scale)
	{
		return (int)(number * scale);
	}

	public int getAspect_setting()
	{
		return this.Aspect_setting;
	}

	
	public void setAspect_setting(int mode)
	{
		this.Aspect_setting = mode;
	}
	

	/**
	 * Sets up the native frame buffer.
	 * @return the native result, or PWERR_ILL_VALUE if the size exceeds the maximum frame buffer size
	 */
	public int setup(int nWidth, int nHeight, int nBpp)
	{
		int result;
		// A size equal to the maximum is accepted.
		if ((nWidth <= PW_FRAMEBUFFER_MAX_WIDTH) && (nHeight <= PW_FRAMEBUFFER_MAX_HEIGHT))
		{
			result = setupNative(nWidth, nHeight, nBpp);
		}
		else
		{
			result = PWERR_ILL_VALUE;
		}
		return result;
	}
	/**
	 * Frees the native frame buffer.
	 */
	public int destroy()
	{
		return destroyNative();
	}
	/**
	 * Clears the native frame buffer.
	 */
	public int clear()
	{
		return clearNative();
	}
	/**
	 * Resizes the bitmap to the given area and blits it into the frame buffer at the given coordinates.
	 * @return the native result, or PWERR_ILL_VALUE if the area exceeds the frame buffer
	 */
	public int bitBlit(Bitmap bitmap, int nTargetX, int nTargetY, int nWidth, int nHeight)
	{	
		int result = 0;

		// The target rectangle must end within the maximum frame size; ending exactly on the edge
		// is allowed. Every in-bounds call recycles the caller's bitmap.
		if ((nTargetX + nWidth <= PW_FRAMEBUFFER_MAX_WIDTH) && (nTargetY + nHeight <= PW_FRAMEBUFFER_MAX_HEIGHT))
		{
			Bitmap shrinkedBitmap = null;  
			// =======================================================
			// 短い側に収まるようにビットマップをリサイズ 
			// =======================================================		
			int WD = bitmap.getWidth();
			int HG = bitmap.getHeight();
					
			// A bitmap that fits is enlarged only when it is smaller in both dimensions. If one
			// side already matches, it keeps its own size.
			if ((WD <= nWidth) && (HG <= nHeight))
			{
				if ((WD < nWidth) && (HG < nHeight))
				{
					float rate = 1.0f;
					float rate_h = 1.0f;
					float rate_w = 1.0f;
					
					rate_w = (float)nWidth / (float)WD;
					rate_h = (float)nHeight / (float)HG;
			
					// This picks the smaller of the two rates, so the image fits without
					// distortion. Example: 100x50 into 400x300 gives rate_w 4 and rate_h 6, so the
					// rate is 4 and the result is 400x200.
					if ((float)HG * rate_w > (float)nHeight) {
						rate = rate_h;
					}
					else if ((float)WD * rate_h > (float)nWidth || rate_w == rate_h) {
						rate = rate_w;
					}
					HG = (int)((float)HG * rate);
					WD = (int)((float)WD * rate);
						
			
					shrinkedBitmap = Bitmap.createScaledBitmap(bitmap, WD, HG, true); 
					bitmap.recycle();
					bitmap = shrinkedBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
			}
			else
			{
				// Too large: scale by width first, then by height if the height still does not
				// fit, keeping the aspect ratio. Example: 300x600 into 400x400 gives a rate of
				// 0.667 and a result of 200x400.
				float rate = (float)nWidth / (float)WD;
				
				float dstWidth = (float)nWidth;
				float dstHeight = (float)nHeight;
				
				if(WD > nWidth)
				{
					dstWidth = (float)WD * rate;
					dstHeight = (float)HG * rate;
					HG = (int)dstHeight;
					WD =   (int)dstWidth;
				}
				if(HG > nHeight)
				{
					rate = (float)nHeight / (float)HG;
					dstHeight = (float)HG * rate;
					dstWidth = (float)WD * rate;
					HG = (int)dstHeight;
					WD = (int)dstWidth;
				}
				shrinkedBitmap =Bitmap.createScaledBitmap(bitmap, (int)dstWidth, (int)dstHeight, true); 
				bitmap.recycle();
				bitmap = shrinkedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			
			int[] pixel = new int[nWidth * nHeight];
			// getPixels packs WD x HG pixels with a row stride of WD, so the array must hold at
			// least WD*HG entries.
			bitmap.getPixels(pixel, 0, WD, 0, 0, WD, HG);
			
			result = bitBltPixelsNative(pixel, nTargetX, nTargetY, WD, HG);
			
			if (shrinkedBitmap != null)	shrinkedBitmap.recycle();
			bitmap.recycle();
		}
		else
		{
			result = PWERR_ILL_VALUE;
		}
		return result;
	}
	/**
	 * Blits the pixels into the frame buffer at the given coordinates.
	 * @return the native result, or PWERR_ILL_VALUE if the area exceeds the frame buffer
	 */
	public int bitBlt(int[] pixel, int targetX, int targetY, int nWidth, int nHeight)
	{
		int result;
		if ((targetX + nWidth <= PW_FRAMEBUFFER_MAX_WIDTH) && (targetY + nHeight <= PW_FRAMEBUFFER_MAX_HEIGHT)) {
			result = bitBltPixelsNative(pixel, targetX, targetY, nWidth, nHeight);
		}
		else {
			result = PWERR_ILL_VALUE;
		}
		
		return result;
	}
	/**
	 * Sends the bitmap as a full frame buffer image. The bitmap is recycled.
	 * @param  bitmap  image to send
	 * @param  bOrgWH  keep the aspect ratio of the height when the aspect setting is on
	 * @return the native result, 0 if nothing was sent
	 */
	public int sendImage(Bitmap bitmap, boolean bOrgWH) {
		// Returns 0 when nothing is sent: the bitmap is null or recycled, or memory runs out while
		// scaling.
		int result = 0;
        if(null != bitmap && !bitmap.isRecycled()) {
        	Bitmap shrinkedBitmap = null;
            int BmWidth =   bitmap.getWidth();
            int BmHeight =  bitmap.getHeight();

            // Example: 1920x1080 scales by 0.533 to 1024 wide. With bOrgWH the height is 576,
            // placed 96 rows down; without it the height stays 768.
            if(this.getAspect_setting() == 1){
	            int nextWidth = this.getEffectivePagesWidth(PW_FRAMEBUFFER_MAX_WIDTH,
	            		PW_FRAMEBUFFER_MAX_HEIGHT,
	            		BmWidth, 
	            		BmHeight);
	   			
				int nextHeight = PW_FRAMEBUFFER_MAX_HEIGHT;
				if(bOrgWH == true){
					nextHeight = this.getEffectivePagesHeight(PW_FRAMEBUFFER_MAX_WIDTH, 
							PW_FRAMEBUFFER_MAX_HEIGHT, 
							BmWidth, 
							BmHeight);
				}
		       	// =======================================================
				// Resize the bitmap with smooth interpolation
				// =======================================================
				try	{
					shrinkedBitmap = Bitmap.createScaledBitmap(bitmap, nextWidth, nextHeight, true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// The input bitmap is not recycled on this early return.
					return 0;
				}
				
				// center it on a frame buffer sized bitmap
				Bitmap NewBitmap;
				try	{
					NewBitmap = Bitmap.createBitmap(PW_FRAMEBUFFER_MAX_WIDTH, PW_FRAMEBUFFER_MAX_HEIGHT, Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return 0;
				}
		        
		        Canvas canvas = new Canvas(NewBitmap);
		        canvas.drawBitmap(shrinkedBitmap, (PW_FRAMEBUFFER_MAX_WIDTH - nextWidth) / 2, 
		        				(PW_FRAMEBUFFER_MAX_HEIGHT - nextHeight) / 2, null);
       	
		        shrinkedBitmap.recycle();
		        bitmap.recycle();

		        bitmap = NewBitmap;
            }
           
           int[] pixels;
           try{
        	   pixels = new int[PW_FRAMEBUFFER_MAX_WIDTH * PW_FRAMEBUFFER_MAX_HEIGHT];
           }catch(Exception e){
        	   return 0;
           }

           // Unless the aspect setting is 1, the bitmap must be at least frame size, or getPixels
           // throws.
           bitmap.getPixels(pixels, 0, PW_FRAMEBUFFER_MAX_WIDTH, 0, 0, PW_FRAMEBUFFER_MAX_WIDTH, PW_FRAMEBUFFER_MAX_HEIGHT);

           result =  sendImagePixelsNative(pixels, PW_FRAMEBUFFER_MAX_WIDTH, PW_FRAMEBUFFER_MAX_HEIGHT);
           if (result < 0) {
               Log.e("D/pwMSDK", "sendImageBitmap(): Native sendImage() returned with Error: " + result);
           }
           
           if (shrinkedBitmap != null)	shrinkedBitmap.recycle();
           bitmap.recycle();

           // Only asks for a collection to reclaim the large pixel array and bitmaps; the runtime
           // may ignore it.
           Runtime.getRuntime().gc();
        }
        return result;
	}
	public void send_Black_Image()
	{
		// A new RGB_565 bitmap reads back as all black, because it has no alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(PW_FRAMEBUFFER_MAX_WIDTH, PW_FRAMEBUFFER_MAX_HEIGHT, Bitmap.Config.RGB_565);
		int[] pixels;
		try {
			pixels = new int[PW_FRAMEBUFFER_MAX_WIDTH * PW_FRAMEBUFFER_MAX_HEIGHT];
		} catch (Exception e) {
			Log.e("",e.getMessage());
			bitmap.recycle();
			return ;
		}
		bitmap.getPixels(pixels, 0, PW_FRAMEBUFFER_MAX_WIDTH, 0, 0,
				PW_FRAMEBUFFER_MAX_WIDTH, PW_FRAMEBUFFER_MAX_HEIGHT);
		int result = 0;
		// The same frame is sent three times, and only the last result is checked.
		for(int i = 0;i < 3;i++){
			result = sendImagePixelsNative(pixels, PW_FRAMEBUFFER_MAX_WIDTH,
					PW_FRAMEBUFFER_MAX_HEIGHT);
		}
		
		if (result < 0) {
			Log.e("D/pwMSDK",
					"sendImageBitmap(): Native sendImage() returned with Error: "
							+ result);
		}
		bitmap.recycle();
	}
	/**
	 * Sends the pixels as they are; no scaling is performed.
	 * @return the native result, or PWERR_ILL_VALUE if the size exceeds the frame buffer
	 */
	public int sendImage(int[] pixels, int nWidth, int nHeight)
	{
		int result;
		// Only the dimensions are checked against the frame limits.
		if ((nWidth <= PW_FRAMEBUFFER_MAX_WIDTH) && (nHeight <= PW_FRAMEBUFFER_MAX_HEIGHT)) {
			 result =  sendImagePixelsNative(pixels, nWidth, nHeight);
		} else {
			Log.e("FrameBuffer", "sendImage(pixel-array): WxH: " + nWidth + "x" + nHeight + " exceeds FB dimension");
			result = PWERR_ILL_VALUE;
		}
		return  result;
	}
	/**
	 * @exclude
	 */
	private native int bitBltBitmapNative(Bitmap bitmap, int nTargetX, int nTargetY );
	/**
	 * @exclude
	 */
	private native int bitBltPixelsNative(int[] pixel,int targetX, int targetY, int nWidth, int nHeight);
	/**
	 * @exclude
	 */
	private native int sendImageBitmapNative(Bitmap bitmap);
	/**
	 * @exclude
	 */
	private native int sendImagePixelsNative(int[] pixels, int nWidth, int nHeight);
	private native int clearNative();
	private native int setupNative(int nWidth, int nHeight, int nBpp);
	private native int destroyNative();	
}
