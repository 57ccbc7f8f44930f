package com.draberio.bundle.manager.env

/**
 * 运行环境。[Product] 或 [Dev]
 *
 * @property state 状态代码
 */
enum class DRNEnv(val state: Int) {
        /**
         * These codes are saved to preferences and returned by getEnvState, so changing them would
         * misread stored state.
         */
        Product(0),
        Dev(1);
}
