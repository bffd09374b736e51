/*
 * Keeps a static cache of bitmaps decoded from resources, keyed by resource id, and draws them on
 * a Canvas using a virtual 320 by 480 coordinate space scaled to the real screen size. initialize
 * must run first: it creates the maps and paints, sizes a memory budget and scratch pixel buffer
 * from the maximum heap, and decodes the placeholder drawn for absent ids. The load methods decode
 * each id once at a size from computeSize, optionally through the pixel buffer for images whose
 * bottom half carries an alpha mask, and keep running byte totals. The draw methods turn virtual
 * positions into the shared srcRect and dstRect before drawing.
 */
package com.ralrozo.an.commonlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.HashMap;

public class ScaledBitmapCache
{
	/**
	 * Screen size in pixels that the virtual 320 by 480 space maps onto; set by initialize and
	 * read by the scale and unscale helpers.
	 */
	public static int screenWidth;
	public static int screenHeight;

	protected static Resources			resources;

	/**
	 * Set to true for an id each time loadBitmapFull stores it; drawBitmapFitted and
	 * drawBitmapPaint read it to choose between an unscaled blit and a stretched draw.
	 */
	protected static HashMap<Integer, Boolean>	bitmapFlags;
	protected static Paint				filterPaint;
	protected static Paint				noFilterPaint;
	/**
	 * Per id pair of byte counts: index 0 from the requested virtual size, index 1 from the
	 * decoded pixel size; recycleBitmap subtracts both from the totals below.
	 */
	protected static HashMap<Integer, long[]>	memorySizes;

	/**
	 * Running totals over cached bitmaps, reset to zero by initMemory.
	 */
	public static long					requestedBytes;
	public static long					decodedBytes;

	private static HashMap<Integer, Bitmap>	bitmaps;

	private static Bitmap					missingBitmap;
	private static boolean pixelBufferEnabled;

	/**
	 * Shared scratch rectangles reused by the draw methods instead of allocating per call, so each
	 * draw overwrites what the previous one left there.
	 */
	private static RectF					dstRect;

	private static Rect					srcRect;

	/**
	 * Filtering, anti-aliased and dithered paint used when decodeBitmap resizes a decoded image
	 * into its target bitmap.
	 */
	private static Paint				bitmapPaint;

	/**
	 * Scratch ARGB buffer for the alpha-mask decode; its length bounds the pixel counts in
	 * calcSampleSize and decodeBitmap, and it has length zero when the pixel buffer is disabled.
	 */
	static int[]						pixelBuffer;
	static Context context;
	static float	maxHeapMb;										//the amount of max heap memory granted by the system, in MB
	private static float	sizeFactor;										//divisor turning the usable memory into the pixel budget
	private static float	usableMemory;									//the amount of heap memory available for bitmap data, in MB
	/**
	 * usableMemory divided by sizeFactor; computeSize compares it with the screen-to-virtual area
	 * ratio.
	 */
	private static float pixelBudget;

	public static void initialize(Context context, int screenWidth, int screenHeight, int missingBitmapId, float sizeFactor, boolean enablePixelBuffer)
	{
		ScaledBitmapCache.context = context;
		ScaledBitmapCache.pixelBufferEnabled = enablePixelBuffer;
		ScaledBitmapCache.screenWidth = screenWidth;
		ScaledBitmapCache.screenHeight = screenHeight;
		bitmaps = new HashMap<Integer, Bitmap>();
		bitmapFlags = new HashMap<Integer, Boolean>();
		resources = context.getResources();
		srcRect = new Rect();
		dstRect = new RectF();
		filterPaint = new Paint();
		filterPaint.setFilterBitmap(true);
		noFilterPaint = new Paint();
		noFilterPaint.setFilterBitmap(false);
		memorySizes = new HashMap<Integer, long[]>();
		// initMemory reads screenWidth, screenHeight and pixelBufferEnabled, so those must already
		// be set at this point.
		initMemory(sizeFactor);
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setDither(true);
		// Needs resources, set above, to decode the placeholder.
		loadMissingBitmap(missingBitmapId);
		ToastMessage.init(context);
	}

