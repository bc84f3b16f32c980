/*
 * Keeps the logged-in user's UserInfoEntity in two places, the UserMgr singleton in memory and a
 * file named ACCOUNT_PREFERENCE in the app's private files directory. Saving updates memory and
 * the stored mobile at once and writes the file on a short-lived background thread; reading
 * prefers memory and falls back to the file. removeAccountInfo clears both copies along with the
 * stored mobile, token and BaseEncryptInfo.
 */
package com.sydaria.utils;

import android.content.Context;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.UserInfoEntity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccountUtil {

    public static final String ACCOUNT_PREFERENCE = "fish_accountInfo";

    public static void saveAccountInfoSync(final Context context, final UserInfoEntity user) {
        if (context == null || user == null) {
            return;
        }

        // The old file is deleted before writing, so the file holds only the latest user; a null
        // context or user is ignored.
        removeFileAccountInfo(context);

        com.sydaria.base.tools.FileUtils.write(context, ACCOUNT_PREFERENCE, user);
    }

    public static void saveAccountInfo(final Context context, final UserInfoEntity user) {
        // user must be non-null; an entity without data changes nothing in memory or on disk.
        if (user.data != null) {
            UserMgr.getInstance().refreshUserInfoEntity(user);
            FishTool.saveMobile(context, user.data.mobile);
            // A new single-thread executor runs the file write off the caller's thread; shutdown
            // right after submit still lets the queued write finish and then ends the thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    saveAccountInfoSync(context, user);
                }
            });
            executorService.shutdown();

        }
    }

    public static void removeAccountInfo(final Context ctx) {
        removeMemoryAccountInfo();
        removeFileAccountInfo(ctx);
        FishTool.saveMobile(ctx, "");
        FishTool.saveToken(ctx, "");
        BaseEncryptInfo.clear();
    }

    public static void removeMemoryAccountInfo() {
        UserMgr.getInstance().removeUserInfoEntity();
    }

    public static void removeFileAccountInfo(final Context ctx) {
        File accountFile = ctx.getFileStreamPath(ACCOUNT_PREFERENCE);
        if (accountFile != null && accountFile.exists()) {
            accountFile.delete();
        }
    }

    public static UserInfoEntity readAccountInfo(final Context context) {
        UserInfoEntity user;
        try {
            user = UserMgr.getInstance().getUserInfoEntity();
            // Memory wins when it has data, otherwise the file copy is used; the method never
            // returns null, giving an empty entity when nothing is stored or any exception occurs.
            if (user == null || user.data == null) {
                Object obj = com.sydaria.base.tools.FileUtils.read(context, ACCOUNT_PREFERENCE);
                if (obj != null) {
                    user = (UserInfoEntity) obj;
                }
            }
            if (user == null) {
                user = new UserInfoEntity();
            }
        } catch (Exception e) {
            Log.e(e.getMessage());
            user = new UserInfoEntity();
        }
        return user;
    }

    public static boolean isAccountExist(final Context context) {
        boolean isExit = false;
        UserInfoEntity user = readAccountInfo(context);
        if (user != null) {
            if (user.data != null) {
                try {
                    // Only a positive uid counts as a signed-in account, so the empty entity from
                    // readAccountInfo gives false.
                    if (user.data.uid > 0) {
                        isExit = true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return isExit;
    }

    public static UserInfoEntity getUserInfoEntity(Context context) {
        UserInfoEntity userInfoEntity = UserMgr.getInstance().getUserInfoEntity();
        // The file copy is loaded into UserMgr only when memory holds no entity at all, so later
        // calls skip the file read.
        if (userInfoEntity == null) {
            userInfoEntity = AccountUtil.readAccountInfo(context);
            UserMgr.getInstance().refreshUserInfoEntity(userInfoEntity);
        }

        return userInfoEntity;
    }

    public static void saveMineUserInfo(Context context, UserInfoEntity user) {
        // no-op
    }

    public static UserInfoEntity getMineUserInfo(Context context) {
        UserInfoEntity userInfoEntity = null;
        return userInfoEntity;
    }
}
