/*
 * Application subclass that, when created, stores itself in a static field, turns HttpUtil debug
 * logging off and runs AppInitializer. A static initializer registers a default refresh-header
 * factory for SmartRefreshLayout that returns a StoreHouseHeader showing the app name.
 */
package com.welderia.coin360;

import android.app.Application;
import android.content.Context;

import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.welderia.coin360.helper.AppInitializer;
import com.welderia.coin360.http.HttpUtil;

public class CoinApplication extends Application{
    private static CoinApplication instance;

    @Override
    public void onCreate(){
        super.onCreate();
        // Set before the initializer runs, so getInstance already works inside it; before onCreate
        // has run, getInstance returns null.
        instance=this;
        HttpUtil.setDebug(false);
        AppInitializer.getInstance().init(this);
    }

    static {
        // Runs once when the class is loaded, which is before onCreate.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new b() {
            @Override
            public e a(Context context, h refreshLayout) {
                refreshLayout.l(false);
                refreshLayout.j(true);
                refreshLayout.h(false);
                //设置主题颜色
                refreshLayout.c(R.color.colorPrimary, android.R.color.white);
                return new StoreHouseHeader(context).a("Coin360");
            }
        });
    }

    public static CoinApplication getInstance(){
        return instance;
    }
}
