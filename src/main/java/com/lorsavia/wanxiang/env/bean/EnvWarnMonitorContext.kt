/*
 * Holds per-scene state for environment warning monitoring and derives its alert action
 * configuration. initActConfig stores the Apollo and security configs, rebuilds actionConfig from
 * Apollo settings or built-in defaults, then overlays the security values. updateActConfig repeats
 * the rebuild with the stored Apollo config and a new security config. The rebuild must run before
 * the overlay, because the overlay mutates the freshly created actionConfig. The flag and limit
 * getters fall back to fixed defaults while apolloConfig is null.
 */
package com.lorsavia.wanxiang.env.bean

import com.didichuxing.tracklib.SecurityCheckConfig
import com.didichuxing.tracklib.component.log.LogUtil
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig
import com.didichuxing.tracklib.model.ReqInfoBean
import com.lorsavia.wanxiang.env.config.EnvWarnActionConfig

class EnvWarnMonitorContext constructor(var scene: Int) {
  var warnType: Int? = null
  var timestamp: Long? = null
  var bicycleEnvWarnDataDir: String? = null
  var carEnvWarnDataDir: String? = null
  var featureValues: Map<String, Double> = LinkedHashMap()
  var speedFeatures: Map<String, SpeedFeature> = LinkedHashMap()

  /**
   * 报警动作配置
   */
  var actionConfig: EnvWarnActionConfig? = null

  /**
   * apollo配置
   */
  private var apolloConfig: ApolloDangerRoadConfig? = null

  private var securityCheckConfig: SecurityCheckConfig? = null

  /**
   * Logging, reporting and track volume default to on, and version 2 defaults to off, while no
   * Apollo config is set.
   */
  val isLogEnabled: Boolean
    get() = apolloConfig?.isLogEnable ?: true

  val isReportEnabled: Boolean
    get() = apolloConfig?.isEnableReport ?: true

  val isVersion2Enabled: Boolean
    get() = apolloConfig?.isVersion2 ?: false

  // 场景1使用两轮车数据目录，其他场景使用汽车数据目录
  val dataDir
    get() = if (scene == 1) {
      bicycleEnvWarnDataDir
    } else {
      carEnvWarnDataDir
    }

  val isTrackVolumeEnabled: Boolean
    get() = apolloConfig?.trackVolumeEnable ?: true

  /**
   * 未触发点位数量上限，无apollo配置时为5
   */
  val untriggeredPointLimit: Int
    get() = apolloConfig?.pointUntriggeredSize ?: 5

  fun initActConfig(config: ApolloDangerRoadConfig?, securityCheckConfig: SecurityCheckConfig?) {
    this.apolloConfig = config
    this.securityCheckConfig = securityCheckConfig
    LogUtil.info(
      "SecurityTracker.EnvWarnMonitorContext.initActConfig() apollo=" +
              "$apolloConfig,config=$securityCheckConfig"
    )
    createNewActConfig(config)
    applySecurityConfig(securityCheckConfig)
  }

  /**
   * 根据apollo配置和安全接口返回参数计算出报警动作配置
   */
  fun updateActConfig(securityCheckConfig: SecurityCheckConfig?) {
    // Only the security config is replaced; the rebuild reuses the Apollo config stored by
    // initActConfig, so calling this before initActConfig builds the defaults.
    this.securityCheckConfig = securityCheckConfig
    LogUtil.info(
      "SecurityTracker.EnvWarnMonitorContext.updateActConfig() apollo=" +
              "$apolloConfig,config=$securityCheckConfig"
    )
    createNewActConfig(apolloConfig)
    applySecurityConfig(securityCheckConfig)
  }

  /**
   * Without Apollo config a new config with the built-in defaults is made, so applySecurityConfig
   * never changes what another context or a later update starts from.
   */
  private fun createNewActConfig(config: ApolloDangerRoadConfig?) {
    if (config == null) {
      actionConfig = EnvWarnActionConfig(
        EnvWarnActionConfig.TTS_TEXTS, EnvWarnActionConfig.DISTANCE_METERS,
        EnvWarnActionConfig.TYPE_ORDERING, EnvWarnActionConfig.ALERT_BREAK_TIME_MILLIS
      )
    } else {
      val reqInfos: MutableMap<Int, List<Int>> = HashMap()
      for ((key, value) in config.reqTypeInfo) {
        // Orders each request type's entries by ascending priority and keeps only their types,
        // e.g. (type 7, priority 2) and (type 4, priority 1) give [4, 7].
        val types: List<Int> = value.sortedBy { info: ReqInfoBean -> info.priority }.map { it.type }
        reqInfos[key] = types
      }
      actionConfig = EnvWarnActionConfig(
        config.tts, object : HashMap<Int, Int>() {
          init {
            // Distance map key 1 takes dangerDistance2 and key 2 takes dangerDistance.
            put(1, config.dangerDistance2)
            put(2, config.dangerDistance)
          }
        }, reqInfos, config.timeSpan
      )
    }
  }

  private fun applySecurityConfig(securityCheckConfig: SecurityCheckConfig?) {
    if (securityCheckConfig != null && actionConfig != null) {
      // The security frequency replaces the alert break time only when it is marked valid; TTS
      // texts come from targetEnvTtsConfig, gated on envTtsConfig being non-null.
      if (securityCheckConfig.isValidEnvFrequency) {
        actionConfig!!.setAlertBreakTimeMillis(securityCheckConfig.envFrequency)
      }
      if (securityCheckConfig.envTtsConfig != null) {
        actionConfig!!.addTtsInfos(securityCheckConfig.targetEnvTtsConfig)
      }
    }
  }
}
