package com.didi.hummerx.files;

public final class R {
	private R() {
	}

}
