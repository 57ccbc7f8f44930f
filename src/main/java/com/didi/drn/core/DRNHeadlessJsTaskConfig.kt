/*
 * A headless JS task config, built from the same builder as DRNInstanceConfig and adding nothing
 * to it.
 */
package com.didi.drn.core

class DRNHeadlessJsTaskConfig(builder: DRNInstanceConfig.Builder) : DRNInstanceConfig(builder) {

}
