package com.didi.sdk.io;

// synthetic class
class JsonAdapter$1 {
}