	/**
	 * Treats x and y as the virtual top-left corner. Example: with screenWidth 640, x 160 and w 80
	 * give left 320 and right 480.
	 */
	private static void setDstRect(float x, float y, float w, float h)
	{
		float left = scaleX(x);
		float top = scaleY(y);
		float right = scaleX(x + w);
		float bottom = scaleY(y + h);
		dstRect.left = left;
		dstRect.right = right;
		dstRect.top = top;
		dstRect.bottom = bottom;
	}

	/**
	 * Ids not cached are ignored. The memorySizes entry and bitmapFlags value remain, and a later
	 * load of the same id overwrites them.
	 */
	public static void recycleBitmap(int resId)
	{
		if (bitmaps.get(resId) != null)
		{
			bitmaps.get(resId).recycle();
			bitmaps.remove(resId);

			if (memorySizes.containsKey(resId))
			{
				requestedBytes -= memorySizes.get(resId)[0];
				decodedBytes -= memorySizes.get(resId)[1];
			}
		}
	}

	/**
	 * Adding 0.5 before the cast rounds non-negative results to the nearest pixel. Example:
	 * screenWidth 720 and x 100 give 225.
	 */
	public static int scaleXRounded(float x)
	{
		return (int) (x / 320 * screenWidth + 0.5f);
	}

	public static float scaleX(float x)
	{
		return x / 320 * screenWidth;
	}

	/**
	 * Same rounding as scaleXRounded, on the 480-high virtual axis.
	 */
	public static int scaleYRounded(float y)
	{
		return (int) (y / 480 * screenHeight + 0.5f);
	}

	public static float scaleY(float y)
	{
		return y / 480 * screenHeight;
	}

	/**
	 * Decodes at native pixel size with no density scaling or subsampling; drawMissing draws it
	 * unscaled.
	 */
	private static void loadMissingBitmap(int bitmapId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inJustDecodeBounds = false;
		options.inScaled = false;
		options.inDensity = 0;
		options.inSampleSize = 1;

		missingBitmap = BitmapFactory.decodeResource(resources, bitmapId, options);
	}

	/**
	 * Inverse of scaleY: 640 screen pixels on a 1280-high screen give 240 virtual units.
	 */
	public static float unscaleY(float y)
	{
		return y * 480.0f / screenHeight;
	}

	public static float unscaleX(float x)
	{
		return x * 320.0f / screenWidth;
	}

	/**
	 * True when the id was never loaded, was removed by recycleBitmap, or its bitmap has been
	 * recycled elsewhere.
	 */
	public static boolean isBitmapMissing(int bitmapId)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (null == bitmap)
		{
			return true;
		}

		if (bitmap.isRecycled())
		{
			return true;
		}

