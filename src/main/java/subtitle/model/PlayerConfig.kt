package subtitle.model

/**
 * Every field starts non-null. Only scope has a non-empty default, and offset and startIndex
 * default to -1.
 */
class PlayerConfig {
    /**
     * 获取本地或着是第三方连接地址
     */
    var scope: String = "local"
    /**
     * 获取EndPoint 的 url 地址
     */
    var endpoint: String = ""
    var basePath: String = ""
    /**
     * 获取重试的次数
     */
    var retryCount: Int = 0
    /**
     * 获取视频偏移时间
     */
    var offset: Int = -1
    /**
     * 获取开始的坐标
     */
    var startIndex: Int = -1
    /**
     * 获取连接用的用户名
     */
    var user: String = ""
    /**
     * 获取连接使用的密码
     */
    var password: String = ""
    var token: String = ""
    var apiKey: String = ""
}
