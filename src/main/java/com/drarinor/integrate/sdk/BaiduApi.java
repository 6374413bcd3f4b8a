/*
 * Reports game events to the Baidu action-tracking SDK. init reads bd_ocpc_id and bd_ocpc_key from
 * the SDK config and enables tracking only when both are present and setup completes. Every
 * reporting method checks isAvailable first, so calls before init or after a failed init do
 * nothing. Events are sent by name through BaiduAction.logAction, and purchases carry an amount
 * converted to fen. Permission results are forwarded only when they include READ_PHONE_STATE.
 */
package com.drarinor.integrate.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.bean.SDKConfigData;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 百度跟踪SDK（bd_ocpc）事件上报，参数 bd_ocpc_id / bd_ocpc_key 取自 SDK 配置
 */
public class BaiduApi {
    private static BaiduApi mInstance;
    /**
     * Gate for every method below: false until init succeeds, and reset to false on any init
     * failure.
     */
    private boolean isAvailable;

    private BaiduApi() {
    }

    public static BaiduApi getInstance() {
        if (mInstance == null) {
            mInstance = new BaiduApi();
        }
        return mInstance;

    }

    public void init(Context context) {
        if (context == null) {
            System.out.println("百度跟踪SDK初始化失败： context不能为null");
            return;
        }
        try {
            SDKConfigData data = ComponentFactory.getInstance().getSDKConfigData(context);
            if (data != null) {
                String bd_ocpc_id = data.getValue("bd_ocpc_id");
                String bd_ocpc_key = data.getValue("bd_ocpc_key");
                System.out.println("bd_ocpc: " + bd_ocpc_id + "_" + bd_ocpc_key);
                if (!TextUtils.isEmpty(bd_ocpc_id) && !TextUtils.isEmpty(bd_ocpc_key)) {
                    // Set before the id is parsed; if parseLong or any SDK call below throws, the
                    // catch resets it to false.
                    isAvailable = true;
                    BaiduAction.enableClip(false);
                    // The id must be a decimal long such as "12345"; text like "abc" throws
                    // NumberFormatException and init stops there.
                    long bd_id = Long.parseLong(bd_ocpc_id);
                    BaiduAction.setPrintLog(true);
                    BaiduAction.init(context, bd_id, bd_ocpc_key);
                    BaiduAction.setActivateInterval(context, 30);
                    System.out.println("baidu bd_ocpc Sdk  inited~");
                    // 低版本系统视为已授予 READ_PHONE_STATE
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        System.out.println("baidu bd_ocpc Sdk has READ_PHONE_STATE ~");
                        BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
                    }
                } else {
                    isAvailable = false;
                    System.out.println("baidu bd_ocpc Sdk  params is empty~");
                }
            } else {
                // A null config leaves tracking disabled, without any log line.
                isAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAvailable = false;
            System.out.println("百度跟踪SDK初始化异常 ↓↓");
            System.out.println("bd_ocpc: " + e.getMessage());
        }
    }
    /**
     * 上报付费，money 单位为元，上报时换算为分
     */
    public void purchasr(String money) {
        // money is in yuan, e.g. "12" is reported as 1200 and "6.5" as 650. Input like "abc" or
        // null is caught and nothing is reported. Values above 21474836 overflow int after
        // multiplying by 100.
        if (isAvailable) {
            try {
                JSONObject mapinfo = new JSONObject();
                // intValue drops any fraction left after moving the point, so "6.505" becomes
                // 650.5 and is reported as 650.
                mapinfo.put("purchase_money", new BigDecimal(money).movePointRight(2).intValue());
                BaiduAction.logAction("PURCHASE", mapinfo);
                System.out.println("上报百度付费："+mapinfo.get("purchase_money"));
            }catch (Exception e){
                System.out.println("上报百度异常："+e.getMessage());
            }
        }
    }


    /**
     * 注册/激活
     */
    public void register() {
        if (isAvailable) {
            BaiduAction.logAction("REGISTER");
        }
    }

    /**
     * 新增登录日志
     */
    public void login() {
        if (isAvailable) {
            BaiduAction.logAction("LOGIN");
        }
    }

    /**
     * 创建角色
     */
    public void create() {
        if (isAvailable) {
            BaiduAction.logAction("CREATE_ROLE");
        }
    }

    /**
     * 角色升级
     */
    public void level_up() {
        if (isAvailable) {
            BaiduAction.logAction("UPGRADE");
        }
    }

    /**
     * 权限结果中包含 READ_PHONE_STATE 时转发给百度跟踪SDK
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isAvailable) {
            // Stops at the first READ_PHONE_STATE entry, so the whole arrays are forwarded at most
            // once per call even if the permission is listed twice.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    System.out.println("baidu ocpc onRequestPermissionsResult: " + requestCode + "__" + grantResults[i]);
                    BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }
        }
    }

    /**
     * 提交订单
     */
    public void onOrderSubmit() {
        if (isAvailable) {
            BaiduAction.logAction("COMPLETE_ORDER");
        }
    }

    /**
     * 用户同意隐私政策
     */
    public void setAgreePrivacy() {
        if (isAvailable) {
            // Status 1 is sent once the user agrees; this class has no call that sets it back.
            BaiduAction.setPrivacyStatus(1);
        }
    }

    /**
     * 设置OAID，为空时不设置
     * @param oaid
     */
    public void setBaiduOaid(String oaid) {
        if (isAvailable && !TextUtils.isEmpty(oaid)){
            BaiduAction.setOaid(oaid);
        }
    }

}
