// Stand-in for the channel SDK's event callback (see SFPlatform).
package net.sifuba.sdk.api;

import android.os.Bundle;

public interface IEventHandler {

    void handleEvent(int eventCode, Bundle bundle);
}
