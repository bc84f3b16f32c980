/*
 * Lazily created singleton for live streaming settings. The beauty-face and flash switches are
 * read and written through BaseKeeper's getBoolean and keep under their SP_KEY names, and both
 * default to true when never stored. The mute flag is held only in memory.
 */
package com.sydaria.ui.live;

import com.sydaria.common.BaseKeeper;

public class LiveSettingsKeeper extends BaseKeeper {
    private static LiveSettingsKeeper INSTANCE;

    /**
     * Kept only in this object rather than through BaseKeeper, so it starts as false in each new
     * process.
     */
    private boolean isCloseVoice;

    private LiveSettingsKeeper() {
    }

    public static LiveSettingsKeeper getInstance() {
        if (INSTANCE == null) {
            synchronized (LiveSettingsKeeper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveSettingsKeeper();
                }
            }
        }
        return INSTANCE;
    }

    private static final String SP_KEY_BEAUTY_FACE = "SP_KEY_BEAUTY_FACE";

    public boolean isBeautyFace() {
        return getBoolean(SP_KEY_BEAUTY_FACE, true);
    }

    public void keepBeautyFace(boolean flag) {
        keep(SP_KEY_BEAUTY_FACE, flag);
    }

    private static final String SP_KEY_FLASH = "SP_KEY_FLASH";

    public boolean isFlash() {
        return getBoolean(SP_KEY_FLASH, true);
    }

    public void keepFlash(boolean flag) {
        keep(SP_KEY_FLASH, flag);
    }

    public boolean isCloseVoice() {
        return isCloseVoice;
    }

    public void setCloseVoice(boolean closeVoice) {
        isCloseVoice = closeVoice;
    }

    @Override
    protected String getSharedPreferencesName() {
        return null;
    }
}
