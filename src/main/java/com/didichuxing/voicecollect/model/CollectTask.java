/*
 * Serializable task data: declaration and reminder texts, statement strings and integer status
 * values.
 */
package com.didichuxing.voicecollect.model;

import java.io.Serializable;

public class CollectTask implements Serializable {
    public String declaration;
    public String reminder;
    public String[] statements;
    public int[] status;
}
