package com.didichuxing.diface.biz.bioassay.self.M.compare;

import java.io.Serializable;

/** The gateway's answer to a face compare ({@link CompareModel}); nothing of it is read yet. */
public class CompareResult implements Serializable {
}
