package com.sydaria.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cyvario.crypto.RsaKeyConstants;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.base.tools.Log;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UserUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The params of the next API request: its callback (the action name), the params put for it and
 * the user's identity (uid, token, city). The params object is OkGo's common params, so the
 * request built next carries them. encryptCode/encryptCodeByH5 give the same as one RSA blob
 * (RsaKeyConstants.publicKeyHex, PKCS#1 in 117-byte blocks, hex) for the live socket and H5 pages.
 */
public class BaseEncryptInfo {

    private static BaseEncryptInfo instance;

    private final Context mContext;
    private final HttpParams mParams = new HttpParams();
    private String mCallback = "";
    private int mBbsUid;

    private BaseEncryptInfo(Context context) {
        mContext = context;
        OkGo.getInstance().addCommonParams(mParams);
        resetParams();
    }

    public static synchronized BaseEncryptInfo getInstance(Context context) {
        if (instance == null) {
            instance = new BaseEncryptInfo(context != null ? context.getApplicationContext() : FishApplication.getApplication());
        }
        return instance;
    }

    /** Drops the cached instance (logout): the next one starts without params or bbsuid. */
    public static synchronized void clear() {
        if (instance != null) {
            synchronized (instance.mParams) {
                instance.mParams.clear();
            }
        }
        instance = null;
    }

    /** Names the action; the params put before stay until resetParams. */
    public void setCallback(String callback) {
        mCallback = callback;
        synchronized (mParams) {
            mParams.put("callback", callback);
            putIdentity();
        }
    }

    /** Keeps the callback and the identity fields, drops every other param. */
    public void resetParams() {
        synchronized (mParams) {
            mParams.clear();
            mParams.put("callback", mCallback);
            putIdentity();
        }
    }

    private void putIdentity() {
        mParams.put("uid", String.valueOf(getUid()));
        if (mBbsUid > 0) mParams.put("bbsuid", String.valueOf(mBbsUid));
        else mParams.remove("bbsuid");
        mParams.put("token", FishTool.getToken(context()));
        mParams.put("cityid", getCityid());
        mParams.put("version", AppHelper.getVersionName(context()));
    }

    public void putParam(String key, Object value) {
        synchronized (mParams) {
            mParams.put(key, String.valueOf(value));
        }
    }

    /** the running app (the instance outlives the context it was made with) */
    private Context context() {
        Context app = FishApplication.getApplication();
        return app != null ? app : mContext;
    }

    public int getUid() {
        return UserUtil.getUserInfo(context()).getUid();
    }

    public int getBbsUid() {
        return mBbsUid;
    }

    public void setBbsUid(int bbsUid) {
        mBbsUid = bbsUid;
    }

    public String getCityid() {
        String cityid = FishTool.getCityCode(context());
        return TextUtils.isEmpty(cityid) ? FishTool.CITY_CODE_XM : cityid;
    }

    /** callback, params and identity in one encrypted code. */
    public String encryptCode() {
        JSONObject json = new JSONObject();
        try {
            synchronized (mParams) {
                for (Map.Entry<String, String> e : mParams.urlParamsMap.entrySet()) json.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            Log.e("encryptCode", e);
        }
        return encrypt(json.toString());
    }

    /** The user's identity for H5 pages (the ukey). */
    public String encryptCodeByH5() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", getUid());
            json.put("token", FishTool.getToken(context()));
            json.put("cityid", getCityid());
            json.put("time", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            Log.e("encryptCodeByH5", e);
        }
        return encrypt(json.toString());
    }

    private static String encrypt(String text) {
        try {
            byte[] der = hexToBytes(RsaKeyConstants.publicKeyHex);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = text.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < plain.length; i += 117) {
                out.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : out.toByteArray()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            Log.e("encrypt", e);
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        String sub = info.getSubtypeName();
        return TextUtils.isEmpty(sub) ? "mobile" : sub;
    }
}
