package com.alvilix.driver.secrets;

public final class R {
}
