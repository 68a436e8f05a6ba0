/*
 * Keeps an ordered list of the app's CustomActivity instances, so that code can finish all of
 * them, the ones added before a given one, or the ones whose isVaild check fails. Activities join
 * the list through addActivity and leave it only through removeActivityFromStack, because
 * finishing an activity here does not take it off the list. Each list operation holds the list's
 * own lock. The nested crash handler can install itself as the default uncaught-exception handler,
 * show the error in a toast and end the process. It can also gather package and Build details, or
 * sweep stored .cr report files.
 */
package cn.com.talvilor.lib.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import cn.com.talvilor.lib.ui.activity.CustomActivity;
import cn.com.talvilor.lib.util.log.DTLog;
import cn.com.talvilor.lib.util.log.DTLogConstants;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class CustomApplication extends Application {

    /* activity manage */
    private List<CustomActivity> mActivityList = null;
    
    /* Crash Handler */
    private CustomCrashHandler    mCrashHandler = new CustomCrashHandler();
    
    /**
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // The list is created here and not at its declaration, so the synchronized blocks below
        // throw NullPointerException if they are reached before onCreate.
        super.onCreate();
        
        // init activity list
        mActivityList = new LinkedList<CustomActivity>();
    }

    /**
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

    }
    
    
    /**
     * add activity to list
     * @param activity
     */
    public void addActivity(CustomActivity activity) {
        synchronized (mActivityList) {
            mActivityList.add(activity);
            // This runs while the lock is still held, so every add triggers a sweep that finishes
            // any listed activity failing isVaild, including the one just added.
            finishInvalidActivity();
        }
    }

    /**
     * activity destruct
     * @param activity
     */
    public void removeActivityFromStack(CustomActivity activity) {
        synchronized (mActivityList) {
            if (mActivityList.size() > 0) {
                // lastIndexOf removes only the newest entry when the same activity was added more
                // than once, and an activity that is not in the list leaves the list unchanged.
                int i = mActivityList.lastIndexOf(activity);
                if (i != -1) {
                    mActivityList.remove(i);
                }
            }
        }
    }

    /**
     * finish the up stacks of the specified activity
     * @param acti
     */
    public void finishPreviousActivitys(CustomActivity acti) {
        synchronized (mActivityList) {
            if (mActivityList.size() > 0) {
                int i = mActivityList.lastIndexOf(acti);
                if (i != -1) {
                    // This walks from the entry just before acti down to the first one. With the
                    // list [A, B, C] and acti = C, it finishes B and then A. acti itself and
                    // anything added after it stay, and an acti that is not in the list finishes
                    // nothing.
                    for (int j = i - 1; j >= 0; j--) {
                        CustomActivity act = mActivityList.get(j);
                        if (null != act) {
                            act.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * quit application
     */
    public void finishApplication() {
        synchronized (mActivityList) {
            CustomActivity activity = null;
            // Entries are finished but stay in the list until removeActivityFromStack is called
            // for each of them.
            for (int i = 0; i < mActivityList.size(); i++) {
                activity = mActivityList.get(i);
                activity.finish();
            }
        }
    }

    /**
     * remove invalid activity
     */
    private void finishInvalidActivity() {
        // This is called only from addActivity, which already holds the list lock.
        CustomActivity activity = null;
        for (int i = 0; i < mActivityList.size(); i++) {
            activity = mActivityList.get(i);
            if (!activity.isVaild()) {
                activity.finish();
            }
        }
    }
    
    
    
    /**
     * declare CustomCrashHandler start
     * 
     */
    private class CustomCrashHandler implements Thread.UncaughtExceptionHandler{
        /** DEBUG switch **/
        public static final boolean DEBUG = true;
        /** Cursh Info Extension **/
        private static final String CRASH_REPORTER_EXTENSION = ".cr";
        /**  TAG **/
        public static final String TAG = "CrashHandler";
        /** version code **/
        private static final String VERSION_CODE = "versionCode";
        /** version name **/
        private static final String VERSION_NAME = "versionName";
        /** defult Exception Handler **/
        private Thread.UncaughtExceptionHandler mDefaultHandler;
        /** Context **/
        private Context mContext;
        /** Crash info **/
        private Properties mDeviceCrashInfo = new Properties();
        
        /**
         * init
         * @param context
         */
        public  void init(Context context){
            mContext = context;
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The previous default handler is saved before it is replaced, so uncaughtException
            // can still pass exceptions on to it.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        /**
         * @param thread,ex
         */
        public void uncaughtException(Thread thread, Throwable ex) {
            // The saved default handler is consulted only when handleException returns false.
            // Otherwise the process is ended in the branch below.
            if(!this.handleException(ex)&& mDefaultHandler != null){
                mDefaultHandler.uncaughtException(thread, ex);
            }else{
                try{
                    // The three-second pause gives the toast thread started by handleException
                    // time to show before the process is killed.
                    Thread.sleep(3000);
                }catch(InterruptedException e){
                    DTLog.error("", DTLogConstants.LOG_TYPE_OTHER);
                }
                // exit current Process
                DTLog.error("", DTLogConstants.LOG_TYPE_OTHER);
                android.os.Process.killProcess(android.os.Process.myPid());
                // System.exit runs only if killProcess has not already ended the process, and 10
                // is the exit status.
                System.exit(10);
            }
        }
        /**
         * Handle Exception
         * @param ex
         */
        private boolean handleException(Throwable ex){
            // A null throwable counts as handled, so the process is still ended, with no toast
            // shown.
            if(ex == null){
                return true;
            }
            // The message is captured as a final local for the anonymous thread. A null message
            // appears in the toast as "null".
            final String msg = ex.getLocalizedMessage();
            new Thread(){
                public void run(){
                    // Toast needs a Looper on the thread that shows it, so this new thread
                    // prepares one and then loops to keep running while the toast is displayed.
                    Looper.prepare();
                    Toast.makeText(CustomCrashHandler.this.mContext, "Error happens: " + msg,Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
            return true;
        }
        
        /**
         *  upload a crash report; does nothing yet
         */
        private void postReport(File file){
        }
        /**
         *  Send Previous Reports to Server
         */
        public void sendPreviousReportsToServer(){
            // This relies on the context stored by init.
            sendCrashReportsToServer(mContext);
        }
        
        /**
         * send crash Report
         */
        private void sendCrashReportsToServer(Context mContext){  
            // File.list returns null when the files directory cannot be read, and the check below
            // treats that the same as having no reports.
            String[] crFiles = getCrashReportFiles(mContext);
            if(crFiles != null && crFiles.length > 0){
                // Copying the names into a TreeSet processes the reports in lexical name order.
                TreeSet<String> sortedFiles = new TreeSet<String>();
                sortedFiles.addAll(Arrays.asList(crFiles));
                for(String fileName : sortedFiles){
                    File cr = new File(mContext.getFilesDir(),fileName);
                    postReport(cr);
                    // Each file is deleted right after postReport returns, so a later sweep does
                    // not pick it up again.
                    cr.delete();
                }
            }   
        }
        /**
         * get crash Report Files
         * @param ctx
         * @return
         */
        private String[] getCrashReportFiles(Context ctx){
            File filesDir = ctx.getFilesDir();
            FilenameFilter filter = new FilenameFilter(){
                public boolean accept(File dir, String name) {
                    // Only the suffix is matched, so any name ending in .cr, such as report.cr,
                    // counts as a report.
                    return name.endsWith(CRASH_REPORTER_EXTENSION);
                }
            };
            return filesDir.list(filter);
        }
        /**
         * collect Device CrashInfo
         * @param ctx
         */
        public void collectCrashDeviceInfo(Context ctx){
            try{
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);
                if(pi != null){
                    // A null versionName is stored as "not set" because Properties, being a
                    // Hashtable, rejects null values.
                    mDeviceCrashInfo.put(VERSION_NAME, pi.versionName == null ? "not set" : pi.versionName);
                    mDeviceCrashInfo.put(VERSION_CODE, pi.versionCode);
                }
            }catch(PackageManager.NameNotFoundException e){
                DTLog.error("Error while collect package info", DTLogConstants.LOG_TYPE_OTHER);
            }    
            // getDeclaredFields returns Build's static fields such as MODEL. get(null) works
            // because they are static, and setAccessible also lets private ones be read.
            Field[] fields = Build.class.getDeclaredFields();
            for(Field field : fields){
                try{
                    field.setAccessible(true);
                    mDeviceCrashInfo.put(field.getName(),field.get(null));
                    DTLog.debug(field.getName() + " : "+ field.get(null), DTLogConstants.LOG_TYPE_OTHER);
                }catch(Exception e){
                    DTLog.error("Error while collect crash info", DTLogConstants.LOG_TYPE_OTHER);
                }
            }
        }
    }
}
