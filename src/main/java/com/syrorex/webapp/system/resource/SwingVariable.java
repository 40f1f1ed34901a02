/*
 * Holds the app's global build settings and runtime flags as static fields, plus helpers that
 * build server URLs and switch push notifications. resetDataByUserData refreshes the notification
 * flag, the PT_TYPE value and the current user from the default SharedPreferences, then hands that
 * user to SwingSingleton. enablePush and disablePush write the same "Notification_switch_data" key
 * that resetDataByUserData reads, so the stored choice survives restarts. Server URL helpers
 * either prefix fixed hosts with https or join a path to the web server URL held by
 * SwingSingleton.
 */
package com.syrorex.webapp.system.resource;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.syrorex.webapp.model.UserInfoModel;

public class SwingVariable {

    //***********************************************************************
    //
    // START: Custom Setting
    //***********************************************************************
    public static final String APP_ID = "YOUR_SWING2APP_APP_ID";
    public static String CERTIFICATE_SHA1 =  "887A1C58F50ECB089A519A1AAB2753C77B007D26";
    public static final String MAIN_CONTEXT_SERVER_URL = "www.swing2app.co.kr/";
    public static final String MOBILE_CONTEXT_SERVER_URL = "www.swing2app.co.kr/v2_2015_11_21/";

    public static String INIT_LOAD_URL = null;

    public static final Boolean IS_USE_LOCATION_PERMISSION       = false;

    /**
     * Keys into the default SharedPreferences; ID_PROPERTY and ID_DB_ID_PROPERTY are read by
     * resetDataByUserData to rebuild the user.
     */
    public static final String ADMIN_IMAGE_URL_PROPERTY     = "admin_image_url";
    public static final String SERVER_URL_PROPERTY          = "server_url";
    public static final String PUSH_PROPERTY                = "push";
    public static final String ID_PROPERTY                  = "user_id";
    public static final String APP_NAME_PROPERTY            = "app_name";
    public static final String APP_URL_PROPERTY             = "app_url";
    public static final String APP_INSTALL_DATE_PROPERTY    = "app_install_date";
    public static final String ID_DB_ID_PROPERTY            = "user_db_id";

    /**
     * Substituted by resetDataByUserData when no stored user id exists.
     */
    public static final String GUEST_ID = "GUEST";                       //기본 아이디
    public static final String GUEST_PW = "password";                       //기본 패스워드
    public static final String TMP_PW = "@wd";
    public static final String GUEST_NICK = "손님";                       //기본 닉네임
    public static final String DEFAULT_IDTYPE = "I";

    public static boolean IS_GLOBAL_APP              = true; //한글이 아닌 지 여부.

    public static final String USER_AGENT = "/Vendor.Swing.AND";
    public static String ANDROID_ID = "";
    public static String ANDROID_PACKAGE_NAME = "";
    public static final String DEVICE_TOKEN        = "";
    public static final String BODY_COLOR = "";          //기본 바디 색상

    public static String WEBVIEW_FIRST_RUN_SRC = "https://www.customer-site.example";
    public static String WEBVIEW_LOAD_SRC = "https://www.customer-site.example";

    public static  boolean IS_PERMERNENT = false;

    public static  int IS_SIGNED = 1;
    public static  boolean IS_BADGE = true;

    public static boolean IS_WEBVIEW_ONLY = false;   //웹뷰 전용앱 여부

    public static boolean IS_CKWEBVIEW = "Y".equals("");

    //***********************************************************************
    //
    // END: Custom Setting
    //***********************************************************************

    //***********************************************************************
    //
    // START: Swing Preference Const
    //************************************************************************

    public static boolean IS_FIRST_RUN = false;

    public static boolean IS_CHECK_ROOTING = true; //기기 루팅 위험성 경고

    public static boolean IS_AD_CONFIG = false; //광고삽입 여부

    public static boolean IS_PERMISSION_DIALOG = true; //권한 설정 화면 보여줄 건지 여부.

    public static  boolean IS_GPS_LOCATION_ACCESS          = true;     //로케이션 접근 여부 .

    /**
     * Each comparison of two different literals evaluates to false, so all three start as false.
     */
    public static  boolean IS_INIT_PER_LOCATION      = "true".equals("false");
    public static  boolean IS_INIT_PER_EXT_STORAGE   = "true".equals("false");
    public static  boolean IS_INIT_PER_CAM           = "true".equals("false");

    public static boolean IS_SHOW_FOREGROUND = true;

    /**
     * Both evaluate to true, so the toolbar starts auto-hiding and hidden.
     */
    public static boolean IS_AUTOHIDE_TOOLBAR = "Y".equals("Y"); //자동 숨김 툴바
    public static boolean IS_HIDE_TOOLBAR = "N".equals("N");

