/*
 * Sets up the app: at start it initializes MultiLanguages and then LocalDataManager, and it wraps
 * the base context through MultiLanguages.attach so application resources follow the language
 * chosen in the app.
 */
package com.valledor.config660;

import android.app.Application;
import android.content.Context;

import com.hjq.language.MultiLanguages;
import com.valledor.config660.manager.LocalDataManager;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //语言插件初始化
        initManager();
        //初始化本地数据
        LocalDataManager.getInstance().init(this);
    }


    private void initManager(){

        //语言
        MultiLanguages.init(this);

    }

    /**
     * 绑定语种
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguages.attach(base));
    }
}
