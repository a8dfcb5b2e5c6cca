package com.nielsen.app.sdk;

// Stand-in for Nielsen's App SDK, which the registry does not serve: hears each state change of
// an AppSdk.
public interface IAppNotifier {

    void onAppSdkEvent(long timeStamp, int eventCode, String infoStr);
}
