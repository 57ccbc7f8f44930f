package com.mivalio.alvilix.driver.logic.webcache;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didichuxing.webcachesdk.WebCacheContext;
import com.didichuxing.webcachesdk.download.decompress.Decompression;
import com.didichuxing.webcachesdk.route.IRequestFilter;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.common.Env;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;

import java.io.File;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * What the web cache SDK asks of the older version: where the H5 pages' package is described
 * (on the environment's H5 host, at a path chosen here), the driver's city,
 * the folder it is kept in, and which requests stay on the network.
 */
public class WebCacheConfig implements WebCacheContext, IRequestFilter {

    static final String CONFIG_PATH = "/webcache/config";

    @Override
    public String getConfigUrl() {
        return Env.getH5BaseUrl() + CONFIG_PATH;
    }

    /** The signed-in driver's city, empty while none is signed in. */
    @Override
    public String getCityId() {
        DJDriver driver = DriverManager.getInstance().getDriver();
        return driver == null ? "" : String.valueOf(driver.cityId);
    }

    @Override
    public String getCachePath() {
        return new File(App.getContext().getFilesDir(), "webcache").getAbsolutePath();
    }

    @Override
    public IRequestFilter getFilter() {
        return this;
    }

    /** The SDK's own (zip). */
    @Override
    public Decompression getDecompression() {
        return null;
    }

    /** A request that the host's regexp finds in stays on the network; a bad regexp filters none. */
    @Override
    public boolean filter(String requestUrl, String regexp) {
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(regexp)) {
            return false;
        }
        try {
            return Pattern.compile(regexp).matcher(requestUrl).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
