/*
 * Captures the device screen with MediaProjection and forwards frames to the projector for as long
 * as this service lives. The static resultCode, intent and mediaProjectionManager must be set
 * before the service starts, because onCreate builds the projection from them. A virtual display
 * renders into an ImageReader. Each frame becomes a Bitmap that is passed to the application's
 * sendBitmap while in the foreground, and is acquired and dropped while in the background.
 * Projector SDK notices and configuration-change broadcasts rebuild or end the capture, and a
 * scheduled task polls the SDK's LAN-session flag every five seconds. State changes reach other
 * components as broadcasts with the action ACTION_CONNECTION_STATE_CHANGED and a "message" extra.
 */
package jp.co.branevan.pjqconnection.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.projector.sdk.Configurer;
import jp.co.branevan.projector.sdk.FrameBuffer;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import jp.co.branevan.projector.sdkmanager.ProjectorListener;

public class BackGroundProjection extends Service {
    public BackGroundProjection() {
    }

    /**
     * Permission result handed over by the caller before startService; getMediaProjection in
     * onCreate reads this together with intent and mediaProjectionManager.
     */
    public static int resultCode;
    public static Intent intent;
    public static MediaProjectionManager mediaProjectionManager;

    private PJApplication mPjApplication;

    /**
     * Static so that the static stopProjection can stop the capture without a service instance.
     */
    private static MediaProjection mediaProjection;
    // The callback registered on mediaProjection, kept so that onDestroy can unregister it.
    private MPCallback mpCallback;
    private static ImageReader mImageReader;
    private static VirtualDisplay virtualDisplay;
    private Bitmap drawBitmap = null;
    private static int DIP;
    /**
     * Created on the main thread in onCreate; the static CustomProjectorListener posts SDK notices
     * through it, and the reader, projection and display callbacks are delivered on it.
     */
    private static Handler mAsyncHand;

    private CustomProjectorListener customPjListener;
    private PresentationManager customManager;
    private FrameBuffer pwFrameBuffer;

    private final String ChanelID = "PJBackGround_Android";//チャンネルID
    /**
     * True when the capture started in portrait (height greater than width). ReCreateSetting uses
     * it to decide whether the stored width and height must be swapped.
     */
    private boolean Start_Direction_flag = true;
    /**
     * True while frames are being dropped because another device holds the projector. It makes the
     * "AnotherDevice" and "Overwrite" broadcasts fire only once per transition, not once per
     * frame.
     */
    private boolean Background_Status = false;

    /**
     * Current capture size in pixels. getScreenCapture uses it to compute row padding, so it must
     * match the live ImageReader.
     */
    private static int mWidth = 0, mHeight = 0;
    private ConfigChangeReceiver configChangeReceiver;
    private ScheduledExecutorService service;
    /**
     * Counts consecutive five-second polls that found the LAN session flagged as disconnected; it
     * goes back to zero on any poll that does not.
     */
    private int Try_Count;
    /**
     * Set once any frame has gone to sendBitmap, so that onDestroy calls send_Black_Image only
     * after something has been projected.
     */
    private boolean Image_Send_Flag = false;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Before Android O there is no channel and no startForeground call, so the service then
        // runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }

