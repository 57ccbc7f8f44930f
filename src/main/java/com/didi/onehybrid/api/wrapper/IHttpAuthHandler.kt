package com.didi.onehybrid.api.wrapper

/**
 * The engine keeps the request open until proceed or cancel is called.
 */
interface IHttpAuthHandler: IOrigin {
    /**
     * 判断是否使用 HTTP 认证中保存的用户名和密码。
     * @return 如果存在与当前请求相关联的凭据可供自动填充，则为True;否则为false。
     */
    fun useHttpAuthUsernamePassword(): Boolean

    /**
     * 取消认证请求。
     */
    fun cancel()

    /**
     * 使用用户名和密码进行身份验证。
     * @param username 用户名
     * @param password 密码
     */
    fun proceed(username: String?, password: String?)
}
