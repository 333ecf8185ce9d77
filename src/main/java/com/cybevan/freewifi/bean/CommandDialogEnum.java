package com.cybevan.freewifi.bean;

/**
 * The kinds of popup shown outside the app; CommandDialogUtil throttles each kind on its own.
 */
public enum CommandDialogEnum {
    ChargeStartDialog,
    ChargeEndDialog,
    WifiChangeDialog,
    PhoneEndDialog,
    UnInstallDialog,
    TimingDialog,
    ExitDialog,
    AwakenLockDialog
}