            //通知チャンネルの登録とフォアグラウンド通知
            Channel_Registration();
            showForegroundNotification();
        }
        Background_Status = false;

        mPjApplication = (PJApplication) getApplication();

        // リクエストされた権限で MediaProjection を作成
        try {
            // Throws if the static inputs are missing or stale. In that case the catch below
            // returns early, before the receiver, handler and SDK listener are set up, and
            // onDestroy skips them through its null checks.
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, intent);
            mediaProjection.registerCallback(mpCallback = new MPCallback(), mAsyncHand);

            createDisplay();

        } catch (Exception e) {
            PJApplication.AppLog(40, "Background : onCreate : Exception -> " + e.toString(), true);
            sendMessage(mPjApplication.getResources().getString(R.string.projection_disconnect));
            ErrorNotification(mPjApplication.getResources().getString(R.string.projection_disconnect));
            return;
        }

        // Rotation or other configuration changes rebuild the virtual display through
        // ReCreateSetting so that its size follows the screen orientation.
        configChangeReceiver = new ConfigChangeReceiver();
        IntentFilter itFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configChangeReceiver, itFilter);

        // Maps the codes posted by CustomProjectorListener: 0 and 1 end sharing with a broadcast
        // and notification, 2 rebuilds the display, and 3 reports who now owns the projector.
        mAsyncHand = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://0: 接続タイムアウト
                        PJApplication.AppLog(48, "projectorNotice(Service) MSG = 0 : CONNECTION_TIMEOUT", false);
                        sendMessage(mPjApplication.getResources().getString(R.string.projection_disconnect));
                        ErrorNotification(mPjApplication.getResources().getString(R.string.projection_disconnect));
                        break;
                    case 1://1: 接続終了
                        PJApplication.AppLog(48, "projectorNotice(Service) MSG = 1 : CONNECTION_CLOSE", false);
                        sendMessage(mPjApplication.getResources().getString(R.string.projection_disconnect));
                        ErrorNotification(mPjApplication.getResources().getString(R.string.projection_disconnect));
                        break;
                    case 2://2: プロジェクターからアスペクト変更
                        PJApplication.AppLog(48, "projectorNotice(Service) MSG = 2 : ASPECT_CHANGE", false);
                        ReCreateSetting();
                        break;
                    case 3://3: リージョンID変更
                        // Outside the background state this device has regained the projector, so
                        // the UI gets "Overwrite"; otherwise it gets the AnotherDevice text.
                        if (!PresentationManager.isInBackground()) {
                            sendMessage("Overwrite");
                        } else {
                            sendMessage(getResources().getString(R.string.AnotherDevice));
                        }
                        break;
                }
                return false;
            }
        });

        // Called after mAsyncHand is assigned, because the registered listener posts to that
        // handler as soon as notices arrive.
        init();
        Image_Send_Flag = false;
    }

    /**
     * Service開始要求を受信するメソッドです。
     * LANセッションの切断を5秒毎に監視します。
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        final Configurer configurer = Configurer.getConfigurer();
        // Clears the SDK's disconnect flag so that a value left from an earlier session cannot
        // trigger an immediate shutdown.
        configurer.setSetLANSessionDisconnect(0);

        // A repeated start command replaces the previous poller, so only one polling task runs at
        // a time.
        if (service != null) {
            service.shutdown();
            service = null;
        }

        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Example: if the flag reads 1 at the 5 s and 10 s polls, Try_Count reaches 2 at
                // 10 s and disconnect is reported. While the flag stays 1, it is reported again at
                // every later poll, because the count is not reset.
                if (configurer.getGetLANSessionDisconnect() == 1) {
                    Try_Count++;
                    if (Try_Count >= 2) {
                        //画面共有を切断する
                        sendMessage(mPjApplication.getResources().getString(R.string.projection_disconnect));
                        ErrorNotification(mPjApplication.getResources().getString(R.string.projection_disconnect));
                    }
                } else {
                    Try_Count = 0;
                }
            }
        }, 5000, 5000, TimeUnit.MILLISECONDS);

        // The system does not recreate the service after killing it; a new start needs a fresh
        // projection grant anyway.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The black frame goes out while pwFrameBuffer is still usable, before the projection and
        // display are torn down.
        if (Image_Send_Flag) {
            pwFrameBuffer.send_Black_Image();
        }

        if (drawBitmap != null) {
            drawBitmap.recycle();
            drawBitmap = null;
        }

        // Stopping the projection first makes the framework invoke onStop on the registered
        // callbacks. mpCallback is unregistered right after, so the reader close in MPCallback may
        // or may not run, and the reader is closed below either way.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection.unregisterCallback(mpCallback);
            mediaProjection = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }

        if (configChangeReceiver != null) {
            unregisterReceiver(configChangeReceiver);
            configChangeReceiver = null;
        }

        //タイマー停止
        if (service != null) {
            service.shutdown();
            service = null;
        }
        Dest();
    }

    /**
     * Callable from outside without a service reference. Stopping the projection fires the
     * MPCallback, which closes the reader and calls stopSelf, so the service is destroyed through
     * that path.
     */
    public static void stopProjection() {
        if (mediaProjection != null) {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            mediaProjection.stop();
        }
    }

    private void createDisplay() {
        mWidth = MainViewGroupActivity.NavBar_Width;
        mHeight = MainViewGroupActivity.NavBar_Height;
        DIP = MainViewGroupActivity.NavBar_DIP;
        PJApplication.AppLog(40, "createDisplay -> width = " + mWidth + " / height = " + mHeight + " / DIP = " + DIP, false);

        // Example: 1080 x 2280 gives portrait, true; 2280 x 1080 gives landscape, false. Equal
        // sides count as landscape.
        if (mHeight > mWidth) {
            Start_Direction_flag = true;
        } else {
            Start_Direction_flag = false;
        }

        PJConfiguration mPjConfiguration = PJConfiguration.getInstance();
        pwFrameBuffer = FrameBuffer.getFrameBuffer();
        // With aspect 0 the capture size is replaced by the frame buffer's maximum; with aspect 1
        // the screen size from the activity is kept.
        if (mPjConfiguration.getAspect() == 0) {//4:3 → (0)
            mWidth = pwFrameBuffer.PW_FRAMEBUFFER_MAX_WIDTH;
            mHeight = pwFrameBuffer.PW_FRAMEBUFFER_MAX_HEIGHT;
            pwFrameBuffer.setAspect_setting(0);
        } else {//16:9 → (1)
            pwFrameBuffer.setAspect_setting(1);
        }

        // A second callback, besides mpCallback, that only broadcasts the disconnect text when the
        // projection stops; it is never unregistered here.
        mediaProjection.registerCallback(new MediaProjectionCallback(), mAsyncHand);
        // Two buffers let the display write one frame while the listener reads the other;
        // getScreenCapture closes each image so that a slot is freed.
        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mAsyncHand);
        // AUTO_MIRROR makes the virtual display mirror the default display's content into the
        // reader's surface at the stored size and density.
        virtualDisplay = mediaProjection.createVirtualDisplay("Capturing Display",
                mWidth, mHeight, DIP, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(),
                new VirtualCallback(), mAsyncHand);
    }

    static class VirtualCallback extends VirtualDisplay.Callback {
        @Override
        public void onPaused() {
            PJApplication.AppLog(48, "VirtualCallback : onPaused", false);
        }

        @Override
        public void onResumed() {
            PJApplication.AppLog(48, "VirtualCallback : onResumed", false);
        }

        @Override
        public void onStopped() {
            PJApplication.AppLog(48, "VirtualCallback : onStopped", false);
        }
    }

    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            PJApplication.AppLog(48, "MediaProjectionCallbackが呼び出されました。", false);
            sendMessage(mPjApplication.getResources().getString(R.string.projection_disconnect));
        }
    }

    /**
     * The parameters shadow the static fields, so the assignments below go through this to update
     * the shared capture size that getScreenCapture reads.
     */
    private void Re_CreateDisplay(int mWidth, int mHeight) {
        PJApplication.AppLog(48, "Re_CreateDisplay - リサイズします", false);
        this.mWidth = mWidth;
        this.mHeight = mHeight;

        PJConfiguration mPjConfiguration = PJConfiguration.getInstance();
        if (mPjConfiguration.getAspect() == 0) {//4:3 → (0)
            this.mWidth = pwFrameBuffer.PW_FRAMEBUFFER_MAX_WIDTH;
            this.mHeight = pwFrameBuffer.PW_FRAMEBUFFER_MAX_HEIGHT;
            pwFrameBuffer.setAspect_setting(0);
        } else {//16:9 → (1)
            pwFrameBuffer.setAspect_setting(1);
        }
        mImageReader = ImageReader.newInstance(this.mWidth, this.mHeight, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mAsyncHand);
        virtualDisplay = mediaProjection.createVirtualDisplay("Capturing Display",
                this.mWidth, this.mHeight, DIP, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(),
                new VirtualCallback(), mAsyncHand);
    }

    /**
     * The old listener, display and reader are all released before Re_CreateDisplay builds new
     * ones on the same projection. The projection callback is not registered again.
     */
    private void ReCreateSetting() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics met = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(met);
        }

        mImageReader.setOnImageAvailableListener(null, null);
        virtualDisplay.release();
        mImageReader.close();

        // The stored NavBar sizes keep the start orientation, so they are swapped whenever the
        // device now faces the other way. Example: start 1080 x 2280 portrait, now landscape,
        // gives a rebuild at 2280 x 1080.
        if (Start_Direction_flag) {//縦スタート
            if (met.widthPixels > met.heightPixels) {//端末が横
                Re_CreateDisplay(MainViewGroupActivity.NavBar_Height, MainViewGroupActivity.NavBar_Width);
            } else {//端末が縦
                Re_CreateDisplay(MainViewGroupActivity.NavBar_Width, MainViewGroupActivity.NavBar_Height);
            }
        } else {//横スタート
            if (met.widthPixels > met.heightPixels) {//端末が横
                Re_CreateDisplay(MainViewGroupActivity.NavBar_Width, MainViewGroupActivity.NavBar_Height);
            } else {//端末が縦
                Re_CreateDisplay(MainViewGroupActivity.NavBar_Height, MainViewGroupActivity.NavBar_Width);
            }
        }
    }

    /**
     * Returns null when there is no reader or no pending image. Otherwise it returns a new Bitmap
     * that the caller must recycle.
     */
    public Bitmap getScreenCapture() {
        if (mImageReader == null) {
            return null;
        }

        try {
            Bitmap bitmap;
            // acquireNextImage returns null when no new frame is queued. When both buffer slots
            // are already held, it throws IllegalStateException, which is not caught here.
            Image image = mImageReader.acquireNextImage();
            if (image == null) {
                return null;
            }
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Example: width 1080, pixelStride 4, rowStride 4352 gives 4352 - 4320 = 32 bytes of
            // padding, so the bitmap below is 1080 + 8 = 1088 pixels wide to match the buffer
            // layout.
            int rowPadding = rowStride - pixelStride * mWidth;
            // create bitmap
            bitmap = Bitmap.createBitmap(mWidth + rowPadding / pixelStride, mHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);

            // Closing the image hands its buffer slot back to the reader; the pixels have already
            // been copied into the bitmap.
            image.close();
            buffer.clear();

                /*
                Aspectの設定値に応じて分岐する。
                    Aspect設定値 0(4:3) → 画像をそのまま出力
                    Aspect設定値 1(16:9) → 行パディングを除いた mWidth x mHeight の画像にコピーして出力
                 */
            if (pwFrameBuffer.getAspect_setting() == 1) {
                // Drawing the padded bitmap at 0,0 onto a bitmap of exactly mWidth columns drops
                // the extra columns at the right edge.
                Paint paint = new Paint();
                Bitmap cropped = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cropped);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                return cropped;
            } else {
                return bitmap;
            }
        } catch (UnsupportedOperationException e) {
            // The exception text is broadcast and shown as the notification text.
            PJApplication.AppLog(40, "getScreenCapture: " + e.toString(), true);
            sendMessage(e.getMessage());
            ErrorNotification(e.getMessage());
            return null;
        }
    }

    /**
     * Runs on mAsyncHand for each new frame. It takes one of three paths depending on whether the
     * SDK reports background mode and whether moderator mode is off.
     */
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(final ImageReader imageReader) {
            // Background with moderator mode off: the first frame logs and broadcasts
            // AnotherDevice, then every frame is only drained.
            if (PresentationManager.isInBackground() && (!PresentationManager.getModerator_Flag())) {
                if (!Background_Status) {
                    PJApplication.AppLog(45, "onImageAvailable : バック-モデレータオフ-上書きされました", false);
                    Background_Status = true;//バックグランド時は画像を投影しない
                    //Message の送信 → 他DeviceがProjectionを使用しています
                    sendMessage(getResources().getString(R.string.AnotherDevice));
                }

                /*
                null でない場合は、ビットマップを解放します。
                 */
                drawBitmap = getScreenCapture();
                // The frame is acquired and recycled only to keep the reader's two slots from
                // filling; nothing is projected.
                if (drawBitmap != null) {
                    drawBitmap.recycle();
                    drawBitmap = null;
                }
            } else if (PresentationManager.isInBackground()) {//複数デバイス接続/他のデバイスが接続しています時のバックグランド処理
                // Background with moderator mode on: the same broadcast once per transition and
                // the same draining, without the log entry.
                if (!Background_Status) {
                    Background_Status = true;
                    sendMessage(getResources().getString(R.string.AnotherDevice));
                }

                /*
                null でない場合は、ビットマップを解放します。
                 */
                drawBitmap = getScreenCapture();
                if (drawBitmap != null) {
                    drawBitmap.recycle();
                    drawBitmap = null;
                }
            } else {
                //1台目の接続時のバックグランド処理
                //region Message の送信 → 投写状態の上書き
                if (Background_Status) {
                    // Leaving background is announced once with "Overwrite", and the flag is
                    // cleared so that later frames skip this step.
                    PJApplication.AppLog(45, "onImageAvailable : 投写状態を上書きしました", false);
                    Background_Status = false;//フラグをリセット
                    sendMessage("Overwrite");
                }
                //endregion
                //region 投写中処理
                Image_Send_Flag = true;
                // The bitmap is recycled right after sendBitmap, so sendBitmap must finish with
                // its pixels before returning.
                drawBitmap = getScreenCapture();
                if (drawBitmap != null) {
                    mPjApplication.sendBitmap(drawBitmap);
                    drawBitmap.recycle();
                }
                //endregion
            }
        }
    }

    /*
    接続状態の変化をブロードキャストで通知する
    */
    private void sendMessage(String State) {
        // Receivers filter on the action string and read the state text from the "message" extra.
        Intent newIntent = new Intent();
        newIntent.putExtra("message", State);
        newIntent.setAction("ACTION_CONNECTION_STATE_CHANGED");
        sendBroadcast(newIntent);
    }

    /*
    画面共有が切断されたタイミングでステータスバーにメッセージ
     */
    private void ErrorNotification(String Message) {
        //region 現在日時の取得
        String now = getNowDate();
        //endregion
        NotificationCompat.Builder builder =
                new NotificationCompat.
                        Builder(getApplicationContext(),ChanelID)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                        .setSmallIcon(R.drawable.ic_launcher_mini)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.cyan))
                        .setContentTitle(now + " : " + "Projection stopped.")
                        .setContentText(Message);

        //通知の作成
        Notification notification = builder.build();

        //通知の実行
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification id 0 is reused, so each new error replaces the previous one without
        // touching the foreground notification, which uses id 1.
        if (manager != null) {
            manager.notify(0, notification);
        }
    }

    /*
    フォアグランドサービスになっていることの表示
     */
    private void showForegroundNotification() {
        Intent notificationIntent = new Intent(this, MainViewGroupActivity.class);
        // Tapping the foreground notification opens MainViewGroupActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), ChanelID);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.projecting));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            builder.setSmallIcon(R.drawable.ic_launcher_mini);
            builder.setContentIntent(intent);
            builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.cyan));
            // Id 1 is fixed, so restarting the service updates the same notification.
            startForeground(1, builder.build());
        }
    }

    /*
    【Android O】からは通知チャンネルの登録が必要
     */
    private void Channel_Registration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//【Android O】から始まるに対応
            final String name = getResources().getString(R.string.app_name);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not reset its importance, so calling
            // this on every onCreate is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(ChanelID, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private String getNowDate() {
        // Locale.US keeps the timestamp in the notification title in ASCII digits whatever the
        // device locale is.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        final Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    private void init() {
        try {
            customPjListener = new CustomProjectorListener();
            // The listener is added to the SDK's singleton manager, so Dest must remove it or
            // notices would keep reaching a destroyed service.
            customManager = PresentationManager.getPresentationManager();
            customManager.addProjectorListener(customPjListener);
        } catch (Exception e) {
            PJApplication.AppLog(40, "MediaProjection : init : Exception -> " + e.getMessage(), true);
            sendMessage(e.getMessage());
        }
    }

    private void Dest() {
        try {
            // customManager stays null when init failed, so there is then nothing to remove.
            if (customManager != null) {
                customManager.removeProjectorListener(customPjListener);
                customPjListener = null;
                customManager = null;
            }
        } catch (Exception ex) {
            PJApplication.AppLog(40, "MediaProjection : Dest : Exception -> " + ex.getMessage(), true);
            sendMessage(ex.getMessage());
        }
    }

    /**
     * Registered as mpCallback in onCreate. When the projection stops, it closes the reader,
     * unregisters itself and ends the service, which leads to onDestroy.
     */
    class MPCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            super.onStop();
            try {
                if (mImageReader != null) {
                    mImageReader.setOnImageAvailableListener(null, null);
                    mImageReader.close();
                }
                if (mediaProjection != null) {
                    mediaProjection.unregisterCallback(this);
                }
                // stopSelf leads to onDestroy, which finishes the rest of the cleanup and removes
                // the SDK listener.
                stopSelf();
            } catch (Exception e) {
                PJApplication.AppLog(40, "MediaProjection : onStopped : Exception -> " + e.toString(), true);
                sendMessage(e.getMessage());
            }
        }
    }

    /**
     * Static, so it cannot reach the service instance; it forwards SDK notices as numbered
     * messages through the static mAsyncHand. Other notice codes are ignored.
     */
    private static class CustomProjectorListener extends ProjectorListener {
        @Override
        public void startCaptureResult(int result) {
        }

        @Override
        public void projectorNotice(String messageText, ProjectorNoticeCode noticeCode) {
            PJApplication.AppLog(45, "BackGroundService - ProjectorNotice(Service): " + noticeCode, false);
            if (noticeCode == ProjectorNoticeCode.CONNECTION_TIMEOUT) {
                mAsyncHand.sendEmptyMessage(0);
            } else if (noticeCode == ProjectorNoticeCode.CONNECTION_CLOSED) {
                mAsyncHand.sendEmptyMessage(1);
            } else if (noticeCode == ProjectorNoticeCode.ASPECT_CHANGE) {
                mAsyncHand.sendEmptyMessage(2);
            } else if (noticeCode == ProjectorNoticeCode.CHANGE_REGION_ID) {
                mAsyncHand.sendEmptyMessage(3);
            }
        }

        @Override
        public void projectorConnectionEstablished(String s) {

        }

        @Override
        public void projectorConnectionFailed(String s) {

        }

        @Override
        public void updatePortionMode(int i) {

        }

        @Override
        public void updatePresenterMode(boolean b) {

        }
    }

    /**
     * Registered in onCreate for ACTION_CONFIGURATION_CHANGED and unregistered in onDestroy; each
     * broadcast rebuilds the capture at the new orientation.
     */
    class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReCreateSetting();
        }
    }
}
