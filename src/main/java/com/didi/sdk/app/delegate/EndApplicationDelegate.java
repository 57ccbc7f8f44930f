/*
 * Runs the application-delegate phase. Getting the ApplicationDelegateManager instance builds it
 * and loads its delegates, and notifyOnCreateMethod then creates those not black-listed, under
 * launch timing. When isApolloHit is set, the service-loaded temp listeners are started
 * afterwards.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;

import com.didi.sdk.app.initialize.temp.TempApplicationListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;

public class EndApplicationDelegate extends ApplicationDelegate {

    private static final String CLASS = "EndApplicationDelegate";
    private Logger logger = LoggerFactory.getLogger("NLogger");

    @Override
    public void onCreate(Application application) {
        logger.debug("EndApplicationDelegate onCreate");
        String currentProcess = ApplicationCompat.getProcessName();
        DiDiLaunching.getInstance().logStart(currentProcess, CLASS, "ApplicationDelegateManager");

        ApplicationDelegateManager.getInstance(application).notifyOnCreateMethod();
        DiDiLaunching.getInstance().logEnd(currentProcess, CLASS, "ApplicationDelegateManager");
        // The manager constructor has already called init, so on this path this call does nothing.
        DelegateManager.getInstance().init(application);
        if (DelegateManager.getInstance().isApolloHit()) {
            DelegateManager.getInstance().notifyTempOnCreateMethod(TempApplicationListener.class);
        }
    }
}
