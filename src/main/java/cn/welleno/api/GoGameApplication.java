package cn.welleno.api;

import android.app.Application;

/**
 * Go SDK的Application, 游戏的Application继承它
 */
public class GoGameApplication extends Application {
}
