/*
 * Declares a getter that returns user data packaged as an Android Bundle.
 */
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface UserService {

    Bundle getUserBundle();
}
