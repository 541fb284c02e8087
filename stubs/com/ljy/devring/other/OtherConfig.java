package com.ljy.devring.other;

import com.ljy.devring.other.toast.IToastStyle;
import com.ljy.devring.other.toast.ToastBlackStyle;

/**
 * Small working replacement for DevRing's other settings: the crash diary, whether RingLog prints,
 * and the toast style.
 */
public class OtherConfig {
    private boolean isUseCrashDiary;
    private boolean isShowRingLog = true;
    private IToastStyle toastStyle = new ToastBlackStyle();

    public OtherConfig setIsUseCrashDiary(boolean isUseCrashDiary) {
        this.isUseCrashDiary = isUseCrashDiary;
        return this;
    }

    public OtherConfig setIsShowRingLog(boolean isShowRingLog) {
        this.isShowRingLog = isShowRingLog;
        return this;
    }

    public OtherConfig setToastStyle(IToastStyle toastStyle) {
        this.toastStyle = toastStyle;
        return this;
    }

    public boolean isUseCrashDiary() {
        return isUseCrashDiary;
    }

    public boolean isShowRingLog() {
        return isShowRingLog;
    }

    public IToastStyle getToastStyle() {
        return toastStyle;
    }
}