		return false;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}

	/**
	 * Treats x and y as the virtual centre. The drawn height follows the horizontal scale, keeping
	 * the given width-to-height ratio. With screenWidth 640, width 50 and height 100 give a 100 by
	 * 200 pixel rectangle centred at scaleX(x), scaleY(y), whatever the screen height.
	 */
	public synchronized static void drawBitmapAt(Canvas canvas, int bitmapId, float x, float y, float width, float height, boolean smoothFiltering)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;

		float scaledWidth = scaleX(width);
		float scaledHeight = height / width * scaledWidth;

		dstRect.left = scaleX(x) - scaledWidth / 2;
		dstRect.top = scaleY(y) - scaledHeight / 2;
		dstRect.right = dstRect.left + scaledWidth;
		dstRect.bottom = dstRect.top + scaledHeight;

		if (smoothFiltering)
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
		}
		else
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
		}
	}

	/**
	 * Centre-based like drawBitmapAt, but left, top, right and bottom are fractions of the
	 * bitmap's size selecting the source region: on a 200-wide bitmap, left 0.25 and right 0.5
	 * select columns 50 to 100.
	 */
	public synchronized static void drawBitmapRegion(Canvas canvas, int bitmapId, float centerX, float centerY, float width, float height, float left, float top, float right, float bottom, boolean smoothFiltering)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, centerX, centerY);
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (bitmapWidth * left + 0.5f);
		srcRect.top = (int) (bitmapHeight * top + 0.5f);
		srcRect.right = (int) (bitmapWidth * right + 0.5f);
		srcRect.bottom = (int) (bitmapHeight * bottom + 0.5f);

		float scaledWidth = scaleX(width);
		float scaledHeight = height / width * scaledWidth;

		dstRect.left = scaleX(centerX) - scaledWidth / 2;
		dstRect.top = scaleY(centerY) - scaledHeight / 2;
		dstRect.right = dstRect.left + scaledWidth;
		dstRect.bottom = dstRect.top + scaledHeight;

		if (smoothFiltering)
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
		}
		else
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
		}
	}

	/**
	 * For a sprite sheet the full virtual size is the frame size times the tile counts, e.g. 32 by
	 * 32 frames in 4 by 2 tiles give 128 by 64.
	 */
	public static synchronized void loadBitmapScaled(int bitmapId, int startFrameWidth, int startFrameHeight, int tilesX, int tilesY, boolean smoothFiltering)
	{
		float maxWidth = startFrameWidth * tilesX;
		float maxHeight = startFrameHeight * tilesY;
		loadBitmap(bitmapId, maxWidth, maxHeight, smoothFiltering);
	}

	public static synchronized void loadBitmap(int bitmapId, float maxWidth, float maxHeight, boolean smoothFiltering)
	{
		loadBitmapFull(bitmapId, maxWidth, maxHeight, smoothFiltering, false);
	}

	/**
	 * Does nothing when the id is already cached, so reloading at another size needs recycleBitmap
	 * first. smoothFiltering here selects the alpha-mask decode path, which needs the pixel
	 * buffer, so it is turned off when the buffer is disabled.
	 */
	public static synchronized void loadBitmapFull(int bitmapId, float maxWidth, float maxHeight, boolean smoothFiltering, boolean forceScaleUp)
	{
		if (bitmaps.get(bitmapId) != null)
			return;
		
		if(smoothFiltering == true && pixelBufferEnabled == false){
			smoothFiltering = false;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		options.inJustDecodeBounds = true;
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeResource(resources, bitmapId, options);
		int[] size = computeSize((int) maxWidth, (int) maxHeight);

		// Unless scaling up is forced, a target larger than the native image in either dimension
		// is replaced by the native size in both.
		if (forceScaleUp == false && (size[0] > options.outWidth || size[1] > options.outHeight))
		{
			size[0] = options.outWidth;
			size[1] = options.outHeight;
		}

		Bitmap bitmap = null;
		if (smoothFiltering)
			bitmap = decodeBitmap(bitmapId, size[0], size[1], true);
		else
			bitmap = decodeBitmap(bitmapId, size[0], size[1], false);

		// A failed decode leaves the cache and byte totals unchanged.
		if (bitmap == null)
			return;

		int bytesPerPixel = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? 4 : 2;
		long[] memorySize = new long[2];
		// The requested size is counted in virtual units and the decoded size in pixels; ARGB_8888
		// counts 4 bytes per pixel, any other config 2. Example: a 100 by 50 virtual request
		// decoded as ARGB_8888 counts 20000 requested bytes.
		memorySize[0] = (long) (maxWidth * maxHeight * bytesPerPixel);
		memorySize[1] = bitmap.getWidth() * bitmap.getHeight() * bytesPerPixel;
		memorySizes.put(bitmapId, memorySize);

		// update global memory status
		requestedBytes += memorySize[0];
		decodedBytes += memorySize[1];

		bitmaps.put(bitmapId, bitmap);
		bitmapFlags.put(bitmapId, true);
	}

	public synchronized static void drawBitmapWithPaint(Canvas canvas, int bitmapId, float x, float y, float width, float height, Paint paint)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;

		float scaledWidth = scaleX(width);
		float scaledHeight = height / width * scaledWidth;

		dstRect.left = scaleX(x) - scaledWidth / 2;
		dstRect.top = scaleY(y) - scaledHeight / 2;
		dstRect.right = dstRect.left + scaledWidth;
		dstRect.bottom = dstRect.top + scaledHeight;

		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	/**
	 * Treats x and y as the virtual top-left corner. When the bitmap's flag is set and its pixel
	 * size matches the scaled target within one pixel, it is drawn unscaled without filtering,
	 * whatever smoothFiltering says. Otherwise it is stretched into dstRect.
	 */
	public synchronized static void drawBitmapFitted(Canvas canvas, int bitmapId, float x, float y, float width, float height, boolean smoothFiltering)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// if bitmap was loaded at the desired scale: use fast blit
		if (bitmapFlags.get(bitmapId))
		{
			if (isWithinBounds(bitmapWidth, bitmapHeight, width, height))
			{
				canvas.drawBitmap(bitmap, scaleXRounded(x), scaleYRounded(y), noFilterPaint);
			}
			else
			{
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;

				setDstRect(x, y, width, height);

				if (smoothFiltering)
				{
					canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
				}
				else
				{
					canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
				}
			}
		}
		/*
		 * if bitmap was not loaded at the desired scale: use transformation
		 */
		else
		{
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;

			setDstRect(x, y, width, height);

			if (smoothFiltering)
			{
				canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
			}
			else
			{
				canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
			}
		}
	}

	/**
	 * Top-left variant of drawBitmapRegion: the fractions select the source region and setDstRect
	 * places the target.
	 */
	public synchronized static void drawBitmapRegionAt(Canvas canvas, int bitmapId, float x, float y, float width, float height, float left, float top, float right, float bottom, boolean smoothFiltering)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (bitmapWidth * left + 0.5f);
		srcRect.right = (int) (bitmapWidth * right + 0.5f);
		srcRect.top = (int) (bitmapHeight * top + 0.5f);
		srcRect.bottom = (int) (bitmapHeight * bottom + 0.5f);

		setDstRect(x, y, width, height);

		if (smoothFiltering)
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
		}
		else
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
		}
	}

	/**
	 * Same as drawBitmapRegionAt but drawn with the caller's paint.
	 */
	public synchronized static void drawBitmapRegionPaint(Canvas canvas, int bitmapId, float x, float y, float width, float height, float left, float top, float right, float bottom, Paint paint)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = (int) (bitmapWidth * left + 0.5f);
		srcRect.right = (int) (bitmapWidth * right + 0.5f);
		srcRect.top = (int) (bitmapHeight * top + 0.5f);
		srcRect.bottom = (int) (bitmapHeight * bottom + 0.5f);

		setDstRect(x, y, width, height);

		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	/**
	 * Draws a bitmap passed in rather than one from the cache, stretched to the virtual top-left
	 * rectangle.
	 */
	public synchronized static void drawBitmapRect(Canvas canvas, Bitmap bitmap, float x, float y, float width, float height, boolean smoothFiltering)
	{
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		srcRect.left = 0;
		srcRect.right = bitmapWidth;
		srcRect.top = 0;
		srcRect.bottom = bitmapHeight;

		setDstRect(x, y, width, height);

		if (smoothFiltering)
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, filterPaint);
		}
		else
		{
			canvas.drawBitmap(bitmap, srcRect, dstRect, noFilterPaint);
		}
	}

	/**
	 * Draws the given bitmap at its own pixel size with its top-left at the scaled point.
	 */
	public synchronized static void drawBitmapPoint(Canvas canvas, Bitmap bitmap, float x, float y, boolean smoothFiltering)
	{
		if (smoothFiltering)
		{
			canvas.drawBitmap(bitmap, scaleXRounded(x), scaleYRounded(y), filterPaint);
		}
		else
		{
			canvas.drawBitmap(bitmap, scaleXRounded(x), scaleYRounded(y), noFilterPaint);
		}
	}

	/**
	 * Compares pixel sizes with the scaled desired size, allowing one pixel either way for
	 * rounding: with screenWidth 480, a desired width of 100 scales to 150, so bitmap widths 149
	 * to 151 pass.
	 */
	private static boolean isWithinBounds(float bitmapWidth, float bitmapHeight, float desiredWidth, float desiredHeight)
	{
		int desiredHeightScaled = scaleYRounded(desiredHeight);
		int desiredWidthScaled = scaleXRounded(desiredWidth);
		return bitmapWidth <= desiredWidthScaled + 1 && bitmapHeight <= desiredHeightScaled + 1 && bitmapWidth >= desiredWidthScaled - 1 && bitmapHeight >= desiredHeightScaled - 1;
	}

	public static Bitmap getBitmap(int bitmapId)
	{
		return bitmaps.get(bitmapId);
	}

	public static Context getContext()
	{
		return context;
	}

	////////////
	// Memory //
	////////////

	private static void initMemory(float sizeFactor)
	{
		// Example: with a 256 MB max heap on a 1080 by 1920 screen, the reserve is about 23.73 + 3
		// = 26.73 MB and usable memory is (256 - 26.73) * 0.6, about 137.6 MB. That is above the
		// 102.4 MB floor, and a sizeFactor of 100 then gives a pixelBudget of about 1.38.
		maxHeapMb = (float) Runtime.getRuntime().maxMemory() / (1024 * 1024);
		ScaledBitmapCache.sizeFactor = sizeFactor;

		// estimate of memory taken by screen-sized buffers plus a fixed reserve
		float unmanagedHeapMb = (float) screenWidth * screenHeight * 12f / (1024 * 1024) + 3f;

		// Keeps 60 percent of what remains after the reserve, but never less than 40 percent of
		// the max heap.
		usableMemory = (maxHeapMb - unmanagedHeapMb) * 0.6f;

		if (usableMemory < maxHeapMb * 0.4f)
			usableMemory = maxHeapMb * 0.4f;

		pixelBudget = usableMemory / ScaledBitmapCache.sizeFactor;

		// The int count is the chosen MB divided by 4 bytes per pixel, e.g. 6 MB gives 1572864
		// ints.
		int mbs = 4;
		if (maxHeapMb < 20)	mbs = 1;
		else if (maxHeapMb < 48)	mbs = 2;
		else if (maxHeapMb < 72)	mbs = 3;
		else if (maxHeapMb < 128)	mbs = 4;
		else	mbs = 6;
		
		if(pixelBufferEnabled){
			pixelBuffer = new int[(mbs * 1024 * 1024) / 4];
		}else{
			pixelBuffer = new int[0];
		}

		requestedBytes = 0;
		decodedBytes = 0;
	}

	/**
	 * The area is the screen-to-virtual factor in x times the one in y, so it depends on the
	 * screen rather than the requested size, apart from rounding. Example on a 720 by 1280 screen:
	 * 100 by 60 scales to 225 by 160, an area of 6.0. With a pixelBudget near 1.38 that is over
	 * budget, so both sides are multiplied by its square root, about 1.17, giving 117 by 70 and
	 * then 116 by 70 after evening. A budget of 6 or more gives 224 by 160.
	 */
	public static int[] computeSize(int maxWidth, int maxHeight)
	{
		synchronized (ScaledBitmapCache.class)
		{
			int size[] = new int[] { maxWidth, maxHeight };
			if (maxWidth != 0 && maxHeight != 0)
			{
				float scaledWidth = ScaledBitmapCache.scaleXRounded(size[0]);
				float scaledHeight = ScaledBitmapCache.scaleYRounded(size[1]);
				
				float area = scaledWidth / size[0] * (scaledHeight / size[1]);

				if (area > pixelBudget)
				{
					// scale down, maintain aspect ratio
					size[0] = (int) (Math.round(size[0] * Math.sqrt(pixelBudget)));
					size[1] = (int) (Math.round(size[1] * Math.sqrt(pixelBudget)));
				}
				else
				{
					size[0] = (int) scaledWidth;
					size[1] = (int) scaledHeight;
				}

				// ensure even-numbered size
				if (size[0] % 2 != 0)
				{
					size[0] -= 1;
				}
				if (size[1] % 2 != 0)
				{
					size[1] -= 1;
				}
			}
			else
			{
				// A zero width or height yields a fixed 4 by 4 target.
				size[0] = 4;
				size[1] = 4;
			}

			return size;
		}
	}

	/**
	 * With useAlphaInChannel the two-half resource is merged through pixelBuffer into an ARGB_8888
	 * bitmap of the desired size. Otherwise the image is decoded normally and redrawn only if its
	 * size or config differs from the target.
	 */
	private static synchronized Bitmap decodeBitmap(int bitmapId, int desiredWidth, int desiredHeight, boolean useAlphaInChannel)
	{
		if (useAlphaInChannel)
		{
			BitmapFactory.Options justBoundsOpts = new BitmapFactory.Options();
			justBoundsOpts.inSampleSize = 1;
			justBoundsOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, bitmapId, justBoundsOpts);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inJustDecodeBounds = false;
			options.inScaled = false;
			options.inDensity = 0;

			// The sample size targets twice the desired size. Decoding uses RGB_565 unless the
			// heap exceeds 100 MB and the subsampled image fits in pixelBuffer.
			options.inSampleSize = calcSampleSize(justBoundsOpts, 2 * desiredWidth, 2 * desiredHeight, true);
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			if (maxHeapMb > 100)
			{ // whether we can allocate 32bit per pixel buffers
				int maxPixels = pixelBuffer.length;
				int pixels = ((justBoundsOpts.outWidth)
						* (justBoundsOpts.outHeight))
						/ (options.inSampleSize * options.inSampleSize);

				if (pixels < maxPixels)
				{
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}
			}

			Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapId, options);

			if (bitmap == null)
				return bitmap;

			// the top half holds the colours, the bottom half the alpha mask
			int sw = bitmap.getWidth();
			int sh = bitmap.getHeight() / 2;

			// A zero desired dimension keeps the decoded half-image size.
			if (desiredWidth == 0 || desiredHeight == 0)
			{
				desiredWidth = sw;
				desiredHeight = sh;
			}

			int numPixels = sw * sh;

			// Reads the whole decoded image, both halves, into pixelBuffer, so its pixel count
			// must not exceed the buffer length that calcSampleSize aims for; the decoded bitmap
			// is recycled once its pixels are copied.
			bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			bitmap.recycle();

			int r, g, b, a;
			for (int i = 0; i < numPixels; i++)
			{ // un-premultiply each colour by the alpha taken from the mask
				// Alpha comes from the lowest byte of the mask pixel at the same position in the
				// bottom half. Example: a stored red of 64 with alpha 128 becomes 64 * 255 / 128 =
				// 127; fully transparent pixels become grey 127 with alpha 0.
				a = pixelBuffer[i + numPixels] & 0xFF;
				if (a == 0)
				{
					r = 127;
					g = 127;
					b = 127;
				}
				else
				{
					r = (pixelBuffer[i] >> 16 & 0xFF) * 255 / a;
					g = (pixelBuffer[i] >> 8 & 0xFF) * 255 / a;
					b = (pixelBuffer[i] & 0xFF) * 255 / a;

					if (r > 255)
						r = 255;
					if (g > 255)
						g = 255;
					if (b > 255)
						b = 255;
				}
				pixelBuffer[i] = a << 24 | r << 16 | g << 8 | b;
			}

			bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
			bitmap.setDensity(0);
			Canvas canvas = new Canvas(bitmap);

			// The merged pixels are drawn at sw by sh and scaled onto the target so it ends up
			// exactly desiredWidth by desiredHeight.
			float xScale = (float) desiredWidth / sw;
			float yScale = (float) desiredHeight / sh;
			canvas.scale(xScale, yScale);

			canvas.drawBitmap(pixelBuffer, 0, sw, 0, 0, sw, sh, true, bitmapPaint);

			return bitmap;
		}
		else
		{
			BitmapFactory.Options justBoundsOpts = new BitmapFactory.Options();
			justBoundsOpts.inSampleSize = 1;
			justBoundsOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, bitmapId, justBoundsOpts);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inJustDecodeBounds = false;
			options.inScaled = false;
			options.inDensity = 0;
			options.inSampleSize = calcSampleSize(justBoundsOpts, 2 * desiredWidth, 2 * desiredHeight, false);

			// JPEGs have no alpha: decode them at 16 bits per pixel when memory is short or no rescaling is needed
			if ((maxHeapMb < 100) || ((justBoundsOpts.outWidth == desiredWidth) && (justBoundsOpts.outHeight == desiredHeight)))
			{
				if ((justBoundsOpts.outMimeType != null) && justBoundsOpts.outMimeType.equalsIgnoreCase("image/jpeg"))
				{
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}
			}

			Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapId, options);

			Bitmap.Config config = null;
			if (bitmap == null)
				return null;

			// The target config follows the decoded image: ARGB_8888 when it has alpha, RGB_565
			// otherwise.
			if (bitmap.hasAlpha())
			{
				config = Bitmap.Config.ARGB_8888;
			}
			else
			{
				config = Bitmap.Config.RGB_565;
			}

			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			// When size and config already match, the decoded bitmap is returned as is; otherwise
			// it is drawn stretched into a new bitmap of the desired size.
			if (w != desiredWidth || h != desiredHeight || !bitmap.getConfig().equals(config))
			{
				int targetWidth = desiredWidth;
				int targetHeight = desiredHeight;
				Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, config);
				target.setDensity(0);

				Canvas canvas = new Canvas(target);
				canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, targetWidth, targetHeight), bitmapPaint);
				return target;
			}
			else
			{
				return bitmap;
			}
		}
	}

	/**
	 * Returns a power of two for BitmapFactory's inSampleSize; callers pass twice the target size.
	 * Without hardware alpha it halves while both halved dimensions stay above the desired ones.
	 * With it, images under half the pixel buffer return 1; otherwise the same halving runs and
	 * then continues until the subsampled pixel count fits the buffer.
	 */
	public static int calcSampleSize(BitmapFactory.Options jbOptions, int desiredWidth, int desiredHeight, boolean preserveHardwareAlpha)
	{
		// Raw height and width of image
		int pixelCount = pixelBuffer.length;
		int height = jbOptions.outHeight;
		int width = jbOptions.outWidth;

		int inSampleSize = 1;

		if (preserveHardwareAlpha)
		{

			if ((width * height) < pixelCount / 2)
			{ // already fits into half of the pixel buffer
				return 1;
			}
			else
			{ // image needs to be scaled down into
				// pixelArray
				if (height > desiredHeight || width > desiredWidth || (width * height) > pixelCount)
				{
					// Example: a 2048 by 2048 image, desired 512 by 512, with a 1572864-pixel
					// buffer. 1024 > 512 gives 2, then 512 is not above 512, so halving stops;
					// 1024 * 1024 fits the buffer, so 2 is returned.
					final int halfHeight = height / 2;
					final int halfWidth = width / 2;

					// Calculate the largest inSampleSize value that is a power of 2
					// and keeps both
					// height and width larger than the requested height and width.
					while ((halfHeight / inSampleSize) > desiredHeight && (halfWidth / inSampleSize) > desiredWidth)
					{
						inSampleSize *= 2;
					}

					while (((width / inSampleSize) * (height / inSampleSize)) > pixelCount)
					{ // image doesn't fit into pixel
						// buffer at scaling setting =>
						// keep scaling down
						inSampleSize *= 2;
					}
				}
			}
		}
		else
		{

			if (height > desiredHeight || width > desiredWidth)
			{
				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				// Calculate the largest inSampleSize value that is a power of 2 and
				// keeps both
				// height and width larger than the requested height and width.
				while ((halfHeight / inSampleSize) > desiredHeight && (halfWidth / inSampleSize) > desiredWidth)
				{
					inSampleSize *= 2;
				}
			}

		}

		return inSampleSize;
	}
	
	/**
	 * Top-left, caller-paint variant of drawBitmapFitted with the same fast-blit check.
	 */
	public static void drawBitmapPaint(Canvas canvas, int bitmapId, float x, float y, float width, float height, Paint paint)
	{
		Bitmap bitmap = bitmaps.get(bitmapId);

		if (bitmap == null)
		{
			drawMissing(bitmapId, canvas, x, y);
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		
		// if bitmap was loaded at the desired scale: use fast blit
		if (bitmapFlags.get(bitmapId))
		{
			if (isWithinBounds(bitmapWidth, bitmapHeight, width, height))
			{
				canvas.drawBitmap(bitmap, scaleXRounded(x), scaleYRounded(y), paint);
			}
			else
			{
				srcRect.left = 0;
				srcRect.right = bitmapWidth;
				srcRect.top = 0;
				srcRect.bottom = bitmapHeight;

				setDstRect(x, y, width, height);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			}
		}
		/*
		 * if bitmap was not loaded at the desired scale: use transformation
		 */
		else
		{
			srcRect.left = 0;
			srcRect.right = bitmapWidth;
			srcRect.top = 0;
			srcRect.bottom = bitmapHeight;

			setDstRect(x, y, width, height);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
		}
	}

	/**
	 * The placeholder is drawn at its native size with its top-left at the scaled point, also for
	 * callers whose x and y are a centre.
	 */
	private static void drawMissing(int bitmapId, Canvas canvas, float x, float y)
	{
		Log.d("igold","The given image id "+bitmapId+" is not found...");
		canvas.drawBitmap(missingBitmap, scaleXRounded(x), scaleYRounded(y), noFilterPaint);
	}


}
