/*
 * Connects the host game to this SDK's login, payment, logout and role-data calls, and drives an
 * optional in-game float view and notice dialog. Login and pay do not pass data to their
 * activities through the Intent. Instead they first put the caller's listener, and for pay the
 * PayInfo, into the shared MySession store, then start LoginView or NewPayView. submitRoleData
 * sends role data through a SubmitDataTask. On success the inner listener stores the returned
 * GameCenterInfo in the session, creates the float view if the server asks for it, and shows a
 * notice dialog when one is flagged. onPause, onResume and onDestroy then hide, show or drop that
 * float view.
 */
package cn.welleno.sdk.gosdk;

import android.content.Context;
import android.content.Intent;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.dialog.ShowInformDialog;
import cn.welleno.sdk.gosdk.dialog.ShowLogoutDialog;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.NewPayView;

public class GoGame  implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKDataInterface,MultiSDKCallBackInterface {

    private final String TAG = "GoGameSDK";
    
    //登陆后，请求参数回来的gameInforBean
    private GameCenterInfo gameInfo;
    private ConfigInfo configBean;
    //游戏中间页的float UI
    private GoFloatView  floatView;    
    /**
     * Tracks whether the float view is currently shown. Only onResume sets it to true and only
     * onPause clears it, so repeated onResume calls never show the view twice.
     */
    private boolean isShow;  
    //游戏提交数据的接口
    private SubmitDataTask sdTask;
    
    private SDKCallBackListener cbListener;
    
    /**
     * Publishes the config into MySession under "ConfigBean", so code that reads the session can
     * reach it without holding this object.
     */
    public GoGame(ConfigInfo configBean){
        this.configBean = configBean;
        MySession.getSession().put("ConfigBean", this.configBean);
    }
    
    public void logout(final Context context,UserInfo userInfo ,SDKCallBackListener listener){
        // Logout is handled entirely by ShowLogoutDialog, which receives the caller's listener.
        new ShowLogoutDialog(context,listener).show();
    }
    
    public void login(Context context,ResultListener listener) {
        // The "Listener" key is shared with pay(), so only the most recent caller's listener is
        // kept in the session.
        MySession.getSession().put("Listener", listener);
        Intent intent = new Intent(context, LoginView.class);
        context.startActivity(intent);
    }

    public void onDestroy(Context context){
        // Removes the session's GameCenterInfo and the float view reference. A later successful
        // submitRoleData therefore has to build a new float view.
        MySession.getSession().remove("GameCenterInfo");
        floatView = null;
    }

    public void onPause(Context context){
        // Before the first successful submit there is no float view and nothing happens. Clearing
        // isShow lets the next onResume show the view again.
        if(floatView != null){
            floatView.onPause(context);
            isShow = false;
        }
    }
    
    public void onResume(Context context){
        // The lock keeps the check of isShow and its update together, so two resumes racing cannot
        // both call floatView.onResume.
        synchronized (this) {
            if(floatView != null && !isShow){
                floatView.onResume(context);
                isShow = true;
            }
        }
    }

    public void pay(Context context,PayInfo payInfo ,ResultListener listener){
        // Both values must be in the session before NewPayView starts, since the Intent carries no
        // extras.
        MySession.getSession().put("Listener", listener);
        MySession.getSession().put("PayInfo", payInfo);
        // 直接跳转到支付界面
        Intent intent = new Intent(context, NewPayView.class);
        context.startActivity(intent);
    }

    /**
     * The float view receives this listener only when it is created. Set it before the first
     * successful submitRoleData, because later changes do not reach an existing float view.
     */
    public void setCallBackListener(SDKCallBackListener cbListener) {
        this.cbListener = cbListener;
    } 
    
    public void submitRoleData(final Context context,final UserInfo uInfo){
         // The task is created on the first call and reused. Each call passes a fresh listener
         // bound to that call's context.
         if(sdTask == null){
             sdTask = SubmitDataTask.newInstance();
         }
         sdTask.doRequest(context, uInfo, configBean, new SubmitDataListenerIMP(context));
    } 
    
    private class SubmitDataListenerIMP implements SubmitDataListener {

        /**
         * This context is later used to build the float view and the notice dialog, so it must be
         * able to host them.
         */
        private final Context context;

        SubmitDataListenerIMP(Context context) {
            this.context = context;
        }

        public void onSubmitFinish(GameCenterInfo result) {
            // A null result is ignored, which leaves any earlier GameCenterInfo and float view
            // untouched.
            if(result != null){
                gameInfo = result;
                MySession.getSession().put("GameCenterInfo", gameInfo);
                String msg = gameInfo.toString();
                Utils.showPriLog(Utils.DEBUG, TAG, msg);
                /**游戏内嵌中间页的处理*/               
                if(gameInfo.getIsshow() == 1){
                    // The float view is created only once. Later successful submits just call
                    // onResume, which does nothing while isShow is true.
                    if(floatView == null){
                        floatView = new GoFloatView(context, gameInfo);
                        floatView.setCallBackListener(cbListener);
                    }
                    onResume(context);
                }
                
                if(gameInfo.getIsShowNotice() == 1){
                        // The notice dialog opens again on every successful submit whose
                        // IsShowNotice is 1.
                        new ShowInformDialog(context,gameInfo.getNoticeUrl(),gameInfo.getNoticeTitle()).show();
                }
                
            }     
        }

        public void onGotFail(int rsp_code, String rsp_msg) {
            // Failure is only logged. The response code and message are not passed to any
            // listener.
            Utils.showLog(Utils.ERROE, TAG, "get GameCenterInfo fail");
        }
        
    }
}
