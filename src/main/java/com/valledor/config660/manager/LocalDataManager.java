/*
 * Wraps one private SharedPreferences file as an app-wide key-value store, reached through a
 * lazily created singleton. init must run before the instance save and get methods, which use the
 * static preferences field without a null check. The two static int helpers open the file
 * themselves if that field is still null. The save methods write with commit, which is
 * synchronous, while clearCache and setIntergerSF use apply. Byte arrays are stored as Base64
 * strings.
 */
package com.valledor.config660.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class LocalDataManager {
    private static final String SP_NAME = "config_660_loc_data";
    /**
     * Static, so the singleton and the static helpers share the same handle.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * After the first init, later calls return early, so the Context passed first is the one used.
     */
    private volatile boolean isInit = false;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class LocalDataManagerHolder {
        private static LocalDataManager INSTANCE = new LocalDataManager();
    }

    private LocalDataManager() {

    }

    public static LocalDataManager getInstance() {
        return LocalDataManagerHolder.INSTANCE;
    }

    public void init(Context context) {
        if (isInit) {
            return;
        }
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        isInit = true;
    }


    public void save(String key, String value) {
        // Requires init to have run, since sharedPreferences is otherwise null.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void save(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 保存一个byte变量
     *
     * @param key   键值
     * @param value 值
     */
    public void save(String key, byte[] value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Encoded with DEFAULT flags; getBytes decodes with the same flags so the round trip
        // matches.
        editor.putString(key, Base64.encodeToString(value, Base64.DEFAULT));
        editor.commit();
    }

    public void save(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public void save(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String getString(String key) {
        // A missing key returns an empty string, the same as a stored empty string.
        return sharedPreferences.getString(key, "");
    }

    public int getInt(String key) {
        // Defaults to 0, so a missing key cannot be told apart from a stored 0; getLong behaves
        // the same way.
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public byte[] getBytes(String key) {
        String keyStr = sharedPreferences.getString(key, "");
        // A missing key decodes the empty default into an empty array.
        return Base64.decode(keyStr, Base64.DEFAULT);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void clearCache() {
        // No-op before any initialisation; apply removes all keys asynchronously.
        if (sharedPreferences != null)
            sharedPreferences.edit().clear().apply();
    }

    public static int getIntergerSF(Context mContext, String sfName) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Defaults to -1 here, unlike getInt, which returns 0 for the same missing key.
        return sharedPreferences.getInt(sfName, -1);
    }

    /**
     * int类型数据存入缓存文件
     */
    public static void setIntergerSF(Context mContext, String sfName, int value) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(sfName, value).apply();
    }
}
