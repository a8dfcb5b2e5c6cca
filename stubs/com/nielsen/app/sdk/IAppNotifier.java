// Stand-in for Nielsen's App SDK, which the registry does not serve: hears each state change of
// an AppSdk.
package com.nielsen.app.sdk;

public interface IAppNotifier {

    void onAppSdkEvent(long timeStamp, int eventCode, String infoStr);
}
