/*
 * Reads whether fusion logging is turned on from a private SharedPreferences file. The flag is
 * false when the file or key has never been written.
 */
package com.didi.onehybrid.log;

import android.content.Context;
import android.content.SharedPreferences;

public class FusionLogHelper {

    public static boolean isFusionLogEnabled(Context context) {
        String FUSION_PREF_FILE="fusionlogpref";
        String FUSION_LOG_NAME="fusionlog";
        SharedPreferences prfs = context.getSharedPreferences(FUSION_PREF_FILE,
                Context.MODE_PRIVATE);
        return prfs.getBoolean(FUSION_LOG_NAME, false);
    }
}
