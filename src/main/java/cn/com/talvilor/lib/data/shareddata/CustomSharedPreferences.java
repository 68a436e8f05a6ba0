/*
 * Wraps one app-private SharedPreferences file named by SESSION behind a process-wide singleton,
 * so every caller reads and writes the same store. getCustomSharedPreferences builds the instance
 * once and hands it out only after the preferences handle is set. The typed put and get methods
 * then delegate to that shared handle. Each put or remove commits synchronously and returns the
 * commit result, and each get returns the caller's default when the key is absent.
 */
package cn.com.talvilor.lib.data.shareddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

/**
 * Provide funtion for read/write shared preferences.
 * The SESSION is "config".
 *
 */
public class CustomSharedPreferences {
    private static final String TAG = "CustomSharedPreferences";

    private static final String SESSION = "config";
    /**
     * Static so the handle is shared by every caller. Only the constructor sets it, and the
     * instance methods assume it is non-null.
     */
    private static SharedPreferences mSharedPreferences = null;
    /**
     * Created on the first successful factory call and reused by every later call.
     */
    private static CustomSharedPreferences mInstance = null;

    private CustomSharedPreferences(final Context context) throws Exception {
        try{
            // MODE_PRIVATE keeps the file readable only by this app.
            mSharedPreferences= context.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * get the CustomSharedPreferences instance.
     * @param context
     * @return return "null" if failed, else return instance.
     */
    public static CustomSharedPreferences getCustomSharedPreferences(final Context context){
        // Stays null unless both the instance and its preferences handle exist, which is how the
        // method returns null on failure.
        CustomSharedPreferences instance = null;
        try{
            // Only the first call's context is used; later calls get the same instance whatever
            // context they pass.
            if(mInstance == null)
                mInstance = new CustomSharedPreferences(context.getApplicationContext());
            if(mSharedPreferences != null)
                instance = mInstance;
        }catch (Exception e){
            // A null context or a failing lookup ends here. A null message is not logged, and the
            // method then returns null.
            if(e.getMessage() != null)
                Log.e(TAG, e.getMessage());
        }
        return instance;
    }

    /**
     * remove the value by the key
     * @param key
     * @return true if success
     */
    public boolean remove(final String key){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        // commit writes synchronously and returns false if the write failed, so callers can check
        // the boolean.
        return editor.commit();
    }

    /**
     * remove all the value in the session
     * @return true if success
     */
    public boolean removeAll(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // clear removes every key in this one file only, not in other preference files.
        editor.clear();
        return editor.commit();
    }

    /**
     * write a boolean value to shared preferences served by session
     * @param key
     * @param value
     * @return true if success.
     */
    public boolean putBoolean(final String key, final boolean value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean getBoolean(final String key, final boolean defaultValue){
        // Returns defaultValue when the key is missing. If the key was stored as another type,
        // SharedPreferences throws ClassCastException instead.
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean putFloat(final String key, final float value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public float getFloat(final String key, final float defaultValue){
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public boolean putInt(final String key, final int value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getInt(final String key, final int defaultValue){
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean putLong(final String key, final long value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public long getLong(final String key, final long defaultValue){
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean putString(final String key, final String value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // A null value removes the key, as SharedPreferences.Editor does.
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(final String key, final String defaultValue){
        return mSharedPreferences.getString(key, defaultValue);
    }

    public boolean putStringSet(final String key, final Set<String> value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public Set<String> getStringSet(final String key, final Set<String> defaultValue){
        return mSharedPreferences.getStringSet(key, defaultValue);
    }
}
