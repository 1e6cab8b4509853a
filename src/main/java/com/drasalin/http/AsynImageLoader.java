/*
 * Loads remote images into views or callbacks and keeps decoded bitmaps in an in-memory LRU cache
 * shared by both paths. On the callback path the url is normalised, then a pool thread reads the
 * image from a file cache or downloads it. It decodes the image at a reduced sample size and posts
 * first a display height and then the bitmap to a Handler bound to the caller's thread. The
 * ImageView path checks the memory cache and shows a cached default image, then hands the rest to
 * a LoadAndDisplayImageTask that shares one lock per cache key. The single instance comes from
 * getInstance, and stopLoadImage pauses only the callback path.
 */
package com.drasalin.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.drasalin.cache.disc.DiscCacheAware;
import com.drasalin.cache.disc.DiscCacheUtils;
import com.drasalin.customView.RequestImageView;
import com.drasalin.imageDownloader.BaseImageCallBack;
import com.drasalin.imageDownloader.BaseImageViewAware;
import com.drasalin.imageDownloader.IImageCallBack;
import com.drasalin.imageDownloader.ImageDecoderInfo;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.imageDownloader.LoadAndDisplayImageTask;
import com.drasalin.utils.Constant;
import com.drasalin.utils.LRULinkedHashMap;
import com.drasalin.utils.LruCacheBitmap;
import com.drasalin.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class AsynImageLoader {
    /**
     * Read only by the callback overload of loadImage; gc() and startLoadImage set it true,
     * stopLoadImage sets it false.
     */
    private boolean isStartLoad = true;
    /**
     * Created on the thread that first builds the loader and passed to every
     * LoadAndDisplayImageTask.
     */
    private Handler handler = new Handler();

    private ExecutorService threadPool;
    /**
     * Not used by this class itself; it is only handed out through getThreadPoolStore2SDcard.
     */
    private ExecutorService threadPoolStore2SDcard;

    // 内存管理
     private LruCacheBitmap hashMap = new LruCacheBitmap();


    // 重入锁，以url为key
    private LRULinkedHashMap<String, ReentrantLock> reentrantLocks = new LRULinkedHashMap<String, ReentrantLock>(20);
    // 磁盘管理
    private DiscCacheAware discCache;
    // 异步任务队列
    private LinkedList<Runnable> linkedList = new LinkedList<Runnable>();

    private static AsynImageLoader asynImageLoader;

    private Context context;
    private DisplayMetrics displayMetrics;

    /**
     * Lazily creates the one instance with three threads per pool; the context of the first call
     * is kept and later context arguments are ignored.
     */
    public static AsynImageLoader getInstance(Context context) {
        if (asynImageLoader == null) {
            asynImageLoader = new AsynImageLoader(3, context);
        }
        return asynImageLoader;
    }

    // 私有构造器
    private AsynImageLoader(int threadNum, Context context) {
        threadPool = Executors.newFixedThreadPool(threadNum);
        threadPoolStore2SDcard = Executors.newFixedThreadPool(threadNum);
        discCache = DiscCacheUtils.createDiscCache(
                context,
                DiscCacheUtils.createFileNameGenerator(),
                104857600, 100);
        this.context = context;
        // Screen metrics drive the display height in handleFile and the fallback target size in
        // getSampleSize.
        displayMetrics = Utils.getInstance().getDisplayMetrics(context);
    }

    /**
     * @param key
     * @return
     */
    public Bitmap getBitmap(String key, ImageSize imageSize) {
        if (!TextUtils.isEmpty(key)) {
            // Same normalisation as the callback loadImage, so keys match those stored by
            // handleFile: "a(x1) .png" becomes "a.png". A null key skips this, and the
            // concatenation below turns it into "null" followed by the size text.
            key = key.replaceAll("\\([a-z0-9]*\\)", "").replaceAll("\\s+", "");
        }
        Bitmap bitmap = hashMap.get(key + imageSize.toString());
        // A recycled bitmap still in the cache is reported as a miss.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * @param key
     * @param bitmap
     */
    public void put(String key, Bitmap bitmap) {
        // Empty keys and null bitmaps are ignored; the key is stored as given, without
        // normalising.
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            hashMap.put(key, bitmap);
        }
    }

    /**
     * @param key
     * @param bitmap
     */
    public void put(String key, Bitmap bitmap, int nodelete) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            hashMap.put(key, bitmap, nodelete);
        }
    }

    /**
     * Besides asking the runtime for a collection, this re-enables loading just as startLoadImage
     * does.
     */
    public void gc() {
        System.gc();
        System.runFinalization();
        isStartLoad = true;
    }

    /**
     * @param key
     */
    public void gc(String key) {
        if (!TextUtils.isEmpty(key)) {

            // The key must be an exact cache key; the bitmap is recycled before removal, so
            // anything still drawing it can no longer use it.
            Bitmap bitmap = hashMap.get(key);
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                hashMap.remove(key);
            }

        }
    }

    /**
     * @param key
     */
    public void toNull(String key) {
        if (!TextUtils.isEmpty(key)) {

            // Unlike gc(String), this only drops the entry and leaves the bitmap usable by whoever
            // still holds it.
            Bitmap bitmap = hashMap.get(key);
            if (bitmap != null) {
                hashMap.remove(key);
            }

        }
    }

    /**
     * @param url
     * @param imageCallBack
     */
    public void loadImage(String url, final ImageSize imageSize,
                          final IImageCallBack imageCallBack) {
        // The handler is created first so an empty url can still report through it: message 1 with
        // no object reaches handleBitmap(null, null).
        final Handler handler = getHandler(imageCallBack);
        if (TextUtils.isEmpty(url)) {
            handler.obtainMessage(1, null).sendToTarget();
            return;
        }
        final String trimmedUrl = url.replaceAll("\\([a-z0-9]*\\)", "")
                .replaceAll("\\s+", "");
        // While loading is stopped the request is dropped and no message is ever sent.
        if (isStartLoad) {
            threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    getHaveSample(trimmedUrl, handler, imageSize);
                }
            });
        }
    }

    /**
     * @param url
     * @param imageView
     */
    public void loadImage(String url, final ImageSize imageSize,
                          ImageView imageView) {
        // A RequestImageView records the url, and the call returns early when isNeedLoading
        // rejects it.
        if (imageView instanceof RequestImageView) {
            RequestImageView mRequestImageView = (RequestImageView) imageView;
            mRequestImageView.setRequestUrl(url);
            if (!mRequestImageView.isNeedLoading(url)) {
                return;
            }
        }
        // The url becomes the tag only when the tag is empty or already a string, so any other tag
        // object is kept.
        if (imageView.getTag() == null || imageView.getTag() instanceof String) {
            imageView.setTag(url);
        }
        BaseImageViewAware mImageViewAware = new BaseImageViewAware(imageView, url);
        if (TextUtils.isEmpty(url)) {
            showDefaultImage(imageSize, mImageViewAware);
            return;
        } else {
            String memoryCacheKey = ImageDecoderInfo.getMemoryCacheKey(url, imageSize);
            // One lock per memory cache key, shared by every task for that key, so concurrent
            // requests for the same image and size use the same lock.
            ReentrantLock loadFromUriLock = reentrantLocks.get(memoryCacheKey);
            if (loadFromUriLock == null) {
                loadFromUriLock = new ReentrantLock();
                reentrantLocks.put(memoryCacheKey, loadFromUriLock);
            }

            Bitmap bitmap = hashMap.get(memoryCacheKey);
            // On a memory hit the bitmap is shown at once and no task runs.
            if (bitmap != null && !bitmap.isRecycled()) {
                mImageViewAware.setImageBitmap(bitmap, url);
            } else {
                // The default image stays visible until the task delivers the real one.
                showDefaultImage(imageSize, mImageViewAware);
                BaseImageCallBack imageCallBack = new BaseImageCallBack(mImageViewAware, url, imageSize);

                LoadAndDisplayImageTask command = new LoadAndDisplayImageTask(context,
                        url, imageSize, imageCallBack, handler, loadFromUriLock);

                linkedList.add(command);
                linkedList.removeLast();
                threadPool.execute(command);
            }
        }
    }

    /**
     * 显示默认图片
     *
     * @param imageSize
     * @param mImageViewAware
     */
    private void showDefaultImage(ImageSize imageSize, BaseImageViewAware mImageViewAware) {
        // The placeholder gets its own cache key from its resource id and size, so it is decoded
        // only once per size.
        String uri = "drawable://" + imageSize.getDefaultImageResourceId();
        String memoryCacheKey = ImageDecoderInfo.getMemoryCacheKey(uri, imageSize);
        Bitmap bitmap = hashMap.get(memoryCacheKey);
        if (bitmap != null && !bitmap.isRecycled()) {
            mImageViewAware.setImageBitmap(bitmap, null);
        } else {
            bitmap = Utils.getAvailableBitmapById(context.getResources(), imageSize.getWidth(), imageSize.getHeight(), imageSize.getDefaultImageResourceId());
            if (bitmap != null) {
                mImageViewAware.setImageBitmap(bitmap, null);
                hashMap.put(memoryCacheKey, bitmap);
            }
        }
    }

    /**
     * @param imageCallBack
     * @return
     * @see 消息处理器
     */
    private Handler getHandler(final IImageCallBack imageCallBack) {
        // A Handler built with no looper argument binds to the current thread's looper, so the
        // callback overload of loadImage has to be called from a thread with a looper, and the
        // callback runs there. Message 0 carries an Integer height and message 1 a Bitmap or null;
        // other codes are ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 变换长宽
                        if (msg.obj != null) {
                            Integer height = (Integer) msg.obj;
                            imageCallBack.setImageViewSize(height);
                        }
                        break;
                    case 1: // 显示界面
                        if (msg.obj != null) {
                            Bitmap result = (Bitmap) msg.obj;
                            imageCallBack.handleBitmap(result, null);
                        } else {
                            imageCallBack.handleBitmap(null, null);
                        }
                        break;
                }
            }
        };
        return handler;
    }

    protected void getHaveSample(String imgUrl, Handler handler, ImageSize imageSize) {
        String storageState = Environment.getExternalStorageState();
        String path = Constant.IMG_DIR;
        // With external storage mounted, the shared image directory is used and first checked for
        // free space; otherwise files go under an images folder in the app cache dir.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            viewMemory(path);
        } else {
            path = context.getCacheDir().getAbsolutePath() + "/images/";
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // 创建文件夹
            dir.mkdirs();
        }
        // The file name is the url's String.hashCode in decimal, which may carry a minus sign.
        path = path + imgUrl.hashCode();
        File file = new File(path);
        // A file already on disk is decoded without any network request.
        if (file.exists()) {
            System.out.println("本地图片存在:" + imgUrl);
            handleFile(handler, path, imgUrl, imageSize);
        } else {
            try {
                URL url = new URL(imgUrl);
                HttpURLConnection mHttpURLConnection = (HttpURLConnection) url
                        .openConnection();
                // Asks the server for an unencoded body so the stream holds the raw image bytes.
                mHttpURLConnection.setRequestProperty("Accept-Encoding",
                        "identity");
                // Only status 200 is handled; for any other status, and for any exception, no
                // message reaches the handler.
                if (mHttpURLConnection.getResponseCode() == 200) {
                    InputStream inputStream = mHttpURLConnection
                            .getInputStream();
                    // Written to a file of its own and then renamed, so a load of the same url
                    // at the same time never reads or writes a half-written file.
                    File part = File.createTempFile("img", null, dir);
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] b = new byte[1024];
                    int len;
                    while (-1 != (len = inputStream.read(b))) {
                        out.write(b, 0, len);
                    }
                    inputStream.close();
                    out.close();
                    // The decode reads the final path, so it relies on the rename having moved the
                    // finished file there.
                    part.renameTo(file);
                    handleFile(handler, path, imgUrl, imageSize);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测sd卡内存，可用空间不足330MB时清空图片目录
     *
     * @param path
     */
    private void viewMemory(String path) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String sdcard = sdcardDir.getPath();
        StatFs statFs = new StatFs(sdcard);
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availCount = statFs.getAvailableBlocks();
        // Free space in megabytes: 80,000 available blocks of 4,096 bytes give 312.5, which is
        // below 330, so every file in the directory is deleted; 100,000 blocks give about 390.6
        // and nothing is touched.
        float ads = (float) availCount * (blockSize / 1024f / 1024f);
        if (Float.valueOf(ads) < 330) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // 检查文件是否存在，确保文件存在
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * @param size
     * @return
     * @see 读取文件大小
     */
    private String formatSize(long size) {
        String sizeFormat = null;
        if (context != null) {
            // Returns null when no context is held.
            sizeFormat = Formatter.formatFileSize(context, size);
        }
        return sizeFormat;
    }

    /**
     * @param handler
     * @param path
     * @param imgUrl
     * @see 动态生成图片的分辩率
     */
    private void handleFile(Handler handler, String path, final String imgUrl,
                            ImageSize imageSize) {
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);// 这个函数比较耗时；
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            fileInputStream.close();
            // 按屏幕宽度的一半和图片宽高比计算显示高度
            float bili = outHeight / (float) outWidth;
            // Height at half the screen width, kept to the image's aspect: 2 × 1080 / 4 is 540 in
            // integer math, and an 800×600 image gives 540 × 0.75 = 405.
            int height = (int) (2 * displayMetrics.widthPixels / 4 * (bili));
            // Sent before the full decode so the callback can size the view ahead of the bitmap.
            Message msg = handler.obtainMessage(0, height);
            handler.sendMessage(msg);

            // A new stream is opened because the bounds pass consumed the first one.
            FileInputStream fis = new FileInputStream(path);// 重新赋值
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inPurgeable = true;//同时设置才会有效
            opts.inInputShareable = true;//当系统内存不够时候图片自动被回收
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = getSampleSize(outWidth, outHeight, imageSize, height);
            Bitmap result = BitmapFactory.decodeStream(fis, null, opts);// 这里得到的bitmap是缩放后的bitmap
            // A file that cannot be decoded is deleted so the next request downloads it again.
            if (null == result) {
                File f = new File(path);
                f.delete();// 无法解码，删除本地文件
                Log.e("bitmap为空........", imgUrl);
            }
            fis.close();

            if (result != null) {
                // Cached under the normalised url plus size text, which is the key getBitmap
                // builds.
                hashMap.put(imgUrl + imageSize.toString(), result);
                msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        } catch (OutOfMemoryError e){
            // On out of memory it evicts from the cache, shrinks the requested size by 10% in
            // place on the caller's ImageSize, and decodes again while both sides stay above 0.
            hashMap.remove();
            imageSize.width = imageSize.width * 9/10;
            imageSize.height = imageSize.height * 9/10;
            // Integer math: a width of 5 becomes 4, and a side of 1 becomes 0, which ends the
            // retries without sending any message.
            if (imageSize.width > 0 && imageSize.height > 0) {
                handleFile(handler, path, imgUrl, imageSize);
            }
        } catch (FileNotFoundException e) {
            e.toString();
        } catch (Exception e) {
            // Any other failure is swallowed and the handler gets no bitmap message.
            e.toString();
        }
    }

    /**
     * 计算图片合适的压缩比
     *
     * @param outWidth
     * @param outHeight
     * @return
     */
    protected int getSampleSize(int outWidth, int outHeight, ImageSize imageSize, int height) {

        int width = 0;
        int h = 0;
        // The requested size is used only when both sides are nonzero; otherwise the full screen
        // size is the target.
        if (imageSize != null && imageSize.width != 0 && imageSize.height != 0) {
            width = imageSize.width;
            h = imageSize.height;
        } else {
            width = displayMetrics.widthPixels;
            h = displayMetrics.heightPixels;
        }
        // Integer division runs before Math.round, so the ratio is already truncated: 4000×3000
        // into 1000×1000 gives 4 and 3, and the larger, 4, is returned. An image smaller than the
        // target gives 0, which BitmapFactory treats as 1.
        int widthRatio = Math.round(outWidth / width);
        int heightRatio = Math.round(outHeight / h);

        return Math.max(widthRatio, heightRatio);
    }

    /**
     * 是否加载图片标志true
     */
    public void startLoadImage() {
        isStartLoad = true;
    }

    /**
     * 禁止异步加载图片 是否加载图片标志false 类似于阻断加载实现
     */
    public void stopLoadImage() {
        // Only the callback overload of loadImage checks this flag; the ImageView overload keeps
        // loading.
        isStartLoad = false;
    }

    /**
     * Returns the live cache, so changes made by callers affect every load.
     */
    public LruCacheBitmap getHashMap() {
        return hashMap;
    }

    public DiscCacheAware getDiscCache() {
        return discCache;
    }

    public ExecutorService getThreadPoolStore2SDcard() {
        return threadPoolStore2SDcard;
    }
}