    /**
     * Evaluates to false, while pull-to-refresh below evaluates to true.
     */
    public static boolean IS_SHOW_TOPBUTTON = "Y".equals("N");    //상단 TOP버튼
    public static boolean IS_USE_PULL_TO_REFRESH = "Y".equals("Y");

    public static boolean IS_SHOW_INIT_AD = false;
    public static boolean IS_SHOW_BANNER_AD = false;
    public static boolean IS_USE_ADMOB      = false;

    public  static int SPLASH_TIMEOUT = 1000;

    //백 프레스 관련 . 앱 종료 묻기
    public static boolean IS_ASK_EXIT = "Y".equals("N");

    /**
     * Starts true but is overwritten by resetDataByUserData, enablePush and disablePush from the
     * stored preference.
     */
    public static boolean IS_NOTIFICATION_SETTING = true;   //사용자 설정값으로 반영됨
    public static boolean IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG = true;

    public static boolean IS_USE_SYSTEM_FONT_SIZE = "Y".equals("Y");

    /**
     * Reassigned in resetDataByUserData from IS_WEBVIEW_ONLY, so this initial value holds only
     * until that call.
     */
    public static  String PT_TYPE = "M_pt_v3_pushOnly";

    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    /**
     * Format pattern for String.format taking the SKU first and the package name second.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    //저장된 사용자 설정으로 알림 설정, PT 타입, 로그인 사용자 정보를 갱신
    public static void resetDataByUserData(Context context){

        String notificationsFlag = PreferenceManager.getDefaultSharedPreferences(context).getString("Notification_switch_data", "enabled");
        // Only the exact value "enabled" turns notifications on; a missing key falls back to
        // "enabled", and any other stored text turns them off.
        SwingVariable.IS_NOTIFICATION_SETTING =  notificationsFlag.equals("enabled");

        // Webview-only mode also forces the toolbar hidden, overriding its initial setting.
        if(IS_WEBVIEW_ONLY) {
            IS_HIDE_TOOLBAR = true;
            PT_TYPE = "M_pt_v3_webview";
        }else{
            PT_TYPE = "M_pt_v3_pushOnly";
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setUserId(pref.getString(SwingVariable.ID_PROPERTY, null));
        userInfoModel.setUserDbId(pref.getString(SwingVariable.ID_DB_ID_PROPERTY, null));

        String id = userInfoModel.getUserId();

        // A missing or empty stored id becomes the guest id, and the stored database id is dropped
        // so a guest never carries a leftover one.
        if (id == null || "".equals(id)) {
            id = SwingVariable.GUEST_ID;
            userInfoModel.setUserDbId(null);
        }
        userInfoModel.setUserId(id);

        // Publishes the rebuilt user to the shared singleton, replacing whatever user it held
        // before.
        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);

    }

    public static String getSwingContextServerHttpUrl(String strProgUrl) {
        return "https://" + MAIN_CONTEXT_SERVER_URL + strProgUrl;

    }

    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "https://" + MOBILE_CONTEXT_SERVER_URL + strProgUrl;

    }

    /**
     * Returns whatever web server URL SwingSingleton currently holds; the path-taking overload
     * below builds on it.
     */
    public static String getServerHttpUrl() {
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    public static void enablePush(Context context) {
        // apply() writes asynchronously, but the static flag is updated right away, so the current
        // process sees the change immediately.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Notification_switch_data", "enabled").apply();
        IS_NOTIFICATION_SETTING = true;
        // Passing false to OneSignal.disablePush turns push delivery back on.
        OneSignal.disablePush(false);
    }

    public static void disablePush(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Notification_switch_data", "disabled").apply();
        IS_NOTIFICATION_SETTING = false;
        // Passing true stops push delivery, mirroring enablePush.
        OneSignal.disablePush(true);
    }


    //***********************************************************************
    //
    // END: Swing Preference Const
    //************************************************************************

    public static boolean IS_INAPP_USE = false;     //인앱결제 사용여부
    public static boolean IS_EXIST_CUSTOM_LOADING_ICON = false;

    public static final String BASIC_SKU = "basic_subscription";
    public static final String PREMIUM_SKU = "premium_subscription";
    public static final String PRODUCT_TYPE = "T";

    public static boolean Test = "Y".equals("");

    public static String getUserAgent() {
        // Yields "/Vendor.Swing.AND." followed by APP_ID.
        return USER_AGENT + "." + SwingVariable.APP_ID;
    }

    public static String getServerHttpUrl(String strProgUrl) {

        if (strProgUrl.charAt(0) == '/') {
            return getServerHttpUrl() + strProgUrl;
        } else {
            return getServerHttpUrl() + "/" + strProgUrl;
        }
    }

}
