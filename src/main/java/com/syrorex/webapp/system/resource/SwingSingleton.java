/*
 * One process-wide holder for state that several parts share: the ad handler, the live
 * WebActivity, the push token and the current user. Every field starts out null; callers set them
 * and read them back, and nothing here checks the order of those calls.
 */
package com.syrorex.webapp.system.resource;

import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.model.UserInfoModel;

public class SwingSingleton {

    /**
     * Created when the class loads, so getInstance returns the same object on every call without
     * locking.
     */
    private static final SwingSingleton instance = new SwingSingleton();

    private AdmobInterface admobInterface;
    private WebActivity webActivity;
    private String deviceToken;
    private UserInfoModel userInfoModel;

    public static SwingSingleton getInstance() {
        return instance;
    }

    public AdmobInterface getAdmobInterface() {
        return admobInterface;
    }

    public void setAdmobInterface(AdmobInterface admobInterface) {
        this.admobInterface = admobInterface;
    }

    // The live WebActivity, or null when none is open.
    public WebActivity getWebActivity() {
        return webActivity;
    }

    public void setWebActivity(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    // The web app's server, without a trailing slash.
    public String getWebServerUrl() {
        return SwingVariable.WEBVIEW_LOAD_SRC;
    }
}
